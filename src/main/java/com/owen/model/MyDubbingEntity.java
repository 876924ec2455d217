/*
 * One of the user's own dubbings (api/student/dubbing/list): its name, cover picture and the URL
 * of the recorded dubbing. The row's selected flag (BaseItemData) marks it for deletion.
 */
package com.owen.model;

import com.msdy.base.entity.BaseItemData;

public class MyDubbingEntity extends BaseItemData {

    private String name;
    private String img;
    private String dubbing_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDubbing_url() {
        return dubbing_url;
    }

    public void setDubbing_url(String dubbing_url) {
        this.dubbing_url = dubbing_url;
    }

    /**
     * Flips the row's selected flag kept in BaseItemData (tick on, tick off).
     */
    public void changeSelect() {
        setBaseSelect(!isBaseSelect());
    }
}
