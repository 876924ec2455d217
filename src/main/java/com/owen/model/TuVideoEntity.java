/*
 * Video part of the member report (api/personal/censusByMember): the video rows and the AR rows,
 * each with how often it was watched (viewTimes, viewNum), the time spent on it (during), its
 * name and the month it belongs to ("yyyy-MM").
 */
package com.owen.model;

import java.util.List;

public class TuVideoEntity {

    private List<VideoBean> video;
    private List<VideoBean> ar;

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    public List<VideoBean> getAr() {
        return ar;
    }

    public void setAr(List<VideoBean> ar) {
        this.ar = ar;
    }

    public static class VideoBean {

        private int viewTimes;
        private int viewNum;
        private String resName;
        private String yearMonth;
        private int during;

        public int getViewTimes() {
            return viewTimes;
        }

        public void setViewTimes(int viewTimes) {
            this.viewTimes = viewTimes;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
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
    }
}
