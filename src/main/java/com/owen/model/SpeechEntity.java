/*
 * One sentence of the speaking practice: its id and the scene it belongs to (together they name
 * the evaluation), the text to read (content) and an optional display form of it (contentCp), plus
 * client-side state: where the last recording was saved, its score (-1 until scored), whether the
 * sentence is collected (sc) and whether its row is expanded (show).
 */
package com.owen.model;

import com.msdy.base.entity.BaseItemData;

public class SpeechEntity extends BaseItemData {

    private String id;
    private String scene;
    private String content;
    private CharSequence contentCp;
    private String recordingPath;
    private int score = -1;
    private boolean sc;
    private boolean show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CharSequence getContentCp() {
        return contentCp;
    }

    public void setContentCp(CharSequence contentCp) {
        this.contentCp = contentCp;
    }

    public String getRecordingPath() {
        return recordingPath;
    }

    public void setRecordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isSc() {
        return sc;
    }

    public void setSc(boolean sc) {
        this.sc = sc;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
