package com.prireren.flabes.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

/***
 * A private constructor is provided to suppress generation of a
 * (compiler generated) default public constructor.
 */
public class StringUtils
{
    /**
     * Holds only static helpers, so no instance is ever created.
     */
    private StringUtils() {};

    /**
     * Modes for caseToggleTo. Any other value behaves like CASE_TOGGLE_KEEP, because the mode
     * check falls through to appending the character unchanged.
     */
    public static final int CASE_TOGGLE_KEEP = 0;
    public static final int CASE_TOGGLE_TO_UPPER = 1;
    public static final int CASE_TOGGLE_TO_LOWER = 2;

    /**
     * Throws on a null orig. A negative maxLen makes the length test true and substring then
     * throws. With maxLen at or above the length, the same instance is returned.
     */
    public static String trimToLength(String orig, int maxLen) {
        return
            (orig.length() > maxLen)
            ? orig.substring(0, maxLen)
            : orig;
    }

    // "e.g." stringOf("#", 3) results to "###".
    public static String stringOf(String base, int times) {
        // The capacity is exact, so times must not be negative. times of 0 yields "". Callers such
        // as flushLeft compute times so it is never negative for a non-negative length.
        StringBuffer result = new StringBuffer(times * base.length());
        for (int i = 0; i < times; i++)
            result.append(base);
        return result.toString();
    }

    // "e.g." stringOf('#', 3) results to "###".
    public static String stringOf(char base, int times) {
        return stringOf(new Character(base).toString(), times);
    }

    /**
     * Joins the half-open range [beginIndex, endIndex), with glue only between entries, e.g.
     * {"a","b","c"} with "/" gives "a/b/c". An empty range gives "". A null entry is appended as
     * the text "null".
     */
    public static String concat(String[] s, String glue, int beginIndex, int endIndex) {
        StringBuffer result = new StringBuffer();
        for (int i = beginIndex; i < endIndex; i++) {
            if (i > beginIndex) // prepend every entry exept for the first one
                result.append(glue);
            result.append(s[i]);
        }
        return result.toString();
    }
    public static String concat(String[] s, String glue, int beginIndex) {
        return concat(s, glue, beginIndex, s.length);
    }
    public static String concat(String[] s, String glue) {
        return concat(s, glue, 0, s.length);
    }
    public static String concat(String[] s) {
        return concat(s, "", 0, s.length);
    }
    
    
    /**
     * Returns null for a null collection. Every element must be a String, because toArray into a
     * String[] fails on any other element type.
     */
    public static String concat(Collection c, String glue, int beginIndex, int endIndex) {
        return (c == null)
            ? null
            : concat((String[])c.toArray(new String[0]), glue, beginIndex, endIndex);
    }
    public static String concat(Collection c, String glue, int beginIndex) {
        return (c == null)
            ? null
            : concat((String[])c.toArray(new String[0]), glue, beginIndex);
    }
    public static String concat(Collection c, String glue) {
        return (c == null)
            ? null
            : concat((String[])c.toArray(new String[0]), glue);
    }
    public static String concat(Collection c) {
        return (c == null)
            ? null
            : concat((String[])c.toArray(new String[0]), "");
    }
    

    /***
     * Inserts the specified string before every capital letter that
     * starts a new word (preceded by a lower case letter or followed
     * by one) and converts the characters according to
     * <code>conversionMode</code> (one of the
     * <code>CASE_TOGGLE_*</code> constants).<br>
     * Returns <code>s</code> unmodified if it is <code>null</code>
     * or empty.
     * @see #toCaseToggle
     */
    public static String caseToggleTo(String s, int conversionMode, String insert) {
        // Example: caseToggleTo("parseXMLFile", CASE_TOGGLE_TO_LOWER, "_") gives "parse_xml_file".
        // The insert goes before X (after lower case e) and before F (followed by lower case i),
        // but not before M or L.
        if (isNullOrEmpty(s))
            return s;
        StringBuffer result = new StringBuffer();
        char c;
        char lastC = ' ';
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            // The check never fires at index 0, so the result never starts with insert. It reads
            // the original characters, so the conversion mode does not change where inserts go.
            if (
                (i > 0)
                && Character.isUpperCase(c)
                && (
                    Character.isLowerCase(lastC)
                    || (
                        (i + 1 < s.length())
                        && Character.isLowerCase(s.charAt(i + 1)))))
                result.append(insert);
            if (CASE_TOGGLE_TO_UPPER == conversionMode)
                result.append(Character.toUpperCase(c));
            else if (CASE_TOGGLE_TO_LOWER == conversionMode)
                result.append(Character.toLowerCase(c));
            else result.append(c);
            // Keeps the unconverted character, so a lower-case mode cannot turn later capitals
            // into word starts.
            lastC = c;
        }

        return result.toString();
    }

    /***
     * Removes all occurences of the specified string and capitalizes
     * every part following a removed occurence, leaving only the
     * concatenated result.<br>
     * Returns <code>null</code> if <code>s</code> is <code>null</code>.
     * @see #splitByString
     * @see #capitalize
     */
    public static String toCaseToggle(String s, String remove) {
        // Roughly the inverse of caseToggleTo: toCaseToggle("parse_xml_file", "_") gives
        // "parseXmlFile". With a null or empty remove, s comes back as is.
        if (s == null)
            return null;
        // The first part keeps its case. Empty parts from doubled delimiters capitalize to "" and
        // vanish. A leading delimiter, as in "_a", capitalizes the first word and gives "A".
        String[] parts = splitByString(s, remove, false);
        for (int i = 1; i < parts.length; i++)
            parts[i] = capitalize(parts[i]);
        return concat(parts);
    }

    // returns null is at least one element of the array is null
    public static String shortest(String[] s) {
        // Ties keep the earliest string, because only a strictly shorter one replaces result. An
        // empty array yields null.
        if (s == null)
            return null;
        String result = null;
        for (int i = 0; i < s.length; i++)
            if (null == s[i])
                return null;
            else if ((null == result) || (s[i].length() < result.length()))
                result = s[i];
        return result;
    }

    public static String shortest(String s0, String s1) {
        return shortest(new String[] { s0, s1 });
    }

    // returns 0 if at least one element of the array is null
    public static int commonPrefixLength(String[] s) {
        // The first element bounds the result. A one-element array yields its full length.
        if (s == null)
            return 0;
        for (int i = 0; i < s.length; i++)
            if (s[i] == null)
                return 0;
        
        int result = 0;
        char c;
        int i;
        // Each pass checks whether every other string has character c at position result. The
        // inner loop stops early on a string that is too short or differs. Example:
        // {"abcd","abxy"} gives 2.
        while (result != s[0].length()) { // stop if full length of first array element is reached
            c = s[0].charAt(result);
            for (i = 1;
                (i < s.length)
                    && (result < s[i].length())
                    && (c == s[i].charAt(result));
                 i++) {
                // do nothing, just increment...
            }
            if (i != s.length) // difference found
                break;
            result++;
        }
        return result;
    }

    public static int commonPrefixLength(String s0, String s1) {
        return commonPrefixLength(new String[] { s0, s1 });
    }

    // returns null if the array is null
    public static String commonPrefix(String[] s) {
        // The prefix is cut from s[0], e.g. {"abcd","abxy"} gives "ab".
        return (s == null)
            ? null
            : s[0].substring(0, commonPrefixLength(s));
    }

    public static String commonPrefix(String s0, String s1) {
        return commonPrefix(new String[] { s0, s1 });
    }
    
    // null elements are left untouched
    public static void cutCommonPrefix(String[] s) {
        if (s == null)
            return;
        // Any null element makes the prefix length 0, so in that case no element is shortened at
        // all. The array is changed in place.
        int prefixLength = commonPrefixLength(s);
        for (int i = 0; i < s.length; i++)
            if (s[i] != null)
                s[i] = s[i].substring(prefixLength);
    }

    /**
     * Example: ("abcX","abcY") gives {"X","Y"}.
     */
    public static String[] cutCommonPrefix(String s0, String s1) {
        String[] result = new String[] { s0, s1 };
        cutCommonPrefix(result);
        return result;
    }
    
    // returns 0 if in or occurence is null or occurence is empty
    public static int count(String in, String occurence) {
        // Counts non-overlapping matches, because each search resumes after the whole match:
        // count("aaaa", "aa") is 2, not 3.
        int result = 0;
        if ((in != null) && (occurence != null) && !"".equals(occurence)) {
            int step = occurence.length();
            int index = 0;
            while (-1 != index) {
                index = in.indexOf(occurence, index);
                if (-1 != index) {
                    result++;
                    index += step;
                }
            }
        }
        return result;
    }
    
    // returns the original string flushed to the left, filled with the specified character
    public static String flushLeft(String base, int length, char fill) {
        // Trimming first keeps the fill count non-negative. Example: flushLeft("ab", 5, '.') gives
        // "ab...", and flushLeft("abcdef", 3, '.') gives "abc".
        base = trimToLength(base, length);
        return base.concat(stringOf(fill, length - base.length()));
    }

    // returns the original string flushed to the left, filled with spaces
    public static String flushLeft(String base, int length) {
        return flushLeft(base, length, ' ');
    }
    
    // returns the original string flushed to the right, filled with the specified character
    public static String flushRight(String base, int length, char fill) {
        // Example: flushRight("ab", 5, '.') gives "...ab".
        base = trimToLength(base, length);
        return stringOf(fill, (length - base.length())).concat(base);
    }

    // returns the original string flushed to the right, filled with spaces
    public static String flushRight(String base, int length) {
        return flushRight(base, length, ' ');
    }
    
    // returns the original string a the center of the specified length, filled with the specified character
    public static String center(String base, int length, char fill) {
        base = trimToLength(base, length);
        // The odd fill character goes to the left. Example: center("ab", 5, '*') gives postFill 1
        // and preFill 2, so "**ab*".
        int postFillLength = (length - base.length()) / 2;
        return
            new StringBuffer(stringOf(fill, length - postFillLength - base.length()))
            .append(base)
            .append(stringOf(fill, postFillLength))
            .toString();
    }
    // returns the original string a the center of the specified length, filled with spaces
    public static String center(String base, int length) {
        return center(base, length, ' ');
    }
    
    // returns "" for 1, else 's'
    public static String s(int n) {
        // Only exactly 1 counts as singular. 0 and negative counts take the plural ending.
        return (1 == n) ? "" : "s";
    }

    // returns "" for 1, else 'S'
    public static String S(int n) {
        return (1 == n) ? "" : "S";
    }

    // returns "y" for 1, else "ies"
    public static String ys(int n) {
        return (1 == n) ? "y" : "ies";
    }

    // returns "Y" for 1, else "IES"
    public static String YS(int n) {
        return (1 == n) ? "Y" : "IES";
    }

    // returns "" for 1, else "es"
    public static String es(int n) {
        return (1 == n) ? "" : "es";
    }

    // returns "" for 1, else "ES"
    public static String ES(int n) {
        return (1 == n) ? "" : "ES";
    }

    // returns "um" for 1, else "a"
    public static String uma(int n) {
        return (1 == n) ? "um" : "a";
    }

    // returns "UM" for 1, else "A"
    public static String UMA(int n) {
        return (1 == n) ? "UM" : "A";
    }

    // returns "no" for 0, else String.valueOf(n);
    public static String no(int n) {
        // Only 0 becomes a word. Negative values are printed as numbers.
        return (n == 0) ? "no" : String.valueOf(n);
    }

    // returns "NO" for 0, else String.valueOf(n);
    public static String NO(int n) {
        return (n == 0) ? "NO" : String.valueOf(n);
    }

    /*** Replaces all occurences of one string with another.
     * If <code>from</code> is empty, <code>in</code> is returned
     * unmodified.
     * @param in The string to search in.
     * @param from The string to be replaced.
     * @param to The string to replace <code>from</code> in <code>in</code>.
     * @return Returns <code>in</code> with all occurences of 
     * <code>from</code> replaced by <code>to</code>
     * @see <code>java.lang.String.indexOf</code>
     */
    public static String replace(String in, String from, String to) {
        String result;
        // from must not be null. An empty from returns in unchanged, which also keeps the search
        // below from matching at every position.
        if (from.equals(""))
            result = in;
        else {
            result = "";
            int lastPos = 0;
            int pos;
            do {
                pos = in.indexOf(from, lastPos);
                if (-1 == pos)
                    result = result.concat(in.substring(lastPos, in.length()));
                else {
                    result =
                        new StringBuffer(result)
                        .append(in.substring(lastPos, pos))
                        .append(to)
                        .toString();
                    // The search resumes after the replaced text, so matches never overlap and to
                    // is never rescanned. replace("aaa", "aa", "b") gives "ba", and replace("a",
                    // "a", "aa") ends after one step.
                    lastPos = pos + from.length();
                }
            } while (-1 != pos);
        }
        
        return result;
    }

    /***
     * Cuts occurences of any of the characters in trash at the <b>beginning</b> of the specified string.<br>
     * If the string is <code>null</code> or empty or trash is <code>null</code>,
     * the string is returned unmodified.
     * Overloaded to accept multiple characters.
     * @param s The string to trim.
     * @param trash The characters to trim from <b>s</b>.
     * @return Returns <code>s</code> starting at the first character not contained in
     * <code>trash</code>, or "" if it consists of trash only.
     * @see #cutTrailing
     * @see #removeOccurrences
     */
	public static String cutLeading (String s, char [] trash) {
		if (isNullOrEmpty(s) || (null == trash))
			return s;
        // trash acts as a set of characters. Their order and any duplicates do not matter.
        String trashString = new String(trash);
		// Example: cutLeading("--x-", '-') gives "x-", and "---" gives "".
		for (int i = 0; i < s.length(); i++)
			if (-1 == trashString.indexOf(s.charAt(i)))
				return s.substring(i); // this substring extracts the rest of the string starting from i, the first char that is not to be trashed
        // else the string consists only out of trash...
        return "";
	}
 
    /***
     * Overloaded to accept single character.
     * @see #cutLeading(String, char[])
     */
	public static String cutLeading (String s, char trash) {
        return cutLeading(s, new char[] { trash });
	}
 
    /***
     * Cuts occurences of any of the characters in trash at the <b>end</b> of the specified string.<br>
     * If the string is <code>null</code> or empty or trash is <code>null</code>,
     * the string is returned unmodified.
     * Overloaded to accept multiple characters.
     * @param s The string to trim.
     * @param trash The characters to trim from <b>s</b>.
     * @return Returns <code>s</code> up to and including the last character not contained in
     * <code>trash</code>, or "" if it consists of trash only.
     * @see #cutLeading
     * @see #removeOccurrences
     */
	public static String cutTrailing (String s, char [] trash) {
		if (isNullOrEmpty(s) || (null == trash))
			return s;
        String trashString = new String(trash);
		// Example: cutTrailing("-x--", '-') gives "-x", and "---" gives "".
		for (int i = s.length() - 1; i >= 0; i--)
			if (-1 == trashString.indexOf(s.charAt(i)))
				return s.substring(0, i + 1); // this substring extracts the beginning of the string to the last char to keep, inclusive...
        // else the string consists only out of trash...
        return "";
	}


    /***
     * Overloaded to accept single character.
     * @see #cutTrailing(String, char[])
     */
	public static String cutTrailing (String s, char trash) {
        return cutTrailing(s, new char[] { trash });
	}
 
    /***
     * Removes all occurences of the characters in trash in the specified string.<br>
     * If the string is <code>null</code> or empty, it is returned unmodified.
     * @param s The string to clean.
     * @param trash The characters to remove from <b>s</b>.
     * @return Returns <code>s</code> with all <b>occurences</b> of
     * <code>trash</code> removed.
     * @see #cutLeading
     * @see #cutTrailing
     */
	public static String removeOccurrences (String s, char [] trash) {
		if (isNullOrEmpty(s))
			return s;
        // Unlike cutLeading and cutTrailing, trash has no null check here.
        String trashString = new String(trash);
        StringBuffer result = new StringBuffer();
        char c;
		for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
			if (-1 == trashString.indexOf(c))
				result.append(c);
        }
        return result.toString();
	}
 
    /***
     * Creates a String array containing copies of all the elements
     * between two occurences of the specified delimiter string. Empty
     * strings are inserted in each gap between two consecutive
     * delimiters.<br>
     * If the delimiter is <code>null</code> or empty, an array
     * containing only <code>s</code> is returned.
     * If <code>s</code> is <code>null</code>, <code>null</code>
     * is returned.
     * @param s The string to split.
     * @param delimString The delimiter among the string parts to split
     * @param emptyAfterLastDelim If true, an empty string will be appended if the string ends with a delimiter.
     * @return Returns a String array containing copies of all the
     * elements between two occurences of a delimiter.
     */
    public static String[] splitByString(String s, String delimString, boolean emptyAfterLastDelim) {
        if (s == null)
            return null;
        if (isNullOrEmpty(delimString))
            return new String[] { s };
        List result = new ArrayList();
        int index = 0;
        int delimLength = delimString.length();
        // Each pass searches from the start of the shrinking remainder s. Example: "a::::b" with
        // "::" gives {"a", "", "b"}.
        do {
            index = s.indexOf(delimString);
            if (-1 != index) {
                result.add(s.substring(0, index));
                s = s.substring(index + delimLength);
            }
            else
                result.add(s);
        } while ((-1 != index) && (s.length() > 0));
        // index is still set only when the loop ended on an empty remainder, i.e. s ended with the
        // delimiter. "a::b::" gives {"a","b",""} with true and {"a","b"} with false.
        if ((-1 != index) && emptyAfterLastDelim) // last character was delimiter
            result.add("");
        return (String[])result.toArray(new String[0]);
    }
    
    /***
     * Creates a String array containing copies of all the elements
     * between two occurences of the specified delimiters, using a
     * <code>StringTokenizer</code>. Empty strings are inserted in
     * each gap between two consecutive delimiters.
     * If <code>s</code> is <code>null</code>, <code>null</code>
     * is returned.
     * @param s the string to split.
     * @param delimChars the delimiters among the string parts to
     * split
     * @param emptyAfterLastDelim if true, an empty string will be
     * appended if the last character of string is a delimiter.
     * @return Returns a String array containing copies of all the
     * elements between two occurences of a delimiter.
     * @see <code>java.util.StringTokenizer</code>
     */
    public static String[] split(String s, char[] delimChars, boolean emptyAfterLastDelim) {
        if (s == null)
            return null;
        List result = new ArrayList();
        String delimString = new String(delimChars);
        boolean lastWasDelim = false;
        String token;
        // With returnDelims true, each delimiter character comes back as its own token, which is
        // what lets gaps be detected.
        StringTokenizer st =
            new StringTokenizer(s, delimString, true);
        while (st.hasMoreElements()) {
            token = st.nextToken();
            // A delimiter token here had no content before it, being a leading delimiter or the
            // second of two in a row, so it yields an empty element. Example: split("a,,b", ',')
            // gives {"a","","b"}. Content tokens hold no delimiter, so only a delimiter is found in
            // delimString.
            if (delimString.indexOf(token) != -1)
                {
                    result.add("");
                    lastWasDelim = true;
                }
            else {
                result.add(token);
                lastWasDelim = false;
                // The tokenizer never returns two content tokens in a row, so the token after
                // content is a delimiter and is consumed without a check.
                if (st.hasMoreElements()) {
                    st.nextToken(); //skip delimiter
                    lastWasDelim = true;
                }
            }
        }
        // An empty s yields no tokens and thus an empty array, unlike splitByString, which returns
        // {""}.
        if (lastWasDelim && emptyAfterLastDelim)
            result.add("");
        return (String[])result.toArray(new String[0]);
    }

    /***
     * Overloaded to accept single delimiter.
     * @see #split(String, char[], boolean)
     */
    public static String[] split(String s, char delimChar, boolean emptyAfterLastDelim) {
        return split(s, new char [] { delimChar }, emptyAfterLastDelim);
    }

    /***
     * Overloaded to append an empty string if the last character is a delimiter.
     * @see #split(String, char[], boolean)
     */
    public static String[] split(String s, char[] delimChars) {
        return split(s, delimChars, true);
    }

    /***
     * Overloaded to accept single delimiter.
     * @see #split(String, char[], boolean)
     */
    public static String[] split(String s, char delimChar) {
        return split(s, new char [] { delimChar }, true);
    }

    /***
     * Returns a new <code>String</code> equal to the specified one,
     * or <code>null</code> if <code>s</code> is <code>null</code>.
     */
    public static String clone(String s) {
        // Returns a distinct String instance with the same characters.
        return (s == null)
            ? null
            : new String(s);
    }

    /***
     * Returns true of the specified <code>String</code> is an empty <code>String</code> or <code>null</code>
     * @param s The <code>String</code> to check for.
     * @return Returns true of the specified <code>String</code> is an empty <code>String</code> or <code>null</code>
     * @see <code>java.lang.String</code>
     */
    public static boolean isNullOrEmpty(String s) {
        return ((s == null) || "".equals(s));
    }

    /***
     * Returns the specified <code>String</code> if it is not null, else the specified default
     * @param s The <code>String</code> to check for.
     * @param dflt The <code>String</code> to return if <code>String s</code> is null.
     * @return Returns the specified <code>String</code> if it is not null, else the specified default
     * @see <code>java.lang.String</code>
     */
    public static String defaultIfNull(String s, String dflt) {
        return (s == null)
            ? dflt
            : s;
    }

    /***
     * Returns the specified <code>String</code> if it is not empty, else the specified default
     * @param s The <code>String</code> to check for.
     * @param dflt The <code>String</code> to return if <code>String s</code> is empty.
     * @return Returns the specified <code>String</code> if it is not empty, else the specified default
     * @see <code>java.lang.String</code>
     */
    public static String defaultIfEmpty(String s, String dflt) {
        // A null s is returned as null, because "".equals(null) is false.
        return ("".equals(s))
            ? dflt
            : s;
    }
    /***
     * Returns the specified <code>String</code> if it is neither null not empty, else the specified default
     * @param s The <code>String</code> to check for.
     * @param dflt The <code>String</code> to return if <code>String s</code> is empty or null.
     * @return Returns the specified <code>String</code> if it is not empty, else the specified default
     * @see <code>java.lang.String</code>
     */
    public static String defaultIfNullOrEmpty(String s, String dflt) {
        return (isNullOrEmpty(s))
            ? dflt
            : s;
    }

    /***
     * Returns the empty <code>String</code> if the specified
     * <code>String</code> is <code>null</code>, else the specified
     * <code>String</code>.
     * @param s The <code>String</code> to check for.
     * @return Returns the empty <code>String</code> if the specified
     * <code>String</code> is <code>null</code>, else the specified
     * <code>String</code>.
     * @see #defaultIfNull
     */
    public static String emptyIfNull(String s) {
        return defaultIfNull(s, "");
    }

    /***
     * Returns <code>null</code> if the specified <code>String</code>
     * is empty, else the possibly <code>null</code> <code>String
     * </code>.
     * @param s The <code>String</code> to check for.
     * @return Returns <code>null</code> if the specified
     * <code>String</code> is empty, else the possibly <code>null
     * </code> <code>String</code>.
     * @see #defaultIfEmpty
     */
    public static String nullIfEmpty(String s) {
        // Both "" and null come back as null.
        return defaultIfEmpty(s, null);
    }

    /***
     * Returns the specified <code>String</code> with an upper case
     * first letter returns <code>null</code> if <code>s</code> is <code>null</code>..
     * @return Returns the specified <code>String</code> with an upper case
     * first letter.
     * @see <code>String.toUpperCase</code>
     */
    public static String capitalize(String s) {
        if (s == null)
            return s;
        if (s.length() == 0)
            return ""; // empty string
        // Only the first character changes. toUpperCase uses the default locale, so the result can
        // depend on it.
        return s.substring(0, 1).toUpperCase().concat(s.substring(1));
    }

    public static String getJavaInitializationString(String s) {
        // s is placed between quotes as is, e.g. ab gives "ab". A null gives the bare text null.
        return (s == null)
            ? "null"
            : new StringBuffer("\"").append(s).append("\"").toString();
    }

    // maps each byte to the char of its unsigned value
    public static String toString(byte[] b) {
        char[] c = new char[b.length];
        for (int i = 0; i < c.length; i++)
            c[i] = (char)((b[i] + 256) % 256);
        return new String(c);
    }

    public static byte[] toByteArray(String s) {
		// The cast keeps only the low 8 bits of each char. Round trips with toString(byte[])
		// therefore hold only for chars 0..255.
		byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte)(s.charAt(i));
		char[] c = s.toCharArray();
		for (int i = 0; i <b.length; i++)
            b[i] = (byte)(c[i]);
        return b;
    }
}
