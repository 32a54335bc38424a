/*
 * Fluent builder that writes every preview option into one Intent and starts the target Activity
 * with it. The key constants are shared with GPreviewActivity, which reads the same names back.
 * `to` must be called before start so that the Intent has a target class. Options left unset reach
 * the activity as its defaults: no fragment class, index 0, false flags and a missing indicator
 * type, which gives dots.
 */
package com.belvero.nccndoctor.common.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.belvero.nccndoctor.common.previewlibrary.entity.IThumbViewInfo;
import com.belvero.nccndoctor.common.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开图片预览页：GPreviewBuilder.from(activity).to(GPreviewActivity.class).setSingleData(info)...start()
 */
public final class GPreviewBuilder {

    /**
     * Package-private so that only the preview activity and this builder rely on these extra
     * names.
     */
    static final String KEY_DATA = "preview_data";
    static final String KEY_INDEX = "preview_index";
    static final String KEY_FRAGMENT = "preview_fragment";
    static final String KEY_SINGLE_FLING = "preview_single_fling";
    static final String KEY_DRAG = "preview_drag";
    static final String KEY_TYPE = "preview_type";
    static final String KEY_SINGLE_SHOW = "preview_single_show";

    private final Activity mActivity;
    /**
     * Every setter writes into this one Intent, so a later call with the same key replaces the
     * earlier value.
     */
    private final Intent mIntent = new Intent();

    private GPreviewBuilder(Activity activity) {
        mActivity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder to(Class<? extends Activity> activityClass) {
        mIntent.setClass(mActivity, activityClass);
        return this;
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> list) {
        // The list is copied into an ArrayList because the parcelable-list extra requires that
        // type.
        mIntent.putParcelableArrayListExtra(KEY_DATA, new ArrayList<IThumbViewInfo>(list));
        return this;
    }

    public GPreviewBuilder setSingleData(IThumbViewInfo data) {
        ArrayList<IThumbViewInfo> list = new ArrayList<>();
        list.add(data);
        // A single image is wrapped in a one-element list, so the activity reads it the same way
        // as a full list.
        mIntent.putParcelableArrayListExtra(KEY_DATA, list);
        return this;
    }

    /**
     * 每张图使用的Fragment（BasePhotoFragment的子类），默认BasePhotoFragment
     */
    public GPreviewBuilder setUserFragment(Class<? extends BasePhotoFragment> fragmentClass) {
        // Sent as a Serializable Class, and the activity instantiates it for each page.
        mIntent.putExtra(KEY_FRAGMENT, fragmentClass);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        // The activity clamps out-of-range values to the first or last image.
        mIntent.putExtra(KEY_INDEX, index);
        return this;
    }

    /**
     * 单击图片关闭预览
     */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        mIntent.putExtra(KEY_SINGLE_FLING, singleFling);
        return this;
    }

    /**
     * 上下拖动图片关闭预览
     */
    public GPreviewBuilder setDrag(boolean drag) {
        mIntent.putExtra(KEY_DRAG, drag);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        // The enum is serialized into the Intent, and leaving it unset makes the activity use
        // dots.
        mIntent.putExtra(KEY_TYPE, type);
        return this;
    }

    /**
     * 只有一张图时是否也显示指示器
     */
    public GPreviewBuilder setSingleShowType(boolean show) {
        mIntent.putExtra(KEY_SINGLE_SHOW, show);
        return this;
    }

    public void start() {
        // Starts whatever class `to` set; without that call the Intent has no target component.
        mActivity.startActivity(mIntent);
    }

    /**
     * 指示器样式：圆点或"1/5"数字
     */
    public enum IndicatorType {
        Dot, Number
    }
}
