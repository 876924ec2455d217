/*
 * One resource kind of a study plan from api/res/studyByType: type names the kind ("ebook",
 * "dubbing", "evaluation", "exercise", "video") and count how many resources of it there are.
 */
package com.owen.model;

public class StudentModel {

    private String type;
    private int count;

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
