/*
 * Pairs a message log list with a patient record. getMsglog substitutes a new empty list for null,
 * so callers can loop without a null check, but additions to that substitute are not kept.
 */
package com.belvero.nccndoctor.section.doctor_home.bean;

import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

import java.util.ArrayList;
import java.util.List;

public class InstantMessengerBean {
    List<MsgLogBean> msglog;
    PatientsBean info;

    public List<MsgLogBean> getMsglog() {
        return msglog==null?new ArrayList<>():msglog;
    }

    public void setMsglog(List<MsgLogBean> msglog) {
        this.msglog = msglog;
    }

    public PatientsBean getInfo() {
        return info;
    }

    public void setInfo(PatientsBean info) {
        this.info = info;
    }
}
