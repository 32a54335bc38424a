/*
 * Event object carrying a chosen hospital's name and id, fixed at construction; the id may be
 * absent when only a name is known.
 */
package com.belvero.nccndoctor.common.event;

// 选择医院的事件，无机构id时只有医院名称
public class HospitalEvent {
    private String hospitalName;
    private String hospitalId;

    public HospitalEvent(String hospitalName, String hospitalId) {
        this.hospitalName = hospitalName;
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalId() {
        return hospitalId;
    }
}
