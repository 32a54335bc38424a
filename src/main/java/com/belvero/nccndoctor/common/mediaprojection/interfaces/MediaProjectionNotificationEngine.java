/*
 * Supplies the Notification that the capture service shows while it runs in the foreground.
 */
package com.belvero.nccndoctor.common.mediaprojection.interfaces;

import android.app.Notification;

/**
 * 录屏前台服务显示的通知，由页面提供
 */
public interface MediaProjectionNotificationEngine {
    Notification getNotification();
}
