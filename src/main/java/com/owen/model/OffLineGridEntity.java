/*
 * Holds one grid cell's days, num and curse text plus two boolean flags, cmonth and cday, through
 * plain accessors.
 */
package com.owen.model;

public class OffLineGridEntity {
    private String days;
    private String num,curse;
    /**
     * Both flags start false until their setters run.
     */
    private boolean cmonth,cday;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * The boolean getters use the is prefix, isCday and isCmonth, while the setters keep set.
     */
    public boolean isCday() {
        return cday;
    }

    public boolean isCmonth() {
        return cmonth;
    }

    public void setCmonth(boolean cmonth) {
        this.cmonth = cmonth;
    }

    public void setCday(boolean cday) {
        this.cday = cday;
    }

    public String getCurse() {
        return curse;
    }

    public void setCurse(String curse) {
        this.curse = curse;
    }
}
