/*
 * The signed-in child (the student login calls and selectChild return it): profile fields (names,
 * head picture, sex, birthday, phone, address), the planet chosen as study level (xqId, xqName,
 * xqImg, starGrade), the settings background ("1" = music on) and onlywifi, the account status and
 * the session token. It is the framework's user model (X.user()), which stores it and reads it
 * back, so the derived IUserInfo accessors are left out of the stored form.
 */
package com.owen.model;

import com.elvatra.mvpframework.model.IUserInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class StudentInfoEntity implements IUserInfo {

    private String id;
    private String token;
    private String tel;
    private String name_zh;
    private String name_en;
    private String head_img;
    private String sex;
    private String sex_desc;
    private String birthday;
    private String address;
    private String xqId;
    private String xqName;
    private String xqImg;
    private String starGrade;
    private String background;
    private String onlywifi;
    private String account_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex_desc() {
        return sex_desc;
    }

    public void setSex_desc(String sex_desc) {
        this.sex_desc = sex_desc;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getXqId() {
        return xqId;
    }

    public void setXqId(String xqId) {
        this.xqId = xqId;
    }

    public String getXqName() {
        return xqName;
    }

    public void setXqName(String xqName) {
        this.xqName = xqName;
    }

    public String getXqImg() {
        return xqImg;
    }

    public void setXqImg(String xqImg) {
        this.xqImg = xqImg;
    }

    public String getStarGrade() {
        return starGrade;
    }

    public void setStarGrade(String starGrade) {
        this.starGrade = starGrade;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getOnlywifi() {
        return onlywifi;
    }

    public void setOnlywifi(String onlywifi) {
        this.onlywifi = onlywifi;
    }

    public String getAccount_status() {
        return account_status;
    }

    public void setAccount_status(String account_status) {
        this.account_status = account_status;
    }

    /**
     * The student's id tells users apart.
     */
    @JsonIgnore
    @Override
    public String getUid() {
        return id;
    }

    @JsonIgnore
    @Override
    public String getUserName() {
        return name_zh;
    }

    @JsonIgnore
    @Override
    public String getUserHead() {
        return head_img;
    }

    /**
     * The English name shown on the profile page.
     */
    @JsonIgnore
    public String getUserName_en() {
        return name_en;
    }
}
