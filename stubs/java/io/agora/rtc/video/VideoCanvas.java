// Stand-in for Agora RTC 3.x (io.agora.rtc): served by Maven Central, but its native engine, camera and media
// server cannot run here; written from the calls of this app and of EaseCallKit 3.9.2 (same signatures).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
