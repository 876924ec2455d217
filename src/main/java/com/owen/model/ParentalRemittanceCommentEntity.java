/*
 * One comment row under a return-visit card: who wrote it, their head picture and the text.
 */
package com.owen.model;

public class ParentalRemittanceCommentEntity {

    private String name;
    private String headImage;
    private String comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
