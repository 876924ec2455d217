/*
 * Holds five int counts, for books, dubbing, evaluations, exercises and videos, through plain
 * get/set pairs.
 */
package com.owen.model;

public class LinshiEntity {

    /**
     * Each count defaults to 0, so an unset count cannot be told apart from a real zero; nothing
     * stops a negative value.
     */
    private int books;
    private int dubbing;
    private int evaluations;
    private int exercises;
    private int videos;

    public int getBooks() {
        return books;
    }

    public void setBooks(int books) {
        this.books = books;
    }

    public int getDubbing() {
        return dubbing;
    }

    public void setDubbing(int dubbing) {
        this.dubbing = dubbing;
    }

    public int getEvaluations() {
        return evaluations;
    }

    public void setEvaluations(int evaluations) {
        this.evaluations = evaluations;
    }

    public int getExercises() {
        return exercises;
    }

    public void setExercises(int exercises) {
        this.exercises = exercises;
    }

    public int getVideos() {
        return videos;
    }

    public void setVideos(int videos) {
        this.videos = videos;
    }
}
