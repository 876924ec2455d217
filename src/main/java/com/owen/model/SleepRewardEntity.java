/*
 * One bedtime story (api/personal/storyList, api/student/stu/sleepstory): title, text content,
 * cover (imgUrl), the audio or video file (fileUrl), val ("1" when the user has collected it), the
 * unlock state and the record's bookkeeping fields. The row's selected flag (BaseItemData) is the
 * collect toggle shown in the lists.
 */
package com.owen.model;

import com.msdy.base.entity.BaseItemData;

/**
 * The selected flag lives in BaseItemData, not among the fields below, so the collect toggle and
 * val are two separate values and nothing in this class keeps them in step.
 */
public class SleepRewardEntity extends BaseItemData {

    /**
     * Stored as a String like the other identifiers here, so ids must be compared with equals, not
     * ==.
     */
    private String id;
    private String title;
    private String content;
    private String imgUrl;
    private String fileUrl;
    /**
     * A String rather than a boolean, so a check for "1" has to compare text; it stays null until
     * a setter call fills it.
     */
    private String val;
    /**
     * Held as an int, unlike the String flags around it, so it reads 0 when it was never set.
     */
    private int unlock;
    /**
     * Every field from here down is a String stored exactly as passed to its setter, dates
     * included, with no parsing or range check.
     */
    private String status;
    private String release;
    private String remarks;
    private String reserve;
    /**
     * Accessor names keep the underscore, as in getDel_flag and setCreate_by, matching the field
     * names letter for letter.
     */
    private String del_flag;
    private String create_by;
    private String create_date;
    private String update_by;
    private String update_date;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    /**
     * Flips the row's selected (collected) flag kept in BaseItemData.
     */
    public void changeSelect() {
        // Each call inverts the stored value: false becomes true, and a second call turns it back
        // to false; val is left untouched.
        setBaseSelect(!isBaseSelect());
    }
}
