package com.belvero.nccndoctor.common.utils;

/**
 * 推送状态：点击音视频通话推送启动App时记下，主页启动后进入通话页面
 */
public class PushUtils {
    // 是否由音视频通话推送启动
    public static boolean isRtcCall;
    // 通话类型（EaseCallType的code）
    public static int type;
}
