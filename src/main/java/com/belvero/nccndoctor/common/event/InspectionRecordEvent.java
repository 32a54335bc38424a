/*
 * Carries one medical record id as a plain mutable holder, read through getId and replaced through
 * setId.
 */
package com.belvero.nccndoctor.common.event;

//检查检验记录的事件
public class InspectionRecordEvent {
    String mMedicalRecordId;//病历Id
    public InspectionRecordEvent(String id) {
        mMedicalRecordId = id;
    }

    public String getId() {
        return mMedicalRecordId;
    }

    public void setId(String id) {
        mMedicalRecordId = id;
    }
}
