/*
 * Holds one patient row: identity fields (id, name, sex, age, header, unionid), tumor and stage
 * names, the hxAccount and hxGroupId strings, and imContent with imDate. Every field is a String
 * with a plain getter and setter, so no conversion, parsing or validation happens here. Age is
 * text too, so callers must parse it themselves before comparing or sorting.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class GroupPatientModel {
    private String id;
    private String name;
    private String sex;
    /**
     * Stored as text; an empty or non-numeric value is kept as-is.
     */
    private String age;
    private String header;
    private String unionid;
    private String tumorName;
    private String stageName;
    private String hxAccount;
    private String hxGroupId;
    private String imContent;
    /**
     * No date type is used, so any format the setter receives is kept unchanged.
     */
    private String imDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getTumorName() {
        return tumorName;
    }

    public void setTumorName(String tumorName) {
        this.tumorName = tumorName;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
    }

    public String getHxGroupId() {
        return hxGroupId;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public String getImContent() {
        return imContent;
    }

    public void setImContent(String imContent) {
        this.imContent = imContent;
    }

    public String getImDate() {
        return imDate;
    }

    public void setImDate(String imDate) {
        this.imDate = imDate;
    }
}
