package com.prireren.livingtalks.model;

import com.prireren.flabes.util.ClassUtils;
import com.prireren.flabes.util.StringUtils;
import com.prireren.livingtalks.ejb.LivingTalksCreateException;
import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.ejb.ManageHome;
import com.prireren.livingtalks.ejb.PublishHome;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.RollbackException;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.xml.sax.SAXException;

/**
 * Utility classes and methods of the livingTalks project.
 *
 */
public class LTUtils {

    /**
     * Don't instantiate me!
     */
    private LTUtils() {
    }

    /**
     * Message prefixes used by handleException. Each ends with a label such as "Was processing: ",
     * and handleException may append the quoted item after it. The texts contain HTML markup
     * (<br>, &nbsp;) and are passed on unescaped.
     */
    private static final String remote = 
        /* de : Der Applikationsserver meldete folgenden Fehler: <br> */
        "The application server did complain!<br>" +
        /* de : Der Applikationsserver meldete: <br...> */
        "The complaint is: ";    
    private static final String noobject = 
        /* de : Ein Objekt auf dem Server ist nicht mehr verf&uuml;gbar.<br> */
        "A remote server object disappeared.<br>\n" +
        /* de : Normalerweise folgt dies auf ein vorangegangenes Problem.<br> */
        "Normally, this is a follow-up error to a previous problem.<br>\n" +
        /* de : Sie sollten sich jetzt <b> abmelden und neu einloggen. </b>  */
        "You should <b> logout and login </b> again now!";
    private static final String sax =
        /* de : Die XML-Verarbeitung ist gescheitert!<br> */
        "The XML processing failed!<br>" +
        /* de : Bei der Verarbeitung wurde bearbeitet: <br...> */
        "Was processing: ";
    private static final String name =
        /* de : Der Applikationsserver kann nicht gefunden? <br> */
        "The application server could not be contacted!<br>" +
        /* de : Gesucht wurde: <br...> */
        "Was looking for: ";
    private static final String duplic =
        /* de : Der Eintrag existiert bereits!<br> */
        "The entry does already exist!<br>" +
        /* de : Bitte w&auml;hlen Sie weitere Daten.<br>&nbsp;<br>Es war: <br> */
        "&nbsp;<br>You must choose another key or name.<br>It was: ";
    private static final String create =
        /* de : Die Informationen konnten nicht hinzugef&uuml;gt werden!<br> */
        "The information could not be added!<br>" +
        /* de : Es sollte hinzugef&uuml;gt werden: <br...> */
        "Was trying to add: ";
    private static final String find =
        /* de : Die Informationen konnten nicht gefunden werden!<br> */
        "The information could not be found!<br>" +
        /* de : Es wurde gesucht nach: <br...> */
        "Was searching for: ";
    private static final String delete =
        /* de : Die Informationen konnten nicht gel&ouml;scht werden!<br> */
        "The information could not be deleted!<br>" +
        /* de : Es sollte gel&ouml;scht werden: <br...> */
        "Was trying to delete: ";
    private static final String rollback =
        /* de : Die Datenbank hat Ihren Wunsch ignoriert!<br> */
        "The database did ignore your request!<br>" +
        /* de : Vielleicht hat ein Feld zu viele Zeichen enthalten?<br> */
        "Possibly, some field contained too many characters?<br>" +
        /* de : Die Standard-Grenzen f&uuml;r Zeichenketten sind 255 und 4000.<br> */
        "(255 and 4000 are typical limits.)<br>" +
        /* de : Es sollte gespeichert werden: <br...> */
        "The item was: ";
    private static final String nan =
        /* de : Hier sollte eine Zahl stehen!<br> */
        "You are supposed to enter a number!<br>" +
        /* de : Diese Angabe war keine Zahl: <br...> */
        "This is not a number: ";
    private static final String unknown = 
        /* de : Dabei trat ein Problem auf.<br> */
        "There is a problem!<br>" +
        /* de : Es wurde bearbeitet: <br...> */
        "Was processing: ";

    /**
     * Handle an exception.
     * Immediately, print the full call stack to stderr.
     * Try to strip off and drop Remoting wrapper exceptions
     * in order to arrive at the really deep issue.
     * Output the class name of the object which threw the exception.
     * @param ex The exception. Can be <code>null</code>!
     * @param thrower The class where the exception occurred. Can be specified
     * as an object (may be <code>null</code> of course if the instance is not yet
     * created), by a class descriptor (e.g. <code>String.class</code>),  
     * or by the class name (e.g. <code>java.lang.String</code>).
     * @param message A message describing the problem which luckily seems to be 
     * "trivial". Can be <code>null</code> if you do not have an explanation
     * or if you are lazy.
     * @param item The item which coused the problem (<code>null</code> if there is none).
     * @throws LivingTalksException in any case.
     */
    public static void handleException(Throwable ex, Object thrower, String message, Object item) {
        // The stack trace is printed before unwrapping, so the log keeps the full outer chain even
        // though only the innermost cause is classified below.
        if (ex != null) {
            ex.printStackTrace();
        }
        // A null ex skips the loop below, because instanceof is false for null, and ends up with
        // the "unknown" text unless a message is given.
        Throwable nex = ex;
        Throwable nested = null;
        // We are going to drill all boring blind <code>nested</code>
        // exceptions to reach the "real" big boss ...
        while (
            nex instanceof RemoteException && (nested = ((RemoteException) nex).detail) != null ||
            nex instanceof InvocationTargetException && (nested = ((InvocationTargetException) nex).getTargetException()) != null || 
            nex instanceof SAXException && (nested = ((SAXException) nex).getException()) != null || 
            nex instanceof LivingTalksCreateException && (nested = ((LivingTalksCreateException) nex).getNested()) != null
        ) {
            // The loop stops at the first exception that is not one of the four wrapper types or
            // whose nested exception is null. Mixed chains, such as a RemoteException around an
            // InvocationTargetException around a SAXException, are unwrapped all the way.
            nex = nested;
        }
        // The message and item arguments are ignored here, so a LivingTalksException raised deep
        // inside a remote call keeps its own title.
        if (nex instanceof LivingTalksException) {
            // Rethrow as is and let the top-level reaction decide ...
            throw (LivingTalksException) nex; 
        }
        // Order matters. An explicit message overrides any classification. NoSuchObjectException
        // must be tested before its superclass RemoteException, and DuplicateKeyException before
        // its superclass CreateException, or the more specific text is never chosen.
        String text;
        if (message != null) {
            text = message;
        } else if (nex instanceof NoSuchObjectException) {
            text = LTUtils.noobject;
        } else if (nex instanceof OBJECT_NOT_EXIST) {
            text = LTUtils.noobject;
        } else if (nex instanceof RemoteException) {
            text = LTUtils.remote +
                nex.getLocalizedMessage();
        } else if (nex instanceof SAXException) {
            text = LTUtils.sax +
                nex.getLocalizedMessage();
        } else if (nex instanceof NamingException) {
            // lookupHome passes the JNDI name as item, which then follows the "Was looking for: "
            // label.
            text = LTUtils.name;
        } else if (nex instanceof DuplicateKeyException) {
            text = LTUtils.duplic;
        } else if (nex instanceof CreateException) {
            text = LTUtils.create;
        } else if (nex instanceof FinderException) {
            text = LTUtils.find;
        } else if (nex instanceof RemoveException) {
            text = LTUtils.delete;
        } else if (nex instanceof RollbackException) {
            text = LTUtils.rollback;
        } else if (nex instanceof NumberFormatException) {
            text = LTUtils.nan;
        } else {
            // Also reached when ex is null and no message is given.
            text = LTUtils.unknown;
        }
        // The item is quoted and appended after an extra space. For example, parseInt("12x")
        // yields "This is not a number:  \"12x\"\n".
        if (item != null) {
            text += " " + 
                "\"" + item + "\""
            ;
        }
        text += "\n";
        // When unwrapping removed at least one wrapper, the outer exception goes in as nested and
        // the innermost cause as root; otherwise only the original is kept. Every path ends in a
        // throw, so return statements after calls to this method are never reached.
        if (nex != null && nex != ex) {
            throw new LivingTalksException(text, thrower, ex, nex);
        } else {
            throw new LivingTalksException(text, thrower, ex);
        }
    }

    /**
     * Parse an integer.
     * In case of any problems (e.g. <code>null</code> or not an integer),
     * generate a LivingTalksException.
     * @param s the String
     * @return the parsed int.
     * @throws LivingTalksException if parsing failed
     */
    public static int parseInt(String s) throws LivingTalksException {
		// Integer.parseInt throws NumberFormatException for null, empty text, a sign without
		// digits, and values outside the int range. All of these become a LivingTalksException
		// carrying the "not a number" text and the input.
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			handleException(e, null, null, s);
			return 0; // never reach this
		}
    }

    /**
     * Markup used by preformattedToHTML. Each paragraph is wrapped in a "p" element of CSS class
     * "ap".
     */
    private static String openParagraph = "<p class=\"ap\">";
    private static String closeParagraph = "</p>";
    private static String lineBreak = "<br />";

    /**
     * Convert some preformatted text to HTML.
     * We remove leading and trailing newlines.
     * Newlines (\n) are substituted by breaks (&lt;br/>).
     * Empty lines separate paragraphs (&lt;p > and &lt;/p >).
     * @param s the preformatted String. Can be <code>null</code> or empty.
     * @return the HTML result. Has newlines for better readability.
     */
    public static String preformattedToHTML(String s) {
        // null and "" are returned unchanged, without an empty paragraph.
        if (StringUtils.isNullOrEmpty(s)) {
            return s;
        }
        String result = 
            s;
        // Windows line ends are normalized first, so "\r\n\r\n" also counts as a paragraph break.
        result = StringUtils.replace(result, "\r\n", "\n");
        // Leading and trailing newlines are removed so the result neither starts nor ends with an
        // empty break or paragraph.
        result = StringUtils.cutLeading(result, '\n');
        result = StringUtils.cutTrailing(result, '\n');
        // Paragraph breaks must be replaced before single newlines, or "\n\n" would turn into two
        // breaks. For example, "a\nb\n\nc" becomes "<p class=\"ap\">a<br />\nb</p>\n<p
        // class=\"ap\">c</p>".
        result = StringUtils.replace(result, "\n\n", closeParagraph + openParagraph);
        result = StringUtils.replace(result, "\n", lineBreak + "\n");
        // The newline between paragraphs is inserted only after breaks were substituted, so it is
        // not turned into a break itself.
        result = StringUtils.replace(result, closeParagraph + openParagraph, closeParagraph + "\n" + openParagraph);
        result = openParagraph + result + closeParagraph;
        return result;
    }

    /**
     * Create a short key from a title.
     * We split the string at spaces and join the words with underscores.
     * At the very end we do some trimming.
     * @param s The string from which we are going to derive the short key.
     * @param minWordLength A short key consists of concatenated words.
     * Words before the first word of at least this length are skipped.
     * If there is no such word, all words are used.
     * @param maxKeyLength Maximum length of the key. We cut the rest.
     * @return The short key.
     */
    public static String createKey(String s, int minWordLength, int maxKeyLength) {
        // maxKeyLength must not be negative, or substring fails. With (5, 20), "The Living Talks
        // Project" skips "The" and gives "Living_Talks_Project", exactly 20 characters. "A new
        // way" has no word of 5 characters and gives "A_new_way".
        String[] words = StringUtils.split(s, ' ');
        int wNr;
        boolean found = false;
        // The loop has no body. found is assigned in the condition, so after the loop it tells
        // whether wNr points at a long enough word; with no words it stays false.
        for (wNr = 0; wNr < words.length && !(found = minWordLength <= words[wNr].length()); wNr++);
        String result = StringUtils.concat(words, "_", (found) ? wNr : 0);
        // The cut happens before the trim, so the result can be shorter than maxKeyLength.
        return result.substring(0, Math.min(maxKeyLength, result.length())).trim();
    }

    /**
     * Find a unique key, based on an already defined java bean method
     * in the session bean "Manage" (e.g. getConferenceByKey).
     * @param mgr The session bean "Manage". In general an EJB reference
     * which is already looked up and has been retrieved from a Home interface.
     * @param getModelMethod The name of the java bean method
     * which retrieves an entity bean from a key.
     * The entity bean should be returned only when the key already exists.
     * @param keyPrefix The first key candidate. In general a derived short key.
     * In case that this one is already in use, we append ".1", ".2", ...
     * @return The unique key found. Is never <code>null</code>.
     */
    public static String uniqueKey(Manage mgr, String getModelMethod, String keyPrefix) {
        // The method is looked up on the runtime class of mgr with a single String parameter.
        // getMethodCatching reports a missing method as null.
        Method getter = ClassUtils.getMethodCatching(mgr.getClass(), getModelMethod, new Class[] { String.class });
        // A missing getter is a programming error and is thrown directly rather than routed
        // through handleException.
        if (getter == null) {
            // Internal Error!
            throw new LivingTalksException(
                "Internal Error: no such method: Manage." + 
                getModelMethod, LTUtils.class);
        }
        // Candidates are tried in the order keyPrefix, keyPrefix.1, keyPrefix.2, and so on. If
        // "Living_Talks" and "Living_Talks.1" exist, "Living_Talks.2" is returned. The loop has no
        // upper bound and ends only by return or by an exception.
        for (int nTry = 0; ; nTry++) {
            String key = keyPrefix + ((nTry > 0) ? "." + nTry : "");
            try {
                // Only a null result means the key is free. A getter that signals absence by
                // throwing ends the search with an exception instead.
                if (getter.invoke(mgr, key) == null) {
                    return key;
                }
            } catch (InvocationTargetException ie) {
                // The target exception is unwrapped before classification. handleException always
                // throws, which ends the loop.
                handleException(ie.getTargetException(), LTUtils.class, null, keyPrefix);
            } catch (IllegalAccessException ae) {
                handleException(ae, LTUtils.class, null, keyPrefix);
            }
        }
    }

    /**
     * JNDI names of the session bean homes, used by getManageHome and getPublishHome.
     */
    public static final String Manage_BEAN = "ejb/manage";
    public static final String Publish_BEAN = "ejb/publish";

	/**
	 * A single InitialContext, created on the first lookup and shared by all later lookups.
	 */
	private static Context context = null;

    /**
     * Lookup an Enterprise JavaBeans Home.
     * Wrapped in a try / catch around the naming lookup, 
     * throwing a <code>LivingTalksException</code>.
     * Cast the result in order to get a specific EJBHome.
     * @param name The name under which the Home has been installed (e.g. <code>ejb/question</code>).
     * @param cls The Home interface class to narrow the result to.
     */
	public static EJBHome lookupHome(String name, Class cls) {
		try {
			if (context == null) {
				context = new InitialContext();
			}
			// narrow is needed because a lookup over RMI-IIOP may return a CORBA stub that a plain
			// Java cast would reject.
			return (EJBHome) PortableRemoteObject.narrow(context.lookup(name), cls);
		} catch (NamingException e) {
			// handleException always throws; the return below only satisfies the compiler.
			LTUtils.handleException(e, null, null, name);
			return null;
		}
	}
    
    /**
     * Cached after the first successful lookup. A failed lookup throws and leaves the field null,
     * so the next call tries again.
     */
    private static ManageHome manageHome; 
    /**
     * Get a Home interface for the session bean
     * which mediates Conference-Talk-session-persons and -resources.
     * @return the session's home interface.
     * @see #Manage_BEAN
     */
    public static ManageHome getManageHome() {
        return (manageHome == null) ?
        		(manageHome = (ManageHome) lookupHome(Manage_BEAN, ManageHome.class)) : manageHome;
    }

    /**
     * Create an instance of the session bean
     * which mediates Conference-Talk-session-persons and -resources.
     * @return the session's remote interface.
     * @exception LivingTalksException if creation fails. Should not happen.
     * @see #getManageHome
     */
    public static Manage createManage() {
    	try {
			// The fixed message overrides the classified text in handleException, so the original
			// cause shows only in the exception details.
			return getManageHome().create();
    	} catch (CreateException ce) {
            LTUtils.handleException(ce, LTUtils.class,
                "Internal Error: No manager available!", null);
            return null;
    	} catch (RemoteException re) {
            LTUtils.handleException(re, LTUtils.class,
                "Internal Error: No manager available!", null);
            return null;
    	}
    }

    private static PublishHome publishHome; 
    /**
     * Get a Home interface for the session bean
     * which allows access to static information and xml exports/imports.
     * @return the session's home interface.
     * @see #Publish_BEAN
     */
    public static PublishHome getPublishHome() {
        return (publishHome == null) ?
            (publishHome = (PublishHome) lookupHome(Publish_BEAN, PublishHome.class)) : publishHome;
    }

}
