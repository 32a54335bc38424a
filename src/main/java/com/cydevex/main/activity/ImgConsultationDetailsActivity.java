/*
 * Shows one image consultation and lets the user act on it. The intent extras give the
 * consultation id, the patient name and a category: 1 means the viewer started the consultation, 2
 * means the viewer was invited. On start the screen attaches two view holders, one that is given
 * the parsed details bean and one that shows progress, then fetches the details; the returned
 * status decides which action buttons are visible. Each button opens a confirm dialog, and a
 * successful server call posts an update event and runs the detail fetch again. imgDetailsBean is
 * written by initData and read by the click handler.
 */
package com.cydevex.main.activity;

import android.app.Dialog;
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
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.main.R;
import com.cydevex.main.bean.ImgConsultationDetailsBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.presenter.SurgeryConsultationPresenter;
import com.cydevex.main.views.ConsultationProgressViewHolder;
import com.cydevex.main.views.InitiatorForImageConsultationViewHolder;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class ImgConsultationDetailsActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Parents for the two view holders; main() looks both up before the holders are built.
     */
    ViewGroup container, container_progress;

    InitiatorForImageConsultationViewHolder initiatorForImageViewHolder;
    ConsultationProgressViewHolder consultationProgressViewHolder;

    SurgeryConsultationPresenter consultationPresenter;

    /**
     * Read from the intent with -1 as the default; initData only branches on 1 and 2, so any other
     * value leaves every action button as the layout defines it.
     */
    private int consultationCategory;

    private String consultationId;

    /**
     * Null until the first successful detail fetch, then replaced on every refresh; onClick reads
     * the doctor name and status from it.
     */
    private ImgConsultationDetailsBean imgDetailsBean;

    TextView tv_confirm, tv_send_consultation, tv_cancel_consultation;
    LinearLayout ll_agree;

    //姓名
    private String patientName;
    /**
     * Opens this screen; the three extra keys written here must match the keys main() reads back.
     */
    public static void forward(Context context, String consultationId, String patientName, int consultationCategory) {
        Intent intent = new Intent(context, ImgConsultationDetailsActivity.class);
        intent.putExtra("consultationCategory", consultationCategory);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("patientName", patientName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_consultation_details;
    }

    @Override
    protected void main() {
        consultationPresenter = new SurgeryConsultationPresenter(this);
        consultationCategory = getIntent().getIntExtra("consultationCategory", -1);
        consultationId = getIntent().getStringExtra("consultationId");
        patientName = getIntent().getStringExtra("patientName");
        setTitle(patientName+"的远程会诊");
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
        // The null checks create and attach each holder once, then tie it to this activity's
        // lifecycle.
        if (initiatorForImageViewHolder == null) {
            initiatorForImageViewHolder =
                    new InitiatorForImageConsultationViewHolder(mContext, container, consultationCategory);
            initiatorForImageViewHolder.addToParent();
            initiatorForImageViewHolder.subscribeActivityLifeCycle();
        }

        if(consultationProgressViewHolder == null) {
            consultationProgressViewHolder = new ConsultationProgressViewHolder(mContext, container_progress, consultationId);
            consultationProgressViewHolder.addToParent();
            consultationProgressViewHolder.subscribeActivityLifeCycle();
        }
        // The progress list loads on its own, with no ordering against the detail request started
        // just after.
        consultationProgressViewHolder.loadData();
        initData();

    }

    /**
     * Fetches details for consultationId and sets button visibility from them; every action method
     * calls it again after success to refresh the screen. An empty info payload leaves the
     * previous bean and buttons as they were.
     */
    public void initData(){
        MainHttpUtil.getImgConsultationDetails(consultationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
               if(!TextUtils.isEmpty(info)){
                   imgDetailsBean = JSON.parseObject(info, ImgConsultationDetailsBean.class);
                   // The holder gets the bean before the buttons are set, so the summary and the
                   // buttons come from the same response.
                   initiatorForImageViewHolder.setConsultationBean(imgDetailsBean);
                   switch (consultationCategory) {
                       // initiator of the consultation
                       case 1:
                           // Status is compared as a string. For example, "2" shows only the send
                           // button, labelled as upload-imaging help, and "3" reuses that button
                           // for report-filling help.
                           switch (imgDetailsBean.getStatus()){
                               case "5":
                                   tv_cancel_consultation.setVisibility(View.VISIBLE);
                                   tv_send_consultation.setVisibility(View.GONE);
                                   break;
                               case "6":
                                   tv_confirm.setVisibility(View.VISIBLE);
                                   tv_send_consultation.setVisibility(View.GONE);
                                   break;
                               //上传影像文件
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
                               // Any status not matched above hides all three initiator buttons.
                               default:
                                   tv_confirm.setVisibility(View.GONE);
                                   tv_cancel_consultation.setVisibility(View.GONE);
                                   tv_send_consultation.setVisibility(View.GONE);
                                   break;
                           }
                           break;
                       // invited doctor
                       case 2:
                           // For an invited doctor, only status "5" shows the agree/reject row;
                           // every other status hides it.
                           if(imgDetailsBean.getStatus().equals("5")){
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
     * Asks the user to confirm rejecting the named doctor's request, then sends decision "2". On
     * success it posts the "consultation" update event for other listeners and refetches this
     * screen.
     */
    public void refusingRequests(String consultationId, String docName){
        DialogUitl.showSimpleDialog(mContext, "确定要拒绝"+docName+"医生的请求？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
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
     * Same flow as refusingRequests, but it sends decision "1" to accept the request.
     */
    public void agreeRequests(String consultationId, String docName){
        DialogUitl.showSimpleDialog(mContext, "确定现在同意"+docName+"医生的请求？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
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
     * Confirms that the consultation is finished; the dialog says that choosing yes moves the
     * payment to the named doctor's account. It then calls confirmConsultation and refreshes on
     * success.
     */
    public void surgeryComplete(String consultationId, String docName){
        DialogUitl.showSimpleDialog(mContext, "是否要确定完成？选择是款项将转至"+docName+"医生账户？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.confirmConsultation(consultationId,new HttpCallback() {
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
     * Nothing is sent unless the dialog is confirmed, and only onSuccess is overridden, so the
     * screen changes only after a successful cancel.
     */
    public void cancelConsultation(String consultationId){
        DialogUitl.showSimpleDialog(mContext, "是否取消此次会诊，是否确认？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {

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
    public void onClick(View v) {
        // Each branch matches one clickable view id that main() registered with this listener.
        int i = v.getId();
        //拒绝
        if (i == R.id.tv_reject) {
            // The doctor name comes from the last fetched bean and is placed in the reject
            // dialog's text.
            refusingRequests(consultationId, imgDetailsBean.getDocName());
            //同意
        } else if (i == R.id.tv_agree) {
            agreeRequests(consultationId, imgDetailsBean.getDocName());


        //影像文件上传，结构化报告填写
        } else if (i == R.id.tv_send_consultation) {
            // Checks that a fetch has finished; status "2" opens the imaging upload web page, and
            // "3" opens the structured report page, matching the labels set in initData.
            if(imgDetailsBean!=null){
                // 影像文件上传
                if(imgDetailsBean.getStatus().equals("2")){
                    WebViewActivity.forward(mContext, "https://web.medapp.example/#/dicom");
                }

                //结构化报告填写
                if(imgDetailsBean.getStatus().equals("3")){
                    WebViewActivity.forward(mContext, "https://web.medapp.example/#/report");
                }

            }

        //完成
        } else if (i == R.id.tv_confirm) {
            // Uses the doctor name from the last fetched bean for the completion dialog.
            surgeryComplete(consultationId, imgDetailsBean.getDocName());

        //取消
        } else if (i == R.id.tv_cancel_consultation) {
            // Needs only the id, so this branch does not read the bean.
            cancelConsultation(consultationId);
        }

    }


    /**
     * Adds nothing beyond the superclass; the view holders were tied to the lifecycle in main().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
