/*
 * Holds one dubbing resource record as a plain bean that extends BaseItemData. Each property is a
 * String with a getter and setter that store and return the value unchanged, with no parsing,
 * validation or defaults, so every field is null until set. Identifiers, names, counts, media
 * references and times all share this String form, so any typed use is left to the caller.
 */
package com.owen.model;

import com.msdy.base.entity.BaseItemData;

public class DubbingDetailsEntity extends BaseItemData {

    /**
     * The id fields (resource_id, project_id, star_id, material_id, org_id and top_org_id) are
     * strings, so comparisons must use equals rather than ==.
     */
    private String resource_id;
    /**
     * create_by and create_by_name are stored separately, and setting one never updates the other.
     */
    private String create_by;
    private String create_by_name;
    private String create_date;
    private String project_id;
    private String star_id;
    private String material_id;
    private String resource_name;
    private String resource_type;
    /**
     * resource_cost, resource_sort, resource_difficulty and resource_likecount are kept as
     * Strings. Sorting them as text puts "10" before "9", so they need parsing before any numeric
     * ordering or arithmetic. A null or non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String resource_cost;
    private String resource_sort;
    private String resource_enclosure;
    private String resource_difficulty;
    private String resource_video;
    private String resource_subtitle;
    private String resource_bg_sound;
    private String resource_likecount;
    /**
     * The misspelling in resource_josn_data is carried into getResource_josn_data and
     * setResource_josn_data, so renaming the field also means renaming both accessors.
     */
    private String resource_josn_data;
    private String org_id;
    private String top_org_id;
    /**
     * The name fields pair with the id fields above, but nothing here keeps a name consistent with
     * its id.
     */
    private String project_name;
    private String star_name;
    private String material_name;
    private String top_org_name;
    /**
     * resource_utime and create_date are raw strings. Comparing or ordering them requires parsing
     * them in whatever format they arrive in.
     */
    private String resource_utime;
    /**
     * resource_img and material_img are image references stored as plain strings. Nothing here
     * checks whether they are empty.
     */
    private String resource_img;
    private String material_img;

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public void setCreate_by_name(String create_by_name) {
        this.create_by_name = create_by_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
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

    public String getResource_name() {
        return resource_name;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getResource_cost() {
        return resource_cost;
    }

    public void setResource_cost(String resource_cost) {
        this.resource_cost = resource_cost;
    }

    public String getResource_sort() {
        return resource_sort;
    }

    public void setResource_sort(String resource_sort) {
        this.resource_sort = resource_sort;
    }

    public String getResource_enclosure() {
        return resource_enclosure;
    }

    public void setResource_enclosure(String resource_enclosure) {
        this.resource_enclosure = resource_enclosure;
    }

    public String getResource_difficulty() {
        return resource_difficulty;
    }

    public void setResource_difficulty(String resource_difficulty) {
        this.resource_difficulty = resource_difficulty;
    }

    public String getResource_video() {
        return resource_video;
    }

    public void setResource_video(String resource_video) {
        this.resource_video = resource_video;
    }

    public String getResource_subtitle() {
        return resource_subtitle;
    }

    public void setResource_subtitle(String resource_subtitle) {
        this.resource_subtitle = resource_subtitle;
    }

    public String getResource_bg_sound() {
        return resource_bg_sound;
    }

    public void setResource_bg_sound(String resource_bg_sound) {
        this.resource_bg_sound = resource_bg_sound;
    }

    public String getResource_likecount() {
        return resource_likecount;
    }

    public void setResource_likecount(String resource_likecount) {
        this.resource_likecount = resource_likecount;
    }

    public String getResource_josn_data() {
        return resource_josn_data;
    }

    public void setResource_josn_data(String resource_josn_data) {
        this.resource_josn_data = resource_josn_data;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getTop_org_id() {
        return top_org_id;
    }

    public void setTop_org_id(String top_org_id) {
        this.top_org_id = top_org_id;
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

    public String getTop_org_name() {
        return top_org_name;
    }

    public void setTop_org_name(String top_org_name) {
        this.top_org_name = top_org_name;
    }

    /**
     * The accessors for resource_img come before resource_utime, which is the reverse of the field
     * order. This has no effect on behaviour.
     */
    public String getResource_img() {
        return resource_img;
    }

    public void setResource_img(String resource_img) {
        this.resource_img = resource_img;
    }

    public String getResource_utime() {
        return resource_utime;
    }

    public void setResource_utime(String resource_utime) {
        this.resource_utime = resource_utime;
    }

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
    }
}
