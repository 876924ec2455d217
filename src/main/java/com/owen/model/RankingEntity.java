/*
 * Carries one ranking row on top of BaseItemData: Chinese and English names, image, coin total,
 * gift count, sign count, student id and top organisation id. All values are Strings, held through
 * plain accessors.
 */
package com.owen.model;

import com.msdy.base.entity.BaseItemData;

public class RankingEntity extends BaseItemData{
    private String name_zh;
    private String name_en;
    private String img;
    /**
     * The coin total is text, so ranking by it needs numeric parsing; compared as strings, "100"
     * orders before "99".
     */
    private String coin_sum;
    private String gift_count,sign_times;
    /**
     * student_id and top_org_id are declared together but set independently.
     */
    private String student_id,top_org_id;

    public String getTop_org_id() {
        return top_org_id;
    }

    public void setTop_org_id(String top_org_id) {
        this.top_org_id = top_org_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getSign_times() {
        return sign_times;
    }

    public void setSign_times(String sign_times) {
        this.sign_times = sign_times;
    }

    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    /**
     * The name is kept in two languages; each getter returns only its own field, with no fallback
     * when that field is null.
     */
    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getCoin_sum() {
        return coin_sum;
    }

    public void setCoin_sum(String coin_sum) {
        this.coin_sum = coin_sum;
    }
}
