package com.belvero.nccndoctor.section.av;

import com.hyphenate.easecallkit.ui.EaseVideoCallActivity;

/**
 * 一对一音视频通话（EaseCallKit 通话界面）
 */
public class VideoCallActivity extends EaseVideoCallActivity {
}
