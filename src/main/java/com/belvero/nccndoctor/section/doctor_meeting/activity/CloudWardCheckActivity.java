/*
 * Runs a remote ward-round video session. It joins an Agora RTC channel as an audience member,
 * shows one remote doctor's video, and routes call audio to a wired headset, a Bluetooth headset
 * or the speaker. The user can mark over the video, capture the screen, annotate the capture, and
 * send it as an IM image to the doctor. Two handlers drive the timing: mTestHandler runs the
 * delayed capture and the delayed Bluetooth switch, and TimeHandler ticks the session clock once a
 * second. exitChannel is the single way out: it stops the clock, leaves the channel, destroys the
 * engine and finishes the activity.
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
import android.view.Display;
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

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CloudWardCheckActivity extends BaseInitActivity implements View.OnClickListener {
    /**
     * Fetched in initData; changeToSco fetches it again if it is still null, while the other audio
     * helpers assume it is set.
     */
    protected AudioManager audioManager;
    /**
     * Created and registered by registerBluetoothBroadCast and unregistered in onDestroy, so
     * registration must happen exactly once per activity.
     */
    BroadcastReceiver bluetoothReceiver;
    /**
     * Request code for the doodle screen started by starDoodle; onActivityResult matches on it to
     * pick up the edited image path.
     */
    private static final int REQ_CODE_DOODLE = 8965;
    Button btnCallMic;
    Button btnCallVideo;
    private ImageButton cameraSwitch;
    /**
     * Filled from the "consultationId" extra; the same string names the RTC channel, the token
     * request and the remote-user account lookups.
     */
    private String channelName;
    /**
     * IM id of the doctor; annotated images are sent to it, and my_circle receives it as well.
     */
    private String doctorImId;
    FrameLayout localContainer;
    private CustomCallMemberView localMemberView;
    private MyCircleView my_circle;
    private TextView tv_wait_into;
    private TextView point_mark;
    private TextView line_mark;
    RelativeLayout relMark;
    /**
     * Created once in initializeEngine; exitChannel calls the static RtcEngine.destroy(), so
     * nothing may use this reference after exitChannel runs.
     */
    private RtcEngine mRtcEngine;
    RelativeLayout llSurfaceBaseline;
    Toolbar toolbar;
    FrameLayout remoteContainer;
    private CustomCallMemberView remoteMemberView;
    /**
     * Carries the patient name that actionStart stores under "roomName"; shown as the toolbar
     * title.
     */
    private String roomName;
    TextView topMeetingTime;
    TextView top_title;
    /**
     * Created in initData before the channel is joined, because onJoinChannelSuccess calls
     * startTime on it.
     */
    private TimeHandler timeUpdateTimer;
    protected String username;

    /**
     * Created on the main thread, so messages run there: what 2 captures the screen 1500 ms after
     * onActivityResult sets up the virtual display; what 1001 moves audio to Bluetooth SCO 3000 ms
     * after an ACL connect.
     */
    private Handler mTestHandler = new Handler() {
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

    TextView textCallMic;
    TextView textCallVideo;

    /*start for inner data model*/
    private boolean isCameraFront = true;
    /**
     * Mirrors the last value passed to muteLocalAudioStream; onClick sends its negation to toggle.
     */
    private boolean isMuteState   = false;
    /**
     * Mirrors the last value passed to muteLocalVideoStream; toggled the same way as isMuteState.
     */
    private boolean isVideoMute  = false;
    private String agoraAppId = null;

    /**
     * True while the remote view sits in remoteContainer; changeSurface reads it to decide the
     * swap direction, then flips it.
     */
    private boolean changeFlag   = true;
    /**
     * True while the toolbar and bottom bar are visible; changeMenu flips it after changing their
     * visibility.
     */
    private boolean isShowMenu   = true;
    /**
     * Uid of the remote user currently bound to remoteMemberView; each setupRemoteVideo call
     * overwrites it.
     */
    private int remoteUId = 0;
    /*end for inner data model*/

    EaseCallKitListener listener = EaseCallKit.getInstance().getCallListener();

    /**
     * Maps RTC uid to IM account. joinChannel adds the local uid, and lookups add every account
     * whose uid is non-zero. onFirstRemoteVideoDecoded reads it to pass a known user name to the
     * lookup.
     */
    private Map<Integer, EaseUserAccount> uIdMap = new HashMap<>();

    /**
     * Handle SDK Events.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        // Only logs the error code; the engine keeps running and the session is not ended here.
        @Override
        public void onError(int err) {
            super.onError(err);

            DoctorLog.e(TAG, "IRtcEngineEventHandler onError:" + err);

        }


        /**
         * Listen for the remote user joining the channel to get the uid of the user.
         *
         */
        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Starts an account lookup with no user name. onFirstRemoteVideoDecoded repeats the
            // lookup, so one user can be resolved twice, and each pass rebuilds the remote view.
            DoctorLog.e(TAG, "onUserJoined :" + uid);

            setUserJoinChannelInfo(null, uid);

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            DoctorLog.e(TAG, "onJoinChannelSuccess channel:" + channel + " uid" + uid);
            // The clock starts from zero on the first join. onRejoinChannelSuccess does not
            // restart it, so the time keeps counting across a reconnect.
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


        @Deprecated
        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // The UI work is posted to the main thread because it touches views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the lookup once finishing, because exitChannel may already have
                    // destroyed the engine that the lookup callback would call.
                    if (isFinishing()) {
                        return;
                    }
                    // Passes the stored name when the uid was recorded earlier, for example the
                    // local uid from the token callback; otherwise it falls back to a null name,
                    // as onUserJoined does.
                    EaseUserAccount userInfo = uIdMap.get(uid);
                    if (userInfo != null) {
                        setUserJoinChannelInfo(userInfo.getUserName(), uid);
                    } else {
                        setUserJoinChannelInfo(null, uid);
                    }
                }
            });
        }

        /**
         * When there are changes in the network image, the UI switching identifier
         * will be judged here.
         */
        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // Only one remote view exists, so a state change from any uid updates it. States 0 and
            // 5 show the video-off mark, states 2 and 6 clear it, and any other state leaves it
            // unchanged.
            DoctorLog.e(TAG, "onRemoteVideoStateChanged" + state + " " + elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (remoteMemberView != null) {
                        switch (state) {
                            case 0:
                            case 5: {
                                remoteMemberView.setVideoOff(true);
                            }
                            break;
                            case 2:
                            case 6: {
                                remoteMemberView.setVideoOff(false);
                            }
                            break;
                        }

                    }
                }
            });
        }


        /**
         * When there are changes in the network audio, the UI switching identifier
         * will be judged here.
         */
        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            // Follows the same mapping as the video handler, applied to the audio-off mark: 0 and
            // 5 set it, 2 and 6 clear it.
            DoctorLog.e(TAG, "onRemoteAudioStateChanged" + state + " " + elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (remoteMemberView != null) {
                        switch (state) {
                            case 0:
                            case 5: {
                                remoteMemberView.setAudioOff(true);
                            }
                            break;
                            case 2:
                            case 6: {
                                remoteMemberView.setAudioOff(false);
                            }
                            break;
                        }

                    }
                }
            });
        }

        /**Called when a remote user is offline*/
        @Override
        public void onUserOffline(int uid, int reason) {
            // The session has a single remote doctor, so any remote user going offline, for any
            // reason code, ends the session for this user as well.
            super.onUserOffline(uid, reason);

            showToast("会议结束，或者医生已经离开");
            exitChannel();

        }
    };


    /**
     * The extra keys must match the ones initIntent reads. Note that the patient name travels
     * under "roomName", not under a patient key.
     */
    public static void actionStart(Context mContext, String consultationId, String doctorImId,
                                   String patientName) {
        Intent intent = new Intent(mContext, CloudWardCheckActivity.class);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("doctorImId", doctorImId);
        intent.putExtra("roomName", patientName);
        mContext.startActivity(intent);
    }

    @Override
    protected void initSystemFit() {
        setFitSystemForTheme(false, R.color.transparent);
        // Keeps the screen on and lets the session show over the lock screen and wake the device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        doctorImId = intent.getStringExtra("doctorImId");
        // The consultation id doubles as the RTC channel name.
        channelName = intent.getStringExtra("consultationId");
        roomName = intent.getStringExtra("roomName");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        top_title = findViewById(R.id.top_title);
        toolbar = findViewById(R.id.toolbar);
        top_title.setText(roomName);
        // getRealMetrics reports the full physical size including system bars, so my_circle's
        // marks are scaled to the whole screen rather than to the app window.
        DisplayMetrics metrics = getDisplayMetrics();
        int mHeight = metrics.heightPixels;
        int mWidth = metrics.widthPixels;
        my_circle = findViewById(R.id.my_circle);
        tv_wait_into = findViewById(R.id.tv_wait_into);
        point_mark = findViewById(R.id.point_mark);
        line_mark = findViewById(R.id.line_mark);
        relMark = findViewById(R.id.rel_mark);
        my_circle.setWidthAndHeight(mWidth, mHeight);
        btnCallMic = findViewById(R.id.btn_call_mic);
        btnCallVideo = findViewById(R.id.btn_call_video);
        textCallMic = findViewById(R.id.text_call_mic);
        textCallVideo = findViewById(R.id.text_call_video);
        topMeetingTime = findViewById(R.id.top_meeting_time);
        cameraSwitch = findViewById(R.id.change_camera_switch);
        remoteContainer = findViewById(R.id.remote_video_view_container);
        localContainer = findViewById(R.id.local_video_view_container);
        llSurfaceBaseline = findViewById(R.id.ll_surface_baseline);
        my_circle.setDoctorImId(doctorImId);
        // Leaving mark mode hides the panel, drops the marks and calls changeMenu. Entering mark
        // mode through onClick had hidden the menu, so this toggle brings it back.
        findViewById(R.id.tv_close_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relMark.setVisibility(View.GONE);
                my_circle.removeXY();
                my_circle.clearCircles();
                changeMenu();
            }
        });
        // Removes the drawn marks but keeps the panel open and the current point or line mode.
        findViewById(R.id.clear_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_circle.clearCircles();

            }
        });
        // Point and line modes are exclusive: the chosen label turns red, the other reverts to the
        // normal text colour, and my_circle's line flag follows.
        findViewById(R.id.point_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                point_mark.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                line_mark.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
                my_circle.setIsLIne(false);

            }
        });
        findViewById(R.id.line_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                point_mark.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
                line_mark.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                my_circle.setIsLIne(true);
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Despite its id, btn_call_hangup_layout opens the marking panel; btn_hangup is the
        // control that ends the session.
        findViewById(R.id.btn_call_mic_layout).setOnClickListener(this);
        findViewById(R.id.btn_call_video_layout).setOnClickListener(this);
        findViewById(R.id.remote_video_view_container).setOnClickListener(this);
        findViewById(R.id.btn_call_hangup_layout).setOnClickListener(this);
        findViewById(R.id.btn_desktop_share_layout).setOnClickListener(this);
        findViewById(R.id.btn_hangup).setOnClickListener(this);

        cameraSwitch.setOnClickListener(this);
        // Also registers the Bluetooth receiver, so this method must run once per activity to stay
        // paired with the unregister in onDestroy.
        initLiveDate();
    }


    @Override
    protected void initData() {
        super.initData();
        // Must exist before joinChannel, since the join-success callback starts it.
        timeUpdateTimer = new TimeHandler();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Initializes the RTC engine.
        initializeEngine();

        // Enables video.
        setupLocalVideo();

        // Allows users to join a channel.
        joinChannel();
        // Installs the notification the screen-capture service shows; it does not start capturing.
        initMediaProjection();

        // Audio route precedence is the stored "headset" flag first, then a connected Bluetooth
        // headset over SCO, and otherwise the loudspeaker.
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

    private void initLiveDate() {
        // Bound to this activity's lifecycle. A null model is ignored; otherwise a plug-in routes
        // to the headset and an unplug returns to the speaker, each with a toast.
        LiveDataBus.get().with("headset", HeadsetModel.class).observe(this, headsetModel -> {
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

        // Any non-null event ends the session, then posts "consultation" on the bus so other
        // screens can react.
        LiveDataBus.get().with("End_CloundWardConference").observe(this, o -> {
            if (o != null) {
                ToastUtils.show("远程会诊已结束！");
                exitChannel();
                LiveDataBus.get().with("consultation").postValue("consultation");
            }
        });
        registerBluetoothBroadCast();
    }

    /**
     * Reads the default display through the application's WindowManager with real metrics, so
     * system bars are counted.
     */
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(metrics);
        return metrics;
    }

    /**
     * If the call kit has no config, the app id stays null and is passed to RtcEngine.create
     * as-is. Any exception during setup is logged and rethrown as a RuntimeException, which ends
     * the process instead of continuing without an engine.
     */
    private void initializeEngine() {
        try {
            EaseCallKitConfig callKitConfig = EaseCallKit.getInstance().getCallKitConfig();
            if(callKitConfig != null) {
                agoraAppId = callKitConfig.getAgoraAppId();
            }
            DoctorLog.e(TAG, "AgoraAppId==" + agoraAppId);
            mRtcEngine = RtcEngine.create(mContext, agoraAppId, mRtcEventHandler);
            // The client role is set after the channel profile, because Agora's broadcaster and
            // audience roles belong to the live-broadcasting profile.
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        } catch (Exception e) {
            EMLog.e(TAG, Log.getStackTraceString(e));
            DoctorLog.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Enables video in the RTC engine.
     */
    private void setupLocalVideo() {
        // Video is enabled on the engine; the local view is only created here, and changeSurface
        // is what places it in a container.
        mRtcEngine.enableVideo();
        localMemberView = createCallMemberView();
    }

    /**
     * Requests an RTC token through the call kit listener and joins the channel
     * with the returned token and uid. Leaves the room if no token can be obtained.
     */
    private void joinChannel() {
        EaseCallKitConfig callKitConfig = EaseCallKit.getInstance().getCallKitConfig();
        // The channel is joined only when a listener exists, the call-kit config exists and RTC
        // tokens are enabled; in every other case this method does nothing.
        if(listener != null && callKitConfig != null && callKitConfig.isEnableRTCToken()) {
            listener.onGenerateToken(EMClient.getInstance().getCurrentUser(), channelName,
                    EMClient.getInstance().getOptions().getAppKey(),
                    new EaseCallKitTokenCallback() {
                        @Override
                        public void onSetToken(String token, int uId) {
                            DoctorLog.e(TAG, "token==" + token);
                            DoctorLog.e(TAG, "uId==" + uId);
                            // Joins with the uid returned alongside the token rather than letting
                            // the engine assign one, so the local uid is known in advance.
                            mRtcEngine.joinChannel(token, channelName, null, uId);
                            // Records the local uid against the current IM user, so a later lookup
                            // of this uid carries the user's own name.
                            uIdMap.put(uId, new EaseUserAccount(uId, EMClient.getInstance().getCurrentUser()));
                        }

                        @Override
                        public void onGetTokenError(int error, String errorMsg) {
                            EMLog.e(TAG, "onGenerateToken error :" + error + " " + errorMsg);
                            // Without a token the session cannot join, so it is closed right away.
                            exitChannel();
                        }
                    });
        }
    }

    /**
     * Each call builds a fresh renderer SurfaceView. Both z-order flags are false so the surface
     * stays below the activity's own views, which keeps the marking overlay and buttons visible on
     * top of the video.
     */
    public CustomCallMemberView createCallMemberView() {
        SurfaceView mSurView = RtcEngine.CreateRendererView(mContext);
        CustomCallMemberView mMemberView = new CustomCallMemberView(mContext);
        mSurView.setZOrderOnTop(false);
        mSurView.setZOrderMediaOverlay(false);
        mMemberView.addSurfaceView(mSurView);
        return mMemberView;
    }

    /**
     * Clears remoteContainer and installs a new view for this uid each time it is called. Hidden
     * render mode scales the video to fill the view and crops the overflow.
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

    private void updateUserInfo(int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remoteMemberView != null) {
                    if (remoteMemberView.getUserInfo() != null) {
                        remoteMemberView.updateUserInfo();
                    } else {
                        // Expects the uid to be in uIdMap; an unknown uid makes userAccount null
                        // here.
                        EaseUserAccount userAccount = uIdMap.get(uid);
                        UserInfo userInfo = new UserInfo();
                        userInfo.userAccount = userAccount.getUserName();
                        userInfo.uid = userAccount.getUid();
                        remoteMemberView.setUserInfo(userInfo);
                    }
                }
            }
        });
    }

    /**
     * View remote user information.
     *
     * @param username
     */
    private void setUserJoinChannelInfo(String username, int uerId) {
        if (listener != null) {
            // The listener resolves the RTC uid to IM accounts and the callback handles each one.
            // Accounts with uid 0 are not stored. Accounts whose name contains "znz" or equals the
            // current user get both streams muted. Every other account becomes the remote view
            // with its streams unmuted. Because setupRemoteVideo clears the container each time,
            // the last qualifying account in the list ends up on screen: with a muted "znz"
            // account and two others, the second other account wins.
            listener.onRemoteUserJoinChannel(channelName, username, uerId, new EaseGetUserAccountCallback() {
                @Override
                public void onUserAccount(List<EaseUserAccount> accountList) {
                    if (accountList != null && accountList.size() > 0) {
                        for (EaseUserAccount account : accountList) {
                            if (account.getUid() != 0) {
                                uIdMap.put(account.getUid(), account);
                            }
                            DoctorLog.e(TAG, "onUserAccount==" + account.getUserName() + "uid==" + account.getUid() + "自己==" + EMClient.getInstance().getCurrentUser());
                            if (account.getUserName().contains("znz") || account.getUserName().equals(EMClient.getInstance().getCurrentUser())) {
                                mRtcEngine.muteRemoteAudioStream(account.getUid(), true);
                                mRtcEngine.muteRemoteVideoStream(account.getUid(), true);
                            } else {
                                DoctorLog.e(TAG, "uid进入==:" + account.getUserName());
                                setupRemoteVideo(account.getUid());
                                tv_wait_into.setVisibility(View.GONE);
                                mRtcEngine.muteRemoteAudioStream(account.getUid(), false);//取消静音
                                mRtcEngine.muteRemoteVideoStream(account.getUid(), false);//取消静音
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

        // The toolbar and the bottom control bar always change together; isShowMenu is flipped
        // afterwards, so it names the state this call just left.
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
     * When switching between large and small UI, the window placement interface
     * will be switched.
     */
    private void changeSurface() {
        // Nothing is swapped until a remote view exists.
        if (remoteMemberView == null)
            return;

        // Both containers are emptied before re-adding, since a view can have only one parent and
        // each member view moves to the other container.
        localContainer.removeAllViews();
        remoteContainer.removeAllViews();

        // The first call puts the remote view in the small local container and the local view in
        // the large one; the next call restores the original layout.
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
     * Switching positive and negative camera settings
     */
    private void changeCameraDirect(boolean isCameraFront) {
        // A request for the current direction does nothing. Otherwise the flag and the view's icon
        // are updated even when the engine is null and no camera switch happened.
        if (this.isCameraFront != isCameraFront) {
            if (mRtcEngine != null) {
                mRtcEngine.switchCamera();
            }
            this.isCameraFront = isCameraFront;
            localMemberView.setCameraDirectionFront(this.isCameraFront);
        }
    }

    /**
     * Turn off the Voice Broadcast function of the phone
     */
    protected void closeSpeakerOn() {
        // Keeps MODE_IN_COMMUNICATION while turning the speaker off, so audio goes to the
        // earpiece; a null manager is skipped and any exception is only printed.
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
     * Open the phone's voice broadcast function
     */
    protected void openSpeakerOn() {
        try {
            // There is no null check, so a null audioManager throws a NullPointerException that
            // the catch swallows, and the call then does nothing.
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adjust the mute state of the camera
     */
    private void changeVideoState(boolean isMute) {
        // The view mark, the engine stream, the flag, the button icon and the label change
        // together. The label names the next action, so a muted camera reads "turn video on".
        localMemberView.setVideoOff(isMute);
        mRtcEngine.muteLocalVideoStream(isMute);
        isVideoMute = isMute;
        btnCallVideo.setBackgroundResource(isVideoMute ? R.mipmap.em_call_video_off : R.mipmap.em_call_video_on);
        textCallVideo.setText(isMute ? "打开视频" : "关闭视频");

    }

    /**
     * Adjust the mute state of the local audio.
     */
    private void changeMuteState(boolean isMute) {
        // Follows the same pattern as changeVideoState for the microphone; the label offers
        // "unmute" while muted.
        localMemberView.setAudioOff(isMute);
        mRtcEngine.muteLocalAudioStream(isMute);
        isMuteState = isMute;
        btnCallMic.setBackgroundResource(isMuteState ? R.mipmap.em_call_mic_off : R.mipmap.em_call_mic_on);
        textCallMic.setText(isMute ? "解除静音" : "静音");
    }


    private void initMediaProjection() {
        MediaProjectionHelper.getInstance().setNotificationEngine(new MediaProjectionNotificationEngine() {
            @Override
            public Notification getNotification() {
                // The notification is ongoing, so the user cannot swipe it away while the
                // projection service runs.
                return NotificationHelper.getInstance().createSystem().setOngoing(true).setTicker("启动流媒体服务").setContentText("启动流媒体服务").setDefaults(Notification.DEFAULT_ALL).build();
            }
        });
        // This check only logs whether legacy external storage applies on Android Q and newer;
        // nothing else depends on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.i("Environment.isExternalStorageLegacy: " + Environment.isExternalStorageLegacy());
        }
    }

///////////////////////////////////////////////////////耳机监听///////////////////////////////////////////////////////////

    /**
     * 注册蓝牙广播监听
     */
    private void registerBluetoothBroadCast() {
        //广播监听蓝牙状态变化
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Read before the action check and used only for the log line; -100 marks an
                // absent extra.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -100);
                EMLog.i(TAG, "registerBluetoothBroadCast :EXTRA_SCO_AUDIO_STATE:" + state);
                String action = intent.getAction();
                // An intent without an action is ignored.
                if (action == null) {
                    return;
                }
                switch (action) {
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
                                // Once Bluetooth turns off, audio falls back to the loudspeaker.
                                openSpeakerOn();
                                Toast.makeText(context, "蓝牙已经关闭", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                        break;

                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        // 已更新连接状态之后
                        mTestHandler.sendEmptyMessageDelayed(1001, 3000);
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        // 已更新断开连接状态
                        openSpeakerOn();
                        Toast.makeText(context, "蓝牙设备已断开", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * 是否连接耳机
     */
    private boolean isBluetoothHeadsetConnected() {
        // Checks only the headset profile on the default adapter; a connection through a different
        // Bluetooth profile reads as not connected.
        return BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
    }

    public void changeToHeadset() {
        // SCO and the speaker are both turned off so audio reaches the wired headset; the audio
        // mode is left as the previous route set it.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToSco() {
        if (audioManager == null) {
            audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        }
        Log.i("BluetoothBroadCast", "isBluetoothSco 2:" + audioManager.isBluetoothScoOn());
        // The mode is set before SCO starts, since SCO voice routing is used with communication
        // mode.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        Log.i("BluetoothBroadCast", "是否链接耳机==" + isBluetoothHeadsetConnected());
        if (isBluetoothHeadsetConnected()) {
            Log.i("BluetoothBroadCast", "need start BluetoothSco");

            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            Toast.makeText(this, "蓝牙设备已连接", Toast.LENGTH_SHORT).show();
        }
        // The speaker is turned off whether or not SCO started. With no Bluetooth headset
        // connected, audio therefore ends up on the earpiece.
        audioManager.setSpeakerphoneOn(false);
    }

///////////////////////////////////////////////////////耳机监听////////////////////////////////////////////////////////////

    private void doServiceStart() {
        DoctorLog.e("doServiceStart onSuccess");
        // Only starts the projection service. The capture itself follows later, when
        // onActivityResult receives request code 10086 with RESULT_OK.
        MediaProjectionHelper.getInstance().startService(this);
    }

    private void doServiceStop() {
        DoctorLog.e("doServiceStop onSuccess");
        MediaProjectionHelper.getInstance().stopService(this);
    }

    private void doScreenCapture() {
        DoctorLog.e("doScreenCapture onSuccess");
        MediaProjectionHelper.getInstance().capture(new com.belvero.nccndoctor.common.mediaprojection.interfaces.ScreenCaptureCallback() {
            @Override
            public void onSuccess(Bitmap screenBitmap) {
                // Each capture stops the service, so sharing again requires starting it again
                // through the share button.
                super.onSuccess(screenBitmap);
                DoctorLog.e("ScreenCapture onSuccess");
                doServiceStop();
                // The menu was hidden when sharing started, so it is shown again once the capture
                // is done.
                if (llSurfaceBaseline.getVisibility() == View.GONE) {
                    changeMenu();
                }

                saveBitmapToFile(screenBitmap, "ScreenCapture");
            }

            @Override
            public void onFail() {
                super.onFail();
                DoctorLog.e("ScreenCapture onFail");
            }
        });
    }


    // Saves the bitmap as a PNG in the cache photo directory, then opens it for doodling.
    public void saveBitmapToFile(Bitmap bitmap, String bitName) {
        if (bitmap == null) {
            ToastUtils.show("截图数据有误请重新截图");
        } else {
            // Encoding and file writing run on a background thread; only the doodle launch is
            // posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File fileFolder = FileUtils.getCachePhotoDir(mContext);
                    // The mkdirs result is not checked; if the folder still does not exist,
                    // FileOutputStream throws and the catch below shows the retry toast.
                    if (!fileFolder.exists()) {
                        fileFolder.mkdirs();
                    }
                    // The file name is built by FileUtils.getDateName from "ScreenCapture" with a
                    // ".png" extension, so each capture gets its own file.
                    final File file = new File(fileFolder, FileUtils.getDateName(bitName) + ".png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so Bitmap ignores the quality value of 100 for this
                        // format.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();

                        // The doodle screen is launched only after the stream has been flushed, so
                        // it opens a complete file.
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

    private void starDoodle(String mImagePath) {
        DoodleParams doodleParams = new DoodleParams();
        // The editor opens full-screen with an opaque red ARGB brush of size 6 and scalable items;
        // its result returns under REQ_CODE_DOODLE.
        doodleParams.mIsFullScreen = true;
        doodleParams.mImagePath = mImagePath;
        doodleParams.mPaintUnitSize = 6;
        doodleParams.mPaintColor = 0xffff0000;
        doodleParams.mSupportScaleItem = true;
        CustomDoodleActivity.startActivityForResult(mContext, doodleParams, REQ_CODE_DOODLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode + ", result code: " + resultCode);
        // The capture is delayed 1500 ms after the virtual display is created and runs through
        // mTestHandler message 2.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            MediaProjectionHelper.getInstance().createVirtualDisplay(requestCode, resultCode, data, true, true);
            Message message = new Message();
            message.what = 2;
            mTestHandler.sendMessageDelayed(message, 1500);
        }

        // A doodle result with no intent data is ignored.
        if (requestCode == REQ_CODE_DOODLE) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // The edited image's path comes back under "key_image_path"; an empty path sends
                // nothing.
                String imageUri = data.getStringExtra("key_image_path");
                if (TextUtils.isEmpty(imageUri)) {
                    return;
                }
                Log.e("doctorImId==", doctorImId);
                Log.e("imageUri==", imageUri);
                // The edited image goes to the doctor as an IM image message, separate from the
                // RTC session.
                EMMessage imageSendMessage = EMMessage.createImageSendMessage(imageUri, false, doctorImId);
                EMClient.getInstance().chatManager().sendMessage(imageSendMessage);
            } else if (resultCode == -111) {
                ToastUtils.show("图片编辑异常，请重试");
            }
        }
    }

    private void updateTime(TimeHandler timeUpdateTimer) {
        // Seconds are converted to milliseconds and formatted: timePassed 75 gives 75000 ms, which
        // formats as "01:15".
        String tempTime = timeUpdateTimer.dateFormat.format(timeUpdateTimer.timePassed * 1000);
        updateConferenceTime(tempTime);
        // Any pending tick is removed before the next one is queued, so only one tick chain runs
        // even if this is called twice.
        timeUpdateTimer.removeMessages(1);
        timeUpdateTimer.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Update conference time.
     *
     * @param time Conference time.
     */
    private void updateConferenceTime(String time) {
        topMeetingTime.setText(time);
    }

    /**
     * Used to exit the room when communication is interrupted
     */
    void exitChannel() {
        // Every end path, including peer offline, token error, the end event, back and hang-up,
        // goes through here. The work runs on the UI thread because it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoctorLog.e(TAG, "exitChannel");
                remoteContainer.removeAllViews();
                if (timeUpdateTimer != null) {
                    // The timer stops before the engine is destroyed, so no further tick updates
                    // the screen after leaving.
                    timeUpdateTimer.stopTime();
                }
                // The channel is left before the engine is destroyed, and finish comes last.
                mRtcEngine.leaveChannel();
                RtcEngine.destroy();
                finish();
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_hangup_layout:
                // Opens the marking panel and hides the menu if it is showing, which gives the
                // overlay the whole screen.
                relMark.setVisibility(View.VISIBLE);
                //标记
                if (llSurfaceBaseline.getVisibility() == View.VISIBLE) {
                    changeMenu();

                }

                break;

            case R.id.btn_call_mic_layout:
                changeMuteState(!isMuteState);
                break;

            case R.id.btn_call_video_layout:
                changeVideoState(!isVideoMute);
                break;
            // Tapping the large video area shows or hides the toolbar and the control bar.
            case R.id.remote_video_view_container:
                changeMenu();
                break;
            case R.id.change_camera_switch:
                changeCameraDirect(!isCameraFront);
                break;
            // The menu is hidden when sharing starts, so the capture shows the video without the
            // controls.
            case R.id.btn_desktop_share_layout:
                doServiceStart();
                if (llSurfaceBaseline.getVisibility() == View.VISIBLE) {
                    changeMenu();

                }
                break;
            case R.id.btn_hangup:
                //挂断
                exitChannel();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_ward_check;
    }


    /**
     * Back always ends the session instead of performing the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        exitChannel();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerBluetoothBroadCast and runs before super.onDestroy.
        unregisterReceiver(bluetoothReceiver);
        super.onDestroy();
    }

    /**
     * Counts whole seconds since the channel join, on the main thread. Message 1 is the tick: each
     * one adds a second, and updateTime then queues the next tick.
     */
    private class TimeHandler extends Handler{
        private DateFormat dateFormat = null;
        private int timePassed = 0;
        public TimeHandler() {
            // Formatting in UTC keeps the epoch offset at zero, so the millisecond count reads as
            // elapsed time. Hours are dropped: 3661 seconds shows as "01:01".
            this.dateFormat = new SimpleDateFormat("mm:ss");
            this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        /**
         * Resets the count to zero and clears pending ticks before queuing the first tick one
         * second out.
         */
        public void startTime(int msg) {
            DoctorLog.e(TAG, "start timer");
            timePassed = 0;
            removeMessages(msg);
            sendEmptyMessageDelayed(msg, 1000);
        }
        public void stopTime() {
            DoctorLog.e(TAG, "stopTime");
            // Removes both what 1 and what 0. Ticks use 1 only, so removing 1 alone already stops
            // the clock.
            removeMessages(1);
            removeMessages(0);
        }
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                timePassed++;
                updateTime(this);
            }
            super.handleMessage(msg);
        }
    }
}
