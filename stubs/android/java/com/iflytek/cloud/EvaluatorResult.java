/*
 * Stand-in for the iFlytek speech SDK's EvaluatorResult, written for this project: wraps the XML
 * text of one evaluation result.
 */
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
