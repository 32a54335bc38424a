/*
 * Loading contract for the preview: still and GIF display report back to a MySimpleTarget, while
 * onStop and clearMemory let the implementation release work.
 */
package com.belvero.nccndoctor.common.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * 预览页的图片加载器（由App用Glide等实现）
 */
public interface IZoomMediaLoader {
    void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void displayGifImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void onStop(Fragment context);

    void clearMemory(Context c);
}
