/*
 * One row of the space-coin log (api/student/stu/coinLogs): what the coins were for, when, and
 * how many; num is positive for coins gained and negative for coins spent.
 */
package com.owen.model;

public class SpaceCoinRecordEntity {

    private String title;
    private String ctime;
    private int num;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
