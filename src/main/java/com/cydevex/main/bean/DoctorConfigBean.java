/*
 * Holds a doctor's service settings: int switches for each kind of service, String prices for text
 * and phone explanations, and the cloud ward round date and time. Apart from the two cloud ward
 * round getters, which turn null or empty into an empty string, every accessor reads or writes its
 * field unchanged. The class gives no meaning to the int values; callers decide how to read them.
 */
package com.cydevex.main.bean;

import android.text.TextUtils;

public class DoctorConfigBean {

    /**
     * Two separate String identifiers, id and doctorId; neither is parsed or checked here.
     */
    private String id;
    private String doctorId;
    /**
     * Int switch paired by name with txtExplainPrice; the price is kept as a String, so any number
     * formatting or parsing happens in callers.
     */
    private int txtExplain;
    private String txtExplainPrice;
    /**
     * Same pairing as txtExplain: an int switch with its String price in phoneExplainPrice.
     */
    private int phoneExplain;
    private String phoneExplainPrice;
    /**
     * Each of these int fields is 0 when never set, since Java gives unset int fields the value 0.
     */
    private int isAdmin;
    private int isBalance;
    private int isSystem;
    private int isConsulting;
    private int isConsultationImage;
    private int isConsultationSurgery;
    private int isConsultationMany;
    private int isRecommend;
    /**
     * 是否开通线上会诊
     */
    private int isOnlineConsulting;

    /**
     * 是否开通云查房
     */
    private int isCloudLook;
    /**
     * 是否开通云手术
     */
    private int isCloudOperation;

    /**
     * 是否开通专科手术
     */
    private int isExpertOperation;
    /**
     * 云查房时间
     */
    private String cloudLookDate;
    /**
     * Paired with cloudLookDate; neither is checked for format here.
     */
    private String cloudLookTime;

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


    /**
     * Returns "" for a null or empty date so callers can concatenate or display it without a null
     * check; for example, a config with no date set yields an empty string, not null.
     */
    public String getCloudLookDate() {
        return TextUtils.isEmpty(cloudLookDate)?"":cloudLookDate;
    }

    public void setCloudLookDate(String cloudLookDate) {
        this.cloudLookDate = cloudLookDate;
    }

    /**
     * Same substitution as getCloudLookDate, applied to the time.
     */
    public String getCloudLookTime() {
        return TextUtils.isEmpty(cloudLookTime)?"":cloudLookTime;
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
     * Returned as stored, possibly null; unlike the cloud ward round getters, no default is
     * substituted.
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
}
