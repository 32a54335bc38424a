/*
 * Shows one cloud ward round fetched from the server by its consultation id, worded either for the
 * invited doctor or for the inviting doctor depending on consultationCategory. initView reads the
 * intent extras, wires the buttons and calls initData. initData parses the response into
 * wardRoundDetails and setUserInfo fills the views from it. Accept, reject and cancel each post on
 * the "consultation" bus key and fetch again. When the status is "1" or "4", a plan list is shown;
 * its clicks either open a QR dialog or join a video room after camera and microphone permission,
 * and doctorImId carries the peer account from the click to joinRoom.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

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

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemDoubleClickListener;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.bean.WardRoundDetailsBean;
import com.belvero.nccndoctor.section.doctor_main.dialog.QrCodeDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.views.WardRoundPlanViewHolder;
import com.belvero.nccndoctor.section.doctor_meeting.activity.CloudKnifeMeetingActivity;
import com.belvero.nccndoctor.section.doctor_meeting.activity.CloudWardCheckActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

/**
 * 查房-详情
 */
public class WardRoundDetailsActivity extends DoctorBaseActivity implements View.OnClickListener {

    /**
     * The extra keys written here must match the ones initView reads; consultationCategory must be
     * 1 or 2 for the category-specific branches in setUserInfo and onClick to apply.
     */
    public static void forward(Context context, String consultationId, String patientName, int consultationCategory) {
        Intent intent = new Intent(context, WardRoundDetailsActivity.class);
        intent.putExtra("consultationCategory", consultationCategory);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("patientName", patientName);
        context.startActivity(intent);
    }

    /**
     * Any value other than 1 takes the inviting-side wording in setUserInfo and skips both
     * category-specific status blocks.
     */
    private int consultationCategory;        //1或2，决定显示被邀请方还是发起方的信息
    /**
     * Null until the first fetch returns a non-empty response; onClick returns early for the
     * actions that read it while it is still null.
     */
    private WardRoundDetailsBean wardRoundDetails;
    /**
     * Created lazily the first time the status is "1" or "4", then reused by later refreshes.
     */
    WardRoundPlanViewHolder wardRoundPlanViewHolder;

    private ImageView avatar;    //邀请医生头像
    private TextView tv_cancel_consultation;    //取消查房
    private TextView tvDoctorName;   //邀请人/医生名称
    private TextView hosName;        //医院
    private TextView patName;        //病人姓名
    private TextView createDate;     //邀请时间
    private TextView data_interval;  //日程安排
    private TextView time_interval;     //时间区间
    ViewGroup container_progress;
    private LinearLayout ll_agree;    //同意/拒绝View
    private String consultationId;   //会诊ID
    /**
     * Overwritten on each plan click whose status is 2 and read later by joinRoom, possibly after
     * an asynchronous permission prompt.
     */
    private String doctorImId = "";         //查房对方的im账号
    /**
     * Chosen in setUserInfo from the invitee or creator phone by category, so it stays null until
     * details load.
     */
    private String phoneNumber;    //电话号
    private String currentRoomTitle;//当前的聊天室名称
    private String patientName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ward_round_details;
    }

    @Override
    protected void initView() {
        consultationId = getIntent().getStringExtra("consultationId");
        // A missing extra falls back to 1, the invited-doctor view.
        consultationCategory = getIntent().getIntExtra("consultationCategory", 1);
        patientName = getIntent().getStringExtra("patientName");
        currentRoomTitle = "云查房详情";
        setTitle("云查房详情");
        ll_agree = findViewById(R.id.ll_agree);
        avatar = findViewById(R.id.avatar);
        tv_cancel_consultation = findViewById(R.id.tv_cancel_consultation);
        tvDoctorName = findViewById(R.id.tv_doctor_name);
        hosName = findViewById(R.id.hosName);
        patName = findViewById(R.id.patName);
        createDate = findViewById(R.id.createDate);
        data_interval = findViewById(R.id.data_interval);
        time_interval = findViewById(R.id.time_interval);
        container_progress = findViewById(R.id.container_progress);
        findViewById(R.id.call_phone).setOnClickListener(this);
        findViewById(R.id.tv_reject).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
        tv_cancel_consultation.setOnClickListener(this);
        // Any non-null value posted on the "consultation" key reloads the details, whether it was
        // posted by this screen's decision handlers or from elsewhere.
        LiveDataBus.get().with("consultation").observe(this, value -> {
            if (value != null) {
                initData();
            }
        });

        initData();
    }

    @Override
    public void initData() {
        MainHttpUtil.cloudLookConsultationDetails(consultationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String res) {
                // An empty response leaves the previous wardRoundDetails and views untouched.
                if(!TextUtils.isEmpty(res)){
                    wardRoundDetails=JSON.parseObject(res,WardRoundDetailsBean.class);
                    setUserInfo();
                }
            }
        });
    }

    private void setUserInfo() {
        // The avatar always comes from invHeader, whichever category is shown.
        ImgLoader.displayAvatar(mContext, wardRoundDetails.getInvHeader(), avatar);
        if(consultationCategory==1){
            tvDoctorName.setText("被邀请人："+wardRoundDetails.getInvName());
            hosName.setText(wardRoundDetails.getInvHosName());
        }else{
            tvDoctorName.setText("邀请医生："+wardRoundDetails.getDocName());
            hosName.setText(wardRoundDetails.getDocHosName());
        }
        // The patient line is hidden when the name is empty and shown again otherwise, so a
        // refresh can toggle it either way.
        if(TextUtils.isEmpty(wardRoundDetails.getPatName())){
            patName.setVisibility(View.GONE);
        }else {
            patName.setVisibility(View.VISIBLE);
            patName.setText("患者姓名："+wardRoundDetails.getPatName());
        }
        createDate.setText("邀请时间："+wardRoundDetails.getCreateDate());
        data_interval.setText("日程安排：" + wardRoundDetails.getStartDate() + "-" +
                wardRoundDetails.getEndDate());
        time_interval.setText("时间区间：" + wardRoundDetails.getStartTime() + "-" + wardRoundDetails.getEndTime());

        // For category 1, statuses "0" and "2" leave the agree/reject row as laid out; any other
        // status hides it, and the cancel button is hidden in both cases.
        if (consultationCategory == 1) {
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

        // For category 2 the agree/reject row is visible only for status "2". For example, status
        // "1" hides it while still reaching the plan-list block below.
        if (consultationCategory == 2) {
            phoneNumber = wardRoundDetails.getCrePhone();
            switch (wardRoundDetails.getStatus()) {
                case "2":
                    ll_agree.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll_agree.setVisibility(View.GONE);
                    break;
            }
        }

        // The null check makes the holder attach to container_progress and subscribe to the
        // lifecycle only once. Later refreshes only replace its list and its click listener.
        if (wardRoundDetails.getStatus().equals("1")||wardRoundDetails.getStatus().equals("4")) {
            if(wardRoundPlanViewHolder==null){
                wardRoundPlanViewHolder = new WardRoundPlanViewHolder(mContext, container_progress, consultationId,consultationCategory);
                wardRoundPlanViewHolder.addToParent();
                wardRoundPlanViewHolder.subscribeActivityLifeCycle();
            }

            wardRoundPlanViewHolder.setList(wardRoundDetails.getCloudLook());
            // The listener is replaced on each refresh. type is passed through to initRoom and
            // joinRoom, where "into" selects the ward-check room.
            wardRoundPlanViewHolder.setOnItemDoubleClickListener(new OnItemDoubleClickListener<WardRoundDetailsBean.CloudLookDTO>() {
                @Override
                public void onItemClick(WardRoundDetailsBean.CloudLookDTO cloudLookDTO, String type, int position) {
                    // Plan status 0 lets the invited side show its own QR code, 1 only shows a
                    // toast, and 2 enters a room or shows a QR code; every other value shows a
                    // toast.
                    switch (cloudLookDTO.getStatus()){
                        case 0:
                            if (consultationCategory == 1) {
                                getImAccount(cloudLookDTO.getId());
                            }
                            break;
                        case 1:
                            CustomToastUtils.showToast("已执行过查房");
                            break;
                        case 2:
                            // Stored on the field rather than passed as an argument because
                            // joinRoom reads doctorImId when it runs. For example, with category
                            // 2, an account "abc" and type "into", this leads through initRoom to
                            // CloudWardCheckActivity with "abc".
                            doctorImId=cloudLookDTO.getHxAccount();
                            if(consultationCategory==2){
                                if (!TextUtils.isEmpty(doctorImId)) {
                                    initRoom(cloudLookDTO.getId(),type);
                                }else{
                                    CustomToastUtils.showToast("暂未查询到查房id");
                                }
                            }
                            // For category 1, "into" joins the room; any other type shows a QR
                            // dialog built from the plan id and the stored account.
                            if (consultationCategory == 1) {
                                if(type.equals("into")){
                                    initRoom(cloudLookDTO.getId(),type);
                                }else{
                                    QrCodeDialogFragment qrCodeDialogFragment = new QrCodeDialogFragment();
                                    qrCodeDialogFragment.setData(cloudLookDTO.getId(), doctorImId,"4");
                                    qrCodeDialogFragment.show(getSupportFragmentManager(), "QrCodeDialogFragment");
                                }
                            }
                            break;
                        default:
                            CustomToastUtils.showToast("发起意思已取消查房");
                            break;
                    }
                }
            });

        }

    }

    /**
     * Fetches this user's own IM account, then opens the same QR dialog as the plan-status-2 path,
     * passing the plan id, the returned account and "4". An empty response shows nothing.
     */
    private void getImAccount(String cloundLookId) {
        showLoading();
        MainHttpUtil.getHxAccount(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String res) {
                if (!TextUtils.isEmpty(res)) {
                    QrCodeDialogFragment qrCodeDialogFragment = new QrCodeDialogFragment();
                    qrCodeDialogFragment.setData(cloundLookId, res,"4");
                    qrCodeDialogFragment.show(getSupportFragmentManager(), "QrCodeDialogFragment");
                }
            }

            @Override
            public void onFinish() {
                // The loading indicator shown before the request is hidden here, so it is hidden
                // whether or not the dialog opened.
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Calling and cancelling need only fields set before the details load, so they run before
        // the null guard. Reject, agree and message read wardRoundDetails and are skipped until it
        // loads.
        int i = v.getId();
        if (i == R.id.call_phone) {
            DialogUtil.showSimpleDialog(mContext, "是否拨打电话？", new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    mContext.startActivity(intent);
                }
            });
        }
        if (i == R.id.tv_cancel_consultation) {
            cancelConsultation(consultationId);
        }

        if (wardRoundDetails == null) {
            return;
        }
        if (i == R.id.tv_reject) {
            refusingRequests(consultationId, wardRoundDetails.getDocName());
        }

        if (i == R.id.tv_agree) {
            agreeRequests(consultationId, wardRoundDetails.getDocName());
        }
        if (i == R.id.message) {

            // Builds a patient record from the loaded details to open the chat screen with.
            PatientsBean patientsBean = new PatientsBean();
            patientsBean.setAge((wardRoundDetails.getPatAge()));
            patientsBean.setId((wardRoundDetails.getPatId()));
            patientsBean.setSex((wardRoundDetails.getPatSex()));
            patientsBean.setHeader((wardRoundDetails.getPatHeader()));
            patientsBean.setName((wardRoundDetails.getPatName()));
            patientsBean.setUnionid((wardRoundDetails.getPatUnionid()));
            if (consultationCategory == 1) {
                // The chat account is the counterpart's phone plus "_1": the invitee's for
                // category 1, the creator's otherwise. For example, phone "X" gives "X_1".
                patientsBean.setHxAccount(wardRoundDetails.getInvPhone() + "_1");
            } else patientsBean.setHxAccount(wardRoundDetails.getCrePhone() + "_1");
            patientsBean.setStatus(wardRoundDetails.getStatus() + "");
            DoctorCommunicationActivity.forward(mContext, patientsBean);

        }
    }


    //拒绝
    public void refusingRequests(String consultationId, String nickName) {
        // Asks for confirmation first; only the confirm button sends decision "2".
        DialogUtil.showSimpleDialog(mContext, "确定要拒绝" + nickName + "医生的请求？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationDecision(consultationId, "2", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String res) {
                        // Posts on the shared key so other observers refresh, then reloads this
                        // screen.
                        LiveDataBus.get().with("consultation").postValue("consultation");
                        initData();
                    }
                });
            }
        });

    }

    //同意
    public void agreeRequests(String consultationId, String nickName) {
        // Same flow as rejecting, but it sends decision "1" after confirmation.
        DialogUtil.showSimpleDialog(mContext, "确定现在同意" + nickName + "医生的请求？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationDecision(consultationId, "1", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String res) {
                        LiveDataBus.get().with("consultation").postValue("consultation");
                        initData();
                    }
                });
            }
        });

    }

    //取消查房
    public void cancelConsultation(String consultationId) {
        // Cancels via a separate endpoint after confirmation, then notifies and reloads like the
        // decision handlers.
        DialogUtil.showSimpleDialog(mContext, "是否取消此次查房，是否确认？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationCancel(consultationId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String res) {
                        LiveDataBus.get().with("consultation").postValue("consultation");
                        initData();
                    }
                });
            }
        });
    }






    /**
     * Both camera and record-audio permissions are required. When they are already granted the
     * room opens at once; otherwise the room opens only from the grant callback.
     */
    private void initRoom(String changName, String type) {
        if (XXPermissions.isGranted(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            joinRoom(changName, type);
        } else {
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant shows a toast and does not join, so the room never
                            // opens without both permissions.
                            if (!all) {
                                ToastUtils.show("您没有完整授予权限，部分功能可能会无法使用");
                                return;
                            }
                            joinRoom(changName, type);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // After a permanent denial, the app settings page is opened with
                            // request code 10086 so the user can grant access by hand.
                            if (never) {
                                ToastUtils.show("被永久拒绝授权，请手动授予相机权限");
                                XXPermissions.startPermissionActivity(mContext, permissions, 10086);
                            } else {
                                ToastUtils.show("获取相关权限失败，该功能无法正常使用");
                            }
                        }
                    });
        }
    }

    private void joinRoom(String changName, String type) {
        // Any type other than "into" opens the meeting activity instead. Both receive the plan id,
        // the current doctorImId and the fixed title set in initView.
        if (type.equals("into")) {
            CloudWardCheckActivity.actionStart(mContext, changName, doctorImId, currentRoomTitle);
        } else {
            CloudKnifeMeetingActivity.actionStart(mContext, changName, doctorImId, currentRoomTitle);
        }
    }
}
