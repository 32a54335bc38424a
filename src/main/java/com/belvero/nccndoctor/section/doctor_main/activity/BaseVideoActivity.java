/*
 * Base for screens with video lists. onCreate inflates the subclass layout, applies the
 * system-window fit and then calls initView. initView wires the title bar's back button to
 * onBackPressed unless enableBack returns false or the layout has no title_bar view.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.os.Bundle;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 含视频列表页面的基类：布局、标题栏返回和全局的VideoViewManager
 */
public abstract class BaseVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        setFitSystemForTheme(true);
        // Runs after setContentView so findViewById can find the title bar. Subclasses that
        // override initView need to call super to keep the back handling.
        initView();
    }

    protected abstract int getLayoutResId();

    /**
     * 是否由基类处理标题栏返回键
     */
    protected boolean enableBack() {
        return true;
    }

    protected void initView() {
        EaseTitleBar titleBar = findViewById(R.id.title_bar);
        if (enableBack() && titleBar != null) {
            titleBar.setOnBackPressListener(view -> onBackPressed());
        }
    }

    protected VideoViewManager getVideoViewManager() {
        // Returns the player library's shared instance, so every subclass works with the same
        // manager.
        return VideoViewManager.instance();
    }
}
