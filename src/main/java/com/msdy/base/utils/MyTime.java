/*
 * Date and duration formatting: millisecond timestamps to and from text in a given
 * SimpleDateFormat pattern (default locale and time zone), and media durations as mm:ss.
 */
package com.msdy.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTime {

    public static String getLongToDate(String format, long time) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Parses date text with the pattern; text that does not match gives 0.
     */
    public static long getDateToLong(String format, String date) {
        if (date == null) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat(format, Locale.getDefault()).parse(date);
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getFormatNowTime(String format) {
        return getLongToDate(format, System.currentTimeMillis());
    }

    /**
     * Milliseconds as mm:ss, or h:mm:ss from one hour up; negative values count as 0. For example
     * 75000 gives "01:15" and 3725000 gives "1:02:05".
     */
    public static String formatTimeInterval(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
