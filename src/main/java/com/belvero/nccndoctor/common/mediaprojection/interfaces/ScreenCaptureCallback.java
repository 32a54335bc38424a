/*
 * Receives a screen-capture result; both hooks are no-ops, so subclasses override only what they
 * need.
 */
package com.belvero.nccndoctor.common.mediaprojection.interfaces;

import android.graphics.Bitmap;

/**
 * 截屏结果
 */
public abstract class ScreenCaptureCallback {

    public void onSuccess(Bitmap bitmap) {
    }

    public void onFail() {
    }
}
