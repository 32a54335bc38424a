/*
 * Holds a name and a text string, set and read only through setters and getters.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

public class EntrustsBean {
    private String name;
    private String text;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
