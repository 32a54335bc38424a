/*
 * Wraps six consultation actions in one flow. Each shows a confirmation dialog, sends the matching
 * MainHttpUtil request only when the user confirms, and reports success to a CompleteCallback with
 * a string naming the action. Some dialog messages include the doctor's name. Each action first
 * stores its callback in a shared field, so a success reply goes to whichever callback was
 * supplied most recently, not to the one passed with that request. cancel drops pending requests
 * filed under two URL tags.
 */
package com.belvero.nccndoctor.section.doctor_main.presenter;

import android.app.Dialog;
import android.content.Context;

import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

public class SurgeryConsultationPresenter {
    private Context mContext;
    /**
     * Shared by all six actions; it is read when the server replies, not when the dialog is shown.
     */
    private CompleteCallback completeCallback;

    public SurgeryConsultationPresenter(Context context) {
        mContext = context;
    }

    public void surgeryComplete(final String consultationId, String doctorName, final CompleteCallback completeCallback) {
        // Stored before the dialog opens, because the anonymous callbacks below read the field
        // rather than the parameter.
        this.completeCallback = completeCallback;
        // The message asks whether to confirm completion, since the payment then moves to the
        // named doctor's account.
        DialogUtil.showSimpleDialog(mContext, "是否要确定完成？选择是款项将转至" + doctorName + "医生账户？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.confirmConsultation(consultationId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Only the success path reaches the caller; a failed request produces no
                        // callback. The type string tells the caller which action finished.
                        SurgeryConsultationPresenter.this.completeCallback.onCompleteClick("surgeryComplete");
                    }
                });
            }
        });
    }

    public void cancelConsultation(final String consultationId, String doctorName, final CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
        DialogUtil.showSimpleDialog(mContext, "是否取消此次会诊，是否确认？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Here doctorName plays no part; only consultationId goes to the server.
                MainHttpUtil.ConsultationCancel(consultationId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        SurgeryConsultationPresenter.this.completeCallback.onCompleteClick("cancelConsultation");
                    }
                });
            }
        });
    }

    public void refusingRequests(final String consultationId, String doctorName, final CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
        DialogUtil.showSimpleDialog(mContext, "确定拒绝" + doctorName + "医生的请求？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // ConsultationDecision gets "2" for a refusal, while agreeRequests sends "1" for
                // the same id.
                MainHttpUtil.ConsultationDecision(consultationId, "2", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        SurgeryConsultationPresenter.this.completeCallback.onCompleteClick("refusingRequests");
                    }
                });
            }
        });
    }

    public void agreeRequests(final String consultationId, String doctorName, final CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
        DialogUtil.showSimpleDialog(mContext, "确定同意" + doctorName + "医生的请求？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Same request as refusingRequests, differing only in the "1" decision value.
                MainHttpUtil.ConsultationDecision(consultationId, "1", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        SurgeryConsultationPresenter.this.completeCallback.onCompleteClick("agreeRequests");
                    }
                });
            }
        });
    }

    public void agreeSurgeryUnComplete(final String consultationId, final CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
        DialogUtil.showSimpleDialog(mContext, "是否同意手术未完成？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // decisionCancel takes "1" here and "2" in refusingSurgeryUnComplete. Neither this
                // method nor refusingSurgeryUnComplete puts a doctor name in its message.
                MainHttpUtil.decisionCancel(consultationId, "1", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        SurgeryConsultationPresenter.this.completeCallback.onCompleteClick("agreeSurgeryUnComplete");
                    }
                });

            }
        });
    }

    public void refusingSurgeryUnComplete(final String consultationId, final CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
        DialogUtil.showSimpleDialog(mContext, "是否拒绝手术未完成？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.decisionCancel(consultationId, "2", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        SurgeryConsultationPresenter.this.completeCallback.onCompleteClick("refusingSurgeryUnComplete");
                    }
                });
            }
        });

    }

    /**
     * Cancels pending requests registered under these two tags. It is the only cleanup the
     * presenter provides.
     */
    public void cancel() {
        MainHttpUtil.cancel("/diagnosis/info/cancel");
        MainHttpUtil.cancel("/diagnosis/info/decisionCancel");
    }

    /**
     * Implemented by the caller to refresh its state after a confirmed action succeeds.
     */
    public interface CompleteCallback {
        void onCompleteClick(String type);
    }

}
