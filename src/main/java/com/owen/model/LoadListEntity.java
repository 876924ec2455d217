/*
 * One entry of api/load/list: a title and the image link shown with it.
 */
package com.owen.model;

public class LoadListEntity {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
