/*
 * Holds one transaction's details: title, type, price, status text, source, user name and date.
 * All are strings, passed through unchanged by plain getters and setters.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

// 交易详情
public class CoinDetails {
    private String title;
    private String type;
    /**
     * The price is kept as text, so a caller needs to parse it before doing any arithmetic.
     */
    private String price;
    private String statusText;
    private String source;
    private String userName;
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
