/*
 * Number helpers for server values that arrive as text and for proportional view sizing. The
 * parsers never throw: blank or malformed text gives the supplied default.
 */
package com.msdy.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    public static double getDoubleFromString(String str) {
        return getDoubleFromString(str, 0);
    }

    public static double getDoubleFromString(String str, double defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Accepts decimal text too and truncates it, so "45.8" gives 45.
     */
    public static int getIntFromString(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        String s = str.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    /**
     * Width that keeps the reference aspect ratio refWidth:refHeight for the given height, e.g.
     * height 300 with 116 and 150 gives 232.
     */
    public static double getMapWidth(double height, double refWidth, double refHeight) {
        if (refHeight == 0) {
            return 0;
        }
        return height * refWidth / refHeight;
    }

    /**
     * Rounds half-up to at most the given number of decimals and drops trailing zeros, e.g.
     * 1.256 with 2 gives "1.26" and 3.0 gives "3".
     */
    public static String getNewDoubleString(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP);
        return decimal.stripTrailingZeros().toPlainString();
    }
}
