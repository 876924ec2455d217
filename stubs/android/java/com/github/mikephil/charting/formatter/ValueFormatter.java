/*
 * Stand-in for MPAndroidChart's ValueFormatter, written for this project. Charts ask it for the
 * text of every axis label and drawn value; subclasses override getFormattedValue. The default
 * prints whole numbers without decimals and other numbers with up to two decimals.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.##");

    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
