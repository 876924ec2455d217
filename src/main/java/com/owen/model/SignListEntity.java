/*
 * Holds one entry of sign-in data: the day and date, sign state, gift and coin values, and streak
 * figures such as last sign date, day difference, consecutive days and golds. Most values are
 * Strings; day, rowno and issign are ints, and a few fields start with non-null defaults.
 */
package com.owen.model;

public class SignListEntity {

    private String monthDay;
    /**
     * isSign, a String, and issign, an int below, are different fields with different accessors;
     * setting one leaves the other unchanged.
     */
    private String isSign;
    private String signDate;
    private String signGift;
    private String coins;
    /**
     * day starts at 0, unlike rowno and issign, which start at -1.
     */
    private int day;

    private String lastSignDate;
    private String dateDiff;
    private String conDays;
    private String conGolds;
    private String conType;
    /**
     * rowno starts at -1 rather than 0, so a fresh object reports -1 until setRowno is called.
     */
    private int rowno = -1;
    /**
     * days and giftopen start as empty strings, so their getters return non-null text even before
     * being set, while giftmark starts null.
     */
    private String days = "";
    private int issign = -1;
    private String giftopen = "";
    private String giftmark;

    public String getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(String monthDay) {
        this.monthDay = monthDay;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getSignGift() {
        return signGift;
    }

    public void setSignGift(String signGift) {
        this.signGift = signGift;
    }

    public String getLastSignDate() {
        return lastSignDate;
    }

    public void setLastSignDate(String lastSignDate) {
        this.lastSignDate = lastSignDate;
    }

    public String getDateDiff() {
        return dateDiff;
    }

    public void setDateDiff(String dateDiff) {
        this.dateDiff = dateDiff;
    }

    public String getConDays() {
        return conDays;
    }

    public void setConDays(String conDays) {
        this.conDays = conDays;
    }

    public String getConGolds() {
        return conGolds;
    }

    public void setConGolds(String conGolds) {
        this.conGolds = conGolds;
    }

    public String getConType() {
        return conType;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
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

    public int getIssign() {
        return issign;
    }

    public void setIssign(int issign) {
        this.issign = issign;
    }

    public String getGiftopen() {
        return giftopen;
    }

    public void setGiftopen(String giftopen) {
        this.giftopen = giftopen;
    }

    public String getGiftmark() {
        return giftmark;
    }

    public void setGiftmark(String giftmark) {
        this.giftmark = giftmark;
    }
}
