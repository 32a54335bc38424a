/*
 * Asks the user to confirm each consultation action in a simple dialog and sends the matching
 * server request only after that confirmation. Every action method stores its callback in the
 * shared completeCallback field and shows DialogUitl.showSimpleDialog. On confirm it calls a
 * MainHttpUtil method whose onSuccess handler passes a fixed action string to that field. The
 * field is read again when the response arrives, so if a second action starts before the first one
 * responds, the first result goes to the newer callback. cancel passes two endpoint constants to
 * MainHttpUtil.cancel.
 */
package com.cydevex.main.presenter;

import android.app.Dialog;
import android.content.Context;

import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.main.http.MainHttpConstants;
import com.cydevex.main.http.MainHttpUtil;

public class SurgeryConsultationPresenter {
    private Context mContext;
    /**
     * Every action method overwrites this field, and only the success handlers read it, so it
     * holds the callback from the latest action call.
     */
    private CompleteCallback completeCallback;
    public SurgeryConsultationPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The dialog warns that completing sends the payment to doctorName's account; completion is
     * sent through confirmConsultation, and the callback receives "surgeryComplete".
     */
    public void surgeryComplete(String consultationId,String doctorName,CompleteCallback callback){
        this.completeCallback = callback;
        DialogUitl.showSimpleDialog(mContext,
                "是否要确定完成？选择是款项将转至"+doctorName+"医生账户？",
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        MainHttpUtil.confirmConsultation(consultationId, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                // Reads the field, not the callback parameter, which is why a
                                // later action call can take over this result.
                                completeCallback.onCompleteClick("surgeryComplete");
                            }
                        });
                    }
                });
    }
    public void cancelConsultation(String consultationId,CompleteCallback callback){
        this.completeCallback = callback;
        DialogUitl.showSimpleDialog(mContext,
                "是否取消此次会诊，是否确认？",
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        MainHttpUtil.ConsultationCancel(consultationId, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                completeCallback.onCompleteClick("cancelConsultation");
                            }
                        });
                    }
                });
    }
    /**
     * Sends decision code "2" to ConsultationDecision; agreeRequests sends "1" to the same method,
     * so the code is the only difference between refusing and agreeing.
     */
    public void refusingRequests(String consultationId,String doctorName,CompleteCallback callback){
        this.completeCallback = callback;
        DialogUitl.showSimpleDialog(mContext, "确定拒绝" + doctorName + "医生的请求？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationDecision(consultationId, "2", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        completeCallback.onCompleteClick("refusingRequests");
                    }
                });
            }
        });
    }
    public void agreeRequests(String consultationId,String doctorName,CompleteCallback callback){
        this.completeCallback = callback;
        DialogUitl.showSimpleDialog(mContext, "确定同意" + doctorName + "医生的请求？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.ConsultationDecision(consultationId, "1", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        completeCallback.onCompleteClick("agreeRequests");
                    }
                });
            }
        });
    }
    /**
     * Same pattern as the request decisions but through decisionCancel: "1" here agrees that the
     * surgery was not completed, and refusingSurgeryUnComplete sends "2".
     */
    public void agreeSurgeryUnComplete(String consultationId,CompleteCallback callback){
        this.completeCallback = callback;
        DialogUitl.showSimpleDialog(mContext, "是否同意手术未完成？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.decisionCancel(consultationId, "1", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        completeCallback.onCompleteClick("agreeSurgeryUnComplete");
                    }
                });
            }
        });
    }
    public void refusingSurgeryUnComplete(String consultationId,CompleteCallback callback){
        this.completeCallback = callback;
        DialogUitl.showSimpleDialog(mContext,
                "是否拒绝手术未完成？",
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        MainHttpUtil.decisionCancel(consultationId, "2", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                completeCallback.onCompleteClick("refusingSurgeryUnComplete");
                            }
                        });
                    }
                });
    }
    /**
     * Passes CONSULTATION_CANCEL and then DECISION_CANCEL to MainHttpUtil.cancel; it leaves
     * completeCallback as it is.
     */
    public void cancel(){
        MainHttpUtil.cancel(MainHttpConstants.CONSULTATION_CANCEL);
        MainHttpUtil.cancel(MainHttpConstants.DECISION_CANCEL);
    }

    /**
     * Receives one of surgeryComplete, cancelConsultation, refusingRequests, agreeRequests,
     * agreeSurgeryUnComplete or refusingSurgeryUnComplete, and only from an onSuccess handler.
     */
    public interface CompleteCallback{
        void onCompleteClick(String type);
    }

}
