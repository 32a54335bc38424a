/*
 * Adapts OkGo's callback to a server envelope: convertResponse parses the raw body into a JsonBean
 * with fastjson. onSuccess then hands the data to the subclass only when status is 1, and
 * otherwise logs and calls onError(). Transport failures log the exception, show a failure toast,
 * and also end in onError(). The loading dialog is shown in onStart and dismissed in onFinish or
 * onError, but only when a subclass overrides showLoadingDialog() to return true.
 */
package com.belvero.nccndoctor.common.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonApplication;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import okhttp3.Response;

public abstract class AiHttpCallBack extends AbsCallback<JsonBean> {

    private Dialog mLoadingDialog;

    public abstract void onSuccess(int code, String msg, String info);

    public void onNetWorkError() {

    }

    public boolean useNetWorkError() {
        return false;
    }

    public void onError() {

    }

    @Override
    public JsonBean convertResponse(Response response) throws Throwable {
        // Reads the body as a string, which consumes it, so it cannot be read again afterwards.
        return JSON.parseObject(response.body().string(), JsonBean.class);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<JsonBean> response) {
        JsonBean bean = response.body();
        if (bean != null) {
            if (1 == bean.getStatus()) {
                String data = bean.getData();
                // The code argument is the status, so it is always 1 here; the separate code field
                // is only logged in the failure branch.
                onSuccess(bean.getStatus(), bean.getMsg(), data);
            } else {
                DoctorLog.e("错误码提示--->ret: " + bean.getCode() + " msg: " + bean.getMsg());
                onError();
            }
        } else {
            // A null body calls neither onSuccess nor onError, so the subclass hears nothing for
            // this response.
            DoctorLog.e("服务器返回值异常--->bean = null");
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<JsonBean> response) {
        Throwable excpetion = response.getException();
        DoctorLog.e("网络请求错误---->" + excpetion.getClass() + " : " + excpetion.getMessage());
        CustomToastUtils.showToast(R.string.load_failure);
        if (showLoadingDialog()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
        onError();
    }

    @Override
    public void onStart(Request<JsonBean, ? extends Request> request) {
        onStart();
    }

    public void onStart() {
        try {
            if (showLoadingDialog()) {
                if (mLoadingDialog == null) {
                    // Created lazily once and reused for every request made with this callback
                    // instance.
                    mLoadingDialog = createLoadingDialog();
                }
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            // A failure while creating or showing the dialog is logged and swallowed, so it does
            // not propagate out of onStart.
            DoctorLog.e("LoadingDialog---Exception-" + e.getMessage());
        }
    }

    @Override
    public void onFinish() {
        if (showLoadingDialog()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return DialogUtil.loadingDialog(CommonApplication.getInstance());
    }
}
