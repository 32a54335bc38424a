// Stand-in for Agora RTC 3.x (io.agora.rtc): served by Maven Central, but its native engine, camera and media
// server cannot run here; written from the calls of this app and of EaseCallKit 3.9.2 (same signatures).
// One engine at a time; joining and leaving a channel succeed and are reported on the engine's event thread.
// No audio or video is captured or sent: the media calls just succeed. Another device joining the channel is
// reported by remoteUserJoined (there is no media server to tell it here).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.Random;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static RtcEngine sInstance;

    private final HandlerThread mEventThread = new HandlerThread("RtcEngineEvents");
    private final Handler mEvents;
    private IRtcEngineEventHandler mHandler;
    private String mChannel;

    private RtcEngine() {
        mEventThread.start();
        mEvents = new Handler(mEventThread.getLooper());
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (sInstance == null) {
            sInstance = new RtcEngine();
        }
        sInstance.mHandler = handler;
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.mEventThread.quitSafely();
            sInstance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (mChannel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        mChannel = channelName;
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        final long start = SystemClock.elapsedRealtime();
        final IRtcEngineEventHandler handler = mHandler;
        mEvents.post(() -> handler.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - start)));
        return 0;
    }

    /** Another user joins this engine's channel: reported as the media server would, joined, then first frame. */
    public static synchronized void remoteUserJoined(int uid) {
        final RtcEngine engine = sInstance;
        if (engine == null || engine.mChannel == null) {
            return;
        }
        final IRtcEngineEventHandler handler = engine.mHandler;
        engine.mEvents.post(() -> {
            handler.onUserJoined(uid, 0);
            handler.onFirstRemoteVideoDecoded(uid, 1280, 720, 0);
        });
    }

    public int leaveChannel() {
        if (mChannel != null) {
            mChannel = null;
            final IRtcEngineEventHandler handler = mHandler;
            mEvents.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }
}
