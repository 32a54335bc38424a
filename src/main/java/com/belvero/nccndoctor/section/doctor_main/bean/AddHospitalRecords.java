/*
 * Holds the data for adding a visit record to a patient. It carries the patient id, a type, the
 * hospital's id and name, its province, city and county, a hospital number, and start and end
 * dates. All fields are strings, and the getters and setters pass values through with no checks.
 * Any field can therefore be null or in any format when the object is used.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

// 添加就诊记录
public class AddHospitalRecords {
    /**
     * Links the record to a patient. Nothing in this class requires it to be set.
     */
    private String patientId;
    private String type;
    private String hosptailId;
    private String hosptailName;
    private String province;
    private String city;
    private String county;
    private String hospitalNumber;
    /**
     * Start and end dates are free text. No format or ordering between them is enforced here.
     */
    private String startDate;
    private String endDate;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHosptailId() {
        return hosptailId;
    }

    public void setHosptailId(String hosptailId) {
        this.hosptailId = hosptailId;
    }

    public String getHosptailName() {
        return hosptailName;
    }

    public void setHosptailName(String hosptailName) {
        this.hosptailName = hosptailName;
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

    public String getHospitalNumber() {
        return hospitalNumber;
    }

    public void setHospitalNumber(String hospitalNumber) {
        this.hospitalNumber = hospitalNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
