/*
 * Holds a doctor's service configuration as the server sends it. It combines many int flags,
 * prices stored as strings and appointment date/time strings. Four getters, for lookDate,
 * lookTime, cloudLookDate and cloudLookTime, turn null or empty values into "". Every other
 * getter, including each price getter, returns its field unchanged and may return null. The object
 * has no logic linking the fields, so consistency between a flag and its price is left to whoever
 * fills and reads it.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import android.text.TextUtils;

/**
 * Describe: 医生配置信息
 */
public class DoctorConfigBean {

    private String id;
    private String doctorId;
    /**
     * Prices are kept as strings, not numbers, so any parsing or formatting, and the handling of
     * null or non-numeric text, is left to the caller.
     */
    private String txtExplainPriceSingle;
    private int txtExplain;
    private String txtExplainPrice;
    private String phoneExplainPrice;
    private String phoneExplainNowPrice;
    private int phoneExplain;
    /**
     * The is* and explain int fields default to 0 when absent. The class assigns no meaning to
     * specific values and only stores and returns them.
     */
    private int isAdmin;
    private int isBalance;
    private int isSystem;
    private int isConsulting;
    private int isConsultationImage;
    private int isConsultationSurgery;
    private int isConsultationMany;
    private int isRecommend;
    private int isOnlineConsulting;
    private int isCloudLook;
    private int isCloudOperation;
    private int isExpertOperation;
    /**
     * These four date/time strings are the only fields whose getters guard against null.
     */
    private String lookDate;
    private String lookTime;
    private String cloudLookDate;
    private String cloudLookTime;
    private String phoneExplainSinglePrice;
    private String txtExplainPriceAdvanced;

    /**
     * Unlike the date/time getters, this one performs no null check, so it returns null if the
     * server omitted the value.
     */
    public String getTxtExplainPriceSingle() {
        return txtExplainPriceSingle;
    }

    public void setTxtExplainPriceSingle(String txtExplainPriceSingle) {
        this.txtExplainPriceSingle = txtExplainPriceSingle;
    }

    public String getLookDate() {
        // TextUtils.isEmpty covers both null and "". Null therefore becomes "", "" stays "", and
        // any other text is returned as is, so callers can set it on a view or concatenate it
        // without a null check.
        return TextUtils.isEmpty(lookDate) ? "" : lookDate;
    }

    public void setLookDate(String lookDate) {
        this.lookDate = lookDate;
    }

    public String getLookTime() {
        // Same normalization as getLookDate: null maps to "".
        return TextUtils.isEmpty(lookTime) ? "" : lookTime;
    }

    public void setLookTime(String lookTime) {
        this.lookTime = lookTime;
    }

    public int getIsOnlineConsulting() {
        return isOnlineConsulting;
    }

    public void setIsOnlineConsulting(int isOnlineConsulting) {
        this.isOnlineConsulting = isOnlineConsulting;
    }

    public int getIsCloudLook() {
        return isCloudLook;
    }

    public void setIsCloudLook(int isCloudLook) {
        this.isCloudLook = isCloudLook;
    }

    public int getIsCloudOperation() {
        return isCloudOperation;
    }

    public void setIsCloudOperation(int isCloudOperation) {
        this.isCloudOperation = isCloudOperation;
    }

    public int getIsExpertOperation() {
        return isExpertOperation;
    }

    public void setIsExpertOperation(int isExpertOperation) {
        this.isExpertOperation = isExpertOperation;
    }

    public String getCloudLookDate() {
        // Same null-to-"" normalization as the other date/time getters.
        return TextUtils.isEmpty(cloudLookDate) ? "" : cloudLookDate;
    }

    public void setCloudLookDate(String cloudLookDate) {
        this.cloudLookDate = cloudLookDate;
    }

    public String getCloudLookTime() {
        // Same null-to-"" normalization as the other date/time getters.
        return TextUtils.isEmpty(cloudLookTime) ? "" : cloudLookTime;
    }

    public void setCloudLookTime(String cloudLookTime) {
        this.cloudLookTime = cloudLookTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public int getTxtExplain() {
        return txtExplain;
    }

    public void setTxtExplain(int txtExplain) {
        this.txtExplain = txtExplain;
    }

    /**
     * Returned raw and may be null. Check before parsing.
     */
    public String getTxtExplainPrice() {
        return txtExplainPrice;
    }

    public void setTxtExplainPrice(String txtExplainPrice) {
        this.txtExplainPrice = txtExplainPrice;
    }

    public String getPhoneExplainPrice() {
        return phoneExplainPrice;
    }

    public void setPhoneExplainPrice(String phoneExplainPrice) {
        this.phoneExplainPrice = phoneExplainPrice;
    }

    public String getPhoneExplainNowPrice() {
        // Returned raw and may be null. Check before parsing.
        return phoneExplainNowPrice;
    }

    public void setPhoneExplainNowPrice(String phoneExplainNowPrice) {
        this.phoneExplainNowPrice = phoneExplainNowPrice;
    }

    public int getPhoneExplain() {
        return phoneExplain;
    }

    public void setPhoneExplain(int phoneExplain) {
        this.phoneExplain = phoneExplain;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getIsBalance() {
        return isBalance;
    }

    public void setIsBalance(int isBalance) {
        this.isBalance = isBalance;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public int getIsConsulting() {
        return isConsulting;
    }

    public void setIsConsulting(int isConsulting) {
        this.isConsulting = isConsulting;
    }

    public int getIsConsultationImage() {
        return isConsultationImage;
    }

    public void setIsConsultationImage(int isConsultationImage) {
        this.isConsultationImage = isConsultationImage;
    }

    public int getIsConsultationSurgery() {
        return isConsultationSurgery;
    }

    public void setIsConsultationSurgery(int isConsultationSurgery) {
        this.isConsultationSurgery = isConsultationSurgery;
    }

    public int getIsConsultationMany() {
        return isConsultationMany;
    }

    public void setIsConsultationMany(int isConsultationMany) {
        this.isConsultationMany = isConsultationMany;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getPhoneExplainSinglePrice() {
        // Returned raw and may be null. Check before parsing.
        return phoneExplainSinglePrice;
    }

    public void setPhoneExplainSinglePrice(String phoneExplainSinglePrice) {
        this.phoneExplainSinglePrice = phoneExplainSinglePrice;
    }

    public String getTxtExplainPriceAdvanced() {
        return txtExplainPriceAdvanced;
    }

    public void setTxtExplainPriceAdvanced(String txtExplainPriceAdvanced) {
        this.txtExplainPriceAdvanced = txtExplainPriceAdvanced;
    }
}
