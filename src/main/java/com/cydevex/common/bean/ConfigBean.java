/*
 * Holds a set of configuration values as plain fields. Each getter returns its field and each
 * setter replaces it, with no defaults, validation or derived values. Nothing here checks that
 * prices, proportions and charge lists agree with each other, so callers combine them.
 */
package com.cydevex.common.bean;

import java.util.List;

/**
 * Until set, double fields read 0.0 and String and List fields read null, so for the numeric
 * fields a partly filled object looks the same as a zero configuration.
 */
public class ConfigBean {
    //当前微信的appid
    private String appId;
    //当前配置IM分成比例
    private double consultationProportion;
    //当前配置图文价格
    private String imgPrice;
    //当前配置电话咨询价格说明
    private String phoneChargesExplain;
    //当前配置图文咨询价格说明
    private String imgChargesExplain;
    //当前配置电话咨询价格
    private List<Double> phoneCharges;
    //当前配置图文咨询价格
    private List<Double> imgCharges;
    //当前配置微信提现固定收费
    private double wxWithdrawalPrice;
    //当前配置微信提现按比例收费
    private double wxWithdrawalProportion;

    //云看病金额
    private double cloudLookPrice;
    //多人协议
    private String manyAgreement;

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

    /**
     * Unlike the charge lists, the image-text price is kept as a String, so any parsing is left to
     * the caller.
     */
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
     * Returns the stored list itself, or null if it was never set.
     */
    public List<Double> getPhoneCharges() {
        return phoneCharges;
    }

    /**
     * Stores the given list without copying, so later edits through either reference are shared.
     */
    public void setPhoneCharges(List<Double> phoneCharges) {
        this.phoneCharges = phoneCharges;
    }

    public List<Double> getImgCharges() {
        return imgCharges;
    }

    public void setImgCharges(List<Double> imgCharges) {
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
