/*
 * E-book part of the member report (api/personal/censusByMember): one row per book or per month,
 * with how often it was opened (viewTimes, viewNum), the time spent on it (during), its name
 * and the month it belongs to ("yyyy-MM").
 */
package com.owen.model;

import java.util.List;

public class CensusEntity {

    private List<EbookBean> ebook;

    public List<EbookBean> getEbook() {
        return ebook;
    }

    public void setEbook(List<EbookBean> ebook) {
        this.ebook = ebook;
    }

    public static class EbookBean {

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
