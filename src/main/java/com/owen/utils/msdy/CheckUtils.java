/*
 * Input checks for the login, register and password forms.
 */
package com.owen.utils.msdy;

import java.util.regex.Pattern;

public class CheckUtils {
    /**
     * Mainland mobile numbers: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for an 11-digit mainland mobile number such as 13812345678; surrounding spaces are
     * ignored, null is false.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
