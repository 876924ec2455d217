/*
 * Holds one day of learning progress in public fields that callers read and write directly,
 * without accessors.
 */
package com.owen.model;

public class HomeLearningEntity {
    public String date;
    public long time;//日期long类型
    public int progress;//完成进度
    public boolean isShowMonth = false;//显示月份
    public int day;
    public int week;
    public int month;
    public int year;
}
