/*
 * Shows the details of one image-based remote consultation and the actions the current doctor may
 * take on it. initView reads the consultation ID, patient name and category from the launching
 * Intent, adds two view holders (initiator details and progress), then calls initData, which
 * fetches the details and shows or hides the action buttons by category and status string. Each
 * click opens a confirmation dialog whose confirm calls a server endpoint. On success it posts to
 * the "consultation" LiveDataBus channel and calls initData again, so the buttons follow the new
 * status. initData writes to views found in initView, so initView must run first.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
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
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.ImgConsultationDetailsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.SurgeryConsultationPresenter;
import com.belvero.nccndoctor.section.doctor_main.views.ConsultationProgressViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.InitiatorForImageConsultationViewHolder;
import com.hyphenate.easeui.livedatas.LiveDataBus;

/**
 * 影像会诊详情
 */
public class ImgConsultationDetailsActivity extends DoctorBaseActivity implements View.OnClickListener {


    /**
     * container hosts the initiator view holder and container_progress hosts the progress view
     * holder. Both are found in initView before either holder is created.
     */
    ViewGroup container;
    ViewGroup container_progress;
    /**
     * The accept/reject row, shown only for category 2 when the status is "5".
     */
    LinearLayout ll_agree;
    TextView tv_confirm;
    TextView tv_send_consultation;
    TextView tv_cancel_consultation;
    SurgeryConsultationPresenter consultationPresenter;
    ConsultationProgressViewHolder consultationProgressViewHolder;
    InitiatorForImageConsultationViewHolder initiatorForImageViewHolder;
    /**
     * The consultation ID, patient name and category come from the Intent extras written by
     * forward. imgDetailsBean stays null until the first non-empty detail response, and each
     * reload replaces it.
     */
    private String consultationId;
    private String patientName;
    private int consultationCategory;
    private ImgConsultationDetailsBean imgDetailsBean;


    /**
     * The extra keys here must match the keys initView reads. The category is sent as an int, so
     * it must be read with getIntExtra.
     */
    public static void forward(Context context,String consultationId,String patientName, int consultationCategory) {
        Intent intent = new Intent(context, ImgConsultationDetailsActivity.class);
        intent.putExtra("consultationCategory", consultationCategory);
        intent.putExtra("consultationId",consultationId);
        intent.putExtra("patientName",patientName);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_consultation_details;
    }

    @Override
    protected void initView() {
        consultationPresenter = new SurgeryConsultationPresenter(this);
        // A missing category gives -1, which matches neither case in initData, so no button
        // visibility is changed for it.
        consultationCategory = getIntent().getIntExtra("consultationCategory", -1);
        consultationId = getIntent().getStringExtra("consultationId");
        patientName =  getIntent().getStringExtra("patientName");
        setTitle(patientName + "的远程会诊");

        container = findViewById(R.id.container);
        container_progress = findViewById(R.id.container_progress);
        findViewById(R.id.tv_reject).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        ll_agree = findViewById(R.id.ll_agree);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_send_consultation = findViewById(R.id.tv_send_consultation);
        tv_cancel_consultation = findViewById(R.id.tv_cancel_consultation);
        tv_send_consultation.setOnClickListener(this);
        tv_cancel_consultation.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);



        // The null checks create, attach and lifecycle-subscribe each view holder at most once,
        // even if initView runs again.
        if (initiatorForImageViewHolder == null) {
            initiatorForImageViewHolder = new InitiatorForImageConsultationViewHolder(mContext, container, consultationCategory);
            initiatorForImageViewHolder.addToParent();
            initiatorForImageViewHolder.subscribeActivityLifeCycle();
        }
        if (consultationProgressViewHolder == null) {
            consultationProgressViewHolder = new ConsultationProgressViewHolder(mContext, container_progress, consultationId);
            consultationProgressViewHolder.addToParent();
            consultationProgressViewHolder.subscribeActivityLifeCycle();
        }
        // The progress list loads on its own request, separate from the detail request in
        // initData.
        consultationProgressViewHolder.loadData();
        initData();
    }



    @Override
    public void initData() {
        // The response is handled only in onSuccess, and only when data is non-empty. Otherwise
        // the previous bean and button states stay as they were.
        MainHttpUtil.getImgConsultationDetails(consultationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    imgDetailsBean = JSON.parseObject(data, ImgConsultationDetailsBean.class);
                    // The initiator panel gets the fresh bean before the buttons are updated, so
                    // both reflect the same response.
                    initiatorForImageViewHolder.setConsultationBean(imgDetailsBean);

                    // For category 1 the status string picks the bottom buttons. For example,
                    // status "3" hides confirm and cancel, shows the send button with report-help
                    // text, and a later click opens the report page. Cases "5" and "6" set only
                    // two buttons and leave the third as the layout or an earlier load left it.
                    // Any unlisted status hides all three.
                    switch (consultationCategory) {
                        case 1:
                            String status = imgDetailsBean.getStatus();
                            switch ((status)) {
                                case "5":
                                    tv_cancel_consultation.setVisibility(View.VISIBLE);
                                    tv_send_consultation.setVisibility(View.GONE);
                                    break;
                                case "6":
                                    tv_confirm.setVisibility(View.VISIBLE);
                                    tv_send_consultation.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    tv_confirm.setVisibility(View.GONE);
                                    tv_cancel_consultation.setVisibility(View.GONE);
                                    tv_send_consultation.setVisibility(View.VISIBLE);
                                    tv_send_consultation.setText("怎么上传影像文件？");
                                    break;
                                case "3":
                                    tv_confirm.setVisibility(View.GONE);
                                    tv_cancel_consultation.setVisibility(View.GONE);
                                    tv_send_consultation.setVisibility(View.VISIBLE);
                                    tv_send_consultation.setText("怎样填写结构化报告？");
                                    break;
                                default:
                                    tv_confirm.setVisibility(View.GONE);
                                    tv_cancel_consultation.setVisibility(View.GONE);
                                    tv_send_consultation.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        // For category 2 only the accept/reject row is toggled. The three bottom
                        // buttons keep their layout visibility.
                        case 2:
                            if (imgDetailsBean.getStatus().equals("5")) {
                                ll_agree.setVisibility(View.VISIBLE);
                            } else {
                                ll_agree.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * 拒绝
     */
    public void refusingRequests(final String consultationId, String docName) {


        // The dialog names the other doctor. Confirming sends decision "2" for this consultation.
        // consultationId is final because the anonymous callbacks capture it.
        DialogUtil.showSimpleDialog(mContext, "确定要拒绝" + docName + "医生的请求？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationDecision(consultationId, "2", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Posting to the "consultation" channel lets observers elsewhere refresh.
                        // initData then reloads this screen so the buttons match the new status.
                        LiveDataBus.get().with("consultation").postValue("consultation");
                        initData();
                    }
                });
            }
        });
    }


    /**
     * 同意
     */
    public void agreeRequests(String consultationId, String docName) {


        // Works the same as the reject flow but sends decision "1". The parameter is captured
        // without a final modifier, which needs effectively-final capture from Java 8.
        DialogUtil.showSimpleDialog(mContext, "确定现在同意" + docName + "医生的请求？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationDecision(consultationId, "1", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        LiveDataBus.get().with("consultation").postValue("consultation");
                        initData();
                    }
                });
            }
        });
    }

    /**
     * 会诊完成
     */
    public void surgeryComplete(String consultationId, String docName) {
        // Confirming completion calls confirmConsultation. The prompt tells the user the payment
        // goes to the named doctor's account.
        DialogUtil.showSimpleDialog(mContext, "是否要确定完成？选择是款项将转至" + docName + "医生账户？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.confirmConsultation(consultationId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        LiveDataBus.get().with("consultation").postValue("consultation");
                        initData();
                    }
                });
            }
        });

    }

    /**
     * 取消会诊
     */
    public void cancelConsultation(String consultationId) {
        // Cancelling asks for confirmation only, without naming a doctor, and then refreshes the
        // same way as the other actions.
        DialogUtil.showSimpleDialog(mContext, "是否取消此次会诊，是否确认？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationCancel(consultationId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        LiveDataBus.get().with("consultation").postValue("consultation");
                        initData();
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view ID. Each branch passes this screen's consultationId
        // instead of an ID taken from the bean.
        int i = view.getId();
        if (i == R.id.tv_reject) {
            // The doctor's name is read from imgDetailsBean, so reject, agree and confirm depend
            // on details already being loaded. initData shows the row and the confirm button only
            // after a successful load.
            refusingRequests(consultationId, imgDetailsBean.getDocName());

        } else if (i == R.id.tv_agree) {
            agreeRequests(consultationId, imgDetailsBean.getDocName());

        } else if (i == R.id.tv_send_consultation) {
            // The send button acts only for status "2" (opening the image upload page) or status
            // "3" (opening the report page), each in WebViewActivity. Other statuses, or no loaded
            // bean, do nothing.
            if (imgDetailsBean != null) {
                //影像上传
                if (imgDetailsBean.getStatus().equals("2")) {
                    WebViewActivity.forward(mContext, "https://test-w1.consult.example/#/dicom");
                }
                //写报告
                if (imgDetailsBean.getStatus().equals("3")) {
                    WebViewActivity.forward(mContext,"https://test-w1.consult.example/#/report");
                }
            }


        } else if (i == R.id.tv_confirm) {
            surgeryComplete(consultationId, imgDetailsBean.getDocName());

        } else if (i == R.id.tv_cancel_consultation) {
            // Cancelling needs only the ID, so this branch does not read imgDetailsBean.
            cancelConsultation(consultationId);

        }

    }

    @Override
    protected void onDestroy() {
        // No extra teardown runs here. The two view holders were tied to the activity lifecycle
        // through subscribeActivityLifeCycle in initView.
        super.onDestroy();

    }

}
