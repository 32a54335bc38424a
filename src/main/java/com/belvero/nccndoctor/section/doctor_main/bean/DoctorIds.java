/*
 * Pairs a doctor id with a price string; both are fixed by the constructor, as there are no
 * setters.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

// 会诊邀请的医生及其会诊费
public class DoctorIds {
    private String id;
    private String price;

    public DoctorIds(String id, String price) {
        this.id = id;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }
}
