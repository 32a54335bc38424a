/*
 * Holds a single image string with a plain getter and setter.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class PreProductBean {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
