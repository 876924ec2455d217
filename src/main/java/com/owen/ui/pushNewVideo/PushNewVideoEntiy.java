/*
 * One pushed video card: the cover picture URL, the page it links to, and a local drawable used
 * as the cover while the list is filled with sample data.
 */
package com.owen.ui.pushNewVideo;

public class PushNewVideoEntiy {

    private String img;
    private String url;
    private int testimg;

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

    public int getTestimg() {
        return testimg;
    }

    public void setTestimg(int testimg) {
        this.testimg = testimg;
    }
}
