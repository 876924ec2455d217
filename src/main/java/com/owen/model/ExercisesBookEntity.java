/*
 * One exercise book of a textbook (api/student/teaching/exam/list). Tapping it asks for the book's
 * exercises by its id.
 */
package com.owen.model;

public class ExercisesBookEntity {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
