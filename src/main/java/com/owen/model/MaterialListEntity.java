/*
 * Holds one material choice for a selection list, with two sets of accessors over the same id and
 * name fields. The two-argument constructor fills the name and id through the short setters, while
 * student, source and type stay null.
 */
package com.owen.model;

/**
 * Description:主页弹窗素材选择model
 */
public class MaterialListEntity {

    private String material_id;
    private String material_name;
    private String material_img;
    private String student_id;
    private String src_id;
    private String type;


    public MaterialListEntity() {
    }

    /**
     * The name comes first and the id second; swapping the arguments stores the id as the name.
     */
    public MaterialListEntity(String name,String id) {
        setName(name);
        setId(id);
    }

    /**
     * getName and getMaterial_name both read material_name, so either setter changes what both
     * return.
     */
    public String getName() {
        return material_name;
    }

    public void setName(String name) {
        this.material_name = name;
    }

    /**
     * getId and getMaterial_id share material_id in the same way.
     */
    public String getId() {
        return material_id;
    }

    public void setId(String id) {
        this.material_id = id;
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

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
    }
}
