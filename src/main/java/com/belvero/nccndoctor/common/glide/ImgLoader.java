/*
 * Static helpers that load images through Glide into an ImageView or a drawable callback. Remote
 * string URLs are wrapped in GlideUrl with the shared sHeaders, so those requests send the headers
 * held in CommonAppConfig.HEADER. Uri, File, resource-id and radius-based loads go without these
 * headers. Most string-URL methods return early on an empty URL. The avatar, round, patient,
 * platform and icon variants first put a fixed default mipmap into the view and stop, or else hand
 * the URL to displayWithError with that same default as the failure image.
 */
package com.belvero.nccndoctor.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Description: imageLoader
 */
public class ImgLoader {
    /**
     * Kept false, so the memory cache stays enabled; every call that sets the option reads it from
     * here.
     */
    private final static boolean SKIP_MEMORY_CACHE = false;
    /**
     * getHeaders returns whatever CommonAppConfig.HEADER holds when Glide asks for it, so each
     * GlideUrl built with this object sends that map.
     */
    private static Headers sHeaders = new Headers() {
        @Override
        public Map<String, String> getHeaders() {
            return CommonAppConfig.HEADER;
        }
    };


    /**
     * 显示普通图片
     */
    public static void display(Context context, String url, ImageView target) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The placeholder shows during loading, and no error image is set.
        Glide.with(context)
                .asDrawable()
                .load(new GlideUrl(url, sHeaders))
                .placeholder(R.mipmap.icon_img_def)
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .into(target);
    }

    public static void displayEmpty(Context context, String url, ImageView target) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Unlike display, nothing shows while loading; the default image appears only if the load
        // fails.
        Glide.with(context)
                .asDrawable()
                .load(new GlideUrl(url, sHeaders))
                .error(R.mipmap.icon_img_def)
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .into(target);
    }

    public static void displayEmpty2(Context context, String url, ImageView target) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Omits skipMemoryCache, which matches the other calls because the constant is false,
        // Glide's default.
        Glide.with(context)
                .asDrawable()
                .load(new GlideUrl(url, sHeaders))
                .error(R.mipmap.icon_img_def)
                .into(target);
    }

    /**
     * 显示普通图片
     */
    public static void display(Context context, Uri uri, ImageView target) {
        // Loads the Uri directly, without the shared headers, and shows the default both while
        // loading and on failure.
        Glide.with(context)
                .asDrawable()
                .load(uri)
                .placeholder(R.mipmap.icon_img_def)
                .error(R.mipmap.icon_img_def)
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .into(target);
    }

    /**
     * 显示普通图片
     */
    public static void displayWithError(Context context, String url, ImageView target, int error) {
        // A null context returns before Glide is touched.
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The placeholder shows during the load, and the caller's error resource replaces it if
        // the load fails.
        Glide.with(context)
                .asDrawable()
                .load(new GlideUrl(url, sHeaders))
                .placeholder(R.mipmap.icon_img_def)
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .error(error)
                .into(new SoftReference<>(target).get());
    }

    public static void displayAvatar(Context context, String url, ImageView target) {
        if (context == null) return;
        // An empty URL sets the default at once, so the view shows it rather than whatever image
        // it held before.
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(R.mipmap.icon_def_doctor);
            return;
        }
        // For example, a failed download leaves icon_def_doctor in the view, the same image an
        // empty URL gives.
        displayWithError(context, url, target, R.mipmap.icon_def_doctor);
    }

    public static void displayRound(Context context, String url, ImageView target) {
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(R.mipmap.icon_img_def);
            return;
        }
        displayWithError(context, url, target, R.mipmap.icon_img_def);
    }

    public static void displayPatientAvatar(Context context, String url, ImageView target) {
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(R.mipmap.icon_def_patient);
            return;
        }
        displayWithError(context, url, target, R.mipmap.icon_def_patient);
    }

    public static void displayPlatform(Context context, String url, ImageView target) {
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(R.mipmap.icon_def_platform);
            return;
        }
        displayWithError(context, url, target, R.mipmap.icon_def_platform);
    }

    public static void displayIcon(Context context, String url, ImageView target) {
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(R.mipmap.ic_launcher);
            return;
        }
        displayWithError(context, url, target, R.mipmap.ic_launcher);
    }

    /**
     * Local files load without the shared headers and have no placeholder or error image.
     */
    public static void display(Context context, File file, ImageView target) {
        if (context == null) return;
        Glide.with(context)
                .asDrawable()
                .load(file)
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .into(target);
    }

    public static void display(Context context, int resId, ImageView target) {
        if (context == null) return;
        Glide.with(context)
                .asDrawable()
                .load(resId)
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .into(target);
    }

    /**
     * @param context
     * @param radius  圆角大小
     * @param resUrl  图片地址
     * @param target  目标imageview
     */
    public static void displayRound(Context context, int radius, String resUrl, ImageView target) {
        if (context == null) return;
        // The rounded-corner radius is in pixels of the bitmap that Glide loads at the 300 by 300
        // override size.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(radius))//圆角的大小
                .override(300, 300); // 设置图片大小
        // Loads the plain string, with no GlideUrl and so no shared headers, and has no empty-URL
        // check.
        Glide.with(context)
                .load(resUrl)
                .apply(options)
                .into(target);
    }

    public static void displayDrawable(Context context, String url, DrawableCallback callback) {
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A SimpleTarget is not tied to any view, so the result goes only to the callback.
        Glide.with(context)
                .asDrawable()
                .load(new GlideUrl(url, sHeaders))
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The callback may be null, and a failed load reports nothing because only
                        // success is handled here.
                        if (callback != null) {
                            callback.callback(resource);
                        }
                    }
                });
    }

    public static void clear(Context context, ImageView view){
        // Cancels any pending load for the view and releases the resource Glide placed in it.
        Glide.with(context).clear(view);
    }

    public static void clearMemory(Context context){
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * Receives the drawable once a displayDrawable load succeeds.
     */
    public interface DrawableCallback {
        void callback(Drawable drawable);
    }


    public static void displayDrawable(Context context, String url, DrawableCallback2 callback) {
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .asDrawable()
                .load(new GlideUrl(url, sHeaders))
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (callback != null) {
                            callback.onLoadSuccess(resource);
                        }

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Unlike the first displayDrawable, this variant tells the caller about
                        // failure, though without the error drawable.
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * Split into success and failure so a caller can react to both outcomes of displayDrawable.
     */
    public interface DrawableCallback2 {
        void onLoadSuccess(Drawable drawable);

        void onLoadFailed();
    }

}
