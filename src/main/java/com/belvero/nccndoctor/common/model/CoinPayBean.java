/*
 * Data holder for a coin payment record: title, patient name, avatar, date, amount, balance, type
 * and freeze flag. Price, balance and the freeze flag are all kept as strings, so callers must
 * parse or compare them as text before using them as numbers or booleans.
 */
package com.belvero.nccndoctor.common.model;

public class CoinPayBean {
    private String title;
    private String patient_name;
    private String header;
    private String date;
    private String price;
    private String balance;
    private String type;
    private String isFreeze;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsFreeze() {
        return isFreeze;
    }

    public void setIsFreeze(String isFreeze) {
        this.isFreeze = isFreeze;
    }
}
