/*
 * Shows the details of one multidisciplinary consultation, fetched by its id, and lists the
 * invited doctors. It lets the user call or message a doctor, cancel the consultation, answer an
 * invitation, or start and enter the video conference. main() reads the extras written by
 * forward(), wires the views and the doctor adapter, registers on EventBus and calls initData().
 * initData() runs again after each invitation decision and whenever an UpdateInfoEvent with key
 * "consultation" arrives. Tapping the status view picks an action from the last fetched status;
 * initRoom() sets the conference role, and joinRoom() runs once EasyPermissions has camera, audio
 * and storage access, then hands off to WhiteboardConferenceActivity.
 */
package com.cydevex.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.DoctorBean;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.CommonHttpUtil;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnMessageItemClickListener;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.MultidisciplinaryDoctorAdapter;
import com.cydevex.main.bean.MultidisciplinaryConsultationDetailsBean;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.presenter.SurgeryConsultationPresenter;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConference;
import com.hyphenate.chat.EMConferenceManager;
import com.hyphenate.chat.EMRoomConfig;
import com.hyphenate.easeim.EaseHelper;
import com.hyphenate.easeim.common.utils.PreferenceManager;
import com.hyphenate.easeim.section.whiteboard.WhiteboardConferenceActivity;
import com.hyphenate.easeim.section.whiteboard.utils.ConferenceInfo;
import com.hyphenate.easeim.section.whiteboard.utils.ConferenceSession;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MultidisciplinaryConsultationActivity extends AbsActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to EasyPermissions.requestPermissions. onPermissionsGranted does not
     * check it, so any grant result leads to joinRoom().
     */
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    private static final int REQUEST_CODE = 10010;
    SurgeryConsultationPresenter consultationPresenter;

    private int consultationCategory;
    private String consultationId;
    private String patientName;

    private TextView tv_dateTime;
    private TextView price;
    private TextView status;
    /**
     * Sent with currentRoomName to the conference manager, and stored in ConferenceInfo after a
     * successful join.
     */
    private String currentPassword = "123456";
    private String currentRoomName;
    /**
     * Filled from each detail response and reused to open a doctor chat. Its HX account is
     * overwritten on every "message" click.
     */
    PatientsBean patientsBean=new PatientsBean();
    private String currentRoomTitle;

    /**
     * Set by initRoom() before joinRoom() reads it. The only path into joinRoom(), directly or
     * through onPermissionsGranted, goes through initRoom().
     */
    private EMConferenceManager.EMConferenceRole conferenceRole;
    private ConferenceSession conferenceSession;
    /**
     * Loading dialog, created lazily by joinRoom() and then reused. It is dismissed when a join
     * finishes and in onPause.
     */
    private Dialog dialog;

    private RecyclerView recyclerView;
    private MultidisciplinaryDoctorAdapter mAdapter;
    /**
     * Replaced by the invited-doctor list of each successful detail response.
     */
    List<DoctorBean> doctorList;
    MultidisciplinaryConsultationDetailsBean mConsultationDetailsBean;
    TextView tv_cancel_consultation;
    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The extra keys here must match the ones main() reads, or main() falls back to -1 and null.
     */
    public static void forward(Context context, String consultationId,String patientName,int consultationCategory) {
        Intent intent = new Intent(context, MultidisciplinaryConsultationActivity.class);
        intent.putExtra("consultationCategory", consultationCategory);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("patientName", patientName);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_multidisciplinary_consultation;
    }


    @Override
    protected void main() {
        EventBus.getDefault().register(this);
        conferenceSession = EaseHelper.getInstance().getConferenceSession();
        consultationPresenter = new SurgeryConsultationPresenter(this);
        // Defaults to -1 when the extra is missing. In that case initData() matches neither
        // category branch, so it neither toggles the cancel button nor prompts for an invitation.
        consultationCategory = getIntent().getIntExtra("consultationCategory", -1);
        consultationId = getIntent().getStringExtra("consultationId");
        patientName = getIntent().getStringExtra("patientName");
        // The title is also passed to the conference screen as "roomName".
        currentRoomTitle = patientName + "的会诊";

        // The consultation id is used as the room name, so everyone opening the same consultation
        // joins the same conference room.
        currentRoomName = consultationId;

        setTitle(currentRoomTitle);

        tv_dateTime =  findViewById(R.id.tv_dateTime);
        price =  findViewById(R.id.price);
        status =  findViewById(R.id.status);
        tv_cancel_consultation =  findViewById(R.id.tv_cancel_consultation);
        tv_cancel_consultation.setOnClickListener(this);




        status.setOnClickListener(this);


        recyclerView =  findViewById(R.id.rcy_doctor);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        doctorList = new ArrayList<>();
        mAdapter = new MultidisciplinaryDoctorAdapter(mContext,consultationCategory);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnMessageItemClickListener(new OnMessageItemClickListener() {
            @Override
            public void onItemClick(DoctorBean bean, int position, String type) {
                // The adapter reports the tapped action as a string. "phone" opens the dialer
                // after confirmation; "message" opens a chat; any other value is ignored.
                switch (type){
                    case "phone":
                        DialogUitl.showSimpleDialog(mContext, "是否拨打电话？", new DialogUitl.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone()));
                                mContext.startActivity(intent);
                            }
                        });
                        break;
                    case "message":
                        // The chat account is the doctor's phone with "_1" appended; for example,
                        // phone X gives account "X_1".
                        patientsBean.setHxAccount(bean.getPhone()+"_1");
                        DoctorCommunicationActivity.forward(mContext, patientsBean);
                        break;
                }
            }
        });
        initData();
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateInfoEvent(UpdateInfoEvent event) {
        // Only the "consultation" key reloads. cancelConsultation posts this same key just before
        // finishing, so other registered screens refresh too.
        if (event.getUpdateKey().equals("consultation")) {
            initData();
        }
    }

    @SuppressLint("SetTextI18n")
    public void initData() {
        MainHttpUtil.getConsultationDetails(consultationId, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty response leaves the previous bean, texts and list unchanged.
                if (!TextUtils.isEmpty(info)) {
                    mConsultationDetailsBean = JSON.parseObject(info, MultidisciplinaryConsultationDetailsBean.class);
                    tv_dateTime.setText("会诊时间：" + mConsultationDetailsBean.getDateTime());
                    price.setText("合计费用：" + mConsultationDetailsBean.getPrice());
                    doctorList = mConsultationDetailsBean.getInv();
                    mAdapter.refreshData(doctorList);
                    // A status code outside the listed cases keeps whatever label was shown
                    // before.
                    switch (mConsultationDetailsBean.getStatus()) {
                        case 0:
                            status.setText("待支付");
                            break;
                        case 1:
                            status.setText("已结束");
                            break;
                        case 2:
                            status.setText("待加入");
                            break;
                        case -1:
                            status.setText("已取消");
                            break;
                        case 3:
                            status.setText("未开始");
                            break;
                        case 4:
                            status.setText("进行中");
                            break;
                    }

                    // In category 1 the cancel button shows only while status is 2. In category 2
                    // the current user is asked to accept or refuse when isShowDialog finds them
                    // still undecided.
                    switch (consultationCategory) {
                        case 1:
                            if (mConsultationDetailsBean.getStatus() == 2) {
                                tv_cancel_consultation.setVisibility(View.VISIBLE);
                            } else {
                                tv_cancel_consultation.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            if (isShowDialog(doctorList)) {
                                joinConsultation(mConsultationDetailsBean.getDocName());
                            }
                            break;
                        default:
                            break;
                    }




                    // Copies patient fields for later chats; the numeric status is stored as a
                    // string.
                    patientsBean.setAge(mConsultationDetailsBean.getAge());
                    patientsBean.setId(mConsultationDetailsBean.getPatientId());
                    patientsBean.setSex(mConsultationDetailsBean.getSex());
                    patientsBean.setHeader(mConsultationDetailsBean.getPatHeader());
                    patientsBean.setName(mConsultationDetailsBean.getPatName());
                    patientsBean.setUnionid(mConsultationDetailsBean.getUnionid());
                    patientsBean.setStatus(mConsultationDetailsBean.getStatus()+"");

                }
            }
        });
    }

    /**
     * Scans every invited doctor without stopping early and returns true if any entry has the
     * logged-in user's id and consent state "-1". Example: [A:"1", B:"-1"] with user B gives true;
     * with user A it gives false.
     */
    public boolean isShowDialog(List<DoctorBean> inv) {
        boolean isShow = false;
        String id = CommonAppConfig.getInstance().getUserBean().getId();
        for (int i = 0; i < inv.size(); i++) {
            if (inv.get(i).getId().equals(id) && inv.get(i).getConsentState().equals("-1")) {
                isShow = true;
            }
        }
        return isShow;
    }



    /**
     * Accepting sends decision "1" and refusing sends "2". Both reload on success, so the prompt
     * only comes back if the server still reports consent state "-1".
     */
    private void joinConsultation(String docName) {
        new DialogUitl.Builder(mContext)
                .setTitle("温馨提示")
                .setContent("是否加入" + docName + "医生的邀请？")
                .setConfrimString("同意")
                .setCancelString("拒绝")
                .setCancelable(true)
                .setClickCallback(new DialogUitl.SimpleCallback2() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        MainHttpUtil.ConsultationDecision(consultationId, "1", new HttpCallback() {

                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                initData();
                            }
                        });

                    }

                    @Override
                    public void onCancelClick() {
                        MainHttpUtil.ConsultationDecision(consultationId, "2", new HttpCallback() {

                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                initData();

                            }
                        });

                    }
                })
                .build()
                .show();
    }

    /**
     * The parameter shadows the field of the same name. After the server confirms, the method
     * posts the update event and then closes this screen.
     */
    public void cancelConsultation(String consultationId) {
        DialogUitl.showSimpleDialog(mContext, "是否取消此次会诊？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationCancel(consultationId, new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        EventBus.getDefault().post(new UpdateInfoEvent("consultation"));
                        finish();
                    }
                });


            }
        });

    }


    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        joinRoom();
    }

    /**
     * A settings dialog appears only when a permission was permanently denied. Otherwise nothing
     * happens, and the user can tap the status again to re-request.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        DoctorLog.e("请求权限被拒。。");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("是否打开设置去修改权限，否则无法正常使用会议功能！")
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build()
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending detail and cancel requests, and unregisters from EventBus before
        // destruction so later callbacks and events no longer reach this screen.
        MainHttpUtil.cancel("/diagnosis/info/consultationDetails");
        MainHttpUtil.cancel("/diagnosis/info/cancel");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_consultation) {//取消会诊
            cancelConsultation(consultationId);
        } else if (id == R.id.status && mConsultationDetailsBean != null) {
            switch (mConsultationDetailsBean.getStatus()) {
                case 0:
                    status.setText("待支付");
                    ToastUtil.show("患者暂未支付");
                    break;
                case 1:
                    ToastUtil.show("会诊已结束");
                    break;
                case 2:
                    ToastUtil.show("还有医生未同意，请稍后再试");
                    break;
                case -1:
                    status.setText("已取消");
                    ToastUtil.show("会诊已取消");
                    break;
                case 3:
                    // At status 3, category 1 first asks the server to start the consultation and
                    // enters the room only on success. Category 2 does nothing here.
                    switch (consultationCategory) {
                        case 1:
                            CommonHttpUtil.consultationStart(consultationId, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String info) {
                                    /**
                                     * 开启会诊
                                     */
                                    initRoom();
                                }

                                @Override
                                public void onError() {
                                    super.onError();
                                    ToastUtil.show("会诊开始失败请重启开启");
                                }
                            });

                            break;
                        case 2:

                            break;
                    }
                    break;
                case 4:
                    // Status 4 skips the start request and joins the room directly.
                    initRoom();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A successful join opens another activity, which pauses this one, so the loading dialog
        // is closed here as well as in the join callbacks.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initRoom() {

        // The role comes from the stored audience preference. It is kept both in the field read by
        // joinRoom() and in the shared ConferenceInfo.
        if (!PreferenceManager.getInstance().isAudience()) {
            conferenceRole = EMConferenceManager.EMConferenceRole.Talker;
            ConferenceInfo.getInstance().setCurrentrole(EMConferenceManager.EMConferenceRole.Talker);
        } else {
            conferenceRole = EMConferenceManager.EMConferenceRole.Audience;
            ConferenceInfo.getInstance().setCurrentrole(EMConferenceManager.EMConferenceRole.Audience);
        }

        // With all three permissions granted the join starts at once. Otherwise it continues from
        // onPermissionsGranted after the user answers.
        if (hasPermissions()) {
            joinRoom();
        } else {
            EasyPermissions.requestPermissions((Activity) mContext, "开启会议需要您的照相机权限，否则无法正常使用会议功能！", RC_LOCATION_CONTACTS_PERM, permissions);
        }
    }

    private void joinRoom() {
        // The dialog is created once and shown again on every later join attempt.
        if (dialog == null) {
            dialog = DialogUitl.loadingDialog(mContext, "正在加入..");
        }
        dialog.show();

        // ConferenceInfo is reset before joining, and the room name, password, role and conference
        // are set only after success.
        ConferenceInfo.getInstance().Init();
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        PreferenceManager.getInstance().setCurrentUserNick(userBean.getRealName());
        PreferenceManager.getInstance().setCurrentUserAvatar(userBean.getHeader());

        // Clears member profiles left from an earlier conference so the shared session starts
        // empty.
        if (conferenceSession.getConferenceProfiles() != null) {
            conferenceSession.getConferenceProfiles().clear();
        }
        EaseHelper.getInstance().setGlobalListeners();
        // The nickname and avatar (sent as ext) identify this user to other members. The recording
        // and merge flags come from stored preferences.
        EMRoomConfig config = new EMRoomConfig();
        config.setNickName(userBean.getRealName());
        config.setExt(userBean.getHeader());
        config.setRecord(PreferenceManager.getInstance().isRecordOnServer());
        config.setMergeRecord(PreferenceManager.getInstance().isMergeStream());

        EMClient.getInstance().conferenceManager().joinRoom(currentRoomName, currentPassword, conferenceRole,
                config, new EMValueCallBack<EMConference>() {

                    @Override
                    public void onSuccess(EMConference value) {
                        // The loading dialog is closed before the conference screen is started.
                        dialog.dismiss();
                        EMLog.i(TAG, "join  conference success");
                        ConferenceInfo.getInstance().setRoomname(currentRoomName);
                        ConferenceInfo.getInstance().setPassword(currentPassword);
                        // The role the server returns replaces the one requested in initRoom().
                        ConferenceInfo.getInstance().setCurrentrole(value.getConferenceRole());
                        ConferenceInfo.getInstance().setConference(value);
                        EMLog.i(TAG, "Get ConferenceId:"+value.getConferenceId() +  "conferenceRole :"+conferenceRole+" role："+value.getConferenceRole());
                        // The conference id, password, own account and stream parameters go into
                        // the shared session from EaseHelper before the conference screen starts.
                        conferenceSession.setConfrId(value.getConferenceId());
                        conferenceSession.setConfrPwd( value.getPassword());
                        conferenceSession.setSelfUserId(userBean.getHxAccount());
                        conferenceSession.setStreamParam(value);
                        // The conference screen receives the consultation id and the title built
                        // in main().
                        Intent intent = new Intent(mContext, WhiteboardConferenceActivity.class);
                        intent.putExtra("consultationId", consultationId);
                        intent.putExtra("roomName", currentRoomTitle);
                        mContext.startActivity(intent);

                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        EMLog.e(TAG, "join conference failed error " + error + ", msg " + errorMsg);

                        // A failure is only logged and the dialog closed. There is no retry;
                        // tapping the status again repeats the join.
                        dialog.dismiss();
                    }
                });
    }
}
