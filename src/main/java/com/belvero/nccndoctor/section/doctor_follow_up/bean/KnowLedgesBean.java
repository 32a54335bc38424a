/*
 * Mutable holder for three Strings, name, text and value, each with a plain getter and setter and
 * no checks; a field stays null until it is set.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

public class KnowLedgesBean {
    private String name;
    private String text;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
