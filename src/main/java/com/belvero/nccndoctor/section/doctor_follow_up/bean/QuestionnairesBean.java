/*
 * Plain data holder for one questionnaire template, in which every field is a String with a getter
 * and setter and no other logic. In the adapters shown, name labels each row and value is appended
 * to the preview address. Text is split on commas into disease tags, and create_date is shown
 * behind a creation-time label.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

/**
 * 问卷模板实体类
 */
public class QuestionnairesBean {

    private String id;
    /**
     * QuestionnairesAdapter appends this to HtmlConfig.preview to build the page that the details
     * button opens.
     */
    private String value;
    private String dateType;
    private String time;
    private String continueType;
    private String continueNum;
    private String interval;
    private String intervalNum;
    private String type;
    private String planId;
    private String name;
    /**
     * A comma-separated list. Each piece becomes one disease tag in QuestionnairesAdapter, and
     * null or empty means no tags are pushed on that bind.
     */
    private String text;

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContinueType(String continueType) {
        this.continueType = continueType;
    }

    public void setContinueNum(String continueNum) {
        this.continueNum = continueNum;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setIntervalNum(String intervalNum) {
        this.intervalNum = intervalNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getDateType() {
        return dateType;
    }

    public String getTime() {
        return time;
    }

    public String getContinueType() {
        return continueType;
    }

    public String getContinueNum() {
        return continueNum;
    }

    public String getInterval() {
        return interval;
    }

    public String getIntervalNum() {
        return intervalNum;
    }

    public String getType() {
        return type;
    }

    public String getPlanId() {
        return planId;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    /**
     * Declared apart from the other fields but used the same way; QuestionAdapter shows it after a
     * creation-time label, and it stays null until set.
     */
    private String create_date;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

}
