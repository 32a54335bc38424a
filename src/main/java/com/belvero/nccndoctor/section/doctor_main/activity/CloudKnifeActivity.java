/*
 * Shows one consultation opened through forward: it loads the details from the server and shows or
 * hides the action buttons based on the consultation category and the returned status string.
 * initView reads the intent extras, attaches the initiator and progress view holders, and then
 * calls initData. initData runs again whenever the "consultation" LiveDataBus key posts a non-null
 * value, and after any presenter action reports back through completeCallback. onClick routes by
 * view id, and sometimes by status, to SurgeryConsultationPresenter. The QR button either shows a
 * QR dialog (category 1) or, for other categories, opens the meeting screen once camera and audio
 * permissions are held.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.section.doctor_main.bean.SurgeryConsultationDetailsBean;
import com.belvero.nccndoctor.section.doctor_main.dialog.QrCodeDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.SurgeryConsultationPresenter;
import com.belvero.nccndoctor.section.doctor_main.views.ConsultationProgressViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.InitiatorForSurgeryConsultationViewHolder;
import com.belvero.nccndoctor.section.doctor_meeting.activity.CloudKnifeMeetingActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class CloudKnifeActivity extends DoctorBaseActivity implements View.OnClickListener {
    InitiatorForSurgeryConsultationViewHolder initiatorForSurgeryViewHolder;
    ConsultationProgressViewHolder consultationProgressViewHolder;
    SurgeryConsultationPresenter consultationPresenter;
    ViewGroup container;
    ViewGroup container_progress;
    LinearLayout ll_button;
    LinearLayout ll_agree;
    TextView tv_Qr_code;
    TextView tv_cancel_consultation;
    /**
     * Read from the "consultationTypeId" extra, -1 when absent; here it is only handed to the
     * initiator view holder.
     */
    private int mConsultationType;

    /**
     * Packs the four extras under the exact keys initView reads back, so a key renamed on one side
     * alone falls back to the -1 or null defaults there.
     */
    public static void forward(Context context, String consultationId, String patientName, int consultationCategory, int consultationTypeId) {
        Intent intent = new Intent(context, CloudKnifeActivity.class);
        intent.putExtra("consultationCategory", consultationCategory);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("patientName", patientName);
        intent.putExtra("consultationTypeId", consultationTypeId);
        context.startActivity(intent);
    }

    /**
     * Null until initData gets a non-empty details response; onClick reads its status, date time,
     * doctor name and hx account.
     */
    private SurgeryConsultationDetailsBean surgeryDetailsBean;

    private String currentRoomTitle;
    private String patientName;
    /**
     * Starts empty. It is filled from the details bean (category 2, status "6" with isStart 1, or
     * on a category 1 QR click) or from getImAccount, then passed to the QR dialog or the meeting
     * screen.
     */
    private String doctorImId = "";
    private String consultationId;
    /**
     * -1 when the extra is missing, in which case neither category block in initData changes any
     * visibility.
     */
    private int consultationCategory;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_surgery_consultation_details;
    }

    @Override
    protected void initView() {
        consultationPresenter = new SurgeryConsultationPresenter(this);
        consultationCategory = getIntent().getIntExtra("consultationCategory", -1);
        mConsultationType = getIntent().getIntExtra("consultationTypeId", -1);
        consultationId = getIntent().getStringExtra("consultationId");
        patientName = getIntent().getStringExtra("patientName");
        // Example: patientName "A" gives the title "A的云刀"; a null name is concatenated as "null".
        currentRoomTitle = patientName + "的云刀";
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

        // Created before the first initData call so setConsultationBean has a target when the
        // response arrives.
        initiatorForSurgeryViewHolder = new InitiatorForSurgeryConsultationViewHolder(mContext, container, consultationCategory, mConsultationType);
        initiatorForSurgeryViewHolder.addToParent();
        initiatorForSurgeryViewHolder.subscribeActivityLifeCycle();

        consultationProgressViewHolder = new ConsultationProgressViewHolder(mContext, container_progress, consultationId);
        consultationProgressViewHolder.addToParent();
        consultationProgressViewHolder.subscribeActivityLifeCycle();
        // The progress holder fetches its own data by consultationId, independently of initData.
        consultationProgressViewHolder.loadData();

        // Bound to this activity's lifecycle. Because completeCallback posts to this same key and
        // also calls initData directly, one action here can reload the details twice.
        LiveDataBus.get().with("consultation").observe(this, o -> {
            if (o == null) return;
            initData();
        });
        initData();
    }


    @Override
    public void initData() {
        // Fetches the details, parses them with fastjson into surgeryDetailsBean, passes the bean
        // to the initiator holder, then sets button visibility by category and status.
        MainHttpUtil.cloudOperationConsultationDetails(consultationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // An empty response changes nothing: the bean and all views keep their previous
                // state.
                if (!TextUtils.isEmpty(data)) {
                    surgeryDetailsBean = JSON.parseObject(data, SurgeryConsultationDetailsBean.class);
                    initiatorForSurgeryViewHolder.setConsultationBean(surgeryDetailsBean);
                    // Category 1 trace: status "6" with isStart 0 or 1 shows the button row and a
                    // QR button labelled "开始云刀"; any other isStart hides that button. Status "5"
                    // only shows the cancel-consultation button and leaves the button row as it
                    // was. Every other status hides both.
                    if (consultationCategory == 1) {
                        switch (surgeryDetailsBean.getStatus()) {
                            case "6":
                                ll_button.setVisibility(View.VISIBLE);
                                if (surgeryDetailsBean.getIsStart() == 0 || surgeryDetailsBean.getIsStart() == 1) {
                                    tv_Qr_code.setVisibility(View.VISIBLE);
                                    tv_Qr_code.setText("开始云刀");
                                } else {
                                    tv_Qr_code.setVisibility(View.GONE);
                                }
                                break;
                            case "5":
                                tv_cancel_consultation.setVisibility(View.VISIBLE);
                                break;
                            default:
                                tv_cancel_consultation.setVisibility(View.GONE);
                                ll_button.setVisibility(View.GONE);
                                break;
                        }
                    }
                    // Category 2 trace: status "3" or "5" shows the agree row. Status "6" shows
                    // "进入云刀" and stores the hx account only when isStart is exactly 1, and leaves
                    // the agree row untouched. Any other status hides the agree row.
                    if (consultationCategory == 2) {
                        switch (surgeryDetailsBean.getStatus()) {
                            case "3":
                            case "5":
                                ll_agree.setVisibility(View.VISIBLE);
                                break;

                            case "6":
                                if (surgeryDetailsBean.getIsStart() == 1) {
                                    tv_Qr_code.setVisibility(View.VISIBLE);
                                    tv_Qr_code.setText("进入云刀");
                                    doctorImId = surgeryDetailsBean.getHxAccount();
                                } else {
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
     * Shared by every presenter action. It broadcasts on "consultation" so other observers
     * refresh, then reloads the details and the progress list.
     */
    SurgeryConsultationPresenter.CompleteCallback completeCallback = new SurgeryConsultationPresenter.CompleteCallback() {
        @Override
        public void onCompleteClick(String result) {
            LiveDataBus.get().with("consultation").postValue("consultation");
            initData();
            consultationProgressViewHolder.loadData();

        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.tv_cancel) {

            // tv_cancel and tv_cancel_consultation make the same cancelConsultation call with the
            // same arguments.
            consultationPresenter.cancelConsultation(consultationId, surgeryDetailsBean.getDateTime(), completeCallback);

        } else if (id == R.id.tv_confirm) {

            consultationPresenter.surgeryComplete(consultationId, surgeryDetailsBean.getDocName(), completeCallback);

        } else if (id == R.id.tv_reject) {//拒绝

            // Only statuses "3" and "5" do anything; a status holds one value, so at most one of
            // the two calls runs. The same pattern applies to agree below.
            if (surgeryDetailsBean.getStatus().equals("3"))
                consultationPresenter.refusingSurgeryUnComplete(consultationId, completeCallback);

            if (surgeryDetailsBean.getStatus().equals("5"))
                consultationPresenter.refusingRequests(consultationId, surgeryDetailsBean.getDocName(), completeCallback);

        } else if (id == R.id.tv_agree) {//同意

            if (surgeryDetailsBean.getStatus().equals("3"))
                consultationPresenter.agreeSurgeryUnComplete(consultationId, completeCallback);

            if (surgeryDetailsBean.getStatus().equals("5"))
                consultationPresenter.agreeRequests(consultationId, surgeryDetailsBean.getDocName(), completeCallback);

        } else if (id == R.id.tv_cancel_consultation) {//取消会诊

            consultationPresenter.cancelConsultation(consultationId, surgeryDetailsBean.getDateTime(), completeCallback);

        } else if (id == R.id.tv_Qr_code) {
            // Category 1 re-reads the hx account from the bean on every click, replacing whatever
            // getImAccount stored earlier. If the account is empty, it fetches one before showing
            // the dialog.
            if (consultationCategory == 1) {
                doctorImId = surgeryDetailsBean.getHxAccount();
                if (TextUtils.isEmpty(doctorImId)) {//没有环信账号时先获取账号
                    getImAccount(consultationId);
                } else {//弹窗展示二维码
                    QrCodeDialogFragment qrCodeDialogFragment = new QrCodeDialogFragment();
                    // The constant "5" is passed here and in getImAccount alike.
                    qrCodeDialogFragment.setData(consultationId, doctorImId, "5");
                    qrCodeDialogFragment.show(getSupportFragmentManager(), "QrCodeDialogFragment");
                }
            } else {
                // Uses doctorImId as initData left it, which stays "" unless the category 2,
                // status "6", isStart 1 branch ran.
                initRoom();
            }
        }
    }

    /**
     * Shows the loading indicator, requests an account, and on a non-empty reply stores it and
     * opens the same QR dialog as onClick; an empty reply shows a retry toast instead. onFinish
     * hides the indicator.
     */
    private void getImAccount(String conId) {
        showLoading();
        MainHttpUtil.getHxAccount(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    doctorImId = data;
                    QrCodeDialogFragment qrCodeDialogFragment = new QrCodeDialogFragment();
                    qrCodeDialogFragment.setData(conId, doctorImId, "5");
                    qrCodeDialogFragment.show(getSupportFragmentManager(), "QrCodeDialogFragment");
                } else {
                    CustomToastUtils.showToast("眼镜账号获取失败,请重试");
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void initRoom() {
        // If both camera and record-audio are already granted, the meeting starts directly;
        // otherwise they are requested first.
        if (XXPermissions.isGranted(this, new String[]{Permission.CAMERA, Permission.RECORD_AUDIO})) {
            CloudKnifeMeetingActivity.actionStart(mContext, consultationId, doctorImId, currentRoomTitle);
        } else {
            XXPermissions.with(this)
                    .permission(Permission.CAMERA, Permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is true only when every requested permission was granted; a
                            // partial grant shows a toast and does not open the meeting.
                            if (all) {
                                CloudKnifeMeetingActivity.actionStart(mContext, consultationId, doctorImId, currentRoomTitle);
                            } else {
                                ToastUtils.show("您没有完整授予权限，部分功能可能会无法使用");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On a permanent denial, the user is sent to the app's system
                            // permission settings with request code 10086.
                            if (never) {
                                ToastUtils.show("被永久拒绝授权，请手动授予相机权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(mContext, permissions, 10086);
                            } else {
                                ToastUtils.show("获取相关权限失败，该功能无法正常使用");
                            }
                        }
                    });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
