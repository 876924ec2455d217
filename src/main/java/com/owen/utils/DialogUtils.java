/*
 * Dialog helpers of the app's profile forms. getBirthdaySelect opens a date picker at the given
 * day (month counted from 1) that cannot go past today, and reports the chosen day both as
 * "yyyy-MM-dd" text and as the number yyyyMMdd, e.g. 2015-03-08 and 20150308.
 */
package com.owen.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Locale;

public class DialogUtils {

    public interface SetOnBackListener {
        /**
         * @param date the chosen day as the number yyyyMMdd
         * @param time the chosen day as yyyy-MM-dd text
         */
        void setSelect(int date, String time);
    }

    public static void getBirthdaySelect(Context context, int year, int month, int day, final SetOnBackListener listener) {
        // DatePickerDialog counts months from 0, the callers from 1.
        DatePickerDialog dialog = new DatePickerDialog(context, (view, y, m, d) -> {
            if (listener != null) {
                listener.setSelect(y * 10000 + (m + 1) * 100 + d,
                        String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d));
            }
        }, year, month - 1, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
