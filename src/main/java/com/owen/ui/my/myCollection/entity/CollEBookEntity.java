/*
 * Holds one collected record as mutable state on top of BaseItemData. It keeps resource and
 * organisation fields much like the sibling collection entities, plus content, file and image
 * URLs, status and exam fields. It also holds several client-side values: a score, a CharSequence
 * copy of the content, a recording path, and selection, expansion and position flags. Each
 * accessor only reads or writes a single field, and none derives one field from another. Keeping
 * content and contentCp, or the several boolean flags, consistent is therefore the caller's job.
 */
package com.owen.ui.my.myCollection.entity;

import com.msdy.base.entity.BaseItemData;

public class CollEBookEntity extends BaseItemData {

    /**
     * String fields start as null and accessors return them unchanged, so callers must handle null
     * ids, titles and URLs.
     */
    private String id;
    private String type;
    private String scene;
    private String content;
    private String remarks;
    private String del_flag;
    private String create_by;
    private String create_by_name;
    private String create_date;
    private String update_by;
    private String update_date;
    private String title;
    private String release;
    private String reserve;
    /**
     * unlock is an int among String fields, so it defaults to 0 when never set and cannot be null.
     */
    private int unlock;
    private String file_url;
    private String status;
    private String img_url;
    private String code;
    private String type_des;
    private String describe;
    /**
     * rate is an int that starts at 0, while count two fields below is a String, so any numeric
     * use of count needs parsing by the caller.
     */
    private int rate;
    private String exam_id;
    private String count;
    private String project_id;
    private String src_id;
    private String org_id;
    private String top_org_id;
    private String student_id;
    private String project_name;
    private String star_id;
    private String material_id;
    private String material_img;
    private String star_name;
    private String material_name;
    private String top_org_name;
    private String resource_name;
    private String resource_type;
    /**
     * These resource fields are Object; any value is kept as assigned, so callers must check the
     * runtime type before casting.
     */
    private Object resource_cost;
    private Object resource_sort;
    private String resource_enclosure;
    private Object resource_difficulty;
    private Object resource_video;
    private Object resource_subtitle;
    private Object resource_bg_sound;
    /**
     * resource_img is a String here, whereas CollDubbingShowEntity and CollForeignEntity declare
     * it as Object, so values cannot move between those classes without conversion.
     */
    private String resource_img;
    private Object resource_likecount;
    /**
     * resource_josn_data is likewise a String here, not an Object as in the sibling entities.
     */
    private String resource_josn_data;
    private String resource_utime;
    private boolean isselect;
    private boolean isopen;
    private int img;
    /**
     * isShow and pos are client-side values with no link to the fetched fields; pos starts at 0,
     * the same as an explicit 0.
     */
    private boolean isShow;
    private int pos;

    /**
     * sc starts false and is reached through setSc and isSc.
     */
    private boolean sc;

    /**
     * score starts at -1 instead of the int default 0, so a caller can tell a never-set score from
     * a real 0 by testing for -1.
     */
    private int score=-1;
    /**
     * contentCp is a CharSequence, so it can hold styled text as well as a plain String; it is set
     * separately from content and is never derived from it here.
     */
    private CharSequence contentCp;
    /**
     * recordingPath is only stored and returned; nothing here checks that the path exists.
     */
    private String recordingPath;
    private boolean isSpread = false; // 是否展开
    /**
     * isSelector starts false and is separate from isselect; this class never keeps the two flags
     * in step.
     */
    private boolean isSelector = false;

    /**
     * getVal and setVal sit above the declaration of val, which Java allows because field order
     * does not affect access from methods.
     */
    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    private String val;

    /**
     * This pair is named isSelector/setSelector, so bean-style lookup sees a property named
     * selector, distinct from isselect.
     */
    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    /**
     * The isselect field is reached through isIsselect, giving a bean property named isselect that
     * is separate from selector.
     */
    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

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

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * isShow/setShow expose the isShow field as a bean property named show.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setSc(boolean sc) {
        this.sc = sc;
    }

    /**
     * isSc and setSc form a bean property named sc.
     */
    public boolean isSc() {
        return sc;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecordingPath() {
        return recordingPath;
    }

    public void setRecordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
    }

    /**
     * Returns -1 until setScore is called; setScore accepts any int, including other negatives,
     * with no range check.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns the same CharSequence instance that was stored, so if a mutable sequence was set,
     * later changes to it show through here.
     */
    public CharSequence getContentCp() {
        return contentCp;
    }

    public void setContentCp(CharSequence contentCp) {
        this.contentCp = contentCp;
    }

    /**
     * setSpread and isSpread expose the isSpread field as a property named spread, which starts
     * false.
     */
    public void setSpread(boolean spread) {
        isSpread = spread;
    }

    public boolean isSpread() {
        return isSpread;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    /**
     * No range check applies; any int passed to setUnlock comes back unchanged here.
     */
    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType_des() {
        return type_des;
    }

    public void setType_des(String type_des) {
        this.type_des = type_des;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Returns the stored int with no bounds applied; 0 means either never set or explicitly 0.
     */
    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    /**
     * count comes back as the stored String, so callers wanting a number must parse it and handle
     * null or non-numeric text.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
