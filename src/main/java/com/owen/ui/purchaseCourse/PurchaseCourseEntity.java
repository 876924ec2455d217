/*
 * One purchased course from api/student/teaching/learningResource/PurchaseList; material_img is
 * the cover of the course's textbook.
 */
package com.owen.ui.purchaseCourse;

public class PurchaseCourseEntity {

    private String material_img;

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
    }
}
