/*
 * Tile for one call member: it inflates its own layout, holds the member's SurfaceView in an inner
 * frame with an avatar behind it, and shows the name and mic state. setUserInfo stores the info
 * and refreshes name and avatar from the user cache. setVideoOff swaps which of surface and avatar
 * is visible, and setSpeakActivated draws or clears a green border as the foreground.
 */
package com.belvero.nccndoctor.section.doctor_meeting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.cache.UserCacheManager;
import com.hyphenate.easeui.domain.EaseUser;

import io.agora.rtc.models.UserInfo;

/**
 * 会议中的一个成员：视频画面，关闭视频时显示头像；昵称、静音标识
 */
public class CustomCallMemberView extends FrameLayout {
    private final FrameLayout surfaceLayout;
    private final ImageView avatarView;
    private final TextView nameView;
    private final ImageView micOffView;
    private SurfaceView surfaceView;
    private UserInfo userInfo;
    //本地画面所用摄像头，前置时由引擎镜像
    private boolean isCameraDirectionFront = true;

    public CustomCallMemberView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_custom_call_member, this);
        setBackgroundColor(Color.BLACK);
        surfaceLayout = findViewById(R.id.fl_surface);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        micOffView = findViewById(R.id.iv_mic_off);
    }

    public void addSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // The surface must have no parent before this call, since Android throws when adding a
        // view that already has one.
        surfaceLayout.addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        updateUserInfo();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 按环信账号显示昵称和头像
     */
    public void updateUserInfo() {
        if (userInfo == null) {
            return;
        }
        // Without an account the numeric uid is shown as the name and the avatar is left
        // unchanged.
        if (TextUtils.isEmpty(userInfo.userAccount)) {
            nameView.setText(String.valueOf(userInfo.uid));
            return;
        }
        // Name and avatar are looked up in the cache by account, so calling updateUserInfo again
        // after the cache changes refreshes them.
        EaseUser user = UserCacheManager.getEaseUser(userInfo.userAccount);
        nameView.setText(user.getNickname());
        ImgLoader.displayAvatar(getContext(), user.getAvatar(), avatarView);
    }

    public void setShowName(boolean showName) {
        nameView.setVisibility(showName ? VISIBLE : GONE);
    }

    public void setVideoOff(boolean videoOff) {
        // Surface and avatar always get opposite visibility, so exactly one of them shows.
        surfaceLayout.setVisibility(videoOff ? GONE : VISIBLE);
        avatarView.setVisibility(videoOff ? VISIBLE : GONE);
    }

    public void setAudioOff(boolean audioOff) {
        micOffView.setVisibility(audioOff ? VISIBLE : GONE);
    }

    /**
     * 扬声器打开时画面加绿框
     */
    public void setSpeakActivated(boolean activated) {
        if (activated) {
            GradientDrawable border = new GradientDrawable();
            // The border is 2dp converted to pixels, and a new drawable is built on each
            // activation.
            border.setStroke(DpUtil.dp2px(2), Color.GREEN);
            setForeground(border);
        } else {
            setForeground(null);
        }
    }

    public void setCameraDirectionFront(boolean isFront) {
        isCameraDirectionFront = isFront;
    }
}
