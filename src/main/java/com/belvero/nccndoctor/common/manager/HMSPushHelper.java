/*
 * Lazily created singleton standing in for HMS push registration. Its token request only writes a
 * debug log, so nothing is requested or reported.
 */
package com.belvero.nccndoctor.common.manager;

import android.content.Context;

import com.hyphenate.util.EMLog;

/**
 * 华为推送：本应用未集成HMS推送服务，没有推送token可上报
 */
public class HMSPushHelper {
    private static final String TAG = "HMSPushHelper";
    private static HMSPushHelper instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    /**
     * 登录后获取华为推送token；无HMS推送服务，不获取
     */
    public void getHMSToken(Context context) {
        EMLog.d(TAG, "HMS push is not available");
    }
}
