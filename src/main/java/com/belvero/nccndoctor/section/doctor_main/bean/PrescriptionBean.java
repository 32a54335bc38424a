/*
 * Holds one prescription summary: id, image, date, absPrice, a remind text and a status, each a
 * String with plain accessors.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class PrescriptionBean {
    private String id;
    private String img;
    private String date;
    /**
     * Kept as text under this name; no numeric parsing or sign handling is done here.
     */
    private String absPrice;
    /**
     * Null until setRemind runs.
     */
    private String remind;
    /**
     * Free text; no allowed status values are checked here.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAbsPrice() {
        return absPrice;
    }

    public void setAbsPrice(String absPrice) {
        this.absPrice = absPrice;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
