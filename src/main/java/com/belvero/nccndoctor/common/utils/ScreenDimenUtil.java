/*
 * Lazily created singleton that reports the current screen width in pixels from the application's
 * display metrics.
 */
package com.belvero.nccndoctor.common.utils;

import com.belvero.nccndoctor.CommonApplication;

/**
 * 屏幕尺寸
 */
public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenDimenUtil();
        }
        return sInstance;
    }

    /**
     * 屏幕宽度px
     */
    public int getScreenWdith() {
        // Read on every call, so the result follows rotation and configuration changes.
        return CommonApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
