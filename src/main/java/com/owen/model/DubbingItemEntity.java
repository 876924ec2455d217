/*
 * Describes one dubbing line: its text, a path to a recording, start, end and wait times as
 * doubles, a type string, and a finish flag that starts false. This is a plain bean whose setters
 * store values unchanged.
 */
package com.owen.model;

public class DubbingItemEntity {
    private String text;
    /**
     * dubbingPath is null until set, so code that plays or uploads the recording must check it
     * first.
     */
    private String dubbingPath;
    /**
     * Nothing here checks that start_time is not later than end_time or that wait_time is
     * non-negative. Unset times read as 0.0.
     */
    private double start_time;
    private double end_time;
    private double wait_time;
    private String type;
    /**
     * Setting isFinish to false explicitly matches the boolean default. Its accessors are named
     * isFinish and setFinish, not getIsFinish.
     */
    private boolean isFinish=false;

    public double getWait_time() {
        return wait_time;
    }

    public void setWait_time(double wait_time) {
        this.wait_time = wait_time;
    }

    public String getText() {
        return text;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getStart_time() {
        return start_time;
    }

    public void setStart_time(double start_time) {
        this.start_time = start_time;
    }

    public double getEnd_time() {
        return end_time;
    }

    public void setEnd_time(double end_time) {
        this.end_time = end_time;
    }

    public String getDubbingPath() {
        return dubbingPath;
    }

    public void setDubbingPath(String dubbingPath) {
        this.dubbingPath = dubbingPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
