/*
 * Holds one row of date-based data: a value, a row number, a date, day text and two lesson flags.
 * Each has its own accessor, and all but the row number are Strings.
 */
package com.owen.model;

public class SaveDubbingModel {

    private String val;
    private int rowno;
    private String date;
    private String days;
    /**
     * haveLession and haveLesson are separate fields; getHavelession reads the first and
     * getHaveLesson the second, so a value set through one pair never shows in the other.
     */
    private String haveLession;
    private String haveLesson;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHaveLesson() {
        return haveLesson;
    }

    public void setHaveLesson(String haveLesson) {
        this.haveLesson = haveLesson;
    }

    public int getRowno() {
        return rowno;
    }

    public void setRowno(int rowno) {
        this.rowno = rowno;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHavelession() {
        return haveLession;
    }

    public void setHavelession(String havelession) {
        this.haveLession = havelession;
    }


}
