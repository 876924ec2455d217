/*
 * Holds one material's id, names, image and unlock value, each read and written through its own
 * accessor without checks.
 */
package com.owen.model;

/**
 * 素材
 */

public class MaterialEntity {
    private String material_name;
    private String material_id;
    /**
     * meaterial_name is a separate field from material_name; setting one never changes the other,
     * so callers must read the one that was filled.
     */
    private String meaterial_name;
    private String material_img;
    /**
     * unlock defaults to 0 until setUnlock is called.
     */
    private int unlock;

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMeaterial_name() {
        return meaterial_name;
    }

    public void setMeaterial_name(String meaterial_name) {
        this.meaterial_name = meaterial_name;
    }

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }
}
