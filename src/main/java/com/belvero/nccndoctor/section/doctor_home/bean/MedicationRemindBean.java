/*
 * One medication reminder entry: patient id, name, message text and creation date, all stored as
 * Strings. Fields are set and read only through the plain accessors, with no parsing or checks,
 * and stay null until set.
 */
package com.belvero.nccndoctor.section.doctor_home.bean;

public class MedicationRemindBean {
    private String patientId;
    private String name;
    private String msgText;
    private String createDate;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
