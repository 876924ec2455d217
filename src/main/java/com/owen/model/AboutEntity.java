/*
 * One text page from api/word/findByType (about us, FAQ, service numbers). mode says how the page
 * is given: "html" means html holds the markup, "link" means link holds a URL to load. content is
 * plain text, used for the service phone numbers, one per line.
 */
package com.owen.model;

public class AboutEntity {

    private String mode;
    private String html;
    private String link;
    private String content;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
