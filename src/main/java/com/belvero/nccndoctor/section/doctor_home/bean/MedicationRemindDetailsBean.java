/*
 * Pairs a patient record with a list of PreBean entries. getPre returns a new empty list when none
 * is set, so loops need no null check, but items added to that list are not stored.
 */
package com.belvero.nccndoctor.section.doctor_home.bean;

import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

import java.util.ArrayList;
import java.util.List;

public class MedicationRemindDetailsBean {
    PatientsBean patient;
    List<PreBean> pre;

    public PatientsBean getPatient() {
        return patient;
    }

    public void setPatient(PatientsBean patient) {
        this.patient = patient;
    }

    public List<PreBean> getPre() {
        return pre==null?new ArrayList<>():pre;
    }

    public void setPre(List<PreBean> pre) {
        this.pre = pre;
    }
}
