package com.belvero.nccndoctor.common.utils;

import android.app.Activity;

import java.util.List;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.SinglePicker;

/**
 * 单列地区选择器：滚轮显示省份名，确定后回调选中的省份
 */
public class CustomSinglePicker extends SinglePicker<Province> {

    private OnItemPickListener mListener;

    public CustomSinglePicker(Activity activity, List<Province> items) {
        super(activity, items);
    }

    public void setOnItemPickListener(OnItemPickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onItemPicked(int index, Province item) {
        if (mListener != null) {
            mListener.onItemPicked(index, item);
        }
    }

    public interface OnItemPickListener {
        void onItemPicked(int index, Province item);
    }
}
