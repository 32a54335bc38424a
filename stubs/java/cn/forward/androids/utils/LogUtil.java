// Stand-in for forward.androids (cn.forward.androids.utils.LogUtil): not served by a registry;
// written from this app's calls.
package cn.forward.androids.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String msg) {
        Log.i("LogUtil", msg);
    }
}
