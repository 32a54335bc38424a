/*
 * Holds one record summary: id, name, type and date, each a String with a plain getter and setter
 * and no validation.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class MedicalRecordBean {
    private String id;
    private String name;
    /**
     * Free text; no set of type values is checked here.
     */
    private String type;
    private String date;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
