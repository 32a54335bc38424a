/*
 * Exposes home-screen data to the UI as seven observables, and each one is filled by a matching
 * load method. Six load methods ask mRepository for data. The scan-code login calls CommonHttpUtil
 * directly. When a callback fires, the received value is wrapped in a new LiveData and set as that
 * observable's source. A UI can therefore observe a getter once and still receive every later
 * reload. Calling a load method again replaces the source from the previous call.
 */
package com.belvero.nccndoctor.section.doctor_home.viewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.ConfigBean;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.repositories.MainViewMangerRepository;
import com.belvero.nccndoctor.section.doctor_main.bean.BannerModel;
import com.belvero.nccndoctor.section.doctor_main.bean.HomeBean;
import com.belvero.nccndoctor.section.doctor_main.bean.UpdateEntity;
import com.hyphenate.easeui.livedatas.SingleSourceLiveData;

/**
 * 主页：配置、版本、广告、首页数据、用户信息和扫码登录
 */
public class MainViewModel extends AndroidViewModel {
    /**
     * Created in the constructor and used by the six repository-backed loads. Scan-code login does
     * not go through it.
     */
    private MainViewMangerRepository mRepository;

    /**
     * The observables are created once and returned unchanged by the getters, so the UI can
     * observe them before any data arrives. Loads only swap their source.
     */
    private SingleSourceLiveData<ConfigBean> configBeanObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<UpdateEntity> updateEntityObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<BannerModel> openADObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<BannerModel> dialogADObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<HomeBean> doctorHomeObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<UserBean> userInfoObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> scanCodeLoginObservable = new SingleSourceLiveData<>();

    public MainViewModel(Application application) {
        super(application);
        mRepository = new MainViewMangerRepository();
    }

    // 后台配置（价格等）
    public SingleSourceLiveData<ConfigBean> getConfigBeanObservable() {
        return configBeanObservable;
    }

    public void getConfigInfo() {
        // Every load callback follows this pattern. If the repository delivers null, the new
        // source still holds null, and that null is what observers receive.
        mRepository.getConfigBean(data -> configBeanObservable.setSource(createLiveData(data)));
    }

    // 版本信息
    public SingleSourceLiveData<UpdateEntity> getUpdateEntityObservable() {
        return updateEntityObservable;
    }

    public void getUpdateInfo() {
        mRepository.getUpdateEntity(data -> updateEntityObservable.setSource(createLiveData(data)));
    }

    // 开屏广告
    public SingleSourceLiveData<BannerModel> getOpenADObservable() {
        return openADObservable;
    }

    public void getOpenAd() {
        mRepository.getOpenAD(data -> openADObservable.setSource(createLiveData(data)));
    }

    // 弹窗广告
    public SingleSourceLiveData<BannerModel> getDialogADObservable() {
        return dialogADObservable;
    }

    public void getDialogAd() {
        mRepository.getDialogAD(data -> dialogADObservable.setSource(createLiveData(data)));
    }

    // 首页数据
    public SingleSourceLiveData<HomeBean> getDoctorHomeObservable() {
        return doctorHomeObservable;
    }

    public void getHomeInfo() {
        mRepository.getDoctorHome(data -> doctorHomeObservable.setSource(createLiveData(data)));
    }

    // 用户基础资料
    public SingleSourceLiveData<UserBean> getUserInfoObservable() {
        return userInfoObservable;
    }

    public void getUserBaseInfo() {
        mRepository.getBaseUserinfo(data -> userInfoObservable.setSource(createLiveData(data)));
    }

    // 扫码登录电脑端，结果为提示信息
    public SingleSourceLiveData<String> getScanCodeLoginObservable() {
        return scanCodeLoginObservable;
    }

    /**
     * Only onSuccess is overridden, so a request that does not succeed posts nothing to
     * scanCodeLoginObservable.
     */
    public void setScanCodeLogin(String token) {
        CommonHttpUtil.scanCodeLogin(token, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // A null or empty server message falls back to the fixed success text, so
                // observers get a non-empty string on success.
                scanCodeLoginObservable.setSource(createLiveData(TextUtils.isEmpty(msg) ? "登录成功" : msg));
            }
        });
    }

    /**
     * Wraps a value in a LiveData that already holds it, so setSource can hand it straight to
     * observers. It is generic, so all seven observables share it.
     */
    public <T> LiveData<T> createLiveData(T data) {
        return new MutableLiveData<>(data);
    }
}
