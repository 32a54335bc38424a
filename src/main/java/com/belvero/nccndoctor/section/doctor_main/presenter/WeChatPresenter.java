/*
 * Picker hooks that load images into views with Glide and show short toasts. displayImage treats
 * the path as a URL or a local file depending on the item's id, and it resizes only thumbnail
 * requests.
 */
package com.belvero.nccndoctor.section.doctor_main.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;

/**
 * 图片选择器的加载与提示：Glide加载图片，Toast提示
 */
public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem item, int size, boolean fullSize) {
        // Targets that are not ImageViews and null items are ignored silently rather than
        // throwing.
        if (!(view instanceof ImageView) || item == null) {
            return;
        }
        String path = item.getPath();
        //id为0的是服务器上的图片（path为url），否则是本地文件
        RequestBuilder<?> builder = item.getId() == 0 ? Glide.with(view).load(path) : Glide.with(view).load(new File(path));
        // Only non-full-size requests with a positive size are resized; for example size 200 gives
        // a 200x200 override, while size 0 keeps the source dimensions.
        if (!fullSize && size > 0) {
            builder = builder.override(size);
        }
        builder.into((ImageView) view);
    }

    @Override
    public void tip(Context context, String msg) {
        if (context != null) {
            // The application context is used so the toast holds no reference to the caller's
            // context; a null context shows nothing.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
