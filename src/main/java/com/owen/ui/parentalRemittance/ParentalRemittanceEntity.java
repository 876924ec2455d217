/*
 * Holds one return-visit record: the class, the visitor, the student, the time, and text, voice
 * and record content. The class has no logic, only plain getters and setters named after its
 * snake_case fields. ParentalRemittanceHolder reads it to fill a card, and turns visit_record plus
 * the visitor name and head_img into a single comment row.
 */
package com.owen.ui.parentalRemittance;

public class ParentalRemittanceEntity {
    private String head_img;
    private String name_zh;
    private String class_name;
    /**
     * visit_count and status are ints, so an unset value reads as 0, not null. The holder shows
     * visit_count as text by concatenating it with an empty string.
     */
    private int visit_count;
    private String student_id;
    private String text_content;
    /**
     * voice_time is kept as a String, not a number.
     */
    private String voice_time;
    /**
     * A path or URL for audio. The holder passes it to AudioPlayView only when it is non-empty.
     */
    private String voice_content;
    private String visit_user_name;
    private String visit_time;
    private int status;
    /**
     * This id is passed to ParentalCommentDialog when the comment icon on a card is tapped.
     */
    private String id;
    /**
     * When non-empty, this becomes the one comment row shown under a card. When null or empty, the
     * comment list stays empty and the no-data holder appears.
     */
    private String visit_record;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public String getVoice_content() {
        return voice_content;
    }

    public void setVoice_content(String voice_content) {
        this.voice_content = voice_content;
    }

    public String getVisit_user_name() {
        return visit_user_name;
    }

    public void setVisit_user_name(String visit_user_name) {
        this.visit_user_name = visit_user_name;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVisit_record() {
        return visit_record;
    }

    public void setVisit_record(String visit_record) {
        this.visit_record = visit_record;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }
}
