/*
 * One AR resource from api/res/ar: the marker image to download (img), the video the marker
 * plays (url) and the resource id.
 */
package com.owen.model;

public class ArListModel {

    private String id;
    private String img;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
