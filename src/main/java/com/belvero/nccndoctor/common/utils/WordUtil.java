/*
 * Resolves string resources through the application context, so callers need no Context of their
 * own.
 */
package com.belvero.nccndoctor.common.utils;

import com.belvero.nccndoctor.CommonApplication;

/**
 * 获取字符串资源
 */
public class WordUtil {

    public static String getString(int res) {
        return CommonApplication.getInstance().getString(res);
    }

    public static String getString(int res, Object... args) {
        // The args fill the resource's format placeholders in order.
        return CommonApplication.getInstance().getString(res, args);
    }
}
