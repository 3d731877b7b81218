package com.prireren.flabes.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/***
 * A private constructor is provided to suppress generation of a (compiler generated) default public constructor.
 */
public class URLUtils
{
    /**
     * Read once when the class loads. Only the exact value "true" of property
     * com.prireren.flabes.util.URLUtils.debug turns on output to System.err.
     */
    private static boolean debug = "true".equals(System.getProperty(URLUtils.class.getName() + ".debug"));

    private URLUtils() {}

    public static String trimProtocol(String urlSpec) {
        // Cuts at the first colon: "jar:file:/x" gives "file:/x". colonPos > 0 keeps a string that
        // starts with a colon unchanged.
        int colonPos = urlSpec.indexOf(":");
        if (colonPos > 0)
            return urlSpec.substring(colonPos + 1);
        return urlSpec;
    }

    public static String trimProtocols(String urlSpec) {
        // Cuts at the last colon, removing every nested protocol: "jar:file:/x" gives "/x".
        int colonPos = urlSpec.lastIndexOf(":");
        if (colonPos > 0)
            return urlSpec.substring(colonPos + 1);
        return urlSpec;
    }

    /***
     * Returns true if <code>urlSpec</code> is not parseable by
     * creating a <code>new URL instance</code>.
     * @param urlSpec The <code>URL</code> string to check for
     * validity.
     * @return Returns true if <code>urlSpec</code> is not parseable by
     * creating a <code>new URL instance</code>.
     * @see <code>java.net.URL</code>
     */
    public static boolean isRelative(String urlSpec) {
        // Any string the URL constructor rejects counts as relative, including malformed or
        // unknown-protocol specs.
        try {
            new URL(urlSpec);
            return false;
        } catch (MalformedURLException e) {
        }
        return true;
    }

    /***
     * Makes a URL <code>String</code> for <code>toSpec</code> relative
     * to <code>fromSpec</code>. If either spec is absolute, the
     * longest matching context of <code>contextSpecs</code> is cut
     * off first. If the absolute URLs differ in anything but their
     * file part, the file part of <code>toSpec</code> is returned.
     * @param fromSpec The URL specification the result is relative to.
     * @param toSpec The URL specification to make relative.
     * @param contextSpecs The context URL specifications to cut off,
     * may be <code>null</code>.
     * @return Returns the relative URL path, or <code>toSpec</code>
     * if either spec is <code>null</code> or cannot be parsed.
     * @throws MalformedURLException if a context specification is malformed.
     * @see <code>java.net.URL</code>
     */
    public static String relativeURLSpec(String fromSpec, String toSpec, String[] contextSpecs) throws MalformedURLException {
/*DBG*/if (debug) {
/*D*/    System.err.println("from:     " + fromSpec);
/*D*/    System.err.println("to:       " + toSpec);
/*D*/    System.err.println("contexts: " + ((contextSpecs == null) ? null : Arrays.asList(contextSpecs)));
/*DBG*/}

        // With a null spec, toSpec (possibly null) comes back unchanged.
        if ((fromSpec == null) || (toSpec == null)) {
/*DBG*/    if (debug)
/*D*/        System.err.println("result:   " + toSpec);
            return toSpec;
        }

        String shortFromSpec = fromSpec;
        String shortToSpec = toSpec;
        // Contexts are cut only when a spec is absolute. Each context is compared in its
        // URL.toString() form.
        if (!isRelative(fromSpec) || !isRelative(toSpec)) {
            // URL(s) are absolute.
            if (contextSpecs != null)
                for (int i = 0; i < contextSpecs.length; i++) {
                    if (contextSpecs[i] == null)
                        continue;
                    // A malformed context throws out of this method. Malformed from or to specs
                    // are caught below instead.
                    URL contextURL = new URL(contextSpecs[i]);
                    String normalizedPrefix = contextURL.toString();
                    if (fromSpec.startsWith(normalizedPrefix))
                        shortFromSpec = StringUtils.shortest(shortFromSpec, fromSpec.substring(normalizedPrefix.length()));
                    if (toSpec.startsWith(normalizedPrefix))
                        shortToSpec = StringUtils.shortest(shortToSpec, toSpec.substring(normalizedPrefix.length()));
                }
        }
        fromSpec = shortFromSpec;
        toSpec = shortToSpec;
        
        try {
            // A relative toSpec skips the context comparison, and both specs go straight to path
            // splitting.
            if (isRelative(toSpec)) // URL to which "from" shall be relativized is already relative
                ;
            else {
                // First, check if context has changed: return file part of to...
                URL fromURL = new URL(fromSpec);
                URL toURL = new URL(toSpec);
                // Use full URLs as string to compare the parts before the file path.
                String fromString = fromURL.toString();
                String toString = toURL.toString();
                // Now get paths...
                fromSpec = fromURL.getFile();
                toSpec = toURL.getFile();
                // Now get non-path context of the URLs: the file part is followed by the anchor,
                // if any...
                String fromNonFile = fromString.substring(0, fromString.length() - fromSpec.length()
                    - (fromURL.getRef() == null ? 0 : fromURL.getRef().length() + 1));
                String toNonFile = toString.substring(0, toString.length() - toSpec.length()
                    - (toURL.getRef() == null ? 0 : toURL.getRef().length() + 1));
                
                // A different protocol, host or port cannot be expressed relatively, so only the
                // file part of to is returned.
                if (!fromNonFile.equals(toNonFile)) {
                    // non-path contexts differ
/*DBG*/            if (debug)
/*D*/                System.err.println("result:   " + toSpec);
                    return toSpec;
                }
            }
            // split paths into their elements; a path ending in "/" ends in an empty element, so
            // that a folder counts as one level
            String[] fromPath = StringUtils.split(fromSpec, '/', true);
            String[] toPath = StringUtils.split(toSpec, '/', true);

            // Cut common prefix of paths.
            String[][] cutPaths = (String[][]) ArraysUtils.cutCommonPrefix(new String[][] { fromPath, toPath });
            String[] cutFromPath = cutPaths[0];
            String[] cutToPath = cutPaths[1];

            // If nothing is left on either side, the result is the last element of the to path, or
            // toSpec itself when that path has no elements.
            if (cutFromPath.length == 0) {
                if (cutToPath.length == 0) {
                    if (toPath.length == 0) {
                        // empty path
/*DBG*/                if (debug)
/*D*/                    System.err.println("result:   " + toSpec);
                        return toSpec;
                    }
/*DBG*/            if (debug)
/*D*/                System.err.println("result:   " + toPath[toPath.length - 1]);
                    return toPath[toPath.length - 1];
                }
                else {
/*DBG*/            if (debug)
/*D*/                System.err.println("result:   " + StringUtils.concat(cutToPath, "/"));
                return StringUtils.concat(cutToPath, "/");
                }
            }

/*DBG*/    if (debug)
/*D*/        System.err.println("result:   " + StringUtils.stringOf("../", cutFromPath.length - 1) + StringUtils.concat(cutToPath, "/"));

            // The last remaining from element is taken as the starting file, so one "../" is
            // written per element above it. Example: from {"b","x.html"} and to {"c","y.html"}
            // give "../c/y.html".
            return StringUtils.stringOf("../", cutFromPath.length - 1) + StringUtils.concat(cutToPath, "/");
        }
        catch (MalformedURLException e) {
            // if one of the URLs was malformed, the "to" spec is returned
/*DBG*/    if (debug)
/*D*/        System.err.println("result:   " + toSpec);
            return toSpec;
        }
    }
}
