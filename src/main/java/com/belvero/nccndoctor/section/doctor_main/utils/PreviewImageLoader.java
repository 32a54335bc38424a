/*
 * Adapts Glide to the preview library's IZoomMediaLoader so static images and GIFs load into
 * ImageViews, and the preview's MySimpleTarget learns when loading ends. Requests are tied to the
 * given Fragment's lifecycle through Glide.with, and onStop pauses them through that fragment's
 * request manager. clearMemory empties Glide's memory cache for the whole app.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.belvero.nccndoctor.common.previewlibrary.loader.IZoomMediaLoader;
import com.belvero.nccndoctor.common.previewlibrary.loader.MySimpleTarget;

public class PreviewImageLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(Fragment context, String path, final ImageView imageView, final MySimpleTarget simpleTarget) {
        // The bitmap is decoded with fitCenter and delivered to a custom target rather than
        // straight into the view, so the preview can be notified first.
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions()
                        .fitCenter()
                )
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The preview is told the image is ready before the bitmap is set. No
                        // failure callback exists on this path, so a failed static load never
                        // reaches simpleTarget.
                        simpleTarget.onResourceReady();
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public void displayGifImage(Fragment context, String path, ImageView imageView, final MySimpleTarget simpleTarget) {
        // RESOURCE disk caching stores the decoded, transformed GIF, and dontAnimate skips Glide's
        // transition when the GIF appears.
        Glide.with(context)
                .asGif()
                .load(path)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                )
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // The Glide exception is dropped; the preview always receives null.
                        simpleTarget.onLoadFailed(null);
                        // Returning false leaves normal handling to Glide, which still applies any
                        // error drawable to the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        // False lets Glide go on to set the GifDrawable into imageView itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void onStop(Fragment context) {
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(Context c) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(c).clearMemory();
    }
}
