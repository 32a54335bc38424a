/*
 * Extends the EaseCallKit video call screen so its nickname view also refreshes when user info
 * arrives.
 */
package com.belvero.nccndoctor.section.av;

import android.widget.TextView;

import com.hyphenate.easecallkit.base.EaseCallUserInfo;
import com.hyphenate.easecallkit.livedatas.EaseLiveDataBus;
import com.hyphenate.easecallkit.ui.EaseVideoCallActivity;
import com.hyphenate.easecallkit.utils.EaseCallKitUtils;

/**
 * 一对一音视频通话（EaseCallKit 通话界面）
 */
public class VideoCallActivity extends EaseVideoCallActivity {

    /**
     * 对方昵称取回后 EaseCallKit 只刷新语音界面的昵称，视频界面的昵称也随之刷新
     */
    @Override
    protected void addLiveDataObserver() {
        super.addLiveDataObserver();
        // Observed with this activity's lifecycle, so updates stop when it is destroyed. On each
        // update the name is looked up again for the "username" extra and written into tv_nick.
        EaseLiveDataBus.get().with("updateUserInfo", EaseCallUserInfo.class).observe(this, info -> {
            TextView nickView = findViewById(com.hyphenate.easecallkit.R.id.tv_nick);
            nickView.setText(EaseCallKitUtils.getUserNickName(getIntent().getStringExtra("username")));
        });
    }
}
