/*
 * One entry in a consultation's progress: a message and its creation date, both kept as strings.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class ConsultationProgressBean {
    private String message;
    private String createDate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
