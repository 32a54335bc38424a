/*
 * A Serializable node of a disease screening tree. Each node carries a filter name, ids, an image,
 * a level string and a selection flag, and may hold child nodes of the same type. getChild never
 * returns null, and getCharLevel turns a numeric level into a Chinese numeral for display.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiseaseScreeningBean implements Serializable {
    private String filterName;
    private String pid;
    private String id;
    private String img;
    private String level;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Selection flag; it is false until setChoose changes it.
     */
    private boolean isChoose;

    public String getLevel() {
        return level;
    }
    /**
     * Levels "1" to "10" map to Chinese numerals, so "3" gives 三. Any other value, such as "11",
     * is returned unchanged. level must not be null, since switching on a null String throws.
     */
    public String getCharLevel(){
        switch (level){
            case "1":
                return "一";
            case "2":
                return "二";
            case "3":
                return "三";
            case "4":
                return "四";
            case "5":
                return "五";
            case "6":
                return "六";
            case "7":
                return "七";
            case "8":
                return "八";
            case "9":
                return "九";
            case "10":
                return "十";
        }
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<DiseaseScreeningBean> getChild() {
        // When no child list is stored, each call returns a new empty list. Adding to that list
        // stores nothing in the node; use setChild to attach children.
        if (child == null) {
            return new ArrayList<>();
        }
        return child;
    }

    public void setChild(List<DiseaseScreeningBean> child) {
        this.child = child;
    }

    private List<DiseaseScreeningBean> child;

}
