/*
 * Holds a learning plan summary: plan length, first day, completion progress, and day and week
 * label/value pairs. Each is read and written through plain accessors with no validation.
 */
package com.owen.model;

/**
 * 学习计划
 */

public class HomePlanModel {
    /**
     * Plan length is text while progress is an int, so the two need different handling when
     * compared or displayed.
     */
    private String planDay;//计划天数
    private int progress;//完成进度
    private String firstDay;//第一天日期
    /**
     * Each label travels with its value; setting one of a pair leaves the other unchanged, so
     * callers set both.
     */
    private String dayLabel,dayValue; //天标识和值
    private String weekLabel,weekValue;//周标识和值

    public String getDayLabel() {
        return dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public String getDayValue() {
        return dayValue;
    }

    public void setDayValue(String dayValue) {
        this.dayValue = dayValue;
    }

    public String getFirstDay() {
        return firstDay;
    }

    public void setFirstDay(String firstDay) {
        this.firstDay = firstDay;
    }

    public String getPlanDay() {
        return planDay;
    }

    public void setPlanDay(String planDay) {
        this.planDay = planDay;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getWeekLabel() {
        return weekLabel;
    }

    public void setWeekLabel(String weekLabel) {
        this.weekLabel = weekLabel;
    }

    public String getWeekValue() {
        return weekValue;
    }

    public void setWeekValue(String weekValue) {
        this.weekValue = weekValue;
    }
}
