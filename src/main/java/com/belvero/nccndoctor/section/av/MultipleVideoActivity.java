package com.belvero.nccndoctor.section.av;

import com.hyphenate.easecallkit.ui.EaseMultipleVideoActivity;

/**
 * 多人音视频通话（EaseCallKit 会议界面）
 */
public class MultipleVideoActivity extends EaseMultipleVideoActivity {
}
