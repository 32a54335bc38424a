/*
 * Shows one surgery consultation and lets the doctor act on it, opened through forward() with the
 * consultation id, patient name and a category. initView reads those extras, wires the buttons,
 * builds the initiator and progress view holders, and then calls initData. initData fetches the
 * details, parses them into surgeryDetailsBean, passes the bean to the initiator holder and shows
 * buttons according to category and status. Each button calls a presenter action with the shared
 * completeCallback. That callback broadcasts a refresh and reloads both the details and the
 * progress.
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
import com.belvero.nccndoctor.section.doctor_main.bean.SurgeryConsultationDetailsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.SurgeryConsultationPresenter;
import com.belvero.nccndoctor.section.doctor_main.views.ConsultationProgressViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.InitiatorForSurgeryConsultationViewHolder;
import com.hyphenate.easeui.livedatas.LiveDataBus;

/**
 * 手术会诊详情
 */
public class SurgeryConsultationDetailsActivity extends DoctorBaseActivity implements View.OnClickListener {

    /**
     * Sends the cancel, complete, agree and refuse requests; each one reports success back through
     * completeCallback.
     */
    SurgeryConsultationPresenter consultationPresenter;

    ViewGroup container, container_progress;

    TextView tv_cancel_consultation;

    LinearLayout ll_agree, ll_button;

    ConsultationProgressViewHolder consultationProgressViewHolder;

    InitiatorForSurgeryConsultationViewHolder initiatorForSurgeryViewHolder;

    /**
     * Read from the intent and defaults to -1 when absent. Only 1 (cancel and complete controls)
     * and 2 (agree and reject controls) change button visibility in initData.
     */
    private int consultationCategory;

    private String consultationId;

    private String patientName;

    /**
     * Stays null until initData's request returns non-empty info. Every onClick branch reads it,
     * so the buttons rely on that request having succeeded first.
     */
    private SurgeryConsultationDetailsBean surgeryDetailsBean;

    /**
     * The extra keys written here must match the keys read in initView, or the activity gets a
     * null id or a category of -1.
     */
    public static void forward(Context context, String consultationId, String patientName, int consultationCategory) {
        Intent intent = new Intent(context, SurgeryConsultationDetailsActivity.class);
        intent.putExtra("consultationCategory", consultationCategory);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("patientName", patientName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_surgery_consultation_details;
    }

    @Override
    protected void initView() {
        consultationPresenter = new SurgeryConsultationPresenter(this);
        consultationCategory = getIntent().getIntExtra("consultationCategory", -1);
        consultationId = getIntent().getStringExtra("consultationId");
        patientName = getIntent().getStringExtra("patientName");
        setTitle(patientName + "的手术会诊");

        container = findViewById(R.id.container);
        container_progress = findViewById(R.id.container_progress);

        findViewById(R.id.tv_cancel).setOnClickListener(this);//取消手术会诊操作
        findViewById(R.id.tv_confirm).setOnClickListener(this);//手术完成操作
        findViewById(R.id.tv_reject).setOnClickListener(this);//拒绝手术会诊
        findViewById(R.id.tv_agree).setOnClickListener(this);//同意手术会诊
        findViewById(R.id.tv_cancel_consultation).setOnClickListener(this);//取消手术会诊操作

        ll_agree = findViewById(R.id.ll_agree);

        ll_button = findViewById(R.id.ll_button);

        tv_cancel_consultation = findViewById(R.id.tv_cancel_consultation);

        // The holder is attached empty here and is filled later by setConsultationBean once the
        // details arrive.
        initiatorForSurgeryViewHolder = new InitiatorForSurgeryConsultationViewHolder(
                mContext, container, consultationCategory, 2);

        initiatorForSurgeryViewHolder.addToParent();
        initiatorForSurgeryViewHolder.subscribeActivityLifeCycle();

        consultationProgressViewHolder = new ConsultationProgressViewHolder(mContext, container_progress, consultationId);
        consultationProgressViewHolder.addToParent();
        consultationProgressViewHolder.subscribeActivityLifeCycle();
        // Progress loads on its own request, in parallel with the details request made by
        // initData.
        consultationProgressViewHolder.loadData();

        // Called last so the views that initData shows or hides have already been looked up.
        initData();
    }

    @Override
    public void initData() {
        MainHttpUtil.getSurgeryConsultationDetails(consultationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty response leaves the bean and all button visibility unchanged.
                if (!TextUtils.isEmpty(info)) {
                    surgeryDetailsBean = JSON.parseObject(info, SurgeryConsultationDetailsBean.class);
                    initiatorForSurgeryViewHolder.setConsultationBean(surgeryDetailsBean);

                    // With category 1, status "5" shows only the cancel text, status "6" shows the
                    // button row, and any other status hides both.
                    if (consultationCategory == 1) {
                        switch (surgeryDetailsBean.getStatus()) {
                            case "5":
                                tv_cancel_consultation.setVisibility(View.VISIBLE);
                                break;
                            case "6":
                                ll_button.setVisibility(View.VISIBLE);
                                break;
                            default:
                                tv_cancel_consultation.setVisibility(View.GONE);
                                ll_button.setVisibility(View.GONE);
                                break;
                        }
                    }

                    // With category 2, status "3" or "5" shows the agree/reject row; any other
                    // status hides it.
                    if (consultationCategory == 2) {
                        switch (surgeryDetailsBean.getStatus()) {
                            case "3":
                            case "5":
                                ll_agree.setVisibility(View.VISIBLE);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel://取消手术会诊信息
                // This button and tv_cancel_consultation send the same cancel request, using the
                // consultation's dateTime.
                consultationPresenter.cancelConsultation(consultationId, surgeryDetailsBean.getDateTime(), completeCallback);
                break;
            case R.id.tv_confirm://手术完成
                consultationPresenter.surgeryComplete(consultationId, surgeryDetailsBean.getDocName(), completeCallback);
                break;
            case R.id.tv_reject://拒绝手术会诊
                // The status decides which reject request is sent: "3" uses the request without a
                // doctor name, and "5" passes docName. For any other status the click sends
                // nothing.
                if (surgeryDetailsBean.getStatus().equals("3")) {
                    consultationPresenter.refusingSurgeryUnComplete(consultationId, completeCallback);
                }
                if (surgeryDetailsBean.getStatus().equals("5")) {
                    consultationPresenter.refusingRequests(consultationId, surgeryDetailsBean.getDocName(), completeCallback);
                }
                break;
            case R.id.tv_agree://同意手术会诊
                // Agree follows the same status split as reject: "3" sends the request without a
                // doctor name, and "5" sends it with docName.
                if (surgeryDetailsBean.getStatus().equals("3")) {
                    consultationPresenter.agreeSurgeryUnComplete(consultationId, completeCallback);
                }
                if (surgeryDetailsBean.getStatus().equals("5")) {
                    consultationPresenter.agreeRequests(consultationId, surgeryDetailsBean.getDocName(), completeCallback);
                }
                break;
            case R.id.tv_cancel_consultation://取消会诊信息
                consultationPresenter.cancelConsultation(consultationId, surgeryDetailsBean.getDateTime(), completeCallback);
                break;
        }
    }

    /**
     * Shared by every action, and its msg argument is ignored. The "consultation" bus post lets
     * other consultation pages refresh themselves, while this page re-fetches its own data.
     */
    SurgeryConsultationPresenter.CompleteCallback completeCallback = new SurgeryConsultationPresenter.CompleteCallback() {
        @Override
        public void onCompleteClick(String msg) {
            //通知会诊相关页面刷新
            LiveDataBus.get().with("consultation").postValue("consultation");
            // Re-fetching makes the buttons follow the new status, for example hiding the agree
            // row once status "3" has been handled.
            initData();
            consultationProgressViewHolder.loadData();
        }
    };

    /**
     * Only delegates to the base class; the view holders subscribed themselves to the activity
     * lifecycle in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
