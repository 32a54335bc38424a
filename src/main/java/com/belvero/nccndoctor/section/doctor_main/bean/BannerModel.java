/*
 * Describes one banner entry with its image path, sort order, creation date, jump path and a
 * RecruitBean payload for the jump. Implementing Serializable lets it travel through Java
 * serialization, but only if every non-null, non-transient field can be serialized too.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import com.belvero.nccndoctor.section.doctor_recruitment.bean.RecruitBean;

import java.io.Serializable;

public class BannerModel implements Serializable {
    private String jump_path;
    private String img_path;
    private int img_sort;
    private String create_date;
    /**
     * When jumpParam is non-null and RecruitBean is not Serializable, serializing this object
     * throws NotSerializableException.
     */
    private RecruitBean jumpParam;

    public String getJump_path() {
        return jump_path;
    }

    public void setJump_path(String jump_path) {
        this.jump_path = jump_path;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public int getImg_sort() {
        return img_sort;
    }

    public void setImg_sort(int img_sort) {
        this.img_sort = img_sort;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public RecruitBean getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(RecruitBean jumpParam) {
        this.jumpParam = jumpParam;
    }
}
