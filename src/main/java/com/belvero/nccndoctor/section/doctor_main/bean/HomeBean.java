/*
 * Collects the home screen payload: patient lists, notice and to-do text lists, flags and
 * counters. Several getters replace missing data with defaults. getPatientList returns a new empty
 * list without storing it. getPlatform and getAgentList write a one-item placeholder list into the
 * field and return it. getIsPhoneExplain falls back to "0". Because two getters change state,
 * reading the object can alter what later reads, and a later serialization, see.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 首页显示数据实体类
 */
public class HomeBean {
    private List<PatientsBean> patientList;
    private List<PatientsBean> patientListTeam;
    private List<String> platform;
    private List<String> agentList;
    private String isPhoneExplain;
    private int isGroup;
    private int toDoDoctorSize;//待转诊数量
    private String toTreatSize;//待处理数量
    private int systemLogSize;//系统公告数量

    public int getSystemLogSize() {
        return systemLogSize;
    }

    public void setSystemLogSize(int systemLogSize) {
        this.systemLogSize = systemLogSize;
    }

    public List<PatientsBean> getPatientList() {
        // The empty list is created per call and not kept, so additions to it do not reach this
        // object.
        return patientList == null ? new ArrayList<>() : patientList;
    }

    public void setPatientList(List<PatientsBean> patientList) {
        this.patientList = patientList;
    }

    public List<PatientsBean> getPatientListTeam() {
        // No null guard here, unlike getPatientList. This may return null.
        return patientListTeam;
    }

    public void setPatientListTeam(List<PatientsBean> patientListTeam) {
        this.patientListTeam = patientListTeam;
    }

    public List<String> getPlatform() {
        // When the list is null or has zero items, a new list holding one placeholder message
        // replaces the field. Later calls see size 1 and return that same stored list, so callers
        // cannot tell an empty notice list from a single real notice by its size.
        if (platform == null || platform.size() == 0) {
            platform = new ArrayList<>();
            platform.add("暂无通知信息");
            return platform;
        } else {
            return platform;
        }
    }

    public List<String> getAgentList() {
        // Same rule as getPlatform: a null or empty list becomes a stored one-item list holding
        // the to-do placeholder. After this runs, the field is no longer empty.
        if (agentList == null || agentList.size() == 0) {
            agentList = new ArrayList<>();
            agentList.add("暂无待办事项");
            return agentList;
        } else {
            return agentList;
        }
    }

    public void setAgentList(List<String> agentList) {
        this.agentList = agentList;
    }

    public String getIsPhoneExplain() {
        // Null or "" yields "0", and any other value is returned unchanged, so callers comparing
        // against "0" never meet null.
        return TextUtils.isEmpty(isPhoneExplain) ? "0" : isPhoneExplain;
    }

    public void setIsPhoneExplain(String isPhoneExplain) {
        this.isPhoneExplain = isPhoneExplain;
    }

    public void setPlatform(List<String> platform) {
        this.platform = platform;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public int getToDoDoctorSize() {
        return toDoDoctorSize;
    }

    public void setToDoDoctorSize(int toDoDoctorSize) {
        this.toDoDoctorSize = toDoDoctorSize;
    }
}
