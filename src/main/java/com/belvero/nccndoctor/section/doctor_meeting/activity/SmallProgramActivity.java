/*
 * Runs a two-party video room on the Agora RTC engine, getting the channel token and user account
 * names through the EaseCallKit call listener. Setup is split over the BaseInitActivity hooks:
 * initIntent reads the channel and room names, initView binds views, initListener wires clicks
 * plus wired-headset and Bluetooth watchers, and initData creates the engine, attaches local
 * video, requests a token and joins. Engine callbacks fill uIdMap with uid-to-account entries and
 * build the remote view, mostly by posting work with runOnUiThread. Audio goes to a wired headset,
 * Bluetooth SCO or the speaker, chosen at start and again as devices change. A TimeHandler counts
 * seconds from the successful join until exitChannel leaves the channel, destroys the engine and
 * finishes.
 */
package com.belvero.nccndoctor.section.doctor_meeting.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import androidx.appcompat.widget.Toolbar;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.model.HeadsetModel;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.doctor_meeting.view.CustomCallMemberView;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallKitConfig;
import com.hyphenate.easecallkit.base.EaseCallKitListener;
import com.hyphenate.easecallkit.base.EaseCallKitTokenCallback;
import com.hyphenate.easecallkit.base.EaseGetUserAccountCallback;
import com.hyphenate.easecallkit.base.EaseUserAccount;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.util.EMLog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * @description 视频通信小房间
 */
public class SmallProgramActivity extends BaseInitActivity implements View.OnClickListener {

    /**
     * View references looked up in initView; the mic and video buttons and labels are restyled by
     * changeMuteState and changeVideoState.
     */
    Button btnCallMic, btnCallVideo;
    TextView textCallMic, textCallVideo, topMeetingTime;
    /**
     * Hidden and shown together with the toolbar by changeMenu.
     */
    RelativeLayout ll_surface_baseline;
    /**
     * The two slots whose children changeSurface swaps; a click on the remote slot swaps them and
     * a click on the local slot toggles the menu.
     */
    FrameLayout localContainer, remoteContainer;
    Toolbar toolbar;
    private ImageButton cameraSwitch;

    /**
     * 频道名
     */
    protected String channelName;

    /**
     * Read from the launch intent and shown as the toolbar title.
     */
    private String roomName;

    /**
     * Drives the elapsed-time label; it is started in onJoinChannelSuccess and stopped in
     * exitChannel.
     */
    private TimeHandler timeUpdateTimer;
    /**
     * Built by createCallMemberView; the local view exists from setupLocalVideo onward, while the
     * remote view stays null until the first remote audio or video frame arrives.
     */
    private CustomCallMemberView localMemberView;
    private CustomCallMemberView remoteMemberView;
    /**
     * 是否前置摄像头
     */
    private boolean isCameraFront = true;
    /**
     * 是否静音
     */
    private boolean isMuteState = false;
    /**
     * 是否禁用
     */
    private boolean isVideoMute = false;
    /**
     * 区分是主叫还是被叫
     */
    protected boolean isInComingCall;
    /**
     * Created in initializeEngine and released by RtcEngine.destroy in exitChannel; every media
     * call in this class goes through it.
     */
    private RtcEngine mRtcEngine;
    /**
     * Stays null when EaseCallKit has no config, and is then handed to RtcEngine.create as it is.
     */
    private String agoraAppId = null;
    /**
     * 蓝牙的广播
     */
    BroadcastReceiver bluetoothReceiver;
    /**
     * 音频管理
     */
    protected AudioManager audioManager;

    /**
     * The extra keys written here must match the ones initIntent reads back.
     */
    public static void actionStart(Context context, String channelName, String roomName) {
        Intent intent = new Intent(context, SmallProgramActivity.class);
        intent.putExtra("channelName", channelName);
        intent.putExtra("roomName", roomName);
        context.startActivity(intent);
    }

    @Override
    protected void initSystemFit() {
        // Status bar is fitted with a transparent color so the video can fill the screen.
        setFitSystemForTheme(false, R.color.transparent);
        // These flags keep the screen on during the call and let the room appear over the lock
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Either value is null when the extra is missing; joinChannel then passes the null channel
        // name to the engine.
        channelName = intent.getStringExtra("channelName");
        roomName = intent.getStringExtra("roomName");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        btnCallMic = findViewById(R.id.btn_call_mic);
        btnCallVideo = findViewById(R.id.btn_call_video);
        textCallMic = findViewById(R.id.text_call_mic);
        textCallVideo = findViewById(R.id.text_call_video);
        topMeetingTime = findViewById(R.id.top_meeting_time);
        cameraSwitch = findViewById(R.id.change_camera_switch);
        remoteContainer = findViewById(R.id.remote_video_view_container);
        localContainer = findViewById(R.id.local_video_view_container);
        ll_surface_baseline = findViewById(R.id.ll_surface_baseline);
        toolbar = findViewById(R.id.toolbar);
        // Relies on initIntent having set roomName before this runs.
        toolbar.setTitle(roomName);
        timeUpdateTimer = new TimeHandler();
        // Used by every audio-routing method; openSpeakerOn and changeToHeadset rely on it being
        // set here.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each click is dispatched by view id in onClick.
        findViewById(R.id.btn_call_mic_layout).setOnClickListener(this);
        findViewById(R.id.btn_call_video_layout).setOnClickListener(this);
        findViewById(R.id.remote_video_view_container).setOnClickListener(this);
        findViewById(R.id.local_video_view_container).setOnClickListener(this);
        findViewById(R.id.btn_hangup).setOnClickListener(this);
        cameraSwitch.setOnClickListener(this);
        // Also registers the Bluetooth receiver, which onDestroy unregisters.
        initLiveDate();
    }

    @Override
    protected void initData() {
        super.initData();
        // The engine must exist before setupLocalVideo calls enableVideo on it; joinChannel only
        // requests the token, and the actual join happens later in the token callback.
        initializeEngine();
        setupLocalVideo();
        joinChannel();//加入频道
        //根据上次设置来取对应的音频
        if (SpUtil.getInstance().getBooleanValue("headset")) {
            changeToHeadset();
        } else if (isBluetoothHeadsetConnected()) {
            changeToSco();
        } else {
            openSpeakerOn();
        }
    }


    private void initLiveDate() {
        // Headset plug events arrive as HeadsetModel posts on the "headset" bus key, observed with
        // this activity as lifecycle owner.
        LiveDataBus.get().with("headset", HeadsetModel.class).observe(this, headsetModel -> {
            // A null post is ignored and leaves the route unchanged.
            if (headsetModel == null) {
                return;
            }
            if (headsetModel.isHeadset()) {
                changeToHeadset();
                // Plugging in routes audio to the wired headset; unplugging switches to the
                // speaker.
                ToastUtils.show("耳机已插入");
            } else {
                openSpeakerOn();
                ToastUtils.show("耳机已拔出");
            }
        });
        //注册蓝牙的广播
        registerBluetoothBroadCast();
    }

    private void registerBluetoothBroadCast() {
        // Reacts to adapter power changes and device link changes; only the adapter turning off
        // and a device disconnecting change audio routing.
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The SCO state extra is only logged; -100 marks that the broadcast did not carry
                // it.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -100);
                EMLog.i(TAG, "registerBluetoothBroadCast :EXTRA_SCO_AUDIO_STATE:" + state);
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED: {
                        // Unknown or missing states fall through the inner switch and only break
                        // out.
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
                                // With the adapter off no Bluetooth route remains, so audio moves
                                // to the speaker.
                                openSpeakerOn();
                                Toast.makeText(context, "蓝牙已经关闭", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    }
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        // Instead of switching at once, message 1001 makes mTestHandler call
                        // changeToSco 3000 ms later, so its headset-profile check runs after the
                        // link event rather than during it.
                        mTestHandler.sendEmptyMessageDelayed(1001, 3000);
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        // Any ACL disconnect, not only the headset's, sends audio back to the
                        // speaker.
                        openSpeakerOn();
                        Toast.makeText(context, "蓝牙设备已断开", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 蓝牙打开或关闭的广播
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);// 蓝牙断开连接的广播
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);// 蓝牙连接上的广播
        // Registered once per initLiveDate call; the single unregister in onDestroy matches this
        // one registration.
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * 判断蓝牙连接状态
     */
    private boolean isBluetoothHeadsetConnected() {
        // True only when the default adapter reports the headset profile as connected; A2DP-only
        // devices do not count.
        return BluetoothAdapter.STATE_CONNECTED ==
                BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET);
    }

    /**
     * 切换耳机模式
     */
    public void changeToHeadset() {
        // Stops SCO and turns off the speaker so the system sends call audio to the wired headset;
        // the audio mode is left as it is.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 开启 bluetooth sco
     */
    public void changeToSco() {
        // Falls back to fetching the service because this can run from the delayed handler message
        // as well as from initData.
        if (audioManager == null) {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        }
        Log.i("BluetoothBroadCast", "isBluetoothSco 2:" + audioManager.isBluetoothScoOn());
        // Communication mode is set before SCO starts, since SCO routing applies to voice-call
        // audio.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        Log.i("BluetoothBroadCast", "是否链接耳机==" + isBluetoothHeadsetConnected());
        // SCO is only started when the headset profile is connected, yet the speaker is turned off
        // either way.
        if (isBluetoothHeadsetConnected()) {
            Log.i("BluetoothBroadCast", "need start BluetoothSco");
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            Toast.makeText(this, "蓝牙设备已连接", Toast.LENGTH_SHORT).show();
        }
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Bound to the thread that creates the activity; only message 1001, sent by the Bluetooth
     * receiver, triggers work.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                changeToSco();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Fetched once when the activity is constructed; if it is null, joinChannel and
     * setUserJoinChannelInfo silently do nothing.
     */
    EaseCallKitListener listener = EaseCallKit.getInstance().getCallListener();

    private void initializeEngine() {
        try {
            // Reads the Agora app id from the EaseCallKit config when one is present.
            EaseCallKitConfig callKitConfig = EaseCallKit.getInstance().getCallKitConfig();
            if (callKitConfig != null) {
                agoraAppId = callKitConfig.getAgoraAppId();
            }
            DoctorLog.e(TAG, "AgoraAppId==" + agoraAppId);
            // mRtcEventHandler is passed here, so every callback below belongs to this engine
            // instance.
            mRtcEngine = RtcEngine.create(mContext, agoraAppId, mRtcEventHandler);
            // 直播频道模式
            mRtcEngine.setChannelProfile(1);
            //設置角色 视频不开启直播模式则不需要设置角色
            mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        } catch (Exception e) {
            // Errors are logged to both logs and rethrown as a RuntimeException, so setup stops
            // here instead of continuing with no engine.
            EMLog.e(TAG, Log.getStackTraceString(e));
            DoctorLog.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * uid 与用户账号的对应关系
     */
    private Map<Integer, EaseUserAccount> uIdMap = new HashMap<Integer, EaseUserAccount>();

    /**
     * Receives engine events for this activity; callbacks that touch views post their work through
     * runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            super.onError(err);
            DoctorLog.e(TAG, "IRtcEngineEventHandler onError:" + err);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Asks the listener for the joined user's account with no name yet; this call runs on
            // the callback thread.
            DoctorLog.e(TAG, "onUserJoined onError:" + uid);
            ToastUtils.show(uid + "加入了房间");
            setUserJoinChannelInfo(null, uid);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            DoctorLog.e(TAG, "onJoinChannelSuccess channel:" + channel + " uid" + uid);
            // Repeats the initData routing choice once the join succeeds: the speaker is forced
            // only when neither the headset flag nor a Bluetooth headset applies.
            if (!SpUtil.getInstance().getBooleanValue("headset") && !isBluetoothHeadsetConnected()) {
                openSpeakerOn();
            }
            // Restarts the elapsed count from zero with the first tick one second later.
            timeUpdateTimer.startTime(1);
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
            // Both first-frame callbacks run the same steps, so whichever arrives first builds the
            // remote view and the second rebuilds it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Masking with 0xFFFFFFFFL logs the uid as unsigned, for example -1 prints as
                    // 4294967295.
                    DoctorLog.e(TAG, "onFirstRemoteAudioFrame" + (uid & 0xFFFFFFFFL) + elapsed);
                    if (isFinishing()) {
                        return;
                    }
                    // Binds the new remote view to this uid before the account lookup, so video
                    // shows even when the name is still unknown.
                    setupRemoteVideo(uid);
                    // A known account passes its user name; otherwise null is passed and the
                    // listener resolves the name itself.
                    EaseUserAccount accountInfo = uIdMap.get(uid);
                    if (accountInfo != null) {
                        setUserJoinChannelInfo(accountInfo.getUserName(), uid);
                    } else {
                        setUserJoinChannelInfo(null, uid);
                    }
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logs the uid unsigned with the first decoded frame size and elapsed time.
                    DoctorLog.e(TAG, "onFirstRemoteVideoDecoded" + (uid & 0xFFFFFFFFL) + " " + width + " " + height + " " + elapsed);
                    if (isFinishing()) {
                        return;
                    }
                    // The same rebuild and lookup as the first-audio-frame callback.
                    setupRemoteVideo(uid);
                    EaseUserAccount accountInfo = uIdMap.get(uid);
                    if (accountInfo != null) {
                        setUserJoinChannelInfo(accountInfo.getUserName(), uid);
                    } else {
                        setUserJoinChannelInfo(null, uid);
                    }
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, final int state, int reason, final int elapsed) {
            // The state arrives off the UI thread, so the view update below is posted to it.
            DoctorLog.e(TAG, "onRemoteVideoStateChanged" + state + " " + elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Events that arrive before any remote view exists are dropped.
                    if (remoteMemberView != null) {
                        // States 0 and 5 show the remote video as off and 2 and 6 show it as on;
                        // any other state leaves the view as it is.
                        switch (state) {
                            case 0:
                            case 5:
                                remoteMemberView.setVideoOff(true);
                                break;
                            case 2:
                            case 6:
                                remoteMemberView.setVideoOff(false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }

        @Override
        public void onRemoteAudioStateChanged(final int uid, final int state, int reason, final int elapsed) {
            // Same pattern as video: the update is posted to the UI thread.
            DoctorLog.e(TAG, "onRemoteAudioStateChanged" + state + " " + elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (remoteMemberView != null) {
                        // States 5 and 0 mark remote audio off, 2 and 6 mark it on, and other
                        // states change nothing.
                        switch (state) {
                            case 5:
                            case 0:
                                remoteMemberView.setAudioOff(true);
                                break;
                            case 2:
                            case 6:
                                remoteMemberView.setAudioOff(false);
                                break;
                            default:
                                break;
                        }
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
                    // When changeFlag is false the views are swapped; changeSurface puts the local
                    // view back in localContainer first so clearing remoteContainer removes only
                    // the remote view.
                    if (!changeFlag) {
                        changeSurface();
                    }
                    // Clears the departed user's view; remoteMemberView still references it until
                    // the next setupRemoteVideo.
                    remoteContainer.removeAllViews();
                    if (uIdMap != null) {
                        // Drops the uid so a rejoin is looked up afresh.
                        uIdMap.remove(uid);
                    }
                }
            });
        }
    };

    /**
     * Last uid bound by setupRemoteVideo.
     */
    private int remoteUId = 0;

    /**
     * Wraps a renderer SurfaceView from the engine in a member view; both z-order flags are
     * cleared so the surface is not drawn above the window's other views.
     */
    public CustomCallMemberView createCallMemberView() {
        //创建一个SurfaceView对象，并将其作为view 返回。
        SurfaceView surfaceView = RtcEngine.CreateRendererView(mContext);
        CustomCallMemberView view = new CustomCallMemberView(mContext);
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(false);
        view.addSurfaceView(surfaceView);
        return view;
    }

    private void setupLocalVideo() {
        // Video must be enabled before the encoder configuration and the local canvas are applied.
        mRtcEngine.enableVideo();//启用视频模式
        //设置视频编码配置。每个视频编码配置对应一套视频参数，包括分辨率、帧率、码率、视频方向等
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        //本地视频窗口
        localMemberView = createCallMemberView();
        //构造用户信息类
        UserInfo userInfo = new UserInfo();
        // uid 0 marks the local user in the view, in the account request below and in the local
        // canvas.
        userInfo.userAccount = EMClient.getInstance().getCurrentUser();
        userInfo.uid = 0;
        localMemberView.setUserInfo(userInfo);
        // Starts from the current mute and camera fields, which are false, false and front on
        // first entry.
        localMemberView.setVideoOff(isVideoMute);
        localMemberView.setAudioOff(isMuteState);
        localMemberView.setCameraDirectionFront(isCameraFront);
        // The local view starts in localContainer, which is the unswapped layout where changeFlag
        // is true.
        localContainer.addView(localMemberView);
        // Requests the local account name through the listener so the local view can be labeled.
        setUserJoinChannelInfo(EMClient.getInstance().getCurrentUser(), 0);//本地用户
        //配置本地视频窗口
        mRtcEngine.setupLocalVideo(new VideoCanvas(localMemberView.getSurfaceView(), VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    private void joinChannel() {
        //获取频道配置
        EaseCallKitConfig callKitConfig = EaseCallKit.getInstance().getCallKitConfig();
        // The join happens only when a listener and a config exist and RTC tokens are enabled;
        // otherwise the activity stays open without joining any channel.
        if (listener != null && callKitConfig != null) {
            if (callKitConfig.isEnableRTCToken()) {
                // The listener produces the token for the current user, this channel and the app
                // key, and answers through the callback.
                listener.onGenerateToken(EMClient.getInstance().getCurrentUser(), channelName, EMClient.getInstance().getOptions().getAppKey(), new EaseCallKitTokenCallback() {
                    @Override
                    public void onSetToken(String token, int uId) {
                        DoctorLog.e(TAG, "onSetToken");
                        DoctorLog.e(TAG, "uId==" + uId);
                        //根据Token加入到指定的频道
                        mRtcEngine.joinChannel(token, channelName, null, uId);
                        // Records the uid assigned with the token as the current user, so uid
                        // lookups can tell the local account apart.
                        uIdMap.put(uId, new EaseUserAccount(uId, EMClient.getInstance().getCurrentUser()));
                    }

                    @Override
                    public void onGetTokenError(int error, String errorMsg) {
                        EMLog.e(TAG, "onGenerateToken error :" + error);
                        // A token failure leaves the room entirely.
                        exitChannel();
                    }
                });
            }
        }
    }


    private void setupRemoteVideo(int uId) {
        // Each call replaces the remote view, so only the latest remote user is shown.
        remoteUId = uId;
        //创建一个SurfaceView对象，并将其作为view 返回。
        remoteMemberView = createCallMemberView();
        // Clearing first keeps one child in the container; the old view has no parent afterwards.
        remoteContainer.removeAllViews();
        remoteMemberView.setVideoOff(false);
        // Video is shown as on until onRemoteVideoStateChanged says otherwise.
        remoteContainer.addView(remoteMemberView);
        //设置远端用户视图
        mRtcEngine.setupRemoteVideo(new VideoCanvas(remoteMemberView.getSurfaceView(), VideoCanvas.RENDER_MODE_HIDDEN, remoteUId));
    }


    /**
     * Runs on the UI thread; a view that already has user info refreshes it, otherwise user info
     * is built from the uIdMap entry for this uid.
     */
    private void updateUserInfo(final int uid) {
        runOnUiThread(() -> {
            if (remoteMemberView != null) {
                if (remoteMemberView.getUserInfo() != null) {
                    remoteMemberView.updateUserInfo();
                } else {
                    EaseUserAccount accountInfo = uIdMap.get(uid);
                    UserInfo userInfo = new UserInfo();
                    userInfo.userAccount = accountInfo.getUserName();
                    userInfo.uid = accountInfo.getUid();
                    remoteMemberView.setUserInfo(userInfo);
                }
            }
        });
    }


    private void setUserJoinChannelInfo(String userName, int uId) {
        // Without a listener no account names are resolved and views keep their current labels.
        if (listener != null) {
            listener.onRemoteUserJoinChannel(channelName, userName, uId, new EaseGetUserAccountCallback() {
                @Override
                public void onUserAccount(List<EaseUserAccount> accountInfo) {
                    // Each returned account is processed; a null or empty list does nothing.
                    if (accountInfo != null && accountInfo.size() > 0) {
                        for (EaseUserAccount easeUserAccount : accountInfo) {
                            // uid 0 stands for the local user and is never stored in uIdMap.
                            if (easeUserAccount.getUid() != 0) {
                                uIdMap.put(easeUserAccount.getUid(), easeUserAccount);
                            }
                            // Accounts other than the current user update the remote view; the
                            // current user's account refreshes the local view.
                            if (!TextUtils.equals(easeUserAccount.getUserName(), EMClient.getInstance().getCurrentUser())) {
                                // easeUserAccount.getUid() 远端用户ID
                                updateUserInfo(easeUserAccount.getUid());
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

    private void changeMenu() {
        // isShowMenu starts true, so the first click hides both bars and the next shows them.
        if (isShowMenu) {
            toolbar.setVisibility(View.GONE);
            ll_surface_baseline.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            ll_surface_baseline.setVisibility(View.VISIBLE);
        }
        isShowMenu = !isShowMenu;
    }

    /**
     * 改变SurfaceView 层级
     */
    private boolean changeFlag = true;
    /**
     * 是否显示头部和底部
     */
    private boolean isShowMenu = true;

    /**
     * 左右切换
     */
    private void changeSurface() {
        // Nothing is swapped until a remote view exists.
        if (remoteMemberView == null) {
            return;
        }
        // Both containers are emptied first because a view can only be added to one parent at a
        // time.
        localContainer.removeAllViews();
        remoteContainer.removeAllViews();
        // Example: with changeFlag true the remote view moves into localContainer and the local
        // view into remoteContainer, then the flag flips to false; the next call restores the
        // original layout.
        if (changeFlag) {
            localContainer.addView(remoteMemberView);
            remoteContainer.addView(localMemberView);
        } else {
            localContainer.addView(localMemberView);
            remoteContainer.addView(remoteMemberView);
        }
        changeFlag = !changeFlag;
    }

    /**
     * 切换前置摄像头
     */
    private void changeCameraDirect(boolean isFrontCamera) {
        // switchCamera toggles the camera rather than picking one, so it is called only when the
        // requested direction differs from the current one.
        if (isCameraFront != isFrontCamera) {
            if (mRtcEngine != null) {
                mRtcEngine.switchCamera();
            }
            isCameraFront = isFrontCamera;
            localMemberView.setCameraDirectionFront(isFrontCamera);
        }
    }

    /**
     * 根据设置关闭扬声器
     */
    protected void closeSpeakerOn() {
        // Turns the speaker off if it is on and sets communication mode; any exception is printed
        // and swallowed.
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据设置开启扬声器
     */
    protected void openSpeakerOn() {
        try {
            // Turns the speaker on only if it is off, then sets communication mode; any exception
            // is printed and swallowed.
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开关视频模式
     */
    private void changeVideoState(boolean isVideoStop) {
        // Updates the local view, stops or resumes sending local video, stores the state, then
        // restyles the button and label to offer the opposite action.
        localMemberView.setVideoOff(isVideoStop);
        mRtcEngine.muteLocalVideoStream(isVideoStop);
        isVideoMute = isVideoStop;
        btnCallVideo.setBackgroundResource(isVideoStop ? R.mipmap.em_call_video_off : R.mipmap.em_call_video_on);
        textCallVideo.setText(isVideoStop ? "打开视频" : "关闭视频");
    }

    /**
     * 开关静音模式
     */
    private void changeMuteState(boolean isMute) {
        // Same order as changeVideoState: view, engine, field, then the mic button and label.
        localMemberView.setAudioOff(isMute);
        mRtcEngine.muteLocalAudioStream(isMute);
        isMuteState = isMute;
        btnCallMic.setBackgroundResource(isMute ? R.mipmap.em_call_mic_off : R.mipmap.em_call_mic_on);
        textCallMic.setText(isMute ? "解除静音" : "静音");
    }

    /**
     * 退出频道
     */
    void exitChannel() {
        // Posted to the UI thread because it is also called from the token error callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoctorLog.e(TAG, "exitChannel");
                // Views are cleared and the timer stopped before the engine is torn down.
                remoteContainer.removeAllViews();
                localMemberView.removeAllViews();
                if (timeUpdateTimer != null) {
                    timeUpdateTimer.stopTime();
                }
                // The channel is left before the engine is destroyed; mRtcEngine is not used after
                // this.
                mRtcEngine.leaveChannel();
                RtcEngine.destroy();
                // Finishing leads to onDestroy, which unregisters the Bluetooth receiver.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each toggle passes the opposite of its current field, so repeated
        // clicks alternate.
        switch (v.getId()) {
            case R.id.remote_video_view_container:
                changeSurface();
                break;
            case R.id.local_video_view_container:
                changeMenu();
                break;
            case R.id.btn_call_mic_layout:
                changeMuteState(!isMuteState);
                break;
            case R.id.btn_call_video_layout:
                //切换视频模式
                changeVideoState(!isVideoMute);
                break;
            case R.id.btn_hangup:
                exitChannel();
                break;
            case R.id.change_camera_switch:
                //切换前置摄像头
                changeCameraDirect(!isCameraFront);
                break;
            default:
                break;
        }
    }


    /**
     * Counts whole seconds since the join and reschedules itself once a second through message 1.
     */
    private class TimeHandler extends Handler {

        /**
         * Formatter for mm:ss; timePassed holds the seconds shown.
         */
        private DateFormat dateFormat = null;
        private int timePassed = 0;

        public TimeHandler() {
            // Formatting in UTC makes a millisecond count read as a duration, with no local
            // time-zone offset added.
            this.dateFormat = new SimpleDateFormat("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Resets the count, drops any pending tick and schedules the first one a second later.
         */
        public void startTime(int what) {
            DoctorLog.e(TAG, "start timer");
            this.timePassed = 0;
            this.removeMessages(what);
            this.sendEmptyMessageDelayed(what, 1000);
        }

        /**
         * Removes pending messages of both what values, which ends the once-a-second loop.
         */
        public void stopTime() {
            DoctorLog.e(TAG, "stopTime");
            this.removeMessages(1);
            this.removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 advances the count; each tick increments first, so the first label
            // shows 00:01.
            if (msg.what == 1) {
                ++this.timePassed;
                updateTime(this);
            }

            super.handleMessage(msg);
        }
    }

    private void updateTime(TimeHandler timeHandler) {
        // Example: timePassed 75 becomes 75000 ms, which formats as "01:15".
        String timeString = timeHandler.dateFormat.format(Integer.valueOf(timeHandler.timePassed * 1000));
        updateConferenceTime(timeString);
        // The pending tick is removed before a new one is posted, so only one is ever queued.
        timeHandler.removeMessages(1);
        timeHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void updateConferenceTime(String time) {
        topMeetingTime.setText(time);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_small_program;
    }

    @Override
    public void onBackPressed() {
        // Back press leaves the channel and destroys the engine instead of only closing the
        // screen.
        exitChannel();
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in registerBluetoothBroadCast.
        unregisterReceiver(bluetoothReceiver);
        super.onDestroy();
    }
}
