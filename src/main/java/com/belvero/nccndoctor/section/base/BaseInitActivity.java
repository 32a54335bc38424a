package com.belvero.nccndoctor.section.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 按固定顺序初始化的Activity基类：布局、状态栏、Intent、控件、监听、数据
 */
public abstract class BaseInitActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initSystemFit();
        initIntent(getIntent());
        initView(savedInstanceState);
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initSystemFit() {
        setFitSystemForTheme(true);
    }

    protected void initIntent(Intent intent) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }
}
