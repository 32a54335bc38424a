/*
 * Pairs a charge amount, held as text, with a checked flag, typically the selection state of an
 * option in a list.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

/**
 * Describe: 收费Bean
 */
public class ChargesBean {
    String charges;
    boolean isCheck;

    public ChargesBean(String charges, boolean isCheck) {
        this.charges = charges;
        this.isCheck = isCheck;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    /**
     * Accessors follow the boolean naming pattern isCheck/setCheck for the field isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
