/*
 * Holds one list item: an int type and a string conType, an id, name, title, date, creator and
 * patient, and an int drawable, all through plain accessors with nothing derived.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

// 待办
public class TodoBean {
    /**
     * An int defaulting to 0, while conType is a separate string code; neither is checked here.
     */
    private int type;
    private String conType;
    private String id;
    private String name;
    private String title;
    /**
     * A string, so no date parsing or ordering happens here.
     */
    private String date;
    private String creator;
    private String patient;
    /**
     * An int defaulting to 0 until setDrawable runs; no range is checked.
     */
    private int drawable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConType() {
        return conType;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
