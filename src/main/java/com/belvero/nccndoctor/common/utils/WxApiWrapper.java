/*
 * Singleton holding one WeChat IWXAPI. getWxApi returns null until setAppID has run.
 */
package com.belvero.nccndoctor.common.utils;

import com.belvero.nccndoctor.CommonApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信SDK入口：按AppID创建并注册IWXAPI（分享用）
 */
public class WxApiWrapper {

    private static WxApiWrapper sInstance;
    private String mAppId;
    private IWXAPI mWxApi;

    public static WxApiWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new WxApiWrapper();
        }
        return sInstance;
    }

    public void setAppID(String appId) {
        // Rebuilds and re-registers only on first use or when the AppID changes. Repeat calls with
        // the same ID keep the existing instance.
        if (mWxApi == null || !appId.equals(mAppId)) {
            mAppId = appId;
            mWxApi = WXAPIFactory.createWXAPI(CommonApplication.getInstance(), appId, true);
            mWxApi.registerApp(appId);
        }
    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }
}
