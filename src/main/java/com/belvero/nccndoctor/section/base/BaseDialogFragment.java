/*
 * Base for dialog fragments. It inflates getLayoutId(), then once the view exists runs
 * initArgument, initView, initListener and initData in that order. Subclasses therefore read
 * arguments before building views and set listeners before loading data.
 */
package com.belvero.nccndoctor.section.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 对话框Fragment基类：布局、参数、控件、监听、数据按顺序初始化
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public BaseActivity mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other Activity throws ClassCastException here.
        mContext = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgument();
        initView(savedInstanceState);
        initListener();
        initData();
    }

    public abstract int getLayoutId();

    public void initArgument() {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    public void initData() {
    }

    protected <T extends View> T findViewById(int id) {
        // Valid only while the view exists, between onCreateView and onDestroyView; outside that
        // range getView() is null.
        return getView().findViewById(id);
    }

    /**
     * 设置对话框宽高和背景变暗程度
     */
    public void setDialogParams(int width, int height, float dimAmount) {
        // Needs the dialog to exist already; before that getDialog() is null.
        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own background show. dimAmount runs
        // from 0 (no dimming) to 1 (fully dark).
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width, height);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        window.setAttributes(params);
    }
}
