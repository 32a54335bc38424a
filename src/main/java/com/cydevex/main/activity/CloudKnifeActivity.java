/*
 * Shows one cloud surgery consultation and lets the current doctor act on it, either as initiator
 * (category 1) or as participant (category 2). main reads the Intent extras written by forward,
 * builds two view holders and calls initData. initData fetches the details and shows or hides the
 * action views by status. Taps go through onClick to the presenter, whose completeCallback
 * refreshes both the details and the progress list. Tapping tv_Qr_code as initiator opens a QR
 * dialog. As participant it goes through initRoom, a permission check and joinRoom, which opens
 * the conference screen.
 */
package com.cydevex.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.SurgeryConsultationDetailsBean;
import com.cydevex.main.dialog.QrCodeDialogFragment;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.presenter.SurgeryConsultationPresenter;
import com.cydevex.main.views.ConsultationProgressViewHolder;
import com.cydevex.main.views.InitiatorForSurgeryConsultationViewHolder;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConference;
import com.hyphenate.chat.EMConferenceManager;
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
 * 手术咨询详情
 */
public class CloudKnifeActivity extends AbsActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    ConsultationProgressViewHolder consultationProgressViewHolder;
    InitiatorForSurgeryConsultationViewHolder initiatorForSurgeryViewHolder;
    ViewGroup container;
    ViewGroup container_progress;
    /**
     * Compared only against 1 (initiator branch) and 2 (participant branch); the default of -1
     * from a missing extra matches neither, so no action views are revealed.
     */
    private int consultationCategory;
    private int mConsultationType;
    private String consultationId;
    private String patientName;
    TextView tv_Qr_code;
    TextView tv_cancel_consultation;
    private SurgeryConsultationDetailsBean surgeryDetailsBean;
    SurgeryConsultationPresenter consultationPresenter;
    LinearLayout ll_agree;
    LinearLayout ll_button;
    private Dialog dialog;
    /**
     * The room name is the consultation id, so both sides reach the same conference room for a
     * given consultation; the title is only passed on for display.
     */
    private String currentRoomName,currentRoomTitle;
    /**
     * Passed to joinRoom and stored in ConferenceInfo after a successful join.
     */
    private String currentPassword = "123456";
    /**
     * Set from the details only for a participant when the status is "6" and isStart is 1. For an
     * initiator it is read fresh on each QR tap, or fetched by getImAccount. It is forwarded to
     * the conference screen.
     */
    private String doctorImId = "";
    /**
     * Shared session object owned by EaseHelper; joinRoom clears its profiles and fills in the
     * conference id, password, self id and stream params.
     */
    private ConferenceSession conferenceSession;
    private EMConferenceManager.EMConferenceRole conferenceRole;
    /**
     * The extra keys here must match the ones read in main; the two ints fall back to -1 there if
     * absent.
     */
    public static void forward(Context context, String consultationId, String patientName, int consultationCategory, int consultationTypeId) {
        Intent intent = new Intent(context, CloudKnifeActivity.class);
        intent.putExtra("consultationCategory", consultationCategory);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("patientName", patientName);
        intent.putExtra("consultationTypeId", consultationTypeId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_surgery_consultation_details;
    }

    @Override
    protected void main() {
        consultationPresenter = new SurgeryConsultationPresenter(this);
        consultationCategory = getIntent().getIntExtra("consultationCategory", -1);
        mConsultationType = getIntent().getIntExtra("consultationTypeId",-1);
        consultationId = getIntent().getStringExtra("consultationId");
        patientName = getIntent().getStringExtra("patientName");
        currentRoomTitle = patientName+"的云刀";
        currentRoomName = consultationId;
        conferenceSession = EaseHelper.getInstance().getConferenceSession();
        setTitle(currentRoomTitle);
        container = findViewById(R.id.container);
        container_progress = findViewById(R.id.container_progress);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_reject).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_cancel_consultation).setOnClickListener(this);
        ll_agree = findViewById(R.id.ll_agree);
        ll_button = findViewById(R.id.ll_button);
        tv_Qr_code = findViewById(R.id.tv_Qr_code);
        tv_Qr_code.setOnClickListener(this);
        tv_cancel_consultation = findViewById(R.id.tv_cancel_consultation);
        // The initiator holder receives the category and type now, and the details bean later from
        // initData.
        initiatorForSurgeryViewHolder = new InitiatorForSurgeryConsultationViewHolder(mContext, container, consultationCategory, mConsultationType);
        initiatorForSurgeryViewHolder.addToParent();
        initiatorForSurgeryViewHolder.subscribeActivityLifeCycle();
        consultationProgressViewHolder = new ConsultationProgressViewHolder(mContext, container_progress, consultationId);
        consultationProgressViewHolder.addToParent();
        consultationProgressViewHolder.subscribeActivityLifeCycle();
        consultationProgressViewHolder.loadData();
        initData();
    }
    /**
     * Re-run after every presenter action and after a successful join. It only makes views visible
     * or gone and never resets them first, so each branch touches only the views listed in it. An
     * empty response body leaves the screen unchanged.
     */
    public void initData() {
        MainHttpUtil.cloudOperationConsultationDetails(consultationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    surgeryDetailsBean = JSON.parseObject(data, SurgeryConsultationDetailsBean.class);
                    initiatorForSurgeryViewHolder.setConsultationBean(surgeryDetailsBean);
                    //若发起
                    if (consultationCategory == 1) {
                        switch (surgeryDetailsBean.getStatus()) {
                            case "5":
                                tv_cancel_consultation.setVisibility(View.VISIBLE);
                                break;
                            case "6":
                                ll_button.setVisibility(View.VISIBLE);
                                // For example, status "6" with isStart 0 or 1 shows the start
                                // label on tv_Qr_code; any other isStart hides it.
                                if (surgeryDetailsBean.getIsStart()==0||surgeryDetailsBean.getIsStart()==1){
                                    tv_Qr_code.setVisibility(View.VISIBLE);
                                    tv_Qr_code.setText("开始云刀");
                                }else {
                                    tv_Qr_code.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                tv_cancel_consultation.setVisibility(View.GONE);
                                ll_button.setVisibility(View.GONE);
                                break;
                        }
                    }
                    //若参与
                    if (consultationCategory == 2) {
                        switch (surgeryDetailsBean.getStatus()) {
                            case "3":
                            case "5":
                                ll_agree.setVisibility(View.VISIBLE);
                                break;
                            case "6":
                                // A participant only gets the enter label when isStart is exactly
                                // 1; isStart 0 hides it.
                                if (surgeryDetailsBean.getIsStart()==1){
                                    tv_Qr_code.setVisibility(View.VISIBLE);
                                    tv_Qr_code.setText("进入云刀");
                                    doctorImId = surgeryDetailsBean.getHxAccount();
                                }else {
                                    tv_Qr_code.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                ll_agree.setVisibility(View.GONE);
                                break;
                        }
                    }
                }

            }
        });
    }
    /**
     * Shared by every presenter call. It notifies other listeners through EventBus with the
     * "consultation" tag, then reloads the details and the progress list so the buttons match the
     * new status.
     */
    SurgeryConsultationPresenter.CompleteCallback completeCallback = new SurgeryConsultationPresenter.CompleteCallback() {
        @Override
        public void onCompleteClick(String result) {
            EventBus.getDefault().post(new UpdateInfoEvent("consultation"));
            initData();
            consultationProgressViewHolder.loadData();
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // All branches below read surgeryDetailsBean, which initData fills only after the details
        // request returns data.
        if (id == R.id.tv_cancel) {
            //第一个取消按钮
            consultationPresenter.cancelConsultation(consultationId, completeCallback);
        } else if (id == R.id.tv_confirm) {
            //第二个确认按钮
            consultationPresenter.surgeryComplete(consultationId, surgeryDetailsBean.getDocName(), completeCallback);
        } else if (id == R.id.tv_reject) {
            //拒绝咨询
            if (surgeryDetailsBean.getStatus().equals("3")) consultationPresenter.refusingSurgeryUnComplete(consultationId, completeCallback);
            // Reject and agree each pick a presenter call by status: "3" and "5" map to different
            // calls, and any other status does nothing.
            if (surgeryDetailsBean.getStatus().equals("5")) consultationPresenter.refusingRequests(consultationId, surgeryDetailsBean.getDocName(), completeCallback);
        } else if (id == R.id.tv_agree) {
            //同意咨询
            if (surgeryDetailsBean.getStatus().equals("3")) consultationPresenter.agreeSurgeryUnComplete(consultationId, completeCallback);
            if (surgeryDetailsBean.getStatus().equals("5")) consultationPresenter.agreeRequests(consultationId, surgeryDetailsBean.getDocName(), completeCallback);
        } else if (id == R.id.tv_cancel_consultation) {
            //取消咨询
            consultationPresenter.cancelConsultation(consultationId, completeCallback);
        } else if (id == R.id.tv_Qr_code) {
            //眼镜登录二维码
            if (consultationCategory==1){
                //发起方
                doctorImId = surgeryDetailsBean.getHxAccount();
                // An empty account on the details falls back to a separate request, which shows
                // the dialog itself once it has an account.
                if (TextUtils.isEmpty(doctorImId)){
                    getImAccount(consultationId);
                }else{
                    QrCodeDialogFragment fragment = new QrCodeDialogFragment();
                    fragment.setData(consultationId, doctorImId, currentRoomName, "5");
                    fragment.show(getSupportFragmentManager(), "QrCodeDialogFragment");
                }
            }else {
                initRoom();
            }
        }
    }

    /**
     * Stores the fetched account in doctorImId before building the dialog, so later taps still
     * re-read the details first. An empty reply only shows a toast.
     */
    private void getImAccount(String conId) {
        showLoading();
        MainHttpUtil.getHxAccount(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    doctorImId = data;
                    QrCodeDialogFragment fragment = new QrCodeDialogFragment();
                    fragment.setData(conId, doctorImId, currentRoomName, "5");
                    fragment.show(getSupportFragmentManager(), "QrCodeDialogFragment");

                } else {
                    ToastUtil.show("眼镜账号获取失败,请重试");
                }
            }

            @Override
            public void onFinish() {
                // Runs whether or not the request succeeded, closing the loading shown at the
                // start.
                dismissLoading();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code passed with the permission request in initRoom.
     */
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    @Override
    public void onPermissionsGranted(int requestCode, final @NonNull List<String> perms) {
        //需要的权限已授予
        joinRoom();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been denied
        DoctorLog.e("请求权限被拒。。");
        // Only a permanent denial offers the settings dialog; otherwise the denial is just logged
        // and the user can tap again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale("是否打开设置去修改权限，否则无法正常使用会议功能！").setNegativeButton("取消").setPositiveButton("确定").build().show();
        }
    }
    /**
     * hasPermissions needs every entry here to be granted before joinRoom runs directly.
     */
    String [] permissions = new String [] {
            Manifest.permission.CAMERA ,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE ,
    };
    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this,permissions);
    }
    /**
     * Picks Talker unless the stored preference marks the user as audience. The role is saved both
     * on this activity, for joinRoom, and on ConferenceInfo. Then it joins at once, or asks for
     * the permissions and lets onPermissionsGranted join.
     */
    private void initRoom() {
        if (!PreferenceManager.getInstance().isAudience()) {
            conferenceRole = EMConferenceManager.EMConferenceRole.Talker;
            ConferenceInfo.getInstance().setCurrentrole(EMConferenceManager.EMConferenceRole.Talker);
        } else {
            conferenceRole = EMConferenceManager.EMConferenceRole.Audience;
            ConferenceInfo.getInstance().setCurrentrole(EMConferenceManager.EMConferenceRole.Audience);
        }

        if (hasPermissions()) {
            joinRoom();
        }else {
            EasyPermissions.requestPermissions((Activity) mContext,
                    "开启会议需要您的照相机权限，否则无法正常使用会议功能！", RC_LOCATION_CONTACTS_PERM, permissions);
        }
    }
    /**
     * The loading dialog is created once and reused on later joins; both callbacks dismiss it.
     */
    private void joinRoom() {
        if (dialog == null) {
            dialog = DialogUitl.loadingDialog(mContext, "正在加入..");
        }
        dialog.show();

        // ConferenceInfo is re-initialised and the old session profiles are cleared before
        // joining, so state from an earlier conference is not carried into this one.
        ConferenceInfo.getInstance().Init();
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        PreferenceManager.getInstance().setCurrentUserNick(userBean.getRealName());
        PreferenceManager.getInstance().setCurrentUserAvatar(userBean.getHeader());
        if (conferenceSession.getConferenceProfiles() != null) {
            conferenceSession.getConferenceProfiles().clear();
        }
        EaseHelper.getInstance().setGlobalListeners();
        // Nickname and avatar come from the logged-in user. Recording and merge settings come from
        // stored preferences. The join below uses the room name, the password and the role chosen
        // in initRoom.
        EMRoomConfig config = new EMRoomConfig();
        config.setNickName(userBean.getRealName());
        config.setExt(userBean.getHeader());
        config.setRecord(PreferenceManager.getInstance().isRecordOnServer());
        config.setMergeRecord(PreferenceManager.getInstance().isMergeStream());

        //进入会议
        EMClient.getInstance().conferenceManager().joinRoom(currentRoomName, currentPassword, conferenceRole, config, new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(EMConference value) {
                // The role reported by the server overwrites the one set in initRoom on
                // ConferenceInfo.
                dialog.dismiss();
                EMLog.i(TAG, "join  conference success");
                ConferenceInfo.getInstance().setRoomname(currentRoomName);
                ConferenceInfo.getInstance().setPassword(currentPassword);
                ConferenceInfo.getInstance().setCurrentrole(value.getConferenceRole());
                ConferenceInfo.getInstance().setConference(value);
                EMLog.i(TAG, "Get ConferenceId:" + value.getConferenceId() + "conferenceRole :" + conferenceRole + " role：" + value.getConferenceRole());
                // The session takes the id and password returned by the server, not the local
                // ones.
                conferenceSession.setConfrId(value.getConferenceId());
                conferenceSession.setConfrPwd(value.getPassword());
                conferenceSession.setSelfUserId(userBean.getHxAccount());
                conferenceSession.setStreamParam(value);
                // The conference screen receives the consultation id, the doctor account and the
                // display title rather than the room name.
                Intent it = new Intent(mContext, WardRoundConferenceActivity.class);
                it.putExtra("consultationId",consultationId);
                it.putExtra("doctorImId",doctorImId);
                it.putExtra("roomName",currentRoomTitle);
                mContext.startActivity(it);
                // Reloads the details so the buttons reflect any status change after joining.
                initData();
            }

            @Override
            public void onError(int error, String errorMsg) {
                // A failed join only logs and closes the loading dialog; the user can tap again.
                EMLog.e(TAG, "join conference failed error " + error + ", msg " + errorMsg);
                dialog.dismiss();

            }
        });
    }
}
