/*
 * Holds one title string with a plain getter and setter.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class SpeedModel {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
