/*
 * Carries the details of a completed registration in public fields that the only constructor
 * fills.
 */
package com.owen.model;

/**
 * Description:注册成功事件
 */
public class RegistEvent {
    public String phone;
    public String zhName;
    public String enName;
    public String birthday;
    public String sex;

    /**
     * All five values are positional, with phone first and sex last.
     */
    public RegistEvent(String phone, String zhName, String enName, String birthday, String sex) {
        this.phone = phone;
        this.zhName = zhName;
        this.enName = enName;
        this.birthday = birthday;
        this.sex = sex;
    }
}
