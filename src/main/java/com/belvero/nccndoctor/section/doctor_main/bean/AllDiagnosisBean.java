/*
 * Carries one historical diagnosis record from the server as plain fields with getters and
 * setters. getPatientName is the only getter that does more than return its field: it substitutes
 * a fixed placeholder when the name is missing. Every other getter returns the stored value as is,
 * so the two lists and the strings can be null if they were never set.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * Describe: 历史诊断
 */
public class AllDiagnosisBean {

    private String id;
    private int type;
    private String date;
    private String patientName;
    private String creDocName;
    private String creDocImg;
    private String creDocHos;
    /**
     * Lists are kept by reference, with no copy and no null guard, so getProduct and getInvs hand
     * back exactly what was set, including null.
     */
    private List<PreProductBean> product;
    private List<PreDoctorDto> invs;
    private int isCre;
    private double count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PreProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<PreProductBean> product) {
        this.product = product;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPatientName() {
        // TextUtils.isEmpty treats null and "" alike. A patientName of null or "" yields "未知", and
        // "X" yields "X", so this getter never returns null or an empty string.
        return TextUtils.isEmpty(patientName) ? "未知" : patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getCreDocName() {
        return creDocName;
    }

    public void setCreDocName(String creDocName) {
        this.creDocName = creDocName;
    }

    public String getCreDocImg() {
        return creDocImg;
    }

    public void setCreDocImg(String creDocImg) {
        this.creDocImg = creDocImg;
    }

    public String getCreDocHos() {
        return creDocHos;
    }

    public void setCreDocHos(String creDocHos) {
        this.creDocHos = creDocHos;
    }

    public List<PreDoctorDto> getInvs() {
        return invs;
    }

    public void setInvs(List<PreDoctorDto> invs) {
        this.invs = invs;
    }

    public int getIsCre() {
        return isCre;
    }

    public void setIsCre(int isCre) {
        this.isCre = isCre;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }
}
