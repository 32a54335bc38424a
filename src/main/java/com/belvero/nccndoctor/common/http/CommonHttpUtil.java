/*
 * Static entry points for shared API calls, each built on the HttpClient singleton with a
 * CommonHttpConstants path passed twice, optional query or multipart params, and an HttpCallback.
 * getFrequency, getTumorAll and getPartAll wrap the reply for a CommonCallback, which receives the
 * parsed or raw data on success and null on error. The other calls pass the caller's HttpCallback
 * straight through. getFrequency also stores its result in CommonAppConfig and SpUtil.
 */
package com.belvero.nccndoctor.common.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.model.FrequencyBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;

public class CommonHttpUtil {

    public static void init() {
        HttpClient.getInstance().init();
    }


    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }


    /**
     * 获得频率
     */
    public static void getFrequency(final CommonCallback<FrequencyBean> commonCallback) {
        HttpClient.getInstance().get(CommonHttpConstants.GET_FREQUENCY, CommonHttpConstants.GET_FREQUENCY)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty info calls neither branch, so commonCallback is never invoked
                        // in that case.
                        if (!TextUtils.isEmpty(info)) {
                            try {
                                // Parsing comes first, so a bad payload throws before the config
                                // or the cached copy is touched, and both keep their previous
                                // values.
                                FrequencyBean frequencyBean = JSON.parseObject(info, FrequencyBean.class);
                                CommonAppConfig.getInstance().setFrequencyBean(frequencyBean);
                                // The raw JSON string, not the bean, is cached under the key
                                // frequency.
                                SpUtil.getInstance().setStringValue("frequency", info);
                                if (commonCallback != null) {
                                    commonCallback.callback(frequencyBean);
                                }
                            } catch (Exception e) {
                                // A parse failure shows the payload and the exception in a toast
                                // and skips commonCallback entirely.
                                CustomToastUtils.showToast("info[0]:" + info+ "\n\n\nException:" + e.getClass() + "---message--->" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if (commonCallback != null) {
                            // Callers get null on a server or network error and must check for it
                            // before use.
                            commonCallback.callback(null);
                        }
                    }
                });
    }

    /**
     * 肿瘤列表
     */
    public static void getTumorAll(String type, final CommonCallback<String> commonCallback) {
        HttpClient.getInstance().get(CommonHttpConstants.GET_TUMOR_ALL, CommonHttpConstants.GET_TUMOR_ALL)
                .params("type", type)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Unlike getFrequency, the info string is passed on unparsed and nothing
                        // is cached.
                        if (!TextUtils.isEmpty(info)) {
                            if (commonCallback != null) {
                                commonCallback.callback(info);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }
                    }
                });
    }

    /**
     * 部位列表
     */
    public static void getPartAll(final CommonCallback<String> commonCallback) {
        HttpClient.getInstance().get(CommonHttpConstants.GET_OPERATION_TYPE, CommonHttpConstants.GET_OPERATION_TYPE)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Same contract as getTumorAll: a raw string on success, nothing on empty
                        // info, and null on error.
                        if (!TextUtils.isEmpty(info)) {
                            if (commonCallback != null) {
                                commonCallback.callback(info);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }
                    }
                });
    }

    //扫码登录
    public static void scanCodeLogin(String token, HttpCallback httpCallback) {
        HttpClient.getInstance().get(CommonHttpConstants.SCAN_CODE_LOGIN, CommonHttpConstants.SCAN_CODE_LOGIN)
                .params("params", token)
                .execute(httpCallback);
    }
    public static void updateFields(File file, HttpCallback httpCallback) {
        HttpClient.getInstance().post(CommonHttpConstants.UPDATE_FIELDS, CommonHttpConstants.UPDATE_FIELDS)
                .isMultipart(true)
                .params("file",file)
                .execute(httpCallback);
    }
    //微信绑定用户setOpenId
    public static void getWeChatOpenId(String code, HttpCallback httpCallback) {
        HttpClient.getInstance().get(CommonHttpConstants.GET_OPENID, CommonHttpConstants.GET_OPENID)
                .params("code",code)
                .execute(httpCallback);
    }
    //获取IM用户信息
    public static void getImUserInfo(String id, HttpCallback httpCallback) {
        HttpClient.getInstance().get(CommonHttpConstants.SELECT_USER_INFO, CommonHttpConstants.SELECT_USER_INFO)
                .params("id",id)
                .execute(httpCallback);
    }
    //诊断开始
    public static void consultationStart(String id, HttpCallback httpCallback) {
        HttpClient.getInstance().get(CommonHttpConstants.CONSULTATION_START, CommonHttpConstants.CONSULTATION_START)
                .params("conId",id)
                .execute(httpCallback);
    }
    //诊断结束
    public static void consultationEnd(String id, HttpCallback httpCallback) {
        HttpClient.getInstance().get(CommonHttpConstants.CONSULTATION_END, CommonHttpConstants.CONSULTATION_END)
                .params("conId",id)
                .execute(httpCallback);
    }
}
