/*
 * Checks the string, date and link helpers by calling each with small inputs and comparing against
 * fixed expected values. The date cases trace through DateUtils: minutes come from the hour and
 * minute fields, and day counts come from local calendar days. The string, serialization and link
 * cases only pin down the results those helpers are expected to give.
 */
package com.prireren.flabes.util;

import static org.junit.Assert.assertEquals;

import java.sql.Time;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The rules of StringUtils, DateUtils and URLUtils that the models and the published XML rest on.
 */
public class UtilsTest
{
    @Test
    public void listsAreSplitAndJoinedWithBars()
    {
        // Two bars in a row give an empty piece between "a" and "b", so empty fields keep their
        // positions.
        assertEquals(Arrays.asList(new String[] { "a", "", "b" }),
            Arrays.asList(StringUtils.split("a||b", '|')));
        assertEquals(0, StringUtils.split("", '|').length);
        assertEquals(Arrays.asList(new String[] { "a", "" }), Arrays.asList(StringUtils.split("a|", '|')));
        // With the extra false argument, the trailing empty piece after the last bar is dropped;
        // without it, "a|" gives two pieces.
        assertEquals(Arrays.asList(new String[] { "a" }), Arrays.asList(StringUtils.split("a|", '|', false)));
        // Each character in the array acts as a separator on its own, so ",;" splits twice and
        // leaves an empty middle piece.
        assertEquals(Arrays.asList(new String[] { "a", "", "b" }),
            Arrays.asList(StringUtils.split("a,;b", new char[] { ',', ';' })));
        assertEquals("a|b", StringUtils.concat(Arrays.asList(new String[] { "a", "b" }), "|"));
        assertEquals("", StringUtils.concat(Arrays.asList(new String[0]), "|"));
    }

    @Test
    public void textIsReplacedCutAndPadded()
    {
        // The two expected letters, "b" then "a", show that the first two a's are replaced and the
        // third is left as it is.
        assertEquals("ba", StringUtils.replace("aaa", "aa", "b"));
        // Replacing both line breaks gives "</p>x</p>", and turning the first of them into "<p>"
        // wraps the text in a paragraph.
        assertEquals("<p>x</p>", StringUtils.replace("\nx\n", "\n", "</p>").replaceFirst("</p>", "<p>"));
        assertEquals("ab", StringUtils.removeOccurrences("a<\"b>\n", new char[] { '<', '>', '"', '\n' }));
        assertEquals("05", StringUtils.flushRight("5", 2, '0'));
        // Text longer than the width is cut to its first two characters, not padded.
        assertEquals("12", StringUtils.flushRight("123", 2, '0'));
    }

    @Test
    public void anObjectIsSerializedWholeOrNotAtAll()
    {
        assertEquals("x", ObjectUtils.fromSerialized(ObjectUtils.toSerialized("x")));
        // A plain Object is not Serializable, so the array holding it yields null rather than a
        // partial result.
        assertEquals(null, ObjectUtils.toSerialized(new Object[] { "x", new Object() }));
    }

    @Test
    public void minutesAndDaysAreCountedOnTheClock()
    {
        Time start = new Time(9, 30, 0);
        // 9 * 60 + 30 = 570.
        assertEquals(570, DateUtils.getMinuteOfDay(start));
        assertEquals(615, DateUtils.getMinuteOfDay(DateUtils.addMinutes(start, 45)));
        // 23:30 plus 30 minutes is midnight of the next day, so the count starts again at 0.
        assertEquals(0, DateUtils.getMinuteOfDay(DateUtils.addMinutes(new Time(23, 30, 0), 30)));

        Calendar late = new GregorianCalendar(2026, Calendar.MARCH, 28, 23, 0);
        Calendar early = new GregorianCalendar(2026, Calendar.MARCH, 30, 1, 0);
        // The two times are only a little more than a day apart, yet they lie on calendar days two
        // apart, so the result is 2.
        assertEquals(2, DateUtils.dayDifference(late.getTime(), early.getTime()));
        assertEquals(-2, DateUtils.dayDifference(early.getTime(), late.getTime()));
        assertEquals(0, DateUtils.dayDifference(late.getTime(), late.getTime()));
    }

    @Test
    public void linksAreMadeRelativeToTheBase() throws Exception
    {
        String[] sites = { "http://www.conf.example/", "http://mirror.example/conf/" };
        // within the base's folder, and up from it
        assertEquals("slides/a.pdf", URLUtils.relativeURLSpec(
            "http://www.conf.example/publish/", "http://www.conf.example/publish/slides/a.pdf", sites));
        // The mirror is listed as the same site, so its "conf/" folder counts as the site root,
        // and the link climbs one level out of "publish/".
        assertEquals("../papers/a.pdf", URLUtils.relativeURLSpec(
            "http://www.conf.example/publish/", "http://mirror.example/conf/papers/a.pdf", sites));
        // a link to another site stays as it is; without sites, another host keeps the file part
        assertEquals("http://other.example/x/a.pdf", URLUtils.relativeURLSpec(
            "http://www.conf.example/publish/", "http://other.example/x/a.pdf", sites));
        assertEquals("/x/a.pdf", URLUtils.relativeURLSpec(
            "http://www.conf.example/publish/", "http://other.example/x/a.pdf", null));
        // a relative link is taken as it is, against the base's path
        assertEquals("a.pdf", URLUtils.relativeURLSpec("publish/", "publish/a.pdf", null));
        assertEquals("a.html", URLUtils.relativeURLSpec("a.html", "a.html", null));
        // an anchor is no part of the site
        assertEquals("slides/a.pdf", URLUtils.relativeURLSpec(
            "http://www.conf.example/publish/#top", "http://www.conf.example/publish/slides/a.pdf", null));
        assertEquals(null, URLUtils.relativeURLSpec("publish/", null, sites));
    }
}
