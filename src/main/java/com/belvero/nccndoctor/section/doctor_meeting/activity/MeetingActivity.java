/*
 * Runs a multi-party video consultation screen on the Agora RTC engine, with EaseCallKit supplying
 * the app id, the join token and member account names. initData creates the engine, adds the local
 * preview under uid 0 and asks the call listener for a token, and joinChannel only joins once that
 * token arrives. Engine callbacks arrive off the UI thread and are posted back to it, where they
 * add, update or remove member views in mUidsList while uIdMap keeps the uid-to-account mapping.
 * Audio routing switches between wired headset, Bluetooth SCO and speaker, driven by a saved flag,
 * LiveDataBus events and a Bluetooth broadcast receiver. Ending the meeting, whether local, remote
 * or a token failure, goes through exitChannel, which leaves the channel, destroys the engine and
 * finishes the activity.
 */
package com.belvero.nccndoctor.section.doctor_meeting.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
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
import android.widget.TextView;
import android.widget.Toast;

import com.belvero.nccndoctor.EaseHelper;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.HeadsetModel;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_meeting.view.CustomCallMemberView;
import com.belvero.nccndoctor.section.doctor_meeting.view.CustomCallMemberViewGroup;
import com.belvero.nccndoctor.section.doctor_meeting.view.CustomCallMemberViewGroup.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_meeting.view.CustomCallMemberViewGroup.OnScreenModeChangeListener;
import com.belvero.nccndoctor.section.doctor_meeting.view.HangUpDialog;
import com.belvero.nccndoctor.section.doctor_meeting.view.WhiteboardViewHolder;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 多人会议
 */
public class MeetingActivity extends BaseInitActivity implements View.OnClickListener {

    private static final String TAG = "MeetingMainFragment";
    // 计时消息
    private static final int TYPE_TIME = 1;
    /**
     * TYPE_TIME is the Handler message code for the one-second meeting clock tick, and
     * onJoinChannelSuccess starts the clock with its value 1; TYPE_STOP is only ever removed from
     * the queue, never handled with any effect.
     */
    private static final int TYPE_STOP = 0;

    Button btnCallMic;
    Button btnCallVideo;
    TextView textCallMic;
    TextView textCallVideo;
    TextView topTitle;
    TextView topMeetingTime;
    private ImageButton cameraSwitch;
    private CustomCallMemberViewGroup callConferenceViewGroup;
    /**
     * Drives the elapsed-time label; it is created in initView and must exist before the engine
     * reports a successful join, because that callback starts it.
     */
    private TimeHandler timeUpdateTimer;
    private CustomCallMemberView localMemberView;
    protected AudioManager audioManager;

    /**
     * Created in initializeEngine and destroyed in exitChannel; after RtcEngine.destroy() this
     * reference is never cleared, so no engine call may follow exitChannel.
     */
    private RtcEngine mRtcEngine;
    protected String channelName;
    /**
     * Tracks the camera the engine is using, because switchCamera only toggles and cannot be told
     * which side to pick.
     */
    private boolean isCameraFront = true;
    /**
     * Local audio and video mute flags; onClick flips them and changeMuteState or changeVideoState
     * push the new value to the engine and the buttons.
     */
    private boolean isMuteState = false;
    private boolean isVideoMute = false;
    //声网 AppId
    private String agoraAppId = null;
    private PatientsBean patients;
    private String roomName;
    /**
     * Passed to HangUpDialog so the dialog can tell whether this side received or started the
     * call.
     */
    protected boolean isInComingCall;
    private String initiatorId;
    private FrameLayout whiteboardViewContainer;
    /**
     * Whiteboard room id; it is sent to getRoomToken and to WhiteboardViewHolder when the
     * whiteboard button is tapped.
     */
    protected String uuid;
    /**
     * Created lazily on the first successful whiteboard token request and reused after that, so it
     * stays null until the whiteboard has been opened once.
     */
    private WhiteboardViewHolder whiteboardViewHolder;
    /**
     * Registered in registerBluetoothBroadCast (reached from initListener) and unregistered in
     * onDestroy; the two calls must stay paired.
     */
    BroadcastReceiver bluetoothReceiver;


    /**
     * The extra keys written here must match the keys initIntent reads back; patient must be
     * Parcelable, because initIntent reads it with getParcelableExtra.
     */
    public static void actionStart(Context context, String channelName, String room, String uuid, PatientsBean patient, boolean isInComingCall, String initiatorId) {
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.putExtra("channelName", channelName);
        intent.putExtra("roomName", room);
        intent.putExtra("uuid", uuid);
        intent.putExtra("patients", patient);
        intent.putExtra("isInComingCall", isInComingCall);
        intent.putExtra("initiatorId", initiatorId);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent(Intent intent) {
        // The extras are read before super.initIntent runs, so roomName is already set when
        // initView puts it into the title.
        patients = intent.getParcelableExtra("patients");
        roomName = intent.getStringExtra("roomName");
        channelName = intent.getStringExtra("channelName");
        uuid = intent.getStringExtra("uuid");
        initiatorId = intent.getStringExtra("initiatorId");
        isInComingCall = intent.getBooleanExtra("isInComingCall", false);
        super.initIntent(intent);
        DoctorLog.e("isInComingCall=" + isInComingCall);

    }

    @Override
    protected void initSystemFit() {
        setFitSystemForTheme(false, R.color.transparent);
        // These flags keep the screen on and let the call window turn the screen on and appear
        // over the lock screen, so an incoming meeting can show without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        btnCallMic = findViewById(R.id.btn_call_mic);
        btnCallVideo = findViewById(R.id.btn_call_video);
        textCallMic = findViewById(R.id.text_call_mic);
        topTitle = findViewById(R.id.top_title);
        textCallVideo = findViewById(R.id.text_call_video);
        topMeetingTime = findViewById(R.id.top_meeting_time);
        cameraSwitch = findViewById(R.id.change_camera_switch);
        callConferenceViewGroup = findViewById(R.id.surface_view_group);
        whiteboardViewContainer = findViewById(R.id.whiteboard_view_container);
        // The timer Handler is created here on the UI thread, so its ticks and the label updates
        // they cause also run there.
        timeUpdateTimer = new TimeHandler();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        topTitle.setText(roomName);


    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_call_mic_layout).setOnClickListener(this);
        findViewById(R.id.btn_call_video_layout).setOnClickListener(this);
        findViewById(R.id.btn_whiteboard_layout).setOnClickListener(this);
        findViewById(R.id.btn_member_layout).setOnClickListener(this);
        findViewById(R.id.btn_records_layout).setOnClickListener(this);
        findViewById(R.id.btn_hangup).setOnClickListener(this);
        cameraSwitch.setOnClickListener(this);

        // Both listeners below have empty bodies, so tapping a tile or changing the screen mode
        // currently has no effect.
        callConferenceViewGroup.setOnItemClickListener(onItemClickListener);
        callConferenceViewGroup.setOnScreenModeChangeListener(onScreenModeChangeListener);
        // initLiveDate also registers the Bluetooth receiver, so each initListener call must be
        // matched by the unregister in onDestroy.
        initLiveDate();


    }

    @Override
    protected void initData() {
        super.initData();
        // The order matters: the engine must exist before setupLocalVideo enables video and binds
        // the preview, and before joinChannel asks for a token.
        initializeEngine();
        setupLocalVideo();
        joinChannel();
        // Initial audio route in priority order: the saved "headset" flag picks the wired headset,
        // otherwise a connected Bluetooth headset picks SCO, and otherwise the loudspeaker is
        // used.
        if (SpUtil.getInstance().getBooleanValue("headset")) {
            changeToHeadset();
        }else {
            if (isBluetoothHeadsetConnected()) {
                changeToSco();
            } else {
                openSpeakerOn();
            }
        }
    }

    private void initLiveDate() {
        // Reacts to wired headset plug events posted on the bus; a non-null model routes audio to
        // the headset or back to the speaker and shows a toast.
        LiveDataBus.get().with("headset", HeadsetModel.class).observe(this, headset -> {
            if (headset == null) {
                return;
            }
            if (headset.isHeadset()) {
                changeToHeadset();
                ToastUtils.show("耳机已插入");
            } else {
                openSpeakerOn();
                ToastUtils.show("耳机已拔出");
            }
        });
        // Any non-null value closes the whiteboard panel, and the two known values also show a
        // toast; whiteboardViewHolder is dereferenced directly, so this event only makes sense
        // after the whiteboard has been opened.
        LiveDataBus.get().with("whiteboard", String.class).observe(this, s -> {
            if (s == null) {
                return;
            }
            switch (s) {
                case "whiteboard_back":
                    ToastUtils.show("白板退出");
                    break;
                case "whiteboard_destroy":
                    ToastUtils.show("白板销毁");
                    break;
            }
            whiteboardViewHolder.removeFromParent();
            whiteboardViewContainer.setVisibility(View.GONE);
        });
        // Fires when an end-of-meeting command is received: it releases the whiteboard room if one
        // exists, tears down the call, and posts "consultation" so other screens can refresh.
        LiveDataBus.get().with("End_ConsultSubject").observe(this, o -> {
            if (o != null) {
                ToastUtils.show("会议结束");
                if (whiteboardViewHolder != null) {
                    whiteboardViewHolder.releaseRoom();
                }
                exitChannel();
                LiveDataBus.get().with("consultation").postValue("consultation");
            }
        });
        //成员昵称从服务端取回后，画面上的账号改为昵称
        LiveDataBus.get().with("message_change").observe(this, o -> {
            // Each member view refreshes its displayed name from its own UserInfo, including the
            // local view stored under uid 0.
            for (CustomCallMemberView memberView : mUidsList.values()) {
                memberView.updateUserInfo();
            }
        });
        registerBluetoothBroadCast();
    }

    private void registerBluetoothBroadCast() {
        // Handles adapter on/off, device link-up and device link-down; turning Bluetooth off or
        // losing a device routes audio back to the speaker.
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This value is only logged; the default of -100 is what gets logged when the
                // intent carries no SCO state extra.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -100);
                //AudioManager.SCO_AUDIO_STATE_CONNECTED: 連接
                //AudioManager.SCO_AUDIO_STATE_DISCONNECTED: 斷開連接
                EMLog.i(TAG, "registerBluetoothBroadCast :EXTRA_SCO_AUDIO_STATE:" + state); // 連接:1 斷開:0
                String action = intent.getAction();
                if (null != action) {
                    switch (action) {
                        // 藍牙打開或者關閉
                        case BluetoothAdapter.ACTION_STATE_CHANGED:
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
                                    openSpeakerOn();
                                    Toast.makeText(context, "蓝牙已经关闭", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            break;
                        case BluetoothDevice.ACTION_ACL_CONNECTED:
                            // Rather than routing right away, this posts message 1001 after 3000
                            // ms, and mTestHandler then calls changeToSco, which runs its
                            // headset-profile check at that later moment.
                            mTestHandler.sendEmptyMessageDelayed(1001, 3000);
                            break;
                        case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                            openSpeakerOn();
                            Toast.makeText(context, "蓝牙设备已断开", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 監聽藍牙打開或者關閉
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);// 監聽藍牙斷開連接
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED); // 監聽藍牙連接
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * 判断蓝牙耳机是否连接
     */
    private boolean isBluetoothHeadsetConnected() {
        // Returns false on devices without a Bluetooth adapter; otherwise it is true only while
        // the headset profile reports STATE_CONNECTED.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        return BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
    }

    /**
     * 切换成耳机模式
     */
    public void changeToHeadset() {
        // Turning off SCO and the speakerphone leaves the wired headset as the output path.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 切换成蓝牙模式
     */
    public void changeToSco() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        Log.i("BluetoothBroadCast", "isBluetoothSco 2:" + audioManager.isBluetoothScoOn());
        // Communication mode is set before SCO starts, and speakerphone is switched off at the end
        // whatever the check finds, so with no Bluetooth headset connected audio goes to the
        // earpiece rather than the speaker.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        //判断蓝牙是否连接
        Log.i("BluetoothBroadCast", "是否链接耳机==" + isBluetoothHeadsetConnected());
        if (isBluetoothHeadsetConnected()) {
            Log.i("BluetoothBroadCast", "need start BluetoothSco");
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            Toast.makeText(MeetingActivity.this, "蓝牙设备已连接", Toast.LENGTH_SHORT).show();
        }
        audioManager.setSpeakerphoneOn(false);
    }


    /**
     * 初始化声网引擎（单例)
     */
    private void initializeEngine() {
        try {
            // If the call kit has no config, agoraAppId stays null and is passed to
            // RtcEngine.create as null.
            EaseCallKitConfig callKitConfig = EaseCallKit.getInstance().getCallKitConfig();
            if (callKitConfig != null) {
                agoraAppId = callKitConfig.getAgoraAppId();
            }
            DoctorLog.e(TAG, "AgoraAppId==" + agoraAppId);
            // mRtcEventHandler is a field initializer, so it already exists here; every channel
            // callback below arrives through it.
            mRtcEngine = RtcEngine.create(mContext, agoraAppId, mRtcEventHandler);
            // Live-broadcasting profile with the broadcaster role means this client both publishes
            // and receives streams.
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        } catch (Exception e) {
            EMLog.e(TAG, Log.getStackTraceString(e));
            DoctorLog.e(TAG, Log.getStackTraceString(e));
            // Any engine creation failure is rethrown unchecked, so the activity crashes instead
            // of continuing without an engine.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * 初始化本地的Video
     */
    private void setupLocalVideo() {
        mRtcEngine.enableVideo();
        // Encodes 1280x720 at 30 fps with the orientation fixed to portrait; the third argument,
        // bitrate, is passed as 0.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        localMemberView = createCallMemberView();
        UserInfo localUserInfo = new UserInfo();
        localUserInfo.userAccount = EMClient.getInstance().getCurrentUser();
        // The local user is always kept under uid 0 in mUidsList, which is separate from the uid
        // the token server hands back in onSetToken.
        localUserInfo.uid = 0;
        localMemberView.setUserInfo(localUserInfo);
        localMemberView.setVideoOff(isVideoMute);
        localMemberView.setAudioOff(isMuteState);
        localMemberView.setCameraDirectionFront(isCameraFront);
        callConferenceViewGroup.addView(localMemberView);
        // Asks the listener to resolve the current user's account, so the local tile's name can be
        // filled in by setUserJoinChannelInfo.
        setUserJoinChannelInfo(EMClient.getInstance().getCurrentUser(), 0);
        mUidsList.put(0, localMemberView);
        // RENDER_MODE_HIDDEN fills the tile and crops the overflow; uid 0 in the canvas marks this
        // as the local preview.
        mRtcEngine.setupLocalVideo(new VideoCanvas(localMemberView.getSurfaceView(), VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * 加入房间
     */
    private void joinChannel() {
        EaseCallKitConfig callKitConfig = EaseCallKit.getInstance().getCallKitConfig();
        // The join happens only through the token callback, so when there is no listener, no
        // config, or RTC tokens are disabled, this method does nothing and the channel is never
        // joined.
        if (listener != null && callKitConfig != null && callKitConfig.isEnableRTCToken()) {

            listener.onGenerateToken(EMClient.getInstance().getCurrentUser(), channelName, EMClient.getInstance().getOptions().getAppKey(), new EaseCallKitTokenCallback() {
                @Override
                public void onSetToken(String token, int uId) {
                    DoctorLog.e(TAG, "token received");
                    DoctorLog.e(TAG, "uId==" + uId);
                    // The uid returned with the token is used for the join and stored in uIdMap,
                    // so remote lookups can resolve this user's account name.
                    mRtcEngine.joinChannel(token, channelName, null, uId);
                    uIdMap.put(uId, new EaseUserAccount(uId, EMClient.getInstance().getCurrentUser()));
                }

                @Override
                public void onGetTokenError(int error, String errorMsg) {
                    EMLog.e(TAG, "onGenerateToken error :" + error + " " + errorMsg);
                    // A token failure ends the meeting screen the same way a normal exit does.
                    exitChannel();
                }
            });
        }
    }

    public CustomCallMemberView createCallMemberView() {
        // Each member view gets its own Agora renderer; both z-order flags are false so the
        // surfaces stay under the button overlay.
        SurfaceView surface = RtcEngine.CreateRendererView(mContext);
        CustomCallMemberView callMemberView = new CustomCallMemberView(mContext);
        surface.setZOrderOnTop(false);
        surface.setZOrderMediaOverlay(false);
        callMemberView.addSurfaceView(surface);
        return callMemberView;
    }

    /**
     * Every callback that touches views posts to the UI thread and, where it checks, bails out
     * once the activity is finishing; onUserJoined and onJoinChannelSuccess run their work
     * directly on the callback thread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            super.onError(err);
            DoctorLog.e(TAG, "IRtcEngineEventHandler onError:" + err);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            DoctorLog.e(TAG, "onUserJoined onError:" + uid);
            ToastUtils.show(uid + "加入了房间");
            // Passing a null account makes the listener look the user up by uid alone; the tile
            // itself is created later by the first audio or video callback.
            setUserJoinChannelInfo(null, uid);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            DoctorLog.e(TAG, "onJoinChannelSuccess channel:" + channel + " uid" + uid);
            // Starts the meeting clock with message code 1, which is TYPE_TIME, so the label first
            // shows 00:01 one second after the join.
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
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            // Logs uid & 0xFFFFFFFFL so a negative int uid prints as its unsigned value, for
            // example -1 prints as 4294967295.
            EMLog.d(TAG, "onFirstRemoteVideoDecoded" + (uid & 0xFFFFFFFFL) + " " + elapsed);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // A known uid only clears its audio-off state; an unknown uid gets a new tile
                    // without a renderer surface, which onFirstRemoteVideoDecoded can attach
                    // later.
                    if (mUidsList.containsKey(uid)) {
                        CustomCallMemberView videoView = mUidsList.get(uid);
                        if (videoView != null) {
                            videoView.setAudioOff(false);
                        }
                    } else {
                        CustomCallMemberView videoView = new CustomCallMemberView(mContext);
                        videoView.setAudioOff(false);
                        callConferenceViewGroup.addView(videoView);
                        mUidsList.put(uid, videoView);
                        EaseUserAccount account = uIdMap.get(uid);
                        if (account != null) {
                            setUserJoinChannelInfo(account.getUserName(), uid);
                        } else {
                            setUserJoinChannelInfo(null, uid);
                        }

                    }
                }
            });
        }


        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EMLog.d(TAG, "onFirstRemoteVideoDecoded" + (uid & 0xFFFFFFFFL) + " " + width + " " + height + " " + elapsed);
                    if (isFinishing()) {
                        return;
                    }
                    // The null-surface check covers tiles first created by the audio callback;
                    // they get a renderer bound to this uid here instead of a second tile.
                    if (mUidsList.containsKey(uid)) {
                        CustomCallMemberView videoView = mUidsList.get(uid);
                        if (videoView != null) {
                            if (videoView.getSurfaceView() == null) {
                                SurfaceView surface = RtcEngine.CreateRendererView(mContext);
                                videoView.addSurfaceView(surface);
                                surface.setZOrderOnTop(false);
                                videoView.setVideoOff(false);
                                surface.setZOrderMediaOverlay(false);
                                mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                            } else {
                                videoView.setVideoOff(false);
                            }
                        }
                    } else {
                        // A uid with video but no prior audio event gets a full tile with its
                        // renderer bound immediately.
                        CustomCallMemberView videoView = createCallMemberView();
                        callConferenceViewGroup.addView(videoView);
                        videoView.setVideoOff(false);
                        mUidsList.put(uid, videoView);
                        mRtcEngine.setupRemoteVideo(new VideoCanvas(videoView.getSurfaceView(), VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        EaseUserAccount account = uIdMap.get(uid);
                        if (account != null) {
                            setUserJoinChannelInfo(account.getUserName(), uid);
                        } else {
                            setUserJoinChannelInfo(null, uid);
                        }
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
                    CustomCallMemberView videoView = mUidsList.get(uid);
                    if (videoView != null) {
                        // States 0 and 5 show the tile as video-off and states 2 and 6 show it as
                        // video-on; any other state leaves the tile unchanged.
                        switch (state) {
                            case 0:
                            case 5:
                                videoView.setVideoOff(true);
                                break;
                            case 2:
                            case 6:
                                videoView.setVideoOff(false);
                                break;
                        }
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
                    CustomCallMemberView audioView = mUidsList.get(uid);
                    if (audioView != null) {
                        // Same mapping as the video handler: states 5 and 0 mark audio off, 2 and
                        // 6 mark it on, and other states are ignored.
                        switch (state) {
                            case 5:
                            case 0:
                                audioView.setAudioOff(true);
                                break;
                            case 2:
                            case 6:
                                audioView.setAudioOff(false);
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
                    // Removing from mUidsList first means a second offline event for the same uid
                    // finds nothing and returns early.
                    CustomCallMemberView videoView = mUidsList.remove(uid);
                    if (videoView == null) {
                        return;
                    }
                    callConferenceViewGroup.removeView(videoView);
                    if (uIdMap != null) {
                        uIdMap.remove(uid);
                    }
                }
            });
        }
    };


    /**
     * uid to account name as resolved by the call listener; uid 0 entries are skipped when filling
     * it, and the local user appears under its token uid instead.
     */
    private Map<Integer, EaseUserAccount> uIdMap = new HashMap<>();
    /**
     * uid to member tile, with the local tile under key 0; it is only changed on the UI thread,
     * except the initial put in setupLocalVideo, which also runs during initData.
     */
    private final Map<Integer, CustomCallMemberView> mUidsList = new HashMap<>();
    /**
     * Fetched once when the activity is constructed, so a listener registered with EaseCallKit
     * afterwards is not seen by this instance.
     */
    EaseCallKitListener listener = EaseCallKit.getInstance().getCallListener();


    private void updateUserInfo(final int uId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A tile that already has UserInfo only refreshes its display; a tile created bare
                // by the audio or video callback gets UserInfo built from the uIdMap entry for
                // this uid.
                if (mUidsList != null) {
                    CustomCallMemberView customCallMemberView = mUidsList.get(uId);
                    if (customCallMemberView != null) {
                        if (customCallMemberView.getUserInfo() != null) {
                            customCallMemberView.updateUserInfo();
                        } else {
                            EaseUserAccount account = uIdMap.get(uId);
                            UserInfo userInfo = new UserInfo();
                            userInfo.userAccount = account.getUserName();
                            userInfo.uid = account.getUid();
                            customCallMemberView.setUserInfo(userInfo);
                        }
                    }

                }
            }
        });
    }

    private void setUserJoinChannelInfo(String userAccount, int uId) {
        if (listener != null) {
            listener.onRemoteUserJoinChannel(channelName, userAccount, uId, new EaseGetUserAccountCallback() {
                @Override
                public void onUserAccount(List<EaseUserAccount> list) {
                    // Each resolved account with a non-zero uid is cached, then the matching
                    // remote tile is updated, or the local tile when the name is the current
                    // user's.
                    if (list != null && list.size() > 0) {
                        for (EaseUserAccount account : list) {
                            if (account.getUid() != 0) {
                                uIdMap.put(account.getUid(), account);
                            }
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


    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(CustomCallMemberView view, int position) {

        }
    };
    private OnScreenModeChangeListener onScreenModeChangeListener = new OnScreenModeChangeListener() {

        @Override
        public void onScreenModeChange(boolean isSmallMode, CustomCallMemberView view) {

        }

    };

    /**
     * Marks the local tile as speaker-active and routes audio to or away from the loudspeaker to
     * match.
     */
    private void changeSpeakerState(boolean isSpeaker) {
        localMemberView.setSpeakActivated(isSpeaker);
        if (isSpeaker) {
            openSpeakerOn();
        } else {
            closeSpeakerOn();
        }
    }

    private void changeCameraDirect(boolean isCameraFront) {
        // Acting only on a real change keeps isCameraFront in step with the engine, since each
        // switchCamera call flips the camera.
        if (this.isCameraFront != isCameraFront) {
            if (mRtcEngine != null) {
                mRtcEngine.switchCamera();
            }
            this.isCameraFront = isCameraFront;
            localMemberView.setCameraDirectionFront(isCameraFront);
        }
    }

    protected void closeSpeakerOn() {
        try {
            if (audioManager != null) {
                // Both speaker helpers keep the stream in communication mode and swallow any
                // exception, so an audio routing failure never stops the call.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openSpeakerOn() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeVideoState(boolean isMuteVideo) {
        localMemberView.setVideoOff(isMuteVideo);
        // Stops or resumes publishing local video while still in the channel; the tile, flag, icon
        // and label are updated together.
        mRtcEngine.muteLocalVideoStream(isMuteVideo);
        this.isVideoMute = isMuteVideo;
        btnCallVideo.setBackgroundResource(isMuteVideo ? R.mipmap.em_call_video_off : R.mipmap.em_call_video_on);
        textCallVideo.setText(isMuteVideo ? "打开视频" : "关闭视频");
    }

    private void changeMuteState(boolean isMute) {
        localMemberView.setAudioOff(isMute);
        // Stops or resumes sending local audio; the button text then offers the opposite action.
        mRtcEngine.muteLocalAudioStream(isMute);
        this.isMuteState = isMute;
        btnCallMic.setBackgroundResource(isMute ? R.mipmap.em_call_mic_off : R.mipmap.em_call_mic_on);
        textCallMic.setText(isMute ? "解除静音" : "静音");
    }

    public void exitChannel() {
        // Posted to the UI thread because it is also called from engine, token and bus callbacks;
        // views are cleared and the clock stopped before the engine leaves and is destroyed, and
        // finish comes last.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoctorLog.e(TAG, "exitChannel");
                callConferenceViewGroup.removeAllViews();
                if (timeUpdateTimer != null) {
                    timeUpdateTimer.stopTime();
                }
                if (mUidsList != null) {
                    mUidsList.clear();
                }
                mRtcEngine.leaveChannel();
                RtcEngine.destroy();
                finish();
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_camera_switch://摄像头切换
                changeCameraDirect(!isCameraFront);
                break;
            case R.id.btn_call_mic_layout://话筒麦克风
                changeMuteState(!isMuteState);
                break;
            case R.id.btn_call_video_layout://视频
                changeVideoState(!isVideoMute);
                break;
            case R.id.btn_whiteboard_layout://白板
                // Each tap requests a fresh room token, but only the first successful token is
                // used, because the holder is created once and reused.
                MainHttpUtil.getRoomToken(uuid, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        // The container is made visible before addToParent, and the holder
                        // subscribes to the activity lifecycle before loading its data.
                        whiteboardViewContainer.setVisibility(View.VISIBLE);
                        if (whiteboardViewHolder == null) {
                            whiteboardViewHolder = new WhiteboardViewHolder(mContext, whiteboardViewContainer, uuid, data);
                        }
                        whiteboardViewHolder.addToParent();
                        whiteboardViewHolder.subscribeActivityLifeCycle();
                        whiteboardViewHolder.loadData();
                    }
                });
                break;
            case R.id.btn_member_layout:
                showToast("用户");
                break;
            case R.id.btn_records_layout:
                // The final true argument is passed through to PatientRecordsActivity unchanged.
                PatientRecordsActivity.forward(mContext, patients, true);
                break;
            case R.id.btn_hangup:
                hangup();
                break;
        }
    }


    public void destroyConference() {
        // The server is told first that the consultation has ended; only on success are the others
        // notified and the call closed, and on failure the meeting continues with a toast.
        CommonHttpUtil.consultationEnd(channelName, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LiveDataBus.get().with("consultation").postValue("consultation");
                // Only uids with a resolved account get the end command, so a participant whose
                // account never resolved is not notified.
                for (Map.Entry<Integer, CustomCallMemberView> entry : mUidsList.entrySet()) {
                    Integer key = entry.getKey();
                    EaseUserAccount account = uIdMap.get(key);
                    if (account != null && !account.equals(EaseHelper.getInstance().getCurrentUser())) {
                        DoctorLog.e("userAccount=" + account.getUserName());
                        sendEndCmdMessage(account.getUserName());
                    }
                }
                exitChannel();
            }

            @Override
            public void onError() {
                ToastUtils.show("会诊状态修改失败！");
            }
        });
    }

    public void sendEndCmdMessage(String username) {
        //创建消息
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        //创建消息体
        EMCmdMessageBody body = new EMCmdMessageBody("End_ConsultSubject");
        cmdMsg.setTo(username);
        cmdMsg.addBody(body);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    private void hangup() {
        // Reusing the fragment found by tag and returning when it is already added keeps repeated
        // hang-up taps from stacking dialogs.
        HangUpDialog dialog = (HangUpDialog) getSupportFragmentManager().findFragmentByTag("HangUpDialog");
        if (dialog == null) {
            dialog = HangUpDialog.getNewInstance(isInComingCall);
        }
        if (dialog.isAdded()) {
            return;
        }
        dialog.setAppCompatActivity(this);
        dialog.show(getSupportFragmentManager(), "HangUpDialog");
    }


    /**
     * Only message 1001, posted 3 s after a Bluetooth link comes up, does anything here: it
     * switches audio to SCO.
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


    private class TimeHandler extends Handler {
        private DateFormat dateFormat = null;
        /**
         * Elapsed seconds since the last startTime; it is reset to 0 there and bumped by one on
         * each TYPE_TIME tick.
         */
        private int timePassed = 0;

        public TimeHandler() {
            dateFormat = new SimpleDateFormat("mm:ss");
            // Formatting the elapsed milliseconds in UTC keeps the local time zone offset from
            // being added to the count.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public void startTime(int msg) {
            DoctorLog.e(TAG, "start timer");
            timePassed = 0;
            // Clearing any pending tick before scheduling a new one keeps a rejoin from running
            // two clocks at once.
            removeMessages(msg);
            sendEmptyMessageDelayed(msg, 1000);
        }

        public void stopTime() {
            DoctorLog.e(TAG, "stopTime");
            removeMessages(TYPE_TIME);
            removeMessages(TYPE_STOP);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_TIME:
                    // Each tick counts one second and updateTime schedules the next one, so the
                    // clock keeps running until stopTime clears the queue.
                    timePassed++;
                    updateTime(this);
                    break;
                case TYPE_STOP:
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void updateTime(TimeHandler handler) {
        // Elapsed seconds are turned into milliseconds for the formatter, for example 75 gives
        // 75000 and shows "01:15"; the pattern has only minutes, so 3661 seconds shows "01:01".
        String strTime = handler.dateFormat.format(handler.timePassed * 1000);
        updateConferenceTime(strTime);
        // Removing before re-posting keeps at most one tick pending.
        handler.removeMessages(TYPE_TIME);
        handler.sendEmptyMessageDelayed(TYPE_TIME, 1000);
    }

    private void updateConferenceTime(String format) {
        topMeetingTime.setText(format);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open whiteboard panel; otherwise it leaves the call without telling
        // the server, unlike destroyConference.
        if (whiteboardViewContainer.getVisibility() == View.VISIBLE) {
            whiteboardViewHolder.removeFromParent();
            whiteboardViewContainer.setVisibility(View.GONE);
        } else {
            exitChannel();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in registerBluetoothBroadCast; the engine is not released
        // here, only in exitChannel.
        unregisterReceiver(bluetoothReceiver);
        super.onDestroy();
    }
}
