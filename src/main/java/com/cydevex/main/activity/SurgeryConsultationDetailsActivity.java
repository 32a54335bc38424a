/*
 * Shows one surgery consultation, either from the initiator side (category 1) or the consulted
 * side (category 2), given its id and patient name through the intent. One view holder shows the
 * consultation details and another shows its progress, loaded by id. initData fetches the details,
 * passes them to the details holder, and shows or hides the action controls by category and status
 * string. Every button calls SurgeryConsultationPresenter with the shared completeCallback, which
 * broadcasts an UpdateInfoEvent and reloads both details and progress.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.main.R;
import com.cydevex.main.bean.SurgeryConsultationDetailsBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.presenter.SurgeryConsultationPresenter;
import com.cydevex.main.views.ConsultationProgressViewHolder;
import com.cydevex.main.views.InitiatorForSurgeryConsultationViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约详情/会诊详情
 */

public class SurgeryConsultationDetailsActivity extends AbsActivity implements View.OnClickListener {
    /**
     * It is -1 when the extra is missing, which matches neither branch in initData, so no
     * control's visibility is changed.
     */
    private int consultationCategory;    //会诊分类：1发起人，2会诊方
    private String consultationId;
    private String patientName;

    InitiatorForSurgeryConsultationViewHolder initiatorForSurgeryViewHolder;
    SurgeryConsultationPresenter consultationPresenter;
    LinearLayout ll_button, ll_agree;
    TextView tv_cancel_consultation;
    ConsultationProgressViewHolder consultationProgressViewHolder;
    /**
     * Latest details from initData. It is null until the first response, and onClick reads its
     * status and doctor name.
     */
    private SurgeryConsultationDetailsBean surgeryDetailsBean;
    ViewGroup container, container_progress;

    /**
     * After an action: posts UpdateInfoEvent("consultation"), which also closes an open
     * SendConsultationActivity. It then re-fetches details so the controls match the new status,
     * and reloads progress.
     */
    SurgeryConsultationPresenter.CompleteCallback completeCallback = new SurgeryConsultationPresenter.CompleteCallback() {
        @Override
        public void onCompleteClick(String info) {
            EventBus.getDefault().post(new UpdateInfoEvent("consultation"));
            initData();
            consultationProgressViewHolder.loadData();
        }
    };

    /**
     * consultationCategory is 1 for the initiator and 2 for the consulted side, and it chooses
     * which control set initData manages.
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
    protected void main() {
        consultationPresenter = new SurgeryConsultationPresenter(this);
        consultationCategory = getIntent().getIntExtra("consultationCategory", -1);
        consultationId = getIntent().getStringExtra("consultationId");
        patientName = getIntent().getStringExtra("patientName");
        // The title is the patient name followed by the surgery-consultation suffix; a missing
        // name shows as "null".
        setTitle(patientName + "的手术会诊");

        container = findViewById(R.id.container);
        container_progress = findViewById(R.id.container_progress);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_reject).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_cancel_consultation).setOnClickListener(this);
        ll_agree = findViewById(R.id.ll_agree);
        ll_button = findViewById(R.id.ll_button);
        tv_cancel_consultation = findViewById(R.id.tv_cancel_consultation);

        //预约
        initiatorForSurgeryViewHolder = new InitiatorForSurgeryConsultationViewHolder(mContext, container, consultationCategory, 2);
        // Both holders are attached and tied to the activity lifecycle before initData, so the
        // first response has a holder to fill.
        initiatorForSurgeryViewHolder.addToParent();
        initiatorForSurgeryViewHolder.subscribeActivityLifeCycle();

        //进度
        consultationProgressViewHolder = new ConsultationProgressViewHolder(mContext, container_progress, consultationId);
        consultationProgressViewHolder.addToParent();
        consultationProgressViewHolder.subscribeActivityLifeCycle();
        // Progress loads right away, independently of the details request.
        consultationProgressViewHolder.loadData();

        initData();
    }

    public void initData() {
        MainHttpUtil.getSurgeryConsultationDetails(consultationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    surgeryDetailsBean = JSON.parseObject(info, SurgeryConsultationDetailsBean.class);
                    initiatorForSurgeryViewHolder.setConsultationBean(surgeryDetailsBean);
                    if (consultationCategory == 1) {  //发起方
                        // Initiator: status "5" shows the cancel-consultation link, "6" shows the
                        // button row with cancel and complete, and any other status hides both.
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
                    if (consultationCategory == 2) {  //会诊方
                        // Consulted side: the agree/reject row is shown for statuses "3" and "5"
                        // and hidden otherwise.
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
        int i = v.getId();
        if (i == R.id.tv_cancel) {     //取消
            consultationPresenter.cancelConsultation(consultationId, completeCallback);

        } else if (i == R.id.tv_confirm) {  //完成手术
            // Completing passes the doctor name from the loaded details, so this relies on
            // initData having returned.
            consultationPresenter.surgeryComplete(consultationId, surgeryDetailsBean.getDocName(), completeCallback);

        } else if (i == R.id.tv_reject) {  //拒绝
            // The status picks the presenter call. "3" uses the UnComplete variants without a
            // doctor name, "5" uses the request variants with the doctor name, and any other
            // status does nothing.
            if (surgeryDetailsBean.getStatus().equals("3")) {
                consultationPresenter.refusingSurgeryUnComplete(consultationId, completeCallback);
            }
            if (surgeryDetailsBean.getStatus().equals("5")) {
                consultationPresenter.refusingRequests(consultationId, surgeryDetailsBean.getDocName(), completeCallback);
            }
        } else if (i == R.id.tv_agree) {  //同意
            if (surgeryDetailsBean.getStatus().equals("3")) {
                consultationPresenter.agreeSurgeryUnComplete(consultationId, completeCallback);
            }
            if (surgeryDetailsBean.getStatus().equals("5")) {
                consultationPresenter.agreeRequests(consultationId, surgeryDetailsBean.getDocName(), completeCallback);
            }
        } else if (i == R.id.tv_cancel_consultation) {     //取消
            // This link triggers the same cancel call as the tv_cancel button.
            consultationPresenter.cancelConsultation(consultationId, completeCallback);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
