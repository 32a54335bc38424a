/*
 * Holds an id plus two string fields, a and t, each with a plain getter and setter and no checks.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class QrCOde {
    private String id;
    private String a;
    private String t;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
