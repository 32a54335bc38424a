/*
 * Runs a two-party video consultation on an Agora RtcEngine, with Hyphenate call-kit callbacks
 * supplying the app id, the channel token and the user names. Setup runs in this order: the engine
 * is created, the local preview is attached, the channel is joined with a token, and audio is
 * routed to a wired headset, a Bluetooth headset or the speaker. Engine callbacks build the remote
 * view, keep the uid-to-account map, and start a one-second call timer shared with the title bar.
 * The toolbar buttons mute audio or video, swap the two video panes, open a marking overlay, or
 * start a screen capture. A capture is saved as a PNG, edited in a doodle screen and sent to the
 * doctor as an image message.
 */
package com.belvero.nccndoctor.section.doctor_meeting.activity;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.forward.androids.utils.LogUtil;
import cn.hzw.doodle.DoodleParams;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.mediaprojection.MediaProjectionHelper;
import com.belvero.nccndoctor.common.mediaprojection.NotificationHelper;
import com.belvero.nccndoctor.common.mediaprojection.interfaces.MediaProjectionNotificationEngine;
import com.belvero.nccndoctor.common.mediaprojection.interfaces.ScreenCaptureCallback;
import com.belvero.nccndoctor.common.model.HeadsetModel;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.FileUtils;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.doctor_meeting.view.CustomCallMemberView;
import com.belvero.nccndoctor.section.doctor_meeting.view.MyCircleView;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallKitConfig;
import com.hyphenate.easecallkit.base.EaseCallKitListener;
import com.hyphenate.easecallkit.base.EaseCallKitTokenCallback;
import com.hyphenate.easecallkit.base.EaseGetUserAccountCallback;
import com.hyphenate.easecallkit.base.EaseUserAccount;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.util.EMLog;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CloudKnifeMeetingActivity extends BaseInitActivity implements View.OnClickListener {
    /**
     * Request code for the doodle editor; onActivityResult matches it to pick up the edited image
     * path.
     */
    private static final int REQ_CODE_DOODLE = 8965;
    protected AudioManager audioManager;
    /**
     * Registered in registerBluetoothBroadCast during initListener and unregistered in onDestroy,
     * so it lives for the whole activity.
     */
    BroadcastReceiver bluetoothReceiver;
    Button btnCallMic;
    Button btnCallVideo;
    private CustomCallMemberView localMemberView;
    TextView textCallMic;
    TextView textCallVideo;

    TextView topMeetingTime;
    private ImageButton cameraSwitch;
    /**
     * 远程画面容器
     */
    FrameLayout remoteContainer;
    /**
     * 本地画面容器
     */
    FrameLayout localContainer;
    Toolbar toolbar;
    private RtcEngine mRtcEngine;
    /**
     * Created in initData before the channel is joined, because onJoinChannelSuccess starts it and
     * would fail on null if the join finished first.
     */
    private TimeHandler timeUpdateTimer;
    /**
     * Holds the consultationId extra and is used as the Agora channel name for the token request,
     * the join and the account lookups.
     */
    private String channelName;
    /**
     * Bound to the main looper because it is created on the UI thread. Message 2 is posted 1500 ms
     * after a projection result and runs the capture. Message 1001 is posted 3000 ms after a
     * Bluetooth ACL connect and reroutes audio to SCO.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    doScreenCapture();
                    break;
                case 1001:
                    changeToSco();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 会议状态控制
     */
    protected String username;
    /**
     * These flags mirror what the engine and the buttons currently show; onClick passes their
     * negation, so each tap toggles the matching state.
     */
    private boolean isCameraFront = true;
    private boolean isMuteState = false;
    private boolean isVideoMute = false;
    private String agoraAppId = null;
    /**
     * True while each view sits in its own container (local in localContainer, remote in
     * remoteContainer); changeSurface flips it on every swap.
     */
    private boolean changeFlag = true;
    /**
     * True while the toolbar and bottom bar are visible; changeMenu hides or shows both and then
     * inverts this flag.
     */
    private boolean isShowMenu = true;
    private int remoteUId = 0;
    /**
     * Read once when the activity object is built. If it is null, no token is requested, so
     * joinChannel never joins, and no account lookups take place.
     */
    EaseCallKitListener listener = EaseCallKit.getInstance().getCallListener();
    private TextView point_mark;
    private TextView line_mark;
    RelativeLayout relMark;
    private MyCircleView my_circle;
    RelativeLayout llSurfaceBaseline;
    TextView top_title;
    /**
     * The IM id that receives the edited screenshot as an image message, and the id passed to the
     * marking view.
     */
    private String doctorImId;
    private String roomName;

    /**
     * The consultationId extra becomes the channel name in initIntent, and the roomName extra
     * becomes the title text.
     */
    public static void actionStart(Context mContext, String consultationId, String doctorImId, String roomName) {
        Intent intent = new Intent(mContext, CloudKnifeMeetingActivity.class);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("doctorImId", doctorImId);
        intent.putExtra("roomName", roomName);
        mContext.startActivity(intent);
    }

    @Override
    protected void initSystemFit() {
        setFitSystemForTheme(false, R.color.transparent);
        // These flags keep the screen on during the call and let the activity show, and turn the
        // screen on, above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//设置透明，避免闪屏
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        doctorImId = intent.getStringExtra("doctorImId");
        channelName = intent.getStringExtra("consultationId");
        roomName = intent.getStringExtra("roomName");
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        top_title = findViewById(R.id.top_title);
        toolbar = findViewById(R.id.toolbar);
        top_title.setText(roomName);
        // Real metrics include the system bars, so the marking view gets the full physical screen
        // size, not just the app window.
        DisplayMetrics displayMetrics = getDisplayMetrics();
        int with = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        my_circle = (MyCircleView) this.findViewById(R.id.my_circle);
        point_mark = (TextView) this.findViewById(R.id.point_mark);
        line_mark = (TextView) this.findViewById(R.id.line_mark);
        relMark = (RelativeLayout) this.findViewById(R.id.rel_mark);
        my_circle.setWidthAndHeight(with, height);

        btnCallMic = (Button) findViewById(R.id.btn_call_mic);
        btnCallVideo = (Button) findViewById(R.id.btn_call_video);
        textCallMic = (TextView) findViewById(R.id.text_call_mic);
        textCallVideo = (TextView) findViewById(R.id.text_call_video);
        topMeetingTime = findViewById(R.id.top_meeting_time);
        cameraSwitch = findViewById(R.id.change_camera_switch);
        remoteContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        localContainer = (FrameLayout) findViewById(R.id.local_video_view_container);
        llSurfaceBaseline = findViewById(R.id.ll_surface_baseline);
        my_circle.setDoctorImId(doctorImId);
        // Closes the marking overlay and drops its marks; changeMenu toggles the bars back,
        // because opening the overlay hid them.
        this.findViewById(R.id.tv_close_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relMark.setVisibility(View.GONE);
                my_circle.removeXY();
                my_circle.clearCircles();
                changeMenu();

            }
        });
        this.findViewById(R.id.clear_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_circle.clearCircles();
            }
        });
        // The point and line buttons highlight the chosen mode in red and set the marking view to
        // single points (false) or lines (true).
        this.findViewById(R.id.point_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point_mark.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                line_mark.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
                my_circle.setIsLIne(false);
            }
        });
        this.findViewById(R.id.line_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point_mark.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
                line_mark.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                my_circle.setIsLIne(true);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_call_mic_layout).setOnClickListener(this);
        findViewById(R.id.btn_call_video_layout).setOnClickListener(this);
        findViewById(R.id.remote_video_view_container).setOnClickListener(this);
        findViewById(R.id.local_video_view_container).setOnClickListener(this);
        findViewById(R.id.btn_call_hangup_layout).setOnClickListener(this);
        findViewById(R.id.btn_desktop_share_layout).setOnClickListener(this);
        findViewById(R.id.btn_hangup).setOnClickListener(this);
        cameraSwitch.setOnClickListener(this);
        // Observers are tied to this activity's lifecycle, so they stop when it is destroyed; the
        // Bluetooth receiver is registered here as well.
        initLiveDate();
    }

    @Override
    protected void initData() {
        super.initData();
        // Order matters: setupLocalVideo and joinChannel use mRtcEngine, and the routing calls
        // below use audioManager, so both are created first.
        timeUpdateTimer = new TimeHandler();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initializeEngine();
        setupLocalVideo();
        joinChannel();
        initMediaProjection();
        // A saved "headset" preference wins. Otherwise a connected Bluetooth headset profile
        // chooses SCO, and with neither, audio goes to the speaker.
        if (SpUtil.getInstance().getBooleanValue("headset")) {
            changeToHeadset();
        } else {
            if (isBluetoothHeadsetConnected()) {
                changeToSco();
            } else {
                openSpeakerOn();
            }
        }
    }

    /**
     * Subscribes to the bus events for headset plug changes and for conference end, then starts
     * listening for Bluetooth changes.
     */
    private void initLiveDate() {
        LiveDataBus.get().with("headset", HeadsetModel.class)
                .observe(this, headsetModel -> {
                    // A null model is ignored. A plugged headset routes audio to it, and an
                    // unplugged one falls back to the speaker.
                    if (headsetModel == null) {
                        return;
                    }
                    if (headsetModel.isHeadset()) {
                        changeToHeadset();
                        ToastUtils.show("耳机已插入");
                    } else {
                        openSpeakerOn();
                        ToastUtils.show("耳机已拔出");
                    }
                });
        LiveDataBus.get().with("End_CloundWardConference")
                .observe(this, o -> {
                    // When the remote end closes the consultation, this leaves the channel,
                    // finishes the activity and posts "consultation" for other screens to refresh.
                    if (o != null) {
                        ToastUtils.show("远程会诊已结束！");
                        exitChannel();
                        LiveDataBus.get().with("consultation").postValue("consultation");
                    }
                });
        // 注册蓝牙监听广播
        registerBluetoothBroadCast();
    }


    /**
     * Uses getRealMetrics on the default display, so the size includes the status and navigation
     * bars.
     */
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * 初始化RTC engine
     */
    private void initializeEngine() {
        // Any failure here, including a bad app id, is logged twice and rethrown as a
        // RuntimeException, which ends the activity rather than leaving a half-built engine.
        try {
            EaseCallKitConfig easeCallKitConfig = EaseCallKit.getInstance().getCallKitConfig();
            // With no call-kit config, agoraAppId stays null and create is called with it, so the
            // catch below handles whatever the engine throws.
            if (easeCallKitConfig != null) {
                agoraAppId = easeCallKitConfig.getAgoraAppId();
            }
            DoctorLog.e(TAG, "AgoraAppId==" + agoraAppId);
            mRtcEngine = RtcEngine.create(mContext, agoraAppId, mRtcEventHandler);
            // Live-broadcast profile with the broadcaster role lets this client both send and
            // receive audio and video.
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        } catch (Exception e) {
            EMLog.e(TAG, Log.getStackTraceString(e));
            DoctorLog.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Enables video, fixes the encoder at 1280x720, 24 fps, landscape, and builds the local view
     * before any remote user arrives.
     */
    private void setupLocalVideo() {
        mRtcEngine.enableVideo();
        // 设置本地视频的属性
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE));
        localMemberView = createCallMemberView();
        UserInfo userInfo = new UserInfo();
        userInfo.userAccount = EMClient.getInstance().getCurrentUser();
        // Uid 0 stands for the local user both in this UserInfo and in the canvas below, so the
        // local preview is not tied to the uid given at join.
        userInfo.uid = 0;
        localMemberView.setUserInfo(userInfo);
        localMemberView.setShowName(false);
        localMemberView.setVideoOff(isVideoMute);
        localMemberView.setAudioOff(isMuteState);
        localMemberView.setCameraDirectionFront(isCameraFront);
        localContainer.addView(localMemberView);
        // Asks the call-kit listener to resolve the current user's account, which later refreshes
        // the local view's label.
        setUserJoinChannelInfo(EMClient.getInstance().getCurrentUser(), 0);
        mRtcEngine.setupLocalVideo(new VideoCanvas(localMemberView.getSurfaceView(), VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * 加入会议channel
     */
    private void joinChannel() {
        // The join only happens when a listener exists, a config exists and RTC tokens are
        // enabled; otherwise this method does nothing.
        EaseCallKitConfig config = EaseCallKit.getInstance().getCallKitConfig();
        if (listener != null && config != null && config.isEnableRTCToken()) {
            listener.onGenerateToken(EMClient.getInstance().getCurrentUser(), channelName, EMClient.getInstance().getOptions().getAppKey(), new EaseCallKitTokenCallback() {
                @Override
                public void onSetToken(String accessToken, int uId) {
                    DoctorLog.e(TAG, "token==" + accessToken);
                    DoctorLog.e(TAG, "uId==" + uId);
                    // The token arrives asynchronously, so the engine may already be destroyed by
                    // exitChannel or onDestroy; joining is then skipped.
                    if (mRtcEngine == null) {
                        return;
                    }
                    mRtcEngine.joinChannel(accessToken, channelName, null, uId);
                    // Records the local user's own uid in the map, so later lookups by that uid
                    // resolve to the current account.
                    uIdMap.put(uId, new EaseUserAccount(uId, EMClient.getInstance().getCurrentUser()));
                }

                @Override
                public void onGetTokenError(int error, String errorMsg) {
                    EMLog.e(TAG, "onGenerateToken error :" + error + " " + errorMsg);
                    // A token error closes the whole meeting, since there is no way to join
                    // without a token.
                    exitChannel();
                }
            });
        }
    }

    /**
     * Wraps a fresh engine-made SurfaceView in a CustomCallMemberView; every call returns a new
     * view, which callers attach to a container.
     */
    public CustomCallMemberView createCallMemberView() {
        SurfaceView soloSurfaceView = RtcEngine.CreateRendererView(mContext);
        CustomCallMemberView callVideoView = new CustomCallMemberView(mContext);

        // Both z-order flags are off, so neither video surface is drawn above the window or the
        // other surface, and the marking overlay and bars stay visible.
        soloSurfaceView.setZOrderOnTop(false);
        soloSurfaceView.setZOrderMediaOverlay(false);
        callVideoView.addSurfaceView(soloSurfaceView);
        return callVideoView;
    }

    private CustomCallMemberView remoteMemberView;

    /**
     * Can run twice for one user, on the first audio frame and on the first decoded video frame.
     * Each run replaces the remote view and clears the container before adding it.
     */
    private void setupRemoteVideo(int uid) {
        remoteUId = uid;
        remoteMemberView = createCallMemberView();
        remoteContainer.removeAllViews();
        remoteMemberView.setVideoOff(false);
        remoteMemberView.setShowName(false);
        remoteContainer.addView(remoteMemberView);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(remoteMemberView.getSurfaceView(), VideoCanvas.RENDER_MODE_HIDDEN, remoteUId));
    }

    /**
     * Posts to the UI thread, because account callbacks may come from any thread and the view may
     * only be touched there.
     */
    private void updateUserInfo(final int uId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remoteMemberView == null) {
                    return;
                }
                // A view that already has info just refreshes. Otherwise it gets name and uid from
                // uIdMap, which setUserJoinChannelInfo fills before calling here.
                if (remoteMemberView.getUserInfo() != null) {
                    remoteMemberView.updateUserInfo();
                } else {
                    EaseUserAccount account = uIdMap.get(uId);
                    UserInfo userInfo = new UserInfo();
                    userInfo.userAccount = account.getUserName();
                    userInfo.uid = account.getUid();
                    remoteMemberView.setUserInfo(userInfo);
                }
            }
        });
    }

    /**
     * Maps Agora uids to call-kit accounts. It is filled by the token callback and by account
     * callbacks, and onUserOffline removes a uid when its user leaves.
     */
    private Map<Integer, EaseUserAccount> uIdMap = new HashMap<>();
    /**
     * A null userName with a known uid asks the listener to resolve who owns that uid; the result
     * arrives in onUserAccount.
     */
    private void setUserJoinChannelInfo(String userName, int uid) {
        if (listener != null) {
            listener.onRemoteUserJoinChannel(channelName, userName, uid, new EaseGetUserAccountCallback() {
                @Override
                public void onUserAccount(List<EaseUserAccount> accountList) {
                    if (accountList != null && accountList.size() > 0) {
                        for (EaseUserAccount account : accountList) {
                            // Uid 0 marks the local preview, so those accounts are not stored, and
                            // only real channel uids become map keys.
                            if (account.getUid() != 0) {
                                uIdMap.put(account.getUid(), account);
                            }
                            // The current user's account refreshes the local view; every other
                            // account updates the remote view by its uid.
                            if (!TextUtils.equals(account.getUserName(), EMClient.getInstance().getCurrentUser())) {
                                updateUserInfo(account.getUid());
                            } else {
                                localMemberView.updateUserInfo();
                            }
                        }
                    }
                }

                @Override
                public void onSetUserAccountError(int error, String errorMsg) {
                    EMLog.e(TAG, "onRemoteUserJoinChannel error:" + error + "  errorMsg:" + errorMsg);
                }
            });
        }
    }

    /**
     * 设置Menu显示
     */
    private void changeMenu() {
        // Called from several places as a toggle, so callers check llSurfaceBaseline visibility
        // first when they need a definite state.
        if (isShowMenu) {
            toolbar.setVisibility(View.GONE);
            llSurfaceBaseline.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            llSurfaceBaseline.setVisibility(View.VISIBLE);
        }
        isShowMenu = !isShowMenu;
    }

    /**
     * 设置Surface view
     */
    private void changeSurface() {
        // Does nothing until a remote view exists. Both containers are cleared first, because a
        // view cannot be added to a second parent.
        if (remoteMemberView == null) {
            return;
        }
        localContainer.removeAllViews();
        remoteContainer.removeAllViews();
        // Example: the first tap, with the flag true, puts the remote video in the small local
        // container and the local preview in the large one; a second tap restores them.
        if (changeFlag) {
            remoteMemberView.setVideoOff(false);
            localMemberView.setVideoOff(false);
            localContainer.addView(remoteMemberView);
            remoteContainer.addView(localMemberView);
        } else {
            remoteMemberView.setVideoOff(false);
            localMemberView.setVideoOff(false);
            localContainer.addView(localMemberView);
            remoteContainer.addView(remoteMemberView);
        }
        // The flag now records which layout is showing; onUserOffline reads it to undo a swap.
        changeFlag = !changeFlag;
    }

    /**
     * 切换摄像头
     */
    private void changeCameraDirect(boolean isFront) {
        // switchCamera only toggles, so it runs only when the requested side differs from the
        // tracked one, which keeps the flag and the camera in step.
        if (isCameraFront != isFront) {
            if (mRtcEngine != null) {
                mRtcEngine.switchCamera();
            }
            isCameraFront = isFront;
            localMemberView.setCameraDirectionFront(isFront);
        }
    }

    /**
     * 关闭扬声器
     */
    protected void closeSpeakerOn() {
        // Turns the speakerphone off and keeps communication mode; a null audioManager or any
        // exception is skipped without failing.
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                //语音通讯模式
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开扬声器
     */
    protected void openSpeakerOn() {
        // Any exception is printed and swallowed, so a failed route change never stops the call.
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                //设置扬声器播放
                audioManager.setSpeakerphoneOn(true);
            }
            //语音通讯模式
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置视频开关状态
     */
    private void changeVideoState(boolean isOff) {
        // Keeps four things in step: the local placeholder, the engine's outgoing video, the flag
        // onClick toggles, and the button icon and label.
        localMemberView.setVideoOff(isOff);
        mRtcEngine.muteLocalVideoStream(isOff);
        isVideoMute = isOff;
        btnCallVideo.setBackgroundResource(isOff ? R.mipmap.em_call_video_off : R.mipmap.em_call_video_on);
        textCallVideo.setText(isOff ? "打开视频" : "关闭视频");
    }

    /**
     * 设置麦克风 状态
     */
    private void changeMuteState(boolean isOff) {
        // Mutes only the outgoing audio stream; the remote audio still plays. The icon and label
        // follow the new state.
        localMemberView.setAudioOff(isOff);
        mRtcEngine.muteLocalAudioStream(isOff);
        isMuteState = isOff;
        btnCallMic.setBackgroundResource(isOff ? R.mipmap.em_call_mic_off : R.mipmap.em_call_mic_on);
        textCallMic.setText(isOff ? "解除静音" : "静音");
    }

    /**
     * 初始化录屏相关
     */
    private void initMediaProjection() {
        // Supplies the ongoing notification the projection service shows while it runs; a capture
        // later starts and stops that service.
        MediaProjectionHelper.getInstance().setNotificationEngine(new MediaProjectionNotificationEngine() {
            @Override
            public Notification getNotification() {
                return NotificationHelper.getInstance()
                        .createSystem()
                        .setOngoing(true)
                        .setTicker("启动流媒体服务")
                        .setContentText("启动流媒体服务")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .build();
            }
        });

        // On Android 10 and later this only logs whether legacy external storage is active;
        // nothing depends on the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.i("Environment.isExternalStorageLegacy: " + Environment.isExternalStorageLegacy());
        }
    }

    /**
     * 注册蓝牙监听广播
     */
    private void registerBluetoothBroadCast() {
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to -100 when the extra is missing; the value is only logged.
                int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -100);
                EMLog.i(TAG, "registerBluetoothBroadCast :EXTRA_SCO_AUDIO_STATE:" + scoState);
                String action = intent.getAction();
                // Intents without an action are ignored before the switch.
                if (action == null)
                    return;
                switch (action) {
                    // 监听蓝牙开启和关闭状态
                    case BluetoothAdapter.ACTION_STATE_CHANGED: {
                        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (blueState) {
                            case BluetoothAdapter.STATE_TURNING_ON:
                                Toast.makeText(context, "蓝牙正在打开", Toast.LENGTH_SHORT).show();
                                break;
                            case BluetoothAdapter.STATE_ON:
                                Toast.makeText(context, "蓝牙已经打开", Toast.LENGTH_SHORT).show();
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                Toast.makeText(context, "蓝牙正在关闭", Toast.LENGTH_SHORT).show();
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                // Only the fully-off state changes routing, falling back to the
                                // speaker; the other states just show a toast.
                                openSpeakerOn();
                                Toast.makeText(context, "蓝牙已经关闭", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    }
                    // 监听蓝牙设备与app连接的状态
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        // SCO is not started at once. After 3000 ms, changeToSco checks the
                        // headset profile again and starts SCO only if it reports connected then.
                        mTestHandler.sendEmptyMessageDelayed(1001, 3000);
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        // Any device disconnect returns audio to the speaker, even if a wired
                        // headset is still plugged in.
                        openSpeakerOn();
                        Toast.makeText(context, "蓝牙设备已断开", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
        // Only adapter on/off and device connect/disconnect are received; other Bluetooth
        // broadcasts never reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        // 监听蓝牙的开启和关闭
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 监听蓝牙设备和手机之间是否断开了（设备已断开）
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * Returns false on devices with no Bluetooth adapter. It checks the headset profile, so a
     * connected device that is not a headset does not count.
     */
    private boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null
                && BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
    }

    /**
     * Stops any SCO link and turns off the speaker, so playback goes to the wired headset.
     */
    public void changeToHeadset() {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);

    }

    //改变当前录音音频的属性,蓝牙耳机录制
    public void changeToSco() {
        // Fetches audioManager itself when still null, since the delayed handler message can fire
        // outside the initData order.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        Log.i("BluetoothBroadCast", "isBluetoothSco 2:" + audioManager.isBluetoothScoOn());
        // Communication mode is set first, because Bluetooth SCO routing applies to voice-call
        // audio.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        Log.i("BluetoothBroadCast", "是否链接耳机==" + isBluetoothHeadsetConnected());
        if (isBluetoothHeadsetConnected()) {
            Log.i("BluetoothBroadCast", "need start BluetoothSco");
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            Toast.makeText(this, "蓝牙设备已连接", Toast.LENGTH_SHORT).show();
        }
        // The speaker is turned off even when no headset is connected, so audio then falls to the
        // earpiece.
        audioManager.setSpeakerphoneOn(false);
    }

    private void doServiceStart() {
        DoctorLog.e("doServiceStart onSuccess");
        // Starts the media-projection foreground service. The projection result later creates the
        // virtual display, and after that message 2 triggers the capture.
        MediaProjectionHelper.getInstance().startService(this);
    }

    private void doServiceStop() {
        DoctorLog.e("doServiceStop onSuccess");
        MediaProjectionHelper.getInstance().stopService(CloudKnifeMeetingActivity.this);
    }

    private void doScreenCapture() {
        DoctorLog.e("doScreenCapture onSuccess");
        // On success the service is stopped, the bars are restored if hidden, and the bitmap is
        // saved for editing; a failure is only logged.
        MediaProjectionHelper.getInstance().capture(new com.belvero.nccndoctor.common.mediaprojection.interfaces.ScreenCaptureCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                DoctorLog.e("ScreenCapture onSuccess");
                doServiceStop();
                // Desktop share hid the bars before capturing, so they come back here only if
                // still hidden.
                if (llSurfaceBaseline.getVisibility() == View.GONE) {
                    changeMenu();
                }
                saveBitmapToFile(bitmap, "ScreenCapture");
            }

            @Override
            public void onFail() {
                super.onFail();
                DoctorLog.e("ScreenCapture onFail");
            }
        });
    }

    /**
     * 保存Bitmap到文件
     */
    public void saveBitmapToFile(Bitmap bitmap, String fileName) {
        // A null bitmap only shows a toast. Otherwise the PNG is written on a new thread to keep
        // disk work off the UI thread.
        if (bitmap == null) {
            ToastUtils.show("截图数据有误请重新截图");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File appDir = FileUtils.getCachePhotoDir(mContext);
                    // Makes sure the cache photo folder exists; the file name adds a date-based
                    // part from FileUtils to "ScreenCapture" plus ".png".
                    appDir.mkdirs();
                    File file = new File(appDir, FileUtils.getDateName(fileName) + ".png");
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        // The editor is an activity, so it is opened back on the UI thread only
                        // after the file has been fully written and flushed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                starDoodle(file.getPath());
                            }
                        });
                    } catch (Exception e) {
                        ToastUtils.show("截图数据有误请重新截图");
                    }
                }
            }).start();
        }
    }

    /**
     * 原图编辑处理
     */
    private void starDoodle(String picPath) {
        // Opens the editor full screen with a red pen of size 6 and scaling allowed; its result
        // returns under REQ_CODE_DOODLE.
        DoodleParams params = new DoodleParams();
        params.mIsFullScreen = true;  //全屏显示
        params.mImagePath = picPath;  //设置需要编辑的图片路径
        params.mPaintUnitSize = 6; // 粗细程度
        params.mPaintColor = Color.RED;
        params.mSupportScaleItem = true; //设置是否支持图形缩放
        CustomDoodleActivity.startActivityForResult(mContext, params, REQ_CODE_DOODLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode + ", result code: " + resultCode);
        // A successful result for request 10086 creates the virtual display. The capture runs 1500
        // ms later through message 2.
        if (requestCode == 10086
                && resultCode == RESULT_OK) {
            MediaProjectionHelper.getInstance().createVirtualDisplay(requestCode, resultCode, data, true, true);
            Message message = new Message();
            message.what = 2;
            mTestHandler.sendMessageDelayed(message, 1500);
        }
        if (requestCode == REQ_CODE_DOODLE) {
            // With no result intent there is no path to read, so nothing is sent.
            if (data == null) {
                return;
            }
            // RESULT_OK with a non-empty path sends that file as an image message to doctorImId. A
            // result code of -111 only shows a retry toast.
            if (resultCode == RESULT_OK) {
                final String path = data.getStringExtra("key_image_path"); //获取到编辑后的图片路径,或删除后的图片路径
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                Log.e("doctorImId==",doctorImId);
                Log.e("imageUri==",path);
                    //创建消息
                    EMMessage message = EMMessage.createImageSendMessage(path, false,
                            doctorImId);
                    //发送消息
                    EMClient.getInstance().chatManager().sendMessage(message);
            } else if (resultCode == -111) {
                ToastUtils.show("图片编辑异常，请重试");
            }
        }
    }

    private void updateTime(TimeHandler timeUpdateTimer) {
        // Formats the elapsed seconds as milliseconds with "mm:ss". Example: 75 s gives 75000 ms,
        // shown as "01:15". Only minutes and seconds are shown, so 3605 s shows "00:05".
        String time = timeUpdateTimer.dateFormat.format(timeUpdateTimer.timePassed * 1000);
        updateConferenceTime(time);
        // Removing pending ticks before posting the next keeps exactly one tick queued, so the
        // clock never speeds up.
        timeUpdateTimer.removeMessages(TIME_UPDATE_MSG);
        timeUpdateTimer.sendEmptyMessageDelayed(TIME_UPDATE_MSG, TIME_UPDATE_DELAY);
    }

    private void updateConferenceTime(String time) {
        topMeetingTime.setText(time);
    }

    /**
     * TIME_UPDATE_MSG drives the one-second tick; TIME_UPDATE_START is only matched and removed,
     * never acted on.
     */
    private static final int TIME_UPDATE_MSG = 1;
    private static final int TIME_UPDATE_DELAY = 1000;
    private static final int TIME_UPDATE_START = 0;

    /*
    ======================
    handler处理类
    ======================
     */
    private class TimeHandler extends android.os.Handler {
        /**
         * Counts whole seconds since the join. The handler runs on the main looper, since it is
         * built in initData on the UI thread.
         */
        private DateFormat dateFormat = null;
        private int timePassed = 0;

        public TimeHandler() {
            dateFormat = new SimpleDateFormat("mm:ss");
            // UTC formatting makes the elapsed time show without the device's time-zone offset;
            // with local time, 0 ms could show a non-zero minute.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Resets the count and schedules the first tick one second later; after that, each tick
         * schedules the next through updateTime.
         */
        public void startTime(int timeMsg) {
            DoctorLog.e(TAG, "start timer");
            timePassed = 0;
            // Clearing queued ticks first means a second join callback restarts from zero instead
            // of running two loops.
            removeMessages(timeMsg);
            sendEmptyMessageDelayed(timeMsg, TIME_UPDATE_DELAY);
        }

        /**
         * Removes both message types, which ends the loop, because each tick is only posted by the
         * tick before it.
         */
        public void stopTime() {
            DoctorLog.e(TAG, "stopTime");
            removeMessages(TIME_UPDATE_MSG);
            removeMessages(TIME_UPDATE_START);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_UPDATE_MSG:
                    // The counter goes up before formatting, so the first tick, one second after
                    // the join, shows "00:01".
                    timePassed++;
                    updateTime(this);
                    break;
                case TIME_UPDATE_START:
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Engine callbacks do not run on the UI thread, which is why most handlers here post their
     * view work with runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(final int err) {
            super.onError(err);
            DoctorLog.e(TAG, "IRtcEngineEventHandler onError:" + err);
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            // Resolves the new user's account by uid alone, passing a null name; the remote view
            // is built later, on the first frame.
            DoctorLog.e(TAG, "onUserJoined onError:" + uid);
            ToastUtils.show(uid + "加入了房间");
            setUserJoinChannelInfo(null, uid);
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            DoctorLog.e(TAG, "onJoinChannelSuccess channel:" + channel + " uid" + uid);
            // Sending messages is thread-safe, so the timer can be started from the engine thread
            // while its ticks run on the main looper.
            timeUpdateTimer.startTime(TIME_UPDATE_MSG);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            DoctorLog.e(TAG, "onRejoinChannelSuccess channel:" + channel + " uid" + uid);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);

        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onLocalUserRegistered(int uid, String userAccount) {
            super.onLocalUserRegistered(uid, userAccount);
        }

        @Override
        @Deprecated
        public void onFirstRemoteAudioFrame(final int uid, final int elapsed) {
            // The first audio frame is enough to build the remote view, so audio-only participants
            // still get a pane.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Masking prints the uid as an unsigned 32-bit value; for example, a uid of -1
                    // logs as 4294967295.
                    DoctorLog.e(TAG, "onFirstRemoteAudioFrame" + (uid & 0xFFFFFFFFL) + (elapsed));
                    // Skips view work once the activity is finishing, since the containers are
                    // being torn down.
                    if (isFinishing()) {
                        return;
                    }
                    // A known uid passes its stored name on, and an unknown one passes null, so
                    // the listener still looks it up.
                    setupRemoteVideo(uid);
                    EaseUserAccount account = uIdMap.get(uid);
                    if (account != null) {
                        setUserJoinChannelInfo(account.getUserName(), uid);
                    } else {
                        setUserJoinChannelInfo(null, uid);
                    }
                }
            });

        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
            // Repeats the audio-frame setup for video. Whichever comes second replaces the remote
            // view made by the first.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DoctorLog.e(TAG, "onFirstRemoteVideoDecoded" + (uid & 0xFFFFFFFFL) + " " + (width) + " " + (height) + " " + (elapsed));
                    if (isFinishing()) {
                        return;
                    }
                    setupRemoteVideo(uid);
                    EaseUserAccount account = uIdMap.get(uid);
                    if (account != null) {
                        setUserJoinChannelInfo(account.getUserName(), uid);
                    } else {
                        setUserJoinChannelInfo(null, uid);
                    }
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, final int state, int reason, int elapsed) {
            DoctorLog.e(TAG, "onRemoteVideoStateChanged" + state + " " + elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (remoteMemberView == null) {
                        return;
                    }
                    // States 0 and 5 show the remote pane as video-off, and 2 and 6 show it on.
                    // Any other state leaves the pane unchanged.
                    switch (state) {
                        case 0:
                        case 5:
                            remoteMemberView.setVideoOff(true);
                            break;
                        case 2:
                        case 6:
                            remoteMemberView.setVideoOff(false);
                            break;
                    }

                }
            });

        }

        @Override
        public void onRemoteAudioStateChanged(final int uid, final int state, int reason, int elapsed) {
            DoctorLog.e(TAG, "onRemoteAudioStateChanged" + state + " " + elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (remoteMemberView == null) {
                        return;
                    }
                    // The same state groups drive the remote audio-off marker: 0 and 5 set it, 2
                    // and 6 clear it.
                    switch (state) {
                        case 0:
                        case 5:
                            remoteMemberView.setAudioOff(true);
                            break;
                        case 2:
                        case 6:
                            remoteMemberView.setAudioOff(false);
                            break;
                    }
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            super.onUserOffline(uid, reason);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DoctorLog.e(TAG, "onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);
                    if (isFinishing()) {
                        return;
                    }
                    // If the panes are swapped, they are swapped back first, so the local preview
                    // returns to its own container before the remote one is cleared.
                    if (!changeFlag) {
                        changeSurface();
                    }
                    // Clearing the container while keeping remoteMemberView lets later state
                    // callbacks still update the view without crashing.
                    remoteContainer.removeAllViews();
                    if (uIdMap != null) {
                        uIdMap.remove(uid);
                    }
                }
            });

        }
    };

    /**
     * 退出channel
     */
    void exitChannel() {
        // Runs on the UI thread so it can be called from bus observers and token callbacks. It
        // stops the timer, leaves, destroys the engine and finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoctorLog.e(TAG, "exitChannel");
                remoteContainer.removeAllViews();
                // Clears the local view's children, which detaches the local preview surface
                // before the engine is destroyed.
                localMemberView.removeAllViews();
                if (timeUpdateTimer != null) {
                    timeUpdateTimer.stopTime();
                }
                // Nulling the engine after destroy lets onDestroy's same check skip a second leave
                // and destroy.
                if (mRtcEngine != null) {
                    mRtcEngine.leaveChannel();
                    RtcEngine.destroy();
                    mRtcEngine = null;
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made during initListener; the engine is released here too if
        // exitChannel was never reached.
        unregisterReceiver(bluetoothReceiver);
        if (timeUpdateTimer != null) {
            timeUpdateTimer.stopTime();
        }
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        super.onDestroy();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        // Dispatches the toolbar and container taps. Note that btn_call_hangup_layout opens the
        // marking overlay, while btn_hangup leaves the channel.
        switch (view.getId()) {
            //麦克风

            case R.id.btn_call_mic_layout:
                // Each toggle passes the negation of the current flag, and the change method
                // stores the new value.
                changeMuteState(!isMuteState);
                break;

            //摄像头开关
            case R.id.btn_call_video_layout:
                changeVideoState(!isVideoMute);
                break;
            case R.id.change_camera_switch:
                changeCameraDirect(!isCameraFront);
                break;
            //远程窗口
            case R.id.remote_video_view_container:
                // Tapping the large remote container swaps the two panes; tapping the small local
                // one shows or hides the bars instead.
                changeSurface();
                break;
            //本地窗口
            case R.id.local_video_view_container:
                changeMenu();
                break;
            //挂断
            case R.id.btn_hangup:
                exitChannel();
                break;
            //标记
            case R.id.btn_call_hangup_layout:

                // The overlay needs the full screen, so the bars are hidden when they are showing;
                // the close button later toggles them back.
                relMark.setVisibility(View.VISIBLE);
                if (llSurfaceBaseline.getVisibility() == View.VISIBLE) {
                    changeMenu();
                }
                break;
            case R.id.btn_desktop_share_layout:
                // The bars are hidden so they are left out of the screenshot; doScreenCapture
                // restores them after a successful capture.
                doServiceStart();
                if (llSurfaceBaseline.getVisibility() == View.VISIBLE) {
                    changeMenu();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view id looked up in initView and initListener, or those
        // lookups return null.
        return R.layout.activity_cloud_knife_meeting;
    }
}
