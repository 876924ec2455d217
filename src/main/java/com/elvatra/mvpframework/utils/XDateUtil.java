/*
 * Date helpers on the device's time zone: the current date as text, re-formatting a date string or
 * a millisecond time, and whole calendar days between two times.
 */
package com.elvatra.mvpframework.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class XDateUtil {
    /**
     * Layouts tried, in order, when reading a date string.
     */
    private static final String[] PARSE_FORMATS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
            "yyyyMMddHHmmss", "yyyyMMdd"};

    /**
     * Now, in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd" gives "2024-03-05".
     */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * Re-formats a date string given in one of the common layouts (or as epoch milliseconds),
     * e.g. "2019-03-14 08:30:00" with "yyyy-MM-dd" gives "2019-03-14". Text that is no date is
     * returned unchanged; null or empty text gives "".
     */
    public static String getStringByFormat(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date parsed = parse(date.trim());
        if (parsed == null) {
            return date;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(parsed);
    }

    /**
     * Calendar days from the day of time2 to the day of time1 (negative when time1 is earlier),
     * e.g. a time seven days ahead gives 7 regardless of the hour.
     */
    public static int getOffectDay(long time1, long time2) {
        Calendar c1 = startOfDay(time1);
        Calendar c2 = startOfDay(time2);
        long diff = c1.getTimeInMillis() - c2.getTimeInMillis();
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    private static Calendar startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Date parse(String date) {
        if (date.matches("\\d{12,13}")) {
            return new Date(Long.parseLong(date));
        }
        for (String pattern : PARSE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                return format.parse(date);
            } catch (ParseException ignored) {
                // try the next layout
            }
        }
        return null;
    }
}
