/*
 * Holds the request data for starting a consultation: an int type, the patient id and the invited
 * doctors as a list of DoctorIds. It also carries an image type, a price, a date-time, an address,
 * and date and time intervals as string arrays. The setters keep the list and arrays they are
 * given, and the getters return those same objects, so later changes to them show up here.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.util.List;

// 发起会诊
public class CreateConsultation {
    private int type;
    private String patientId;
    private List<DoctorIds> doctorIds;
    private String imgType;
    private String price;
    private String dateTime;
    private String address;
    /**
     * Both interval arrays are stored as given. Nothing here checks their lengths or whether their
     * entries are in order.
     */
    private String[] dateInterval;
    private String[] timeInterval;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public List<DoctorIds> getDoctorIds() {
        return doctorIds;
    }

    public void setDoctorIds(List<DoctorIds> doctorIds) {
        this.doctorIds = doctorIds;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String[] getDateInterval() {
        return dateInterval;
    }

    public void setDateInterval(String[] dateInterval) {
        this.dateInterval = dateInterval;
    }

    public String[] getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String[] timeInterval) {
        this.timeInterval = timeInterval;
    }
}
