/*
 * Fetches the doctor app's home-screen data over HTTP: user profile, version info, open-screen ad,
 * charges config, banner list, dialog ad and home summary. Each public method sends one request.
 * On success it parses the JSON `info` string with fastjson, keeps the result in a matching field
 * and hands it to the caller's ResultCallBack. The profile and config calls also publish their
 * results to CommonAppConfig and persist them through SpUtil. The open-ad call records in SpUtil
 * whether an ad exists.
 */
package com.belvero.nccndoctor.common.repositories;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.http.HttpClient;
import com.belvero.nccndoctor.common.interfaceOrImplement.ResultCallBack;
import com.belvero.nccndoctor.common.model.ConfigBean;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.BannerModel;
import com.belvero.nccndoctor.section.doctor_main.bean.HomeBean;
import com.belvero.nccndoctor.section.doctor_main.bean.UpdateEntity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class MainViewMangerRepository extends BaseEMRepository {
    /**
     * Each field holds only the latest parsed response and is overwritten on every successful
     * call. Within this class the fields are only passed to callbacks.
     */
    BannerModel openAd;
    BannerModel dialogAd;
    UserBean userBean;
    HomeBean doctorHomeBean;
    ConfigBean configBean;
    List<BannerModel> banners;
    UpdateEntity updateEntity;

    public MainViewMangerRepository() {
    }

    public void getBaseUserinfo(ResultCallBack<UserBean> callBack) {
        HttpClient.getInstance().get("/doctor/info/information", "/doctor/info/information").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty `info` skips everything, so the profile is neither stored nor
                // delivered.
                if (!TextUtils.isEmpty(info)) {
                    userBean = JSON.parseObject(info, UserBean.class);
                    CommonAppConfig.getInstance().setUserBean(userBean);
                    // The two numeric location arguments are zero, and the city name fills both of
                    // the last two positions.
                    CommonAppConfig.getInstance().setLocationInfo(0,0,userBean.getProvinceName(),userBean.getCityName(),userBean.getCityName());
                    SpUtil.getInstance().setStringValue("phone", userBean.getPhone());
                    // The raw JSON text is persisted, not a re-serialised bean.
                    SpUtil.getInstance().setStringValue("userInfo", info);
                    callBack.onSuccess(userBean);
                }
            }

            // Failures are swallowed, so the caller's callback is never invoked.
            @Override
            public void onError() {

            }
        });
    }
    public void getUpdateEntity(ResultCallBack<UpdateEntity> callBack){
        MainHttpUtil.getVersion(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg,String info) {
                if (!TextUtils.isEmpty(info)) {
                updateEntity = JSON.parseObject(info, UpdateEntity.class);
                    callBack.onSuccess(updateEntity);
                }
            }
        });
    }
    public void getOpenAD(ResultCallBack<BannerModel> resultCallBack) {
        MainHttpUtil.getOpenBanner(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only the first ad is used. For a list of three ads, element 0 becomes `openAd`
                // and `adIsOpen` is set to true. An empty list sets the flag to false and the
                // callback never fires.
                List<BannerModel> list = JSON.parseArray(info, BannerModel.class);
                if (list != null && list.size() > 0) {
                    openAd = list.get(0);
                    resultCallBack.onSuccess(openAd);
                    // The flag is written after the callback returns, so code that reads
                    // `adIsOpen` inside the callback still sees the previous value.
                    SpUtil.getInstance().setBooleanValue("adIsOpen", true);
                } else {
                    SpUtil.getInstance().setBooleanValue("adIsOpen", false);
                }
            }
        });
    }

    public void getConfigBean(ResultCallBack<ConfigBean> callBack) {
        HttpClient.getInstance().get("/api/common/getChargesConfig", "/api/common/getChargesConfig").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg,String info) {
                if (!TextUtils.isEmpty(info)) {
                    // A parse failure shows a toast with the raw `info` and the exception's class
                    // and message. In that case the config is neither stored nor delivered.
                    try {
                        configBean = JSON.parseObject(info, ConfigBean.class);
                        CommonAppConfig.getInstance().setConfig(configBean);
                        SpUtil.getInstance().setStringValue("config", info);
                        callBack.onSuccess(configBean);
                    } catch (Exception e) {
                        CustomToastUtils.showToast("info[0]:"+info+"\n"+"\n\n"+"Exception:"+ e.getClass()+"---message--->"+e.getMessage());
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    public void getBanner(ResultCallBack<List<BannerModel>> callBack) {
        MainHttpUtil.getBanner(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Nothing is checked here, so whatever `parseArray` returns, including an empty
                // list, goes straight to the callback.
                banners = JSON.parseArray(info, BannerModel.class);
                callBack.onSuccess(banners);
            }
        });
    }

    public void getDialogAD(ResultCallBack<BannerModel> callBack) {
        MainHttpUtil.getDialogAD(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<BannerModel> list = JSON.parseArray(info, BannerModel.class);
                if (list != null && list.size() > 0) {
                    dialogAd = list.get(0);
                    callBack.onSuccess(dialogAd);
                } else {
                    // An empty ad list takes the same path as a failed request, so listeners on
                    // "update" cannot tell the two cases apart.
                    onError();
                }
            }

            @Override
            public void onError() {
                // Posts on the LiveDataBus "update" channel instead of invoking the caller's
                // callback.
                LiveDataBus.get().with("update").postValue("update");
            }
        });
    }

    public void getDoctorHome(ResultCallBack<HomeBean> callBack) {
        MainHttpUtil.getDoctorHome( new HttpCallback() {

                                        @Override
                                        public void onSuccess(int code, String msg, String info) {
                                            // Unlike the profile call, there is no empty-text
                                            // check before parsing.
                                            doctorHomeBean = JSON.parseObject(info, HomeBean.class);
                                                callBack.onSuccess(doctorHomeBean);
                                        }

                                    }
        );
    }

}
