/*
 * Shows one multidisciplinary consultation. forward packs the id, patient name and category into
 * the intent, initView reads them back and wires the doctor list, and initData loads the details
 * into the time, price, status label and doctor list. The loaded details bean drives what follows:
 * a status label click shows a toast, starts the consultation or enters the meeting room, while
 * the category decides between a cancel button and an invitation dialog. Accept, reject and cancel
 * each call the server and then reload through initData. The shared patientsBean is filled on load
 * and handed to private chat and the meeting screen.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnMessageItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.doctor_main.adapter.MultidisciplinaryDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.MultidisciplinaryConsultationDetailsBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.SurgeryConsultationPresenter;
import com.belvero.nccndoctor.section.doctor_meeting.activity.MeetingActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 多学科会诊界面
 */
public class MultidisciplinaryConsultationActivity extends DoctorBaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by the invited-doctor list from each details load before being
     * pushed to the adapter.
     */
    List<DoctorBean> doctorList;//会诊所有问诊和被邀请医生信息列表
    private MultidisciplinaryDoctorAdapter mAdapter;
    SurgeryConsultationPresenter consultationPresenter;
    private TextView tv_dateTime, status, price;//会诊时间，价格，状态
    private String consultationId;//会诊ID
    /**
     * Null until the first details load succeeds; the status click checks for that before reading
     * the status or uuid.
     */
    MultidisciplinaryConsultationDetailsBean mConsultationDetailsBean;
    /**
     * Set from the details bean's hx account and passed to the meeting screen as the initiator.
     */
    private String initiatorId;//发起者医生环信ID
    /**
     * True only when the consultation category is 1; passed to the meeting screen as its
     * incoming-call flag.
     */
    private boolean isInComingCall = false;
    private String currentRoomTitle;//当前聊天室title
    private String patientName;//患者姓名，用于聊天室标题
    /**
     * Read from the intent with default -1. Category 1 lets the cancel button show while status is
     * 2, category 2 enables the invitation check, and the adapter also receives the value.
     */
    private int consultationCategory = -1;
    /**
     * One object shared across the screen: initData copies the patient fields into it, a message
     * click overwrites its chat account before opening private chat, and joinRoom hands it to the
     * meeting screen.
     */
    PatientsBean patientsBean = new PatientsBean();
    TextView tv_cancel_consultation;//取消会诊

    /**
     * typeId is stored as consultationCategory; these extra keys must match the ones read back in
     * initView.
     */
    public static void forward(Context context, String id, String name, int typeId) {
        Intent intent = new Intent(context, MultidisciplinaryConsultationActivity.class);
        intent.putExtra("consultationCategory", typeId);
        intent.putExtra("consultationId", id);
        intent.putExtra("patientName", name);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multidisciplinary_consultation;
    }

    @Override
    protected void initView() {
        consultationPresenter = new SurgeryConsultationPresenter(this);
        consultationCategory = getIntent().getIntExtra("consultationCategory", -1);
        // Derived once here, so the flag stays fixed for this screen even after reloads.
        isInComingCall = consultationCategory == 1;
        consultationId = getIntent().getStringExtra("consultationId");
        patientName = getIntent().getStringExtra("patientName");
        // Built from the patient name plus a fixed suffix and reused as the room title for the
        // meeting screen; a missing name extra makes the text start with "null".
        currentRoomTitle = patientName + "的会诊";
        setTitle(currentRoomTitle);
        tv_dateTime = findViewById(R.id.tv_dateTime);
        price = findViewById(R.id.price);
        status = findViewById(R.id.status);
        tv_cancel_consultation = findViewById(R.id.tv_cancel_consultation);//取消会诊
        tv_cancel_consultation.setOnClickListener(this);
        status.setOnClickListener(this);
        recyclerView = findViewById(R.id.rcy_doctor);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        doctorList = new ArrayList<>();
        // The adapter gets the category now and its rows later, through refreshData in initData.
        mAdapter = new MultidisciplinaryDoctorAdapter(mContext, consultationCategory);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnMessageItemClickListener(new OnMessageItemClickListener<DoctorBean>() {
            @Override
            public void onItemClick(DoctorBean bean, int position, String clickType) {
                switch (clickType) {
                    case "message"://私聊
                        // The chat account is the doctor's phone with "_1" appended, written into
                        // the shared patientsBean, and that bean is what the chat screen receives.
                        String hxId = bean.getPhone() + "_1";
                        patientsBean.setHxAccount(hxId);
                        DoctorCommunicationActivity.forward(mContext, patientsBean);
                        break;
                    case "phone":
                        // Dials only after confirmation; ACTION_DIAL opens the dialer with the
                        // number filled in rather than placing the call.
                        DialogUtil.showSimpleDialog(mContext, "是否拨打电话？", new DialogUtil.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone()));
                                mContext.startActivity(intent);
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        DoctorLog.e("+++++++++++++++++++initData+++++++++++++++++++");
        // Runs on first entry and again after accept, reject and cancel; an empty data string
        // leaves the current views and bean unchanged.
        MainHttpUtil.getConsultationDetails(consultationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    mConsultationDetailsBean = JSON.parseObject(data, MultidisciplinaryConsultationDetailsBean.class);
                    // Set in the same step as the bean, so any code behind the bean null check
                    // also has the initiator id.
                    initiatorId = mConsultationDetailsBean.getDocHxAccount();
                    tv_dateTime.setText("会诊时间：" + mConsultationDetailsBean.getDateTime());
                    price.setText("合计费用：" + mConsultationDetailsBean.getPrice());
                    doctorList = mConsultationDetailsBean.getInv();
                    mAdapter.refreshData(doctorList);
                    // Server status codes map to labels: 0 awaiting payment, 1 ended, 2 awaiting
                    // join, 3 not started, 4 in progress, -1 cancelled; any other code keeps the
                    // previous label text.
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
                        case 3:
                            status.setText("未开始");
                            // Only status 3 posts the "consultation" event, and every reload that
                            // finds status 3 posts it again.
                            LiveDataBus.get().with("consultation").postValue("consultation");
                            break;
                        case 4:
                            status.setText("进行中");
                            break;
                        case -1:
                            status.setText("已取消");
                            break;
                    }
                    // Category 1 shows the cancel button only while status is 2 and hides it
                    // otherwise; category 2 instead checks whether the current user still has to
                    // answer the invitation.
                    if (consultationCategory == 1) {
                        if (mConsultationDetailsBean.getStatus() == 2) {
                            tv_cancel_consultation.setVisibility(View.VISIBLE);
                        } else {
                            tv_cancel_consultation.setVisibility(View.GONE);
                        }
                    } else if (consultationCategory == 2) {
                        DoctorLog.e("isShowDialog==list+++++++++++++++++++" + JSON.toJSONString(doctorList));
                        // When this is true the accept/reject dialog opens; because each answer
                        // triggers a reload, a consent state no longer "-1" keeps the dialog from
                        // reopening.
                        if (isShowDialog(doctorList)) {
                            DoctorLog.e("isShowDialog==is+++++++++++++++++++" + isShowDialog(doctorList));
                            joinConsultation(mConsultationDetailsBean.getDocName());
                        }
                    }
                    // Copied on every load so patientsBean reflects the newest details; status is
                    // stored as text, so code 4 becomes "4".
                    patientsBean.setAge(mConsultationDetailsBean.getAge());
                    patientsBean.setId(mConsultationDetailsBean.getPatientId());
                    patientsBean.setSex(mConsultationDetailsBean.getSex());
                    patientsBean.setHeader(mConsultationDetailsBean.getPatHeader());
                    patientsBean.setName(mConsultationDetailsBean.getPatName());
                    patientsBean.setUnionid(mConsultationDetailsBean.getUnionid());
                    patientsBean.setStatus("" + mConsultationDetailsBean.getStatus());
                }
            }
        });
    }

    /**
     * Scans the whole list and returns true if any entry has the logged-in user's id and consent
     * state "-1"; an empty list gives false. For example, entries (A, "1") and (current user,
     * "-1") give true.
     */
    public boolean isShowDialog(List<DoctorBean> bean) {
        boolean isShow = false;
        String userId = CommonAppConfig.getInstance().getUserBean().getId();
        for (int i = 0; i < bean.size(); i++) {
            if (bean.get(i).getId().equals(userId) && bean.get(i).getConsentState().equals("-1")) {
                isShow = true;
            }
        }

        return isShow;
    }

    /**
     * Builds a cancelable dialog naming the inviting doctor; agreeing sends decision "1", refusing
     * sends "2", and each success reloads the details.
     */
    private void joinConsultation(String doctorName) {
        new DialogUtil.Builder(mContext)
                .setTitle("温馨提示")
                .setContent("是否加入" + doctorName + "医生的邀请？")
                .setConfrimString("同意")
                .setCancelString("拒绝")
                .setCancelable(true)
                .setClickCallback(new DialogUtil.SimpleCallback2() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        MainHttpUtil.ConsultationDecision(consultationId, "1", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) {
                                initData();
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                        MainHttpUtil.ConsultationDecision(consultationId, "2", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) {
                                initData();
                            }
                        });
                    }
                })
                .build()
                .show();
    }

    /**
     * 取消会诊
     */
    public void cancelConsultation(String id) {
        // Asks for confirmation first; on server success it reloads the details and then closes
        // the screen.
        DialogUtil.showSimpleDialog(mContext, "是否取消此次会诊？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationCancel(id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        initData();
                        finish();
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancels requests under these two paths before the base class teardown runs.
        MainHttpUtil.cancel("/diagnosis/info/consultationDetails");
        MainHttpUtil.cancel("/diagnosis/info/cancel");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the cancel text and the status label, both registered in initView.
        switch (v.getId()) {
            case R.id.tv_cancel_consultation:
                cancelConsultation(consultationId);
                break;
            case R.id.status:
                // Stops clicks that arrive before the first details load has succeeded.
                if (mConsultationDetailsBean == null) {
                    CustomToastUtils.showToast("会诊信息异常，请刷新后重新进入");
                    return;
                }
                // Only statuses 3 and 4 lead into the room: 3 first tells the server the
                // consultation starts and enters on success, while 4 enters directly. Other codes
                // show a toast, and 0 and -1 also rewrite the label.
                switch (mConsultationDetailsBean.getStatus()) {
                    case 0:
                        status.setText("待支付");
                        CustomToastUtils.showToast("患者暂未支付");
                        break;
                    case 1:
                        CustomToastUtils.showToast("会诊已结束");
                        break;
                    case 2:
                        CustomToastUtils.showToast("还有医生未同意，请稍后再试");
                        break;
                    case 3:
                        CommonHttpUtil.consultationStart(consultationId, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) {
                                initRoom(consultationId, mConsultationDetailsBean.getUuid());//进入聊天室
                            }

                            @Override
                            public void onError() {
                                super.onError();
                                CustomToastUtils.showToast("会诊开始失败请重启开启");
                            }
                        });
                        break;
                    case 4:
                        initRoom(consultationId, mConsultationDetailsBean.getUuid());//进入聊天室
                        break;
                    case -1:
                        status.setText("已取消");
                        CustomToastUtils.showToast("会诊已取消");
                        break;
                }
                break;
        }
    }

    /**
     * Enters the room only when camera and microphone are both granted, requesting them if needed;
     * a partial grant or a denial shows a toast and does not join.
     */
    private void initRoom(String channelName, String uuid) {
        // 检查权限
        if (!XXPermissions.isGranted(this, Permission.CAMERA, Permission.RECORD_AUDIO)) {
            XXPermissions.with(this)
                    .permission(Permission.CAMERA, Permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) { // 检查用户授予的权限是否全
                            if (allGranted) { // 获取权限成功，加入房间
                                joinRoom(channelName, uuid);
                            } else { // 部分权限成功，部分权限失败
                                ToastUtils.show("您没有完整授予权限，部分功能可能会无法使用");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) { // 检查用户是否永久拒绝该权限
                            // A permanent denial sends the user to the system settings page for
                            // these permissions, with request code 10086; otherwise only a toast
                            // is shown.
                            if (doNotAskAgain) {
                                ToastUtils.show("被永久拒绝授权，请手动授予相机权限");
                                // 如果是被永久拒绝就跳转到系统权限设置页面
                                XXPermissions.startPermissionActivity(mContext, permissions, 10086);
                            } else {
                                ToastUtils.show("获取相关权限失败，该功能无法正常使用");
                            }
                        }
                    });
        } else {
            joinRoom(channelName, uuid);
        }
    }

    /**
     * The consultation id serves as the channel name; the room title, patient bean, incoming-call
     * flag and initiator id all come from this screen's state.
     */
    private void joinRoom(String channelName, String uuid) {
        MeetingActivity.actionStart(mContext, channelName,
                currentRoomTitle, uuid, patientsBean, isInComingCall, initiatorId);
    }
}
