/*
 * Stand-in for the Xalan 1 class of this name (org.apache.xalan.xslt), which no registry serves:
 * only the URL helper HtmlViewFromXml calls.
 */
package org.apache.xalan.xslt;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.SAXException;

public class Process {
    /**
     * Resolves the spec against the base; a spec or base that is no URL is taken as a file path.
     */
    public static URL getURLFromString(String spec, String base) throws SAXException {
        try {
            return base == null ? toURL(spec) : new URL(toURL(base), spec);
        } catch (MalformedURLException ex) {
            throw new SAXException(ex);
        }
    }

    private static URL toURL(String spec) throws MalformedURLException {
        try {
            return new URL(spec);
        } catch (MalformedURLException noUrl) {
            return new File(spec).getAbsoluteFile().toURI().toURL();
        }
    }
}
