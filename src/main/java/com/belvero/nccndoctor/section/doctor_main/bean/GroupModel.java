/*
 * Models a group with an id, a name, a doctor list, a patient list and an hxId string. Only
 * getPatientArr guards against null. It returns a fresh empty ArrayList on every call while the
 * field is null and never stores that list back. getDoctorArr and the string getters can return
 * null.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 走诊队列
 */
public class GroupModel {
    private String id;
    private String groupName;
    private List<PanelDoctorModel> doctorArr;
    private List<GroupPatientModel> patientArr;

    private String hxId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<PanelDoctorModel> getDoctorArr() {
        return doctorArr;
    }

    public void setDoctorArr(List<PanelDoctorModel> doctorArr) {
        this.doctorArr = doctorArr;
    }

    public List<GroupPatientModel> getPatientArr() {
        // The empty list is not stored in the field. Items a caller adds to it are lost, and two
        // calls return different list objects until setPatientArr is called with a non-null list.
        return patientArr == null ? new ArrayList<>() : patientArr;
    }

    public void setPatientArr(List<GroupPatientModel> patientArr) {
        this.patientArr = patientArr;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }
}
