/*
 * Event posted when a planet (or the first material card) is tapped: where its picture sits on
 * screen (x, y, width, height in pixels) and which planet it is (id, name, picture path, grade).
 */
package com.owen.model;

public class LocationEntity {

    private int x;
    private int y;
    private int width;
    private int height;
    private String id;
    private String name;
    private String path;
    private String starGrade;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStarGrade() {
        return starGrade;
    }

    public void setStarGrade(String starGrade) {
        this.starGrade = starGrade;
    }
}
