/*
 * Writes messages to logcat at info level, but only after setDeBug(true) turns on the static flag,
 * which starts off.
 */
package com.belvero.nccndoctor.common.utils;

import android.util.Log;

public class DoctorLog {
    private static boolean sDeBug = false;
    private static final String TAG = "log--->";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sDeBug) {
            Log.i(tag, msg);
        }
    }

    public static void setDeBug(boolean deBug) {
        sDeBug = deBug;
    }
}
