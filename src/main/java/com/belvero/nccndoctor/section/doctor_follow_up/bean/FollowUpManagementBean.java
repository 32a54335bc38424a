/*
 * Plain holder for six String values, each read and written through its own getter and setter.
 * Nothing is parsed or checked, so numeric-looking values such as joinNum and doneNum stay as
 * text, and turning them into numbers is left to callers.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

/**
 * A new instance has every field null until its setter is called.
 */
public class FollowUpManagementBean {
    private String name;
    private String joinNum;
    private String doneNum;
    private String leak;
    private String marks;
    private String average;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getDoneNum() {
        return doneNum;
    }

    public void setDoneNum(String doneNum) {
        this.doneNum = doneNum;
    }

    public String getLeak() {
        return leak;
    }

    public void setLeak(String leak) {
        this.leak = leak;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }
}
