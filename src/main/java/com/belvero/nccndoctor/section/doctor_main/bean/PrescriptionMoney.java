/*
 * Carries two string values, noPay and pay, through plain getters and setters with no conversion
 * or defaults.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class PrescriptionMoney {
    private String noPay;
    private String pay;

    public String getNoPay() {
        return noPay;
    }

    public void setNoPay(String noPay) {
        this.noPay = noPay;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }
}
