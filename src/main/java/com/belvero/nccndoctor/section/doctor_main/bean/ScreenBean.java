/*
 * Represents one selectable entry with a display name, an id, a checked flag and a drawable
 * resource id; the constructor sets all of them except drawable.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class ScreenBean {

    private String patientName;
    private String id;
    /**
     * Not set by the constructor, so it stays 0 until setDrawable is called.
     */
    private int drawable;
    private boolean mChecked;

    /**
     * The checked state is given at creation, so a list can be built with some entries already
     * selected.
     */
    public ScreenBean(String patientName, String id,boolean checked) {
        this.patientName = patientName;
        this.id = id;
        this.mChecked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean ismChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
