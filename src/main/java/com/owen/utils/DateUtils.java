/*
 * Date helpers for the learning calendars: getDay formats a millisecond time with a pattern,
 * getDate parses a date string back to milliseconds with the same kind of pattern, so
 * getDate(getDay(t, "yyyy-MM-dd"), "yyyy-MM-dd") is the midnight that starts t's day.
 * getCurrentMonthLastDay gives the number of days in the current month.
 */
package com.owen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getDay(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Returns 0 when the text is null or does not match the pattern.
     */
    public static long getDate(String date, String format) {
        if (date == null) {
            return 0;
        }
        try {
            Date parsed = new SimpleDateFormat(format, Locale.getDefault()).parse(date);
            return parsed == null ? 0 : parsed.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * For example 31 in January, 28 or 29 in February.
     */
    public static int getCurrentMonthLastDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
