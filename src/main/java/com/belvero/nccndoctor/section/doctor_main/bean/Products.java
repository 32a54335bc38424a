/*
 * Holds one entry's values: id, price, num, unitNum, dosage, frequency and channel as text, an int
 * index beside frequency and beside channel, an int allergyIndex and remarks. CreatePrescription
 * keeps a list of these, and PrescriptionsDrugBean links one. Nothing ties each index to its text,
 * so a caller updating one must update the other.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

// 处方中一种药的用法
public class Products {
    private String id;
    private String price;
    /**
     * Text, unlike the int num in PrescriptionsDrugBean, so values must be parsed before
     * arithmetic.
     */
    private String num;
    private String unitNum;
    private String dosage;
    private String frequency;
    /**
     * Defaults to 0 until setFrequencyIndex runs; no bounds are checked and it is not compared
     * with frequency.
     */
    private int frequencyIndex;
    private String channel;
    /**
     * Same rule as frequencyIndex: defaults to 0 and is not checked against channel.
     */
    private int channelIndex;
    /**
     * Also defaults to 0 with no bounds check.
     */
    private int allergyIndex;
    private String remarks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(String unitNum) {
        this.unitNum = unitNum;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getFrequencyIndex() {
        return frequencyIndex;
    }

    public void setFrequencyIndex(int frequencyIndex) {
        this.frequencyIndex = frequencyIndex;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getAllergyIndex() {
        return allergyIndex;
    }

    public void setAllergyIndex(int allergyIndex) {
        this.allergyIndex = allergyIndex;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
