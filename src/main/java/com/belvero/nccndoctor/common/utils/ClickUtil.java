/*
 * Global tap throttle: canClick returns true at most once per 500 ms across all callers. A
 * rejected tap does not reset the window, so taps at t, t+300 and t+600 ms give true, false, true.
 */
package com.belvero.nccndoctor.common.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtil {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
