/*
 * Base for switchable main-page view holders: subclasses override loadData and call
 * isFirstLoadData to run one-off work, while setShowed records visibility in mShowed for them to
 * read.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 主页面中可切换显示的ViewHolder基类：首次显示时加载数据
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    private boolean mFirstLoadData = true;
    protected boolean mShowed;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {
    }

    /**
     * 是否是第一次加载数据，调用之后就不再是第一次
     */
    protected boolean isFirstLoadData() {
        // Calling it only to check the state still clears the flag, so it should be called once,
        // at the point where the first load happens.
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }
}
