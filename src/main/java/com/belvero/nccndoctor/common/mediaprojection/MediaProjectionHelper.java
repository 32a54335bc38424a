/*
 * Singleton that drives screen capture through MediaProjectionService. The expected order is
 * setNotificationEngine, startService from an Activity, forwarding that Activity's
 * onActivityResult to createVirtualDisplay, then capture as often as needed and finally
 * stopService. The bound service and the connection are the shared state, and a non-null
 * connection marks a session as started. Any step taken before the service has connected returns
 * early, or reports failure from capture.
 */
package com.belvero.nccndoctor.common.mediaprojection;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.belvero.nccndoctor.common.mediaprojection.interfaces.MediaProjectionNotificationEngine;
import com.belvero.nccndoctor.common.mediaprojection.interfaces.ScreenCaptureCallback;

/**
 * 截屏：startService 绑定录屏服务并申请录屏权限，页面在 onActivityResult 中把结果交给 createVirtualDisplay，
 * 之后 capture 取当前画面，stopService 结束录屏
 */
public class MediaProjectionHelper {
    /**
     * The same value must be checked in onActivityResult, and createVirtualDisplay ignores results
     * carrying any other request code.
     */
    public static final int REQUEST_CODE = 10086;
    private static final MediaProjectionHelper INSTANCE = new MediaProjectionHelper();

    /**
     * Handed to the service when it connects, so it has to be set before startService for the
     * foreground notification to appear.
     */
    private MediaProjectionNotificationEngine notificationEngine;
    private MediaProjectionService service;
    private ServiceConnection connection;
    /**
     * Real display size captured at start, later used for the virtual display and the ImageReader
     * dimensions.
     */
    private DisplayMetrics displayMetrics;

    public static MediaProjectionHelper getInstance() {
        return INSTANCE;
    }

    public void setNotificationEngine(MediaProjectionNotificationEngine notificationEngine) {
        this.notificationEngine = notificationEngine;
    }

    public void startService(Activity activity) {
        // A second start while a connection exists is ignored, which avoids binding twice.
        if (connection != null) {
            return;
        }
        displayMetrics = new DisplayMetrics();
        // getRealMetrics includes system bars, so the capture covers the whole physical screen.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Binders of another type are ignored, leaving service null so later calls fall
                // through.
                if (!(binder instanceof MediaProjectionService.LocalBinder)) {
                    return;
                }
                service = ((MediaProjectionService.LocalBinder) binder).getService();
                service.setNotificationEngine(notificationEngine);
                MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // The permission prompt is launched only after binding succeeds, so the service is
                // ready when the result comes back.
                activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        activity.bindService(new Intent(activity, MediaProjectionService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void stopService(Context context) {
        if (connection == null) {
            return;
        }
        if (service != null) {
            // Projection resources are released before unbinding while the service reference is
            // still valid.
            service.release();
        }
        context.unbindService(connection);
        connection = null;
        service = null;
    }

    /**
     * 用户同意录屏后创建虚拟屏
     *
     * @param isScreenCaptureEnable 是否截屏（输出到 ImageReader）
     * @param isMediaRecorderEnable 是否录像；本应用只截屏，未录像
     */
    public void createVirtualDisplay(int requestCode, int resultCode, Intent data, boolean isScreenCaptureEnable, boolean isMediaRecorderEnable) {
        // A cancelled prompt, a foreign request code, capture turned off or a missing service each
        // leave no virtual display.
        if (service == null || requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || !isScreenCaptureEnable) {
            return;
        }
        service.createVirtualDisplay(resultCode, data, displayMetrics);
    }

    public void capture(ScreenCaptureCallback callback) {
        // Fails immediately rather than waiting when the service isn't bound.
        if (service == null) {
            callback.onFail();
            return;
        }
        service.capture(callback);
    }
}
