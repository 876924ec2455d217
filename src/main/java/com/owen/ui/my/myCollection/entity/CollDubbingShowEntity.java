/*
 * Holds one collected record as plain mutable state. It carries string identifiers and names,
 * loosely typed resource attributes held as Object, and three local display fields (two booleans
 * and an int) that nothing derives from the others. Every accessor reads or writes exactly one
 * field, with no validation, copying or defaulting. Values therefore stay null, false or 0 until a
 * setter assigns them.
 */
package com.owen.ui.my.myCollection.entity;

public class CollDubbingShowEntity {

    /**
     * All String fields default to null and no accessor substitutes an empty string, so callers
     * reading names or ids must handle null.
     */
    private String student_id;
    private String src_id;
    private String type;
    private String create_by;
    private String create_by_name;
    private String create_date;
    private String project_id;
    private String star_id;
    private String material_id;
    private String material_img;
    private String resource_name;
    private String resource_type;
    /**
     * Declared as Object rather than a concrete type, so any value, including null, a number or a
     * string, is kept exactly as assigned, and callers must check the runtime type before casting.
     */
    private Object resource_cost;
    private Object resource_sort;
    private String resource_enclosure;
    private Object resource_difficulty;
    private Object resource_video;
    private Object resource_subtitle;
    private Object resource_bg_sound;
    private Object resource_likecount;
    private Object resource_josn_data;
    private String org_id;
    private String top_org_id;
    private String project_name;
    private String star_name;
    private String material_name;
    private String top_org_name;
    /**
     * resource_img is an Object while material_img is a String, so the two image fields cannot be
     * used interchangeably without a type check.
     */
    private Object resource_img;
    private String resource_utime;
    /**
     * isselect and isopen start false and change only through their setters; nothing in this class
     * ties them to each other or to the fetched fields.
     */
    private boolean isselect;
    private boolean isopen;
    /**
     * img is a primitive int that starts at 0, so a value that was never set cannot be told apart
     * from an explicit 0.
     */
    private int img;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    /**
     * The accessor puts "is" in front of the field name isselect, so bean-style property lookup
     * sees this pair as a property named isselect.
     */
    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    /**
     * Same naming pattern as isIsselect: bean-style lookup sees this accessor pair as the property
     * isopen.
     */
    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getSrc_id() {
        return src_id;
    }

    public void setSrc_id(String src_id) {
        this.src_id = src_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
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

    /**
     * Returns the stored Object unchanged; no conversion to a number or string happens here.
     */
    public Object getResource_cost() {
        return resource_cost;
    }

    public void setResource_cost(Object resource_cost) {
        this.resource_cost = resource_cost;
    }

    public Object getResource_sort() {
        return resource_sort;
    }

    public void setResource_sort(Object resource_sort) {
        this.resource_sort = resource_sort;
    }

    public String getResource_enclosure() {
        return resource_enclosure;
    }

    public void setResource_enclosure(String resource_enclosure) {
        this.resource_enclosure = resource_enclosure;
    }

    public Object getResource_difficulty() {
        return resource_difficulty;
    }

    public void setResource_difficulty(Object resource_difficulty) {
        this.resource_difficulty = resource_difficulty;
    }

    public Object getResource_video() {
        return resource_video;
    }

    public void setResource_video(Object resource_video) {
        this.resource_video = resource_video;
    }

    public Object getResource_subtitle() {
        return resource_subtitle;
    }

    public void setResource_subtitle(Object resource_subtitle) {
        this.resource_subtitle = resource_subtitle;
    }

    public Object getResource_bg_sound() {
        return resource_bg_sound;
    }

    public void setResource_bg_sound(Object resource_bg_sound) {
        this.resource_bg_sound = resource_bg_sound;
    }

    public Object getResource_likecount() {
        return resource_likecount;
    }

    public void setResource_likecount(Object resource_likecount) {
        this.resource_likecount = resource_likecount;
    }

    /**
     * Returns whatever object was stored; nothing in this class parses its contents.
     */
    public Object getResource_josn_data() {
        return resource_josn_data;
    }

    public void setResource_josn_data(Object resource_josn_data) {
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
     * Returns the Object as stored, which may be null or of whatever type was passed to
     * setResource_img.
     */
    public Object getResource_img() {
        return resource_img;
    }

    public void setResource_img(Object resource_img) {
        this.resource_img = resource_img;
    }

    public String getResource_utime() {
        return resource_utime;
    }

    /**
     * Stores the time as a plain String with no format check, so any parsing or ordering is left
     * to the caller.
     */
    public void setResource_utime(String resource_utime) {
        this.resource_utime = resource_utime;
    }
}
