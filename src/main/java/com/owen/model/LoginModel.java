/*
 * One account returned by api/entry/login and api/entry/tourist: its phone (the login name), the
 * account status ("5" is a trial account) and the trial days left.
 */
package com.owen.model;

public class LoginModel {

    private String phone;
    private String accoutStatus;
    private String day;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccoutStatus() {
        return accoutStatus;
    }

    public void setAccoutStatus(String accoutStatus) {
        this.accoutStatus = accoutStatus;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
