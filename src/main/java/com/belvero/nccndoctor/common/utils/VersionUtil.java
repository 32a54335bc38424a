/*
 * Reads the installed app's version name and compares it segment by segment with a version string
 * from the server. It also shows the update and knowledge-base dialogs through DialogUtil.
 */
package com.belvero.nccndoctor.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belvero.nccndoctor.CommonApplication;

/**
 * 版本号与版本更新提示
 */
public class VersionUtil {

    /**
     * 当前App的版本名，如 "1.2.0"
     */
    public static String getVersion() {
        Context context = CommonApplication.getInstance();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Returns "" rather than null when the name is missing or the lookup fails. isUpdate
            // then reads the local version as 0.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 服务端版本号是否比当前版本新（按点分段逐段比较数字）
     */
    public static boolean isUpdate(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        // Segments missing on either side count as 0, so "1.2" and "1.2.0" are equal and give
        // false. For example, server "1.10" against local "1.9.3" gives 1 = 1 and then 10 > 9, so
        // the result is true.
        String[] server = serverVersion.trim().split("\\.");
        String[] local = getVersion().split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? toInt(server[i]) : 0;
            int l = i < local.length ? toInt(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped first, so "3-beta" reads as 3. An all-letter segment becomes
            // "", and a digit run too long for int overflows; both throw and count as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 新版本提示，确定后用浏览器打开下载地址
     */
    public static void showDialog(final Context context, String content, final String downloadUrl) {
        DialogUtil.showSimpleDialog(context, "发现新版本", content, true, new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String c) {
                // Opens the URL in whichever app handles ACTION_VIEW. NEW_TASK lets a non-Activity
                // context start it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 知识库（NCCN指南）已更新的提示
     */
    public static void showNccnDialog(Context context, String content) {
        DialogUtil.showSimpleTipDialog(context, "知识库已更新", content);
    }
}
