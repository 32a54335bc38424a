/*
 * Holds one video-consultation booking as VideoConsultationAdapter shows it: id, patient name and
 * avatar, item, length, price, start and end times, creation date and an int type. The adapter
 * maps that type to a status label. Every field except type is a string and is shown exactly as
 * received. Implementing Serializable lets a booking be put into an Intent or Bundle extra.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.io.Serializable;

// 视频咨询预约
public class BookingModel implements Serializable {
    private String id;
    private String patientName;
    private String patientHeader;
    private String item;
    /**
     * The adapter shows this value as a number of minutes, but it is kept as text with no range
     * check.
     */
    private String length;
    private String price;
    private String startTime;
    private String endTime;
    private String createDate;
    /**
     * Status code that VideoConsultationAdapter.getStatus maps for values -2 through 4. If never
     * set, it stays 0, which shows as not started.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientHeader() {
        return patientHeader;
    }

    public void setPatientHeader(String patientHeader) {
        this.patientHeader = patientHeader;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
