/*
 * One subtitle line decoded from a dubbing's subtitle file: its start (star) and end times in
 * milliseconds and its text (contextC).
 */
package com.owen.model;

public class SubtitlesModel {

    private int star;
    private int end;
    private String contextC;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getContextC() {
        return contextC;
    }

    public void setContextC(String contextC) {
        this.contextC = contextC;
    }
}
