/*
 * Holds a patient name and id fixed at construction, plus a checked flag that can change through
 * setChecked.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class ScreenIngBean {
    private String patientName;
    private String id;
    private boolean mChecked;

    public ScreenIngBean(String patientName, String id, boolean mChecked) {
        this.patientName = patientName;
        this.id = id;
        this.mChecked = mChecked;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getId() {
        return id;
    }

    /**
     * Named ismChecked after the field, while the setter is setChecked.
     */
    public boolean ismChecked() {
        return mChecked;
    }

    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }
}
