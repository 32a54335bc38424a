/*
 * Reads device identity from the Android system: the ANDROID_ID setting and the build brand.
 */
package com.belvero.nccndoctor.common.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.belvero.nccndoctor.CommonApplication;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备标识：ANDROID_ID，取不到时生成一个随机id（调用方会缓存）
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(CommonApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // The fallback is a 32-character hex UUID without dashes, new on every call, so it
            // stays stable only if the caller stores it.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }

    /**
     * 手机品牌（大写），如 HUAWEI、HONOR、XIAOMI
     */
    public static String getPhoneBrand() {
        return Build.BRAND == null ? "" : Build.BRAND.toUpperCase();
    }
}
