/*
 * Base okgo callback that turns each HTTP response into a JsonBean and routes it by the server's
 * code field. Code 0 reaches the abstract onSuccess(code, msg, info) with the data string. The two
 * login-expiry codes post a LoginInvalidEvent on the "exit" LiveDataBus channel. Any other code is
 * logged, toasted and sent to onError(). Transport failures also end in onError() after a generic
 * toast. Subclasses opt into a loading dialog by overriding showLoadingDialog, which onStart,
 * onFinish and onError(Response) all check.
 */
package com.cydevex.common.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonApplication;
import com.cydevex.common.R;
import com.cydevex.common.event.LoginInvalidEvent;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.common.utils.ToastUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import okhttp3.Response;

 public abstract class HttpCallback extends AbsCallback<JsonBean> {
    /**
     * Created lazily on the first onStart that wants a dialog, then reused by later requests
     * through the same callback instance.
     */
    private Dialog mLoadingDialog;

    @Override
    public JsonBean convertResponse(Response response) throws Throwable {

        // Reads the whole body as one string. parseObject throws on malformed JSON, and that
        // exception propagates out of this method.
        JsonBean bean = JSON.parseObject(response.body().string(), JsonBean.class);
        return bean;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<JsonBean> response) {
        JsonBean bean = response.body();
        if (bean != null) {
            // Only code 0 counts as success. For example, code 100005001 skips both subclass hooks
            // and only logs and posts the logout event, while a code such as 500 toasts msg and
            // calls onError().
            if (0 == bean.getCode()) {
                String data = bean.getData();
                onSuccess(bean.getCode(), bean.getMsg(), data);
            } else if (100005002==bean.getCode()||100005001==bean.getCode()){
                // 登录失效，通知退出登录
                LiveDataBus.get().with("exit")
                        .postValue(new LoginInvalidEvent("token_overdue","登录过期，请重新登录"));
                DoctorLog.e("token过期--->code:" + bean.getCode() + " msg: " + bean.getMsg());
            }else {
                DoctorLog.e("错误码提示--->ret: " + bean.getCode() + " msg: " + bean.getMsg());
                ToastUtil.show(bean.getMsg());
                onError();
            }
        } else {
            // A null body also skips onError(), so the subclass receives no callback in this case.
            DoctorLog.e("服务器返回值异常--->bean = null");
            ToastUtil.show("服务器数据异常");
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<JsonBean> response) {
        Throwable throwable = response.getException();
        DoctorLog.e("网络请求错误---->" + throwable.getClass() + " : " + throwable.getMessage());
        ToastUtil.show(R.string.load_failure);
        // The dialog is dismissed here before onError() runs, and onFinish dismisses it as well.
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

    /**
     * 网络请求开始，需要时显示加载对话框
     */
    public void onStart() {
        // Any exception while creating or showing the dialog is only logged, so it does not stop
        // the request.
        try {
            if (showLoadingDialog()) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = createLoadingDialog();
                }
                mLoadingDialog.show();
            }

        } catch (Exception e) {
            DoctorLog.e("LoadingDialog---Exception-" + e.getMessage());

        }
    }

    /**
     * 网络请求结束后，关闭加载对话框
     */
    @Override
    public void onFinish() {
        if (showLoadingDialog()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }

    }

    /**
     * 网络请求成功回调
     */
    public abstract void onSuccess(int code, String msg, String info);

    /**
     * 网络请求错误，可以对错误提示进行相应重写
     */
    public void onError() {
    }

    /**
     * 是否显示加载对话框
     */
    public boolean showLoadingDialog() {
        // Defaults to false, so no dialog appears unless a subclass overrides this.
        return false;
    }

    /**
     * 是否使用网络错误
     */
    public boolean useNetWorkError() {
        return false;
    }

    /**
     * 网络错误
     */
    public void onNetWorkError() {
    }

    /**
     * 创建loading_dialog
     */
    public Dialog createLoadingDialog() {
        // Built from CommonApplication.sInstance rather than from any Activity.
        return DialogUitl.loadingDialog(CommonApplication.sInstance);

    }


}
