/*
 * Carries one interactive video record on top of BaseItemData, adding its id, title, JSON payload,
 * image, update time and the project, star and material it belongs to. No constructor is declared,
 * so the default one leaves every added field null until the matching setter is called.
 */
package com.owen.model;

import com.msdy.base.entity.BaseItemData;

/**
 * 互动视频
 */

public class InteractiveVideoEntity extends BaseItemData{

    private String id;
    private String create_by_name;
    private String name;
    /**
     * JSON content kept as raw text; nothing here parses it.
     */
    private String josn_data;
    private String img;
    /**
     * Display names are held apart from the ids below; setting an id never changes its name.
     */
    private String project_name;
    private String star_name;
    private String material_name;
    private String project_id;
    private String star_id;
    private String material_id;
    /**
     * Update time as text; any date arithmetic or ordering needs parsing by the caller.
     */
    private String utime;

    /**
     * The id is a String, so equality checks need equals rather than ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public void setCreate_by_name(String create_by_name) {
        this.create_by_name = create_by_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJosn_data() {
        return josn_data;
    }

    public void setJosn_data(String josn_data) {
        this.josn_data = josn_data;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getStar_name() {
        return star_name;
    }

    public void setStar_name(String star_name) {
        this.star_name = star_name;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getStar_id() {
        return star_id;
    }

    public void setStar_id(String star_id) {
        this.star_id = star_id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }
}
