/*
 * Spoken-evaluation part of the member report (api/personal/censusByMember): one row per
 * evaluation or per month, with how often it was done (viewTimes, viewNum), its name and the month
 * ("yyyy-MM").
 */
package com.owen.model;

import java.util.List;

public class Evaluation {

    private List<EvaluationBean> evaluation;

    public List<EvaluationBean> getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(List<EvaluationBean> evaluation) {
        this.evaluation = evaluation;
    }

    public static class EvaluationBean {

        private int viewTimes;
        private int viewNum;
        private String resName;
        private String yearMonth;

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
    }
}
