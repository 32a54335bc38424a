/*
 * Two String counts, man and woman, kept as unparsed text behind plain getters and setters; both
 * stay null until set.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

public class SexCount {
    private String man;
    private String woman;

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getWoman() {
        return woman;
    }

    public void setWoman(String woman) {
        this.woman = woman;
    }
}
