package com.prireren.flabes.util;

import java.util.Calendar;
import java.util.Date;

/** provides utilities (convenience methods) related to dates and times of
    day, computed in the default time zone. */
public class DateUtils {
  private DateUtils () {
  }

  private static final long MILLIS_PER_MINUTE = 60 * 1000L;
  private static final long MILLIS_PER_DAY = 24 * 60 * MILLIS_PER_MINUTE;

  /** returns a new date the given number of minutes after (or, if negative,
      before) the given one. */
  public static Date addMinutes (Date date, int minutes) {
    return new Date (date.getTime () + minutes * MILLIS_PER_MINUTE);
  }

  /** returns the minutes since midnight of the given date: 09:30 gives 570. */
  public static int getMinuteOfDay (Date date) {
    Calendar c = Calendar.getInstance ();
    c.setTime (date);
    return c.get (Calendar.HOUR_OF_DAY) * 60 + c.get (Calendar.MINUTE);
  }

  /** returns the number of calendar days from <code>from</code> to
      <code>to</code>, regardless of the time of day: negative if
      <code>to</code> is the earlier day. */
  public static int dayDifference (Date from, Date to) {
    return (int) (dayNumber (to) - dayNumber (from));
  }

  /** the days since 1970-01-01 of the calendar day of the given date. */
  private static long dayNumber (Date date) {
    Calendar c = Calendar.getInstance ();
    c.setTime (date);
    // The zone offset is added so that the local calendar day counts, and
    // daylight saving shifts do not change the day.
    long local = c.getTimeInMillis () + c.get (Calendar.ZONE_OFFSET)
      + c.get (Calendar.DST_OFFSET);
    return Math.floorDiv (local, MILLIS_PER_DAY);
  }
}
