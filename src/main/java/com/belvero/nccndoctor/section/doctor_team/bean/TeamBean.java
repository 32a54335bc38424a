/*
 * Holds one team record as parsed from response data: the team and creator ids, the commission
 * split figures kept as strings, and the team's patient and doctor lists. It has only getters and
 * setters, so no value is computed, converted or checked here. All fields are package-private and
 * start as null until set.
 */
package com.belvero.nccndoctor.section.doctor_team.bean;

import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

import java.util.List;

public class TeamBean {
    String id;
    String dividedWay;// 团队分成比例
    String createDate;
    String doctorId;
    String otherCommission;// 其他人的分成
    String createCommission;// 创建者的分成
    String realCommission;// 该人实际分成

    /**
     * The team's patients, as the same PatientsBean rows the patient adapters display.
     */
    List<PatientsBean> patientList;
    /**
     * The team's member doctors.
     */
    List<DoctorBean> doctorList;

    /**
     * The flag is a string, so callers compare it with "1" rather than a boolean.
     */
    String isSelf;// 1->是自己


    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    public List<PatientsBean> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<PatientsBean> patientList) {
        this.patientList = patientList;
    }

    public List<DoctorBean> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<DoctorBean> doctorList) {
        this.doctorList = doctorList;
    }

    public String getOtherCommission() {
        return otherCommission;
    }

    public void setOtherCommission(String otherCommission) {
        this.otherCommission = otherCommission;
    }

    public String getCreateCommission() {
        return createCommission;
    }

    public void setCreateCommission(String createCommission) {
        this.createCommission = createCommission;
    }

    public String getRealCommission() {
        return realCommission;
    }

    public void setRealCommission(String realCommission) {
        this.realCommission = realCommission;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDividedWay() {
        return dividedWay;
    }

    public void setDividedWay(String dividedWay) {
        this.dividedWay = dividedWay;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
