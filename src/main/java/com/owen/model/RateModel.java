/*
 * Holds two counts and a rate, finishNum, trueNum and signRate, all as Strings, so callers parse
 * them before doing arithmetic.
 */
package com.owen.model;

public class RateModel {

    private String finishNum;
    /**
     * The rate is text as supplied; nothing here formats or bounds it.
     */
    private String signRate;
    private String trueNum;

    public String getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(String finishNum) {
        this.finishNum = finishNum;
    }

    public String getSignRate() {
        return signRate;
    }

    public void setSignRate(String signRate) {
        this.signRate = signRate;
    }

    public String getTrueNum() {
        return trueNum;
    }

    public void setTrueNum(String trueNum) {
        this.trueNum = trueNum;
    }
}
