/*
 * Shows one cloud ward-round invitation and lets a doctor act on it. main reads the invitation id,
 * patient name and category from the Intent, initData fetches the details as JSON, and setUserInfo
 * fills the views and shows the round's plan list when the status is "1" or "4". Category 1 is the
 * inviting side and 2 the invited side; the category picks whose name, hospital and phone are
 * shown, which buttons are visible and what tapping a plan item does. Agree, reject and cancel
 * each confirm in a dialog, call the server, post an UpdateInfoEvent and reload through initData.
 * Joining a round goes from initRoom, which picks the conference role, through the permission
 * check to joinRoom, which configures and joins the Hyphenate conference room and opens
 * WardRoundConferenceActivity on success.
 */
package com.cydevex.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.bean.WardRoundDetailsBean;
import com.cydevex.main.dialog.QrCodeDialogFragment;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.views.WardRoundPlanViewHolder;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMAudioBpsType;
import com.hyphenate.chat.EMAudioConfig;
import com.hyphenate.chat.EMAudioSamplesType;
import com.hyphenate.chat.EMCDNCanvas;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConference;
import com.hyphenate.chat.EMConferenceManager;
import com.hyphenate.chat.EMLiveConfig;
import com.hyphenate.chat.EMRoomConfig;
import com.hyphenate.easeim.EaseHelper;
import com.hyphenate.easeim.common.utils.PreferenceManager;
import com.hyphenate.easeim.section.whiteboard.WardRoundConferenceActivity;
import com.hyphenate.easeim.section.whiteboard.utils.ConferenceInfo;
import com.hyphenate.easeim.section.whiteboard.utils.ConferenceSession;
import com.hyphenate.util.EMLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles clicks on its own buttons and receives the EasyPermissions callbacks that resume joining
 * a room once camera, audio and storage access are granted.
 */
public class WardRoundDetailsActivity extends AbsActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private ImageView avatar;
    /**
     * Last loaded invitation details; null until the first fetch returns a non-empty answer, which
     * is why the reject, agree and message handlers check it first.
     */
    private WardRoundDetailsBean wardRoundDetails;
    private TextView tv_cancel_consultation;
    /**
     * 1 for the inviting side, 2 for the invited side; any other value skips both category
     * branches in setUserInfo.
     */
    private int consultationCategory;
    private TextView tvDoctorName, hosName,patName,createDate,data_interval,time_interval;
    private LinearLayout ll_agree;
    private String consultationId,patientName;

    /**
     * Set in initRoom and read by joinRoom, so initRoom must run before any join.
     */
    private EMConferenceManager.EMConferenceRole conferenceRole;
    private ConferenceSession conferenceSession;
    /**
     * currentRoomName holds the id of the plan item being joined and is used as the conference
     * room name; phoneNumber is the other party's phone, set in setUserInfo.
     */
    private String currentRoomName,phoneNumber;
    private String currentRoomTitle;
    /**
     * Fixed password used to join and then stored in ConferenceInfo; the session receives the
     * password returned by the join.
     */
    private String currentPassword = "123456";
    /**
     * Loading dialog for joining, created on the first join and reused by later attempts.
     */
    private Dialog dialog;

    ViewGroup container_progress;
    private static final int REQUEST_CODE = 10010;
    /**
     * Request code given to EasyPermissions when asking for the conference permissions.
     */
    private final static int RC_LOCATION_CONTACTS_PERM = 124;
    /**
     * Hyphenate account of the doctor in a running round; it starts empty, so the invited side
     * will not join until an item carrying an account has been tapped.
     */
    private String doctorImId="";
    // 会议所需权限
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created on the first load with status "1" or "4" and then kept, so later reloads update its
     * list instead of adding a second view.
     */
    WardRoundPlanViewHolder wardRoundPlanViewHolder;

    /**
     * Starts this screen; the extra keys must match the ones read in main.
     */
    public static void forward(Context context,String consultationId,String patientName,int consultationCategory) {
        Intent intent = new Intent(context, WardRoundDetailsActivity.class);
        intent.putExtra("consultationCategory",consultationCategory);
        intent.putExtra("consultationId",consultationId);
        intent.putExtra("patientName", patientName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ward_round_details;
    }

    @Override
    protected void main() {
        super.main();
        conferenceSession = EaseHelper.getInstance().getConferenceSession();
        consultationId = getIntent().getStringExtra("consultationId");
        // Falls back to 1, the inviting side, when the extra is absent.
        consultationCategory = getIntent().getIntExtra("consultationCategory",1);
        patientName = getIntent().getStringExtra("patientName");

        // Used as the screen title and later passed to the conference screen as its room name.
        currentRoomTitle=patientName+"的云查房";

        setTitle(currentRoomTitle);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        avatar = (ImageView) findViewById(R.id.avatar);
        tv_cancel_consultation = (TextView) findViewById(R.id.tv_cancel_consultation);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        hosName = (TextView) findViewById(R.id.hosName);
        patName = (TextView) findViewById(R.id.patName);
        createDate = (TextView) findViewById(R.id.createDate);
        data_interval = (TextView) findViewById(R.id.data_interval);
        time_interval = (TextView) findViewById(R.id.time_interval);
        container_progress = findViewById(R.id.container_progress);
        findViewById(R.id.call_phone).setOnClickListener(this);
        findViewById(R.id.tv_reject).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
        tv_cancel_consultation.setOnClickListener(this);
        // Called last so every view field is bound before setUserInfo writes to it.
        initData();
    }

    public void  initData(){
        // An empty response leaves the previous details and views untouched; a non-empty one
        // replaces wardRoundDetails and redraws everything.
        MainHttpUtil.cloudLookConsultationDetails(consultationId,new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String info) {
                if(!TextUtils.isEmpty(info)){
                    wardRoundDetails = JSON.parseObject(info, WardRoundDetailsBean.class);
                    setUserInfo();
                }
            }
        });
    }

    private void setUserInfo(){
        ImgLoader.displayAvatar(mContext, wardRoundDetails.getInvHeader(), avatar);
        // Shows the other party: for the inviting side the invitee, otherwise the inviting doctor.
        if(consultationCategory==1) {  //邀请他人
            tvDoctorName.setText("被邀请人："+wardRoundDetails.getInvName());
            hosName.setText(wardRoundDetails.getInvHosName());
        }else {  //被邀请
            tvDoctorName.setText("邀请医生："+wardRoundDetails.getDocName());
            hosName.setText(wardRoundDetails.getDocHosName());
        }

        patName.setText("患者姓名："+wardRoundDetails.getPatName());
        createDate.setText("邀请时间："+wardRoundDetails.getCreateDate());
        data_interval.setText("日程安排："+wardRoundDetails.getStartDate()+"-"+wardRoundDetails.getEndDate());
        time_interval.setText("时间区间："+wardRoundDetails.getStartTime()+"-"+wardRoundDetails.getEndTime());

        // For the inviting side the cancel button is hidden for every status; status "0" or "2"
        // leaves the agree row at its current visibility, and any other status hides it.
        if(consultationCategory==1) {
            phoneNumber = wardRoundDetails.getInvPhone();
            switch (wardRoundDetails.getStatus()) {
                case "0":
                case "2":
                    tv_cancel_consultation.setVisibility(View.GONE);
                    break;
                default:
                    tv_cancel_consultation.setVisibility(View.GONE);
                    ll_agree.setVisibility(View.GONE);
                    break;
            }
        }
        // The invited side sees the agree and reject row only while the status is "2"; for example
        // status "2" shows it and status "1" hides it.
        if(consultationCategory==2) {
            phoneNumber = wardRoundDetails.getCrePhone();
            if (wardRoundDetails.getStatus().equals("2")){
                ll_agree.setVisibility(View.VISIBLE);
            }else ll_agree.setVisibility(View.GONE);
        }

        // For any other status the plan list is not touched, so a holder created earlier keeps its
        // previous list.
        if(wardRoundDetails.getStatus().equals("1") ||wardRoundDetails.getStatus().equals("4"))
        {
            if (wardRoundPlanViewHolder==null) {
                wardRoundPlanViewHolder = new WardRoundPlanViewHolder(mContext, container_progress,consultationId);
                wardRoundPlanViewHolder.addToParent();
                wardRoundPlanViewHolder.subscribeActivityLifeCycle();
            }
            // List and listener are set again on every reload, replacing what the holder had
            // before.
            wardRoundPlanViewHolder.setList(wardRoundDetails.getCloudLook());
            wardRoundPlanViewHolder.setOnItemClickListener(new OnItemClickListener<WardRoundDetailsBean.CloudLookDTO>(){
                @Override
                public void onItemClick(WardRoundDetailsBean.CloudLookDTO bean, int position) {
                    // Status 0 lets only the inviting side start a round by fetching its own
                    // account and showing a QR code; 2 joins the running round on the invited side
                    // or shows the QR code again on the inviting side; 1 and any other value only
                    // show a toast.
                    switch (bean.getStatus()){
                        case 0:
                            if (consultationCategory==1){
                                getImAccount(bean.getId());
                            }
                            break;
                        case 1: //已完成
                            ToastUtil.show("已执行过查房");
                            break;
                        case 2: //执行中
                            // Both values are read later by joinRoom, so they must be set before
                            // initRoom runs; the item id doubles as the room name.
                            doctorImId = bean.getHxAccount();
                            currentRoomName = bean.getId();
                            if (consultationCategory==2) {
                                if (!TextUtils.isEmpty(doctorImId))
                                initRoom();
                                else ToastUtil.show("暂未查询到查房id");
                            }
                            if (consultationCategory==1) {
                                QrCodeDialogFragment dialogFragment = new QrCodeDialogFragment();
                                // Passes the item id as both id and room name, together with the
                                // item's account and the same "4" that getImAccount uses.
                                dialogFragment.setData(bean.getId(), doctorImId,currentRoomName,"4");
                                dialogFragment.show(getSupportFragmentManager(), "QrCodeDialogFragment");
                            }
                            break;
                        default:
                            ToastUtil.show("发起意思已取消查房");
                            break;
                    }
                }
            });
        }

    }

    /**
     * Fetches the current user's Hyphenate account and shows it in a QR dialog for plan item
     * conId; an empty answer shows nothing, and onFinish dismisses the loading indicator whatever
     * the outcome.
     */
    private void getImAccount(String conId){
        // Set before the request because the callback reads it when building the dialog.
        currentRoomName = conId;
        showLoading();
        MainHttpUtil.getHxAccount(new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String info) {
                if(!TextUtils.isEmpty(info)){
                    QrCodeDialogFragment dialogFragment = new QrCodeDialogFragment();
                    dialogFragment.setData(conId, info,currentRoomName,"4");
                    dialogFragment.show(getSupportFragmentManager(), "QrCodeDialogFragment");
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dialing and cancelling come before the null check on wardRoundDetails, so they respond
        // even before the details have loaded.
        if (id == R.id.call_phone) {  //拨打电话
            DialogUitl.showSimpleDialog(mContext, "是否拨打电话？", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    // ACTION_DIAL only opens the dialer with the number filled in and needs no
                    // call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    mContext.startActivity(intent);
                }
            });
        } else if (id == R.id.tv_cancel_consultation) { //取消查房
            cancelConsultation(consultationId);
        } else if (wardRoundDetails == null) {
            return;
        } else if (id == R.id.tv_reject) {
            refusingRequests(consultationId,wardRoundDetails.getDocName());
        } else if (id == R.id.tv_agree) {
            agreeRequests(consultationId,wardRoundDetails.getDocName());
        } else if (id == R.id.message) {
            // Copies the patient fields from the details into a PatientsBean for the chat screen.
            PatientsBean patientsBean = new PatientsBean();
            patientsBean.setAge(wardRoundDetails.getPatAge());
            patientsBean.setId(wardRoundDetails.getPatId());
            patientsBean.setSex(wardRoundDetails.getPatSex());
            patientsBean.setHeader(wardRoundDetails.getPatHeader());
            patientsBean.setName(wardRoundDetails.getPatName());
            patientsBean.setUnionid(wardRoundDetails.getPatUnionid());
            if(consultationCategory==1) {
                // The chat account is the other side's phone followed by "_1": the invitee's phone
                // for category 1, the creator's otherwise, so phone P becomes P_1.
                patientsBean.setHxAccount(wardRoundDetails.getInvPhone()+"_1");
            }else{
                patientsBean.setHxAccount(wardRoundDetails.getCrePhone()+"_1");
            }
            // The string concatenation turns the status into its text form for the bean.
            patientsBean.setStatus(wardRoundDetails.getStatus()+"");
            DoctorCommunicationActivity.forward(mContext, patientsBean);
        }
    }

    /**
     * 拒绝请求
     */
    public void refusingRequests(String consultationId,String docName) {
        // The confirm dialog names the inviting doctor; nothing is sent until the user confirms.
        DialogUitl.showSimpleDialog(mContext, "确定要拒绝"+docName+"医生的请求？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Sends decision "2" for a refusal; on success it tells other screens through
                // UpdateInfoEvent and reloads this one so the buttons follow the new status.
                MainHttpUtil.ConsultationDecision(consultationId, "2", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        EventBus.getDefault().post(new UpdateInfoEvent("consultation"));
                        initData();
                    }
                });
            }
        });
    }

    /**
     * 同意请求
     */
    public void agreeRequests(String consultationId,String docName) {
        DialogUitl.showSimpleDialog(mContext, "确定现在同意"+docName+"医生的请求？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Decision "1" means agree; the success path is the same as in refusingRequests.
                MainHttpUtil.ConsultationDecision(consultationId, "1", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        EventBus.getDefault().post(new UpdateInfoEvent("consultation"));
                        initData();
                    }
                });
            }
        });
    }

    /**
     * 取消查房
     */
    public void cancelConsultation(String consultationId) {
        DialogUitl.showSimpleDialog(mContext, "是否取消此次查房，是否确认？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Cancels without checking the current status first; on success it posts the event
                // and reloads, as the decision methods do.
                MainHttpUtil.ConsultationCancel(consultationId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        EventBus.getDefault().post(new UpdateInfoEvent("consultation"));
                        initData();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Continues the join that initRoom put off; requestCode is not checked, so any grant
        // routed here starts joinRoom.
        joinRoom();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        DoctorLog.e("请求权限被拒。。");
        // Only a permanent denial offers the app settings screen; an ordinary denial just logs,
        // and the user must tap the plan item again to retry.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("是否打开设置去修改权限，否则无法正常使用会议功能！")
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build()
                    .show();
        }
    }

    /**
     * 检查是否已有所需权限
     */
    private boolean hasPermissions() {
        // Checks camera, audio recording and external storage write together; all three must
        // already be granted.
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * 设置会议角色，有权限则加入房间，否则申请权限
     */
    private void initRoom(){

            // The role comes from a stored preference and is kept both in conferenceRole for
            // joinRoom and in the shared ConferenceInfo.
            if(!PreferenceManager.getInstance().isAudience()) {
                conferenceRole = EMConferenceManager.EMConferenceRole.Talker;
                ConferenceInfo.getInstance().setCurrentrole(EMConferenceManager.EMConferenceRole.Talker);
            }
            else {
                conferenceRole = EMConferenceManager.EMConferenceRole.Audience;
                ConferenceInfo.getInstance().setCurrentrole(EMConferenceManager.EMConferenceRole.Audience);
            }

            if(hasPermissions()) {
                joinRoom();
            }else {
                // The cast relies on mContext being this activity; the answer comes back through
                // onRequestPermissionsResult with RC_LOCATION_CONTACTS_PERM.
                EasyPermissions.requestPermissions((Activity) mContext, "开启会议需要您的照相机权限，否则无法正常使用会议功能！", RC_LOCATION_CONTACTS_PERM, permissions);
            }
    }
    private void joinRoom(){
        // Notifies the patient before joining, only when details are loaded; the reply is ignored,
        // so the join goes ahead whatever it returns.
        if (wardRoundDetails!=null){
            //发送消息
            MainHttpUtil.sendMsgForPatient(consultationId,wardRoundDetails.getCreId(),wardRoundDetails.getPatId(),new HttpCallback(){
                @Override
                public void onSuccess(int code, String msg, String info) {
                }
            });
        }
        // Created only once, so repeated joins reuse the same dialog.
        if(dialog==null)
        dialog = DialogUitl.loadingDialog(mContext, "正在加入..");
        dialog.show();

        // Resets the shared conference state, stores this user's nickname and avatar, and clears
        // any conference profiles left from an earlier session before joining.
        ConferenceInfo.getInstance().Init();
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        PreferenceManager.getInstance().setCurrentUserNick(userBean.getRealName());
        PreferenceManager.getInstance().setCurrentUserAvatar(userBean.getHeader());
        if (conferenceSession.getConferenceProfiles()!=null){
            conferenceSession.getConferenceProfiles().clear();
        }
        EaseHelper.getInstance().setGlobalListeners();

        // Live stream settings: canvas size from ConferenceInfo, the CDN url from preferences, and
        // audio at 64 kbps, two channels and 44 kHz sampling.
        EMCDNCanvas canvas =
                new EMCDNCanvas(ConferenceInfo.CanvasWidth, ConferenceInfo.CanvasHeight,
                        0, 24, 2000, "H264");
        String cdn = PreferenceManager.getInstance().getCDNUrl();
        EMLiveConfig liveConfig = new EMLiveConfig(cdn, canvas);
        EMAudioConfig audioConfig = new EMAudioConfig(EMAudioBpsType.BPS_64K, EMAudioConfig.ChannelsType.DUAL, EMAudioSamplesType.SAMPLES_44K);
        liveConfig.setAudioConfig(audioConfig);

        // Room options: real name as nickname, avatar as the extension field, single recording
        // off, merged recording on, and mini-program support enabled.
        EMRoomConfig robyConfig = new EMRoomConfig();
        robyConfig.setNickName(userBean.getRealName());
        robyConfig.setExt(userBean.getHeader());
        robyConfig.setRecord(false);
        robyConfig.setMergeRecord(true);
        robyConfig.setSupportMiniProgram(true); //内部开启小程序功能
        robyConfig.setLiveConfig(liveConfig);

        // Joins with the plan item id as the room name, the fixed password and the role chosen in
        // initRoom.
        EMClient.getInstance().conferenceManager().joinRoom(currentRoomName, currentPassword, conferenceRole, robyConfig,
                new EMValueCallBack<EMConference>() {
                    @Override
                    public void onSuccess(EMConference value) {
                        // On success the conference id, password and stream parameters go into
                        // ConferenceSession, and the room and role into ConferenceInfo, before the
                        // conference screen opens with the consultation id, the doctor's account
                        // and the title.
                        dialog.dismiss();
                        EMLog.i(TAG, "join  conference success");
                        ConferenceInfo.getInstance().setRoomname(currentRoomName);
                        ConferenceInfo.getInstance().setPassword(currentPassword);
                        ConferenceInfo.getInstance().setCurrentrole(value.getConferenceRole());
                        ConferenceInfo.getInstance().setConference(value);
                        EMLog.i(TAG, "Get ConferenceId:" + value.getConferenceId() + "conferenceRole :" + conferenceRole + " role：" +value.getConferenceRole());
                        conferenceSession.setConfrId(value.getConferenceId());
                        conferenceSession.setConfrPwd(value.getPassword());
                        conferenceSession.setSelfUserId(userBean.getHxAccount());
                        conferenceSession.setStreamParam(value);
                        Intent intent = new Intent(mContext, WardRoundConferenceActivity.class);
                        intent.putExtra("consultationId",consultationId);
                        intent.putExtra("doctorImId",doctorImId);
                        intent.putExtra("roomName",currentRoomTitle);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        // A failed join only logs and closes the dialog; the user sees no message.
                        EMLog.e(TAG, "join conference failed error " + error + ", msg " + errorMsg);
                        dialog.dismiss();
                    }
                });
    }
}
