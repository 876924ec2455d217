/*
 * Wraps a result and message pair, a yearMonth and a list of DubbingBean rows. Each row carries
 * per-user view counters, two duration-like numbers and its own yearMonth. This is a plain bean
 * with no logic: setters store exactly what they are given and getters return it.
 */
package com.owen.model;

import java.util.List;

public class DubbEntity {

    private String result;
    private String yearMonth;
    private String message;
    /**
     * dubbing is null until set, so callers must check it before iterating. setDubbing stores the
     * given list reference itself, so later changes to that list are visible through getDubbing.
     */
    private List<DubbingBean> dubbing;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DubbingBean> getDubbing() {
        return dubbing;
    }

    public void setDubbing(List<DubbingBean> dubbing) {
        this.dubbing = dubbing;
    }

    /**
     * As a static nested class, DubbingBean can be created without an outer DubbEntity instance.
     */
    public static class DubbingBean {

        /**
         * The int fields default to 0 when never set, so a missing value cannot be told apart from
         * a real zero.
         */
        private int viewTimes;
        /**
         * during and duration are separate int fields with separate accessors. No code here
         * relates one to the other.
         */
        private int during;
        private int viewNum;
        private String resName;
        private int duration;
        /**
         * The row's yearMonth is independent of the outer yearMonth, and nothing here keeps the
         * two equal.
         */
        private String yearMonth;
        private String userId;

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public int getViewTimes() {
            return viewTimes;
        }

        public void setViewTimes(int viewTimes) {
            this.viewTimes = viewTimes;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public String getYearMonth() {
            return yearMonth;
        }

        public void setYearMonth(String yearMonth) {
            this.yearMonth = yearMonth;
        }

        public int getDuring() {
            return during;
        }

        public void setDuring(int during) {
            this.during = during;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
