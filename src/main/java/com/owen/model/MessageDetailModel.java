/*
 * One message from api/message/messageDetail: title, body and the time it was read.
 */
package com.owen.model;

/**
 * A plain holder: each getter returns exactly what its setter last stored, and a field never set
 * stays null.
 */
public class MessageDetailModel {

    private String title;
    private String content;
    /**
     * Kept as a String with no parsing or format check, so any date handling is left to the code
     * that reads it.
     */
    private String readTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
