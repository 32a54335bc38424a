/*
 * Wraps the app's shared HTTP calls as static methods over the HttpClient singleton, each passing
 * its CommonHttpConstants path as both arguments of get or post. The config, frequency and tumor
 * lookups cache the raw data string through SpUtil before handing a result to an optional
 * CommonCallback. The config and frequency lookups also keep a parsed bean in CommonAppConfig. The
 * remaining calls only attach their parameters and forward the caller's HttpCallback unchanged.
 * Results arrive asynchronously through HttpCallback.onSuccess(code, msg, info), which fires only
 * when the server code is 0.
 */
package com.cydevex.common.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.ConfigBean;
import com.cydevex.common.bean.FrequencyBean;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.utils.SpUtil;
import com.cydevex.common.utils.ToastUtil;

import java.io.File;

public class CommonHttpUtil {


    /**
     * 初始化网络请求类
     */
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
     * 获取收费配置
     */
    public static void getConfig(final CommonCallback<ConfigBean> commonCallback) {
        // Parses info into a ConfigBean, sets it on CommonAppConfig, caches the raw JSON under key
        // "config" and then hands the bean to the callback. The callback gets null only from
        // onError. It gets nothing at all when info is empty, when parsing throws, or when the
        // server answers with a login-expiry code.
        HttpClient.getInstance().get(CommonHttpConstants.GET_CHARGES_CONFIG, CommonHttpConstants.GET_CHARGES_CONFIG)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        //存储配置在本地
                        if (!TextUtils.isEmpty(info)) {
                            // The try also wraps the commonCallback call, so an exception thrown
                            // inside the caller's callback is caught here and shown as the same
                            // toast.
                            try {
                                ConfigBean bean = JSON.parseObject(info, ConfigBean.class);
                                CommonAppConfig.getInstance().setConfig(bean);
                                SpUtil.getInstance().setStringValue("config", info);
                                if (commonCallback != null) {
                                    commonCallback.callback(bean);
                                }
                            } catch (Exception e) {
                                // The toast text is the literal prefix "info[0]:", then the raw
                                // response, three blank lines, the exception class and
                                // "---message--->" followed by its message.
                                String method = "info" + "[" + 0 + "]:";
                                ToastUtil.show(method + info + "\n\n\nException:" + e.getClass() + "---message--->" + e.getMessage());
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
     * 获取频率信息
     */
    public static void getFrequency(final CommonCallback<FrequencyBean> commonCallback) {
        // Same steps as getConfig, but with FrequencyBean, setFrequencyBean and the SpUtil key
        // "frequency". Empty info or a parse failure again produces no callback.
        HttpClient.getInstance().get(CommonHttpConstants.GET_FREQUENCY, CommonHttpConstants.GET_FREQUENCY)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        //存储配置在本地
                        if (!TextUtils.isEmpty(info)) {
                            try {
                                FrequencyBean bean = JSON.parseObject(info, FrequencyBean.class);
                                CommonAppConfig.getInstance().setFrequencyBean(bean);
                                SpUtil.getInstance().setStringValue("frequency", info);
                                if (commonCallback != null) {
                                    commonCallback.callback(bean);
                                }
                            } catch (Exception e) {
                                String method = "info" + "[" + 0 + "]:";
                                ToastUtil.show(method + info + "\n\n\nException:" + e.getClass() + "---message--->" + e.getMessage());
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

    //获取肿瘤类型和分期

    public static void getTumorAll(final CommonCallback<String> commonCallback) {
        // Unlike getConfig, nothing is parsed: the raw string is cached under "tumor_all" and
        // passed straight to the callback.
        HttpClient.getInstance().get(CommonHttpConstants.GET_TUMOR_ALL, CommonHttpConstants.GET_TUMOR_ALL)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        //存储配置在本地
                        if (!TextUtils.isEmpty(info)) {
                            SpUtil.getInstance().setStringValue("tumor_all", info);
                            if (commonCallback != null) {
                                commonCallback.callback(info);
                            }

                        }
                    }

                    // Left empty, so on failure the caller's callback is never invoked, not even
                    // with null as in the other lookups.
                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * 获得手术部位
     */
    public static void getPartAll(final CommonCallback<String> commonCallback) {
        // Passes the raw data string through without caching it. Empty info yields no callback,
        // while a failed request or a non-login error code yields null via onError.
        HttpClient.getInstance().get(CommonHttpConstants.GET_OPERATION_TYPE, CommonHttpConstants.GET_OPERATION_TYPE)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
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
     * 上传文件
     */
    public static void updateFields(File file, HttpCallback callback) {
        // Sent as a multipart POST with the File under the form field "file".
        HttpClient.getInstance().post(CommonHttpConstants.UPDATE_FIELDS, CommonHttpConstants.UPDATE_FIELDS)
                .isMultipart(true)
                .params("file", file)
                .execute(callback);
    }

    /**
     * 根据code获取用户openId
     */
    public static void getWeChatOpenId(String code, HttpCallback callback) {

        // The code goes out as the GET parameter "code", and the given callback interprets the
        // reply.
        HttpClient.getInstance().get(CommonHttpConstants.GET_OPENID, CommonHttpConstants.GET_OPENID)
                .params("code", code)
                .execute(callback);
    }


    /**
     * 获取im用户信息
     */
    public static void getImUserInfo(String userId, HttpCallback callback) {

        // The user id is sent as parameter "id".
        HttpClient.getInstance().get(CommonHttpConstants.SELECT_USER_INFO, CommonHttpConstants.SELECT_USER_INFO)
                .params("id", userId)
                .execute(callback);
    }

    /**
     * 会诊开始
     */
    public static void consultationStart(String conId, HttpCallback callback) {

        // consultationStart and consultationEnd differ only in path; both send the id as "conId".
        HttpClient.getInstance().get(CommonHttpConstants.CONSULTATION_START, CommonHttpConstants.CONSULTATION_START)
                .params("conId", conId)
                .execute(callback);
    }

    /**
     * 会诊结束
     */
    public static void consultationEnd(String conId, HttpCallback callback) {

        HttpClient.getInstance().get(CommonHttpConstants.CONSULTATION_END, CommonHttpConstants.CONSULTATION_END)
                .params("conId", conId)
                .execute(callback);
    }

}
