/*
 * Singleton that builds the notification for the screen-capture foreground service, using the
 * app's own icon and label on a low-importance channel.
 */
package com.belvero.nccndoctor.common.mediaprojection;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvero.nccndoctor.CommonApplication;

/**
 * 录屏前台服务的通知
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "media_projection";
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 系统样式的通知：应用图标和应用名，内容由调用方设置
     */
    public NotificationCompat.Builder createSystem() {
        Context context = CommonApplication.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs on every call on Android O and later. Re-creating a channel with the same id
            // doesn't add a second one, and low importance keeps it silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "屏幕共享", NotificationManager.IMPORTANCE_LOW));
        }
        // The builder is returned unbuilt so that the caller can add content text before build.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
