/*
 * Callback a loader calls once an image has either loaded or failed to load.
 */
package com.belvero.nccndoctor.common.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/**
 * 图片加载结果回调
 */
public interface MySimpleTarget {
    void onResourceReady();

    /**
     * @param errorDrawable 加载失败时显示的图，可为null
     */
    void onLoadFailed(Drawable errorDrawable);
}
