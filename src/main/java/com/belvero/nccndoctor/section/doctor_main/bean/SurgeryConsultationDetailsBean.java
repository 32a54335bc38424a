/*
 * Holds the details of one consultation as a flat set of fields: a status string, an int isStart,
 * date-time, price and address, an hxAccount, the doc-prefixed name, header and hospital name,
 * crePhone, the inv-prefixed name, header, hospital name and phone, and the pat-prefixed id, name,
 * sex, age, header and unionid. Every member is a plain getter or setter, so values pass through
 * unchanged and none is derived from another. The prefixes keep the field groups apart in one
 * object instead of nested beans.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

// 手术会诊/云刀房详情
public class SurgeryConsultationDetailsBean {
    /**
     * A String here while isStart is an int, so the two are read and compared differently; no
     * allowed values are checked.
     */
    private String status;
    /**
     * Defaults to 0 until setIsStart runs; the meaning of each value is not defined here.
     */
    private int isStart;
    private String dateTime;
    /**
     * Text, so no rounding or currency handling is done here.
     */
    private String price;
    /**
     * Free text; null until setAddress runs.
     */
    private String address;
    private String hxAccount;
    private String docName;
    private String docHeader;
    private String docHosName;
    /**
     * The only cre-prefixed field; it sits beside the doc-prefixed ones but is set separately.
     */
    private String crePhone;
    private String invName;
    private String invHeader;
    private String invHosName;
    private String invPhone;
    private String patId;
    private String patName;
    private String patSex;
    /**
     * Age is text, so it must be parsed before numeric use.
     */
    private String patAge;
    private String patHeader;
    private String patUnionid;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsStart() {
        return isStart;
    }

    public void setIsStart(int isStart) {
        this.isStart = isStart;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocHeader() {
        return docHeader;
    }

    public void setDocHeader(String docHeader) {
        this.docHeader = docHeader;
    }

    public String getDocHosName() {
        return docHosName;
    }

    public void setDocHosName(String docHosName) {
        this.docHosName = docHosName;
    }

    public String getCrePhone() {
        return crePhone;
    }

    public void setCrePhone(String crePhone) {
        this.crePhone = crePhone;
    }

    public String getInvName() {
        return invName;
    }

    public void setInvName(String invName) {
        this.invName = invName;
    }

    public String getInvHeader() {
        return invHeader;
    }

    public void setInvHeader(String invHeader) {
        this.invHeader = invHeader;
    }

    public String getInvHosName() {
        return invHosName;
    }

    public void setInvHosName(String invHosName) {
        this.invHosName = invHosName;
    }

    public String getInvPhone() {
        return invPhone;
    }

    public void setInvPhone(String invPhone) {
        this.invPhone = invPhone;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    public String getPatHeader() {
        return patHeader;
    }

    public void setPatHeader(String patHeader) {
        this.patHeader = patHeader;
    }

    public String getPatUnionid() {
        return patUnionid;
    }

    public void setPatUnionid(String patUnionid) {
        this.patUnionid = patUnionid;
    }
}
