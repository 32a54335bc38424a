/*
 * Holds a name and a header string for one entry, with plain getters and setters and no checks.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class PanelDoctorModel {
    private String name;
    private String header;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
