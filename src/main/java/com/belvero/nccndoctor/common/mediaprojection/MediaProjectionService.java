/*
 * Bound service that owns the MediaProjection, the VirtualDisplay mirroring the screen and the
 * ImageReader receiving its frames. createVirtualDisplay puts the service in the foreground,
 * obtains the projection and connects the display to the reader's surface. capture turns the
 * newest frame into a Bitmap. release tears everything down and is reached from the helper, from
 * the projection's own stop callback and from onDestroy.
 */
package com.belvero.nccndoctor.common.mediaprojection;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.belvero.nccndoctor.common.mediaprojection.interfaces.MediaProjectionNotificationEngine;
import com.belvero.nccndoctor.common.mediaprojection.interfaces.ScreenCaptureCallback;

/**
 * 录屏前台服务：持有 MediaProjection，虚拟屏画面输出到 ImageReader
 */
public class MediaProjectionService extends Service {
    private static final int NOTIFICATION_ID = 10086;

    /**
     * One binder per service instance, returned to every client.
     */
    private final IBinder binder = new LocalBinder();
    private MediaProjectionNotificationEngine notificationEngine;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    public class LocalBinder extends Binder {
        MediaProjectionService getService() {
            return MediaProjectionService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    void setNotificationEngine(MediaProjectionNotificationEngine notificationEngine) {
        this.notificationEngine = notificationEngine;
    }

    void createVirtualDisplay(int resultCode, Intent data, DisplayMetrics metrics) {
        //录屏须在前台服务中进行
        if (notificationEngine != null) {
            Notification notification = notificationEngine.getNotification();
            // On Android Q and later, the foreground type must declare media projection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        mediaProjection = manager.getMediaProjection(resultCode, data);
        // A null projection leaves no reader, so a later capture reports failure.
        if (mediaProjection == null) {
            return;
        }
        // When the system or user stops the projection, resources are freed through release on the
        // main thread.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                release();
            }
        }, new Handler(Looper.getMainLooper()));
        // At most two frames are held. Each acquired Image has to be closed, or the reader stops
        // delivering new ones.
        imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    /**
     * 取虚拟屏最新一帧
     */
    void capture(ScreenCaptureCallback callback) {
        // acquireLatestImage skips older queued frames. It returns null before the first frame or
        // once the reader is released.
        Image image = imageReader == null ? null : imageReader.acquireLatestImage();
        if (image == null) {
            callback.onFail();
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        // Rows can be wider than the visible pixels. With width 1080, pixel stride 4 and row
        // stride 4352, the padding is 32 bytes, or 8 pixels, so a 1088-wide bitmap matches the
        // buffer layout.
        int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(plane.getBuffer());
        // Closed right after copying so that the reader can reuse the buffer.
        image.close();
        // The cropped copy trims the padding columns, so the caller gets exactly width by height.
        callback.onSuccess(Bitmap.createBitmap(bitmap, 0, 0, width, height));
    }

    void release() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            // The field is cleared before stop because stop fires the onStop callback, which calls
            // release again; that second pass then finds nothing to stop.
            MediaProjection projection = mediaProjection;
            mediaProjection = null;
            projection.stop();
        }
        // Removes the foreground notification as well as the foreground state.
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
