/*
 * Pairs a date string with a count string; both are stored unparsed, exactly as given, and stay
 * null until set.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

public class PatientCountData {
    private String date;
    private String count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
