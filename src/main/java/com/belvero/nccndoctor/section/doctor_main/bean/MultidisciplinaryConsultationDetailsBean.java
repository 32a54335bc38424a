/*
 * Holds the details of one consultation: an int status, a uuid, a date-time and price, a docName
 * and docHxAccount, a list of DoctorBean entries in inv, and the patient's id, name, sex, age,
 * header and unionid. Every member is a plain getter or setter, so values come through unchanged
 * and nothing is derived or checked. Doctor and patient data sit side by side in one flat object,
 * with inv as the only nested collection.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import com.belvero.nccndoctor.common.model.DoctorBean;
import java.util.List;

// 多学科会诊详情
public class MultidisciplinaryConsultationDetailsBean {
    /**
     * An int, so it is 0 until setStatus runs; the meaning of each value is not defined here.
     */
    private int status;
    private String uuid;
    private String dateTime;
    /**
     * Text, so no currency or decimal rounding is applied.
     */
    private String price;
    private String docName;
    private String docHxAccount;
    /**
     * Has no default, so getInv returns null until setInv is called; check before iterating.
     */
    private List<DoctorBean> inv;
    private String patientId;
    private String patName;
    private String sex;
    private String age;
    private String patHeader;
    private String unionid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocHxAccount() {
        return docHxAccount;
    }

    public void setDocHxAccount(String docHxAccount) {
        this.docHxAccount = docHxAccount;
    }

    public List<DoctorBean> getInv() {
        return inv;
    }

    public void setInv(List<DoctorBean> inv) {
        this.inv = inv;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPatHeader() {
        return patHeader;
    }

    public void setPatHeader(String patHeader) {
        this.patHeader = patHeader;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
