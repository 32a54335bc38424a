/*
 * Shows a short toast with the application context, so no activity is needed. The int overload
 * passes res through WordUtil.getString first.
 */
package com.belvero.nccndoctor.common.utils;

import android.widget.Toast;

import com.belvero.nccndoctor.CommonApplication;

/**
 * 提示信息
 */
public class CustomToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(CommonApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int res) {
        showToast(WordUtil.getString(res));
    }
}
