/*
 * One record of the wrong-answer book (api/student/stu/WrongRecordList): the exercise title, how
 * many questions were answered wrongly, where it was done (type "1" at home, else at school) and
 * the record id used to redo it.
 */
package com.owen.model;

public class MyErrorSetEntity {

    private String record_id;
    private String title;
    private String type;
    private int count;

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
