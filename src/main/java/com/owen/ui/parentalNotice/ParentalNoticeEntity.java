/*
 * One parent notice from api/message/messageList: id, title, content, the time it was sent and
 * the time it was read, and its picture URL (imgUrl). img and testimg (a drawable id) are only
 * filled by the local sample list.
 */
package com.owen.ui.parentalNotice;

public class ParentalNoticeEntity {

    private String id;
    private String title;
    private String content;
    private String time;
    private String readTime;
    private String imgUrl;
    private String img;
    private int testimg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getTestimg() {
        return testimg;
    }

    public void setTestimg(int testimg) {
        this.testimg = testimg;
    }
}
