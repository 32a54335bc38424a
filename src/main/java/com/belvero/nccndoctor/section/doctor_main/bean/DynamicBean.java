/*
 * Holds an id and an image string for one item, with plain getters and setters and no checks.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class DynamicBean {
    private String id;
    private String img;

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
}
