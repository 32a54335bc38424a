/*
 * Holds one monthly entry with type, price, month and status, all kept as Strings through plain
 * accessors.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class MonthlyBean {
    private String type;
    /**
     * Text, not a number, so totals need parsing by the caller.
     */
    private String price;
    private String month;
    /**
     * Free text with no allowed values checked.
     */
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
