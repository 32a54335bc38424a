/*
 * Holds configuration values that other code reads and writes: an agreement path, an app id, a
 * learning field, course and consultation prices, phone and image charge lists with their
 * explanation strings, and platform split figures. Each field is private and reached only through
 * its own getter and setter. There is no validation and no derived value, so callers may set and
 * read the fields in any order.
 */
package com.belvero.nccndoctor.common.model;

import java.util.List;

public class ConfigBean {

    /**
     * manyAgreement : 多点执业协议路径
     * appId : 小程序appid
     * phoneChargesExplain : 语音计费说明拼接字符串
     * imgChargesExplain : 图文计费说明拼接字符串
     * wxWithdrawalPrice : 与平台分成金额
     * wxWithdrawalProportion : 与平台分成百分比
     */

    private double cloudLookPrice;
    /**
     * Stays null until setManyAgreement is called, like every String and List field here, while
     * the double fields read 0.0 until set.
     */
    private String manyAgreement;
    private String appId;
    private String learningField;//线上学习领域
    private List<String> singlePrices;//单科价格
    private List<String> annuallyPrices;//全年价格
    /**
     * No unit or range is enforced, so any double, negative ones included, is stored exactly as
     * passed.
     */
    private double consultationProportion;
    /**
     * Held as a String, unlike the double cloudLookPrice, so nothing here parses or checks it as a
     * number.
     */
    private String imgPrice;
    private String phoneChargesExplain;

    private String imgChargesExplain;
    private List<String> phoneCharges;
    private List<String> imgCharges;
    /**
     * Nothing in this class ties it to wxWithdrawalProportion, so setting one leaves the other
     * unchanged.
     */
    private double wxWithdrawalPrice;
    private double wxWithdrawalProportion;
    public String getLearningField() {
        return learningField;
    }

    public void setLearningField(String learningField) {
        this.learningField = learningField;
    }

    public double getCloudLookPrice() {
        return cloudLookPrice;
    }

    public void setCloudLookPrice(double cloudLookPrice) {
        this.cloudLookPrice = cloudLookPrice;
    }

    public String getManyAgreement() {
        return manyAgreement;
    }

    public void setManyAgreement(String manyAgreement) {
        this.manyAgreement = manyAgreement;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public double getConsultationProportion() {
        return consultationProportion;
    }

    public void setConsultationProportion(double consultationProportion) {
        this.consultationProportion = consultationProportion;
    }

    public String getImgPrice() {
        return imgPrice;
    }

    public void setImgPrice(String imgPrice) {
        this.imgPrice = imgPrice;
    }

    public String getPhoneChargesExplain() {
        return phoneChargesExplain;
    }

    public void setPhoneChargesExplain(String phoneChargesExplain) {
        this.phoneChargesExplain = phoneChargesExplain;
    }

    public String getImgChargesExplain() {
        return imgChargesExplain;
    }

    public void setImgChargesExplain(String imgChargesExplain) {
        this.imgChargesExplain = imgChargesExplain;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in later reads
     * from this bean.
     */
    public List<String> getPhoneCharges() {
        return phoneCharges;
    }

    public List<String> getSinglePrices() {
        return singlePrices;
    }


    public void setSinglePrices(List<String> singlePrices) {
        this.singlePrices = singlePrices;
    }

    public List<String> getAnnuallyPrices() {
        return annuallyPrices;
    }

    public void setAnnuallyPrices(List<String> annuallyPrices) {
        this.annuallyPrices = annuallyPrices;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and passing null clears the value.
     */
    public void setPhoneCharges(List<String> phoneCharges) {
        this.phoneCharges = phoneCharges;
    }

    public List<String> getImgCharges() {
        return imgCharges;
    }

    public void setImgCharges(List<String> imgCharges) {
        this.imgCharges = imgCharges;
    }

    public double getWxWithdrawalPrice() {
        return wxWithdrawalPrice;
    }

    public void setWxWithdrawalPrice(double wxWithdrawalPrice) {
        this.wxWithdrawalPrice = wxWithdrawalPrice;
    }

    public double getWxWithdrawalProportion() {
        return wxWithdrawalProportion;
    }

    public void setWxWithdrawalProportion(double wxWithdrawalProportion) {
        this.wxWithdrawalProportion = wxWithdrawalProportion;
    }

}
