/*
 * One planet from api/res/starList: id, name, the plain and highlighted pictures, the grade the
 * planet stands for, and unlock ("0" while the planet is still locked).
 */
package com.owen.model;

public class StarListEntity {

    private String id;
    private String name;
    private String image;
    private String imagePlus;
    private String starGrade;
    private String unlock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagePlus() {
        return imagePlus;
    }

    public void setImagePlus(String imagePlus) {
        this.imagePlus = imagePlus;
    }

    public String getStarGrade() {
        return starGrade;
    }

    public void setStarGrade(String starGrade) {
        this.starGrade = starGrade;
    }

    public String getUnlock() {
        return unlock;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }
}
