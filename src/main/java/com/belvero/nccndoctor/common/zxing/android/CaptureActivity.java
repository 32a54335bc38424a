/*
 * Scans QR codes from the live camera preview. The surface callback opens and starts the camera,
 * preview frames arrive on the main thread, and only one frame at a time is handed to a background
 * decode thread. The volatile decoding flag links the two threads. A failed decode clears the flag
 * so a later frame is tried, while a successful one leaves it set, returns the text under
 * CODED_CONTENT and finishes. The camera is released when the surface goes away and again on
 * destroy, where the decode thread is also stopped.
 */
package com.belvero.nccndoctor.common.zxing.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.hjq.toast.ToastUtils;

import java.util.Collections;

/**
 * 扫一扫：相机预览帧交给 zxing 解析二维码，扫到后以 codedContent 返回
 */
public class CaptureActivity extends BaseInitActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Intent extra key under which the decoded text is returned.
     */
    public static final String CODED_CONTENT = "codedContent";

    /**
     * Used only on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    private Camera.Size previewSize;
    private volatile boolean decoding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Limiting the reader to QR codes spares it from trying other formats on every frame.
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE)));
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Decodes run on this thread's looper so the main thread keeps drawing the preview.
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceView previewView = findViewById(R.id.preview_view);
        previewView.getHolder().addCallback(this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview for a portrait layout; the frame bytes stay in
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only if the camera lists it as supported.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read back after setting parameters, because decode needs the frame size to interpret
            // the bytes.
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtils.show("打开相机失败");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 上一帧解析完才取下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while a decode is running are dropped.
        if (decoding || data == null) {
            return;
        }
        decoding = true;
        // The size is copied before posting so the background task does not read the field.
        int width = previewSize.width;
        int height = previewSize.height;
        decodeHandler.post(() -> decode(data, width, height));
    }

    private void decode(byte[] data, int width, int height) {
        try {
            // Default preview frames are NV21, whose first width*height bytes are the luminance
            // plane this source reads. The source covers the full frame with no crop.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The flag stays true on success, so no further frames are queued while the result
            // goes back to the main thread.
            runOnUiThread(() -> onDecoded(text));
        } catch (ReaderException | IllegalArgumentException e) {
            // Covers no code found or frame data of the wrong size. Clearing the flag lets the
            // next frame be decoded.
            decoding = false;
        } finally {
            // Runs after every attempt so no reader state carries over into the next frame.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, text));
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives for a released camera. The null
            // check makes the second call, from onDestroy, do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        // Stops the decode looper, and tasks still queued are dropped.
        decodeThread.quit();
        super.onDestroy();
    }
}
