/*
 * Holds a doctor's profile as plain String fields covering identity, contact, avatar, region,
 * hospital, department, position and four document images, each with a matching getter and setter.
 * Nothing is checked, converted or derived here. Any field stays null until it is set and then
 * holds exactly what the caller assigned.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

// 完善/修改医生资料
public class UpdateInformation {
    private String realName;
    private String phone;
    /**
     * Stored as given, like every field here; no format or emptiness check is made on any value.
     */
    private String header;
    private String province;
    private String city;
    private String county;
    /**
     * hosptail and hosptailName are independent fields, so setting one never updates the other and
     * the two can disagree.
     */
    private String hosptail;
    private String hosptailName;
    private String department;
    private String position;
    /**
     * The four document fields form two front and reverse pairs held as separate Strings; nothing
     * ties a front to its reverse, so one side of a pair can be set while the other is still null.
     */
    private String idCardPositive;
    private String idCardReverse;
    private String licensedPositive;
    private String licensedReverse;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getHosptail() {
        return hosptail;
    }

    public void setHosptail(String hosptail) {
        this.hosptail = hosptail;
    }

    public String getHosptailName() {
        return hosptailName;
    }

    public void setHosptailName(String hosptailName) {
        this.hosptailName = hosptailName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIdCardPositive() {
        return idCardPositive;
    }

    public void setIdCardPositive(String idCardPositive) {
        this.idCardPositive = idCardPositive;
    }

    public String getIdCardReverse() {
        return idCardReverse;
    }

    public void setIdCardReverse(String idCardReverse) {
        this.idCardReverse = idCardReverse;
    }

    public String getLicensedPositive() {
        return licensedPositive;
    }

    public void setLicensedPositive(String licensedPositive) {
        this.licensedPositive = licensedPositive;
    }

    public String getLicensedReverse() {
        return licensedReverse;
    }

    public void setLicensedReverse(String licensedReverse) {
        this.licensedReverse = licensedReverse;
    }
}
