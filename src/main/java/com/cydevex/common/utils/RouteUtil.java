/*
 * Holds ARouter path strings for screens, plus static helpers. Each helper builds a route for one
 * path, attaches any extras under fixed key names and navigates at once. Renaming a key here
 * breaks the match with whatever screen reads that extra.
 */
package com.cydevex.common.utils;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouteUtil {

    /**
     * Paths take ARouter's /group/name form, so the first segment, app or main, names the route
     * group.
     */
    public static final String PATH_LAUNCHER="/app/LauncherActivity";
    public static final String PATH_LOGIN="/main/LoginActivity";

    public static final String PATH_USER_HOME = "/main/GeneralDoctorHomeActivity";

    /**
     * 注册影像科的首页的路由
     */
    public static final String PATH_USER_IMG_HOME = "/main/ImgDoctorHomeActivity";

    public static final String PATH_CONSULTATION_CENTER="/main/ConsultationCenterActivity";
    // 提款
    public static final String PATH_CASH="/main/MyProfitActivity";
    // 金币
    public static final String PATH_COIN="/main/MyCoinActivity";
    // 会诊
    public static final String PATH_CONSULTATION="/main/MyConsultationActivity";
    // 病人
    public static final String PATH_PATIENT="/main/PatientListActivity";

    //编辑
    public static final String PATH_EDIT_PROFILE="/main/EditProfileActivity";
    // 诊疗
    public static final String PATH_PATIENT_RECORD = "/main/PatientArchivesActivity";
    /**
     * vip
     */
    public static final String PATH_VIP = "/main/VipActivity";
    /**
     * The given id goes under the key "toUid". The image-department home and the patient list use
     * that same key.
     */
    public static void forwardUserHome(String heToName) {
        ARouter.getInstance().build(PATH_USER_HOME)
                .withString("toUid", heToName)
                .navigation();
    }


    /**
     * This uses the same "toUid" extra as forwardUserHome but leads to the image-department home
     * path.
     */
    public static void forwardImgUserHome(String heToName) {
        ARouter.getInstance().build(PATH_USER_IMG_HOME)
                .withString("toUid", heToName)
                .navigation();
    }


    public static void forwardConsultationCenter() {
        ARouter.getInstance().build(PATH_CONSULTATION_CENTER)
                .navigation();
    }


    /**
     * Navigates with no extras, so this call gives the record screen no patient id.
     */
    public static void forwardPatientRecord() {
        ARouter.getInstance().build(PATH_PATIENT_RECORD)
                .navigation();
    }

    public static void forwardPatient(String uid) {
        ARouter.getInstance().build(PATH_PATIENT)
                .withString("toUid", uid)
                .navigation();
    }

    public static void forwardLogin() {
       ARouter.getInstance().build(PATH_LOGIN).navigation();
    }

    /**
     * The balance is passed as a string extra, so no number parsing or formatting happens here.
     */
    public static void forwardCash(String balance) {
        ARouter.getInstance()
                .build(PATH_CASH)
                .withString("balance", balance)
                .navigation();

    }

    public static void forwardCoin() {
        ARouter.getInstance()
                .build(PATH_COIN)
                .navigation();
    }
    /**
     * typeId is passed unchanged as an int extra, and no range check is made here.
     */
    public static void forwardMyConsultation(int typeId) {
        ARouter.getInstance()
                .build(PATH_CONSULTATION)
                .withInt("consultationTypeId",typeId)
                .navigation();
    }

    /**
     * The boolean goes under the key "Edit_type", whatever the parameter name suggests.
     */
    public static void forwardEditProfileActivity(boolean isLoading) {
        ARouter.getInstance()
                .build(PATH_EDIT_PROFILE)
                .withBoolean("Edit_type",isLoading)

                .navigation();
    }

    /**
     * Opens the vip screen with no extras.
     */
    public static void forwardVip() {
        ARouter.getInstance().build(PATH_VIP)
                .navigation();
    }


}
