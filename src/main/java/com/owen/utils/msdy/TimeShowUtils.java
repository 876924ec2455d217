/*
 * Formats millisecond timestamps as Chinese labels for a week of a month, a month or a year.
 * Results follow the default time zone and locale rules of SimpleDateFormat and Calendar.
 */
package com.owen.utils.msdy;

import com.msdy.base.utils.MyTime;
import com.msdy.base.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeShowUtils {

    public static String getShowWeek(long time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        Date date=new Date(time);
        String s = format.format(date);
        Calendar calendar = Calendar.getInstance();
        // Weeks begin on Monday, so the week number changes on Mondays.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        int month = calendar.get(Calendar.WEEK_OF_MONTH);
        String wStr = "一";
        // Values 2 to 6 get their numeral. Anything else, including 0 or 1, keeps the default 一.
        switch (month) {
            case 2:
                wStr = "二";
                break;
            case 3:
                wStr = "三";
                break;
            case 4:
                wStr = "四";
                break;
            case 5:
                wStr = "五";
                break;
            case 6:
                wStr = "六";
                break;
        }
        // Example: a date in the second week gives the year and month followed by 第二周.
        return String.format("%s第%s周", s, wStr);
    }

    public static String getShowMonth(long time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(new Date(time));
    }

    public static String getShowYear(long time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy年");
        return format.format(new Date(time));
    }

    /**
     * Unlike getShowMonth, this writes the month as a Chinese numeral taken from the two-digit
     * month string parsed to an int. A value outside 1 to 12 leaves temp empty.
     */
    public static String getShowMonthBySelectDateTimePopup(long time){
        String month=MyTime.getLongToDate("MM",time);
        int n= NumberUtils.getIntFromString(month,1);
        String temp = "";
        switch (n) {
            case 1:
                temp = "一";
                break;
            case 2:
                temp = "二";
                break;
            case 3:
                temp = "三";
                break;
            case 4:
                temp = "四";
                break;
            case 5:
                temp = "五";
                break;
            case 6:
                temp = "六";
                break;
            case 7:
                temp = "七";
                break;
            case 8:
                temp = "八";
                break;
            case 9:
                temp = "九";
                break;
            case 10:
                temp = "十";
                break;
            case 11:
                temp = "十一";
                break;
            case 12:
                temp = "十二";
                break;
        }
        // The numeral is placed in the pattern itself, so only the year comes from the timestamp.
        // Example: a March time produces the pattern yyyy年三月.
        return MyTime.getLongToDate("yyyy年"+temp+"月",time);
    }
}
