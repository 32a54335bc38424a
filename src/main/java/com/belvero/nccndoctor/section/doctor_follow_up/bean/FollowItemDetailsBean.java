/*
 * Holds one follow-up item: its name, date text, status and status text, a type, and the patient,
 * plan, log and questionnaire ids that link it to other records. Every field is a String with a
 * getter and setter and no checks, so empty or null values pass through unchanged to whatever
 * reads them.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

public class FollowItemDetailsBean {
    private String name;
    private String dateText;
    /**
     * status and statusText are stored separately; nothing here keeps them in step.
     */
    private String status;
    private String statusText;
    private String type;
    /**
     * The linked ids are plain strings with no format checks.
     */
    private String patientId;
    private String planId;
    private String logId;
    private String questionnaireId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }
}
