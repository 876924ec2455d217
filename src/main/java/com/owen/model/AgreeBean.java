/*
 * One agreement (user agreement, privacy policy) from agreement/ewAgreement/getInfo; content is
 * the HTML text shown in the agreement web dialog.
 */
package com.owen.model;

public class AgreeBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
