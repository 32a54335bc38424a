/*
 * Holds the doctor's profile form state as separate observable fields and pushes profile changes
 * to the IM service. Most setters publish their argument straight into the matching field with
 * setValue, which LiveData requires to be called on the main thread. setImgUrl instead uploads a
 * file first and publishes only after the server replies. setImUserInfo sends the nickname and
 * avatar to the IM user profile and the nickname to push, without publishing to any field.
 */
package com.belvero.nccndoctor.section.doctor_home.viewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.EaseHelper;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.doctor_main.bean.ImgTypeModel;
import com.belvero.nccndoctor.section.doctor_main.bean.RegionBean;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.livedatas.SingleSourceLiveData;

import java.io.File;

/**
 * desc   : 用户信息viewModel
 */
public class UserDataViewModel extends AndroidViewModel {

    // 身份证信息
    private SingleSourceLiveData<String> idCardPositiveObservable = new SingleSourceLiveData<>();
    /**
     * Carries the uploaded image URL together with the image type passed to setImgUrl, so a single
     * observer can tell which picture slot the URL belongs to.
     */
    private SingleSourceLiveData<ImgTypeModel> userImgInfoObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<RegionBean> userRegionObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> userNameObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> userDepartmentObservable = new SingleSourceLiveData<>();
    private SingleSourceLiveData<String> userProfessionalTitleObservable = new SingleSourceLiveData<>();
    // IM用户信息
    private SingleSourceLiveData<String> imUserObservable = new SingleSourceLiveData<>();

    public UserDataViewModel(Application application) {
        super(application);
    }

    public SingleSourceLiveData<String> getIdCardPositiveObservable() {
        return idCardPositiveObservable;
    }

    public void setIdCardPositive(String idcard) {
        idCardPositiveObservable.setValue(idcard);
    }

    public SingleSourceLiveData<String> getUserNameObservable() {
        return userNameObservable;
    }

    public void setUserName(String userName) {
       userNameObservable.setValue(userName);
    }

    public SingleSourceLiveData<ImgTypeModel> getImgInfoObservable() {
        return userImgInfoObservable;
    }

    /**
     * Uploads file and, on a non-empty response, reads the url property of the returned JSON
     * object and publishes it paired with imgType; an empty response publishes nothing, and only
     * success is handled here.
     */
    public void setImgUrl(File file, String imgType) {
        CommonHttpUtil.updateFields(file, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    JSONObject obj = JSON.parseObject(info);
                    userImgInfoObservable.setValue(new ImgTypeModel(imgType, obj.getString("url")));
                }
            }
        });
    }


    // 地区
    public SingleSourceLiveData<RegionBean> getUserRegionObservable() {
        return userRegionObservable;
    }

    /**
     * Bundles the three strings into a new RegionBean with province, city and county filled in, so
     * observers receive the whole location in one update rather than three.
     */
    public void setUserRegion(String provinces, String city, String region) {
        RegionBean regionBean = new RegionBean();
        regionBean.setCity(city);
        regionBean.setProvince(provinces);
        regionBean.setCounty(region);
        userRegionObservable.setValue(regionBean);
    }

    // 所在科室
    public SingleSourceLiveData<String> getUserDepartmentObservable() {
        return userDepartmentObservable;
    }

    public void setUserDepartment(String province) {
        userDepartmentObservable.setValue(province);
    }

    // 职称
    public SingleSourceLiveData<String> getUserProfessionalTitleObservable() {
        return userProfessionalTitleObservable;
    }

    public void setUserProfessionalTitle(String title) {
        userProfessionalTitleObservable.setValue(title);
    }

    public SingleSourceLiveData<String> getImUserObservable() {
        return imUserObservable;
    }

    // 更新IM的用户信息
    public void setImUserInfo(String userName, String imgUrl) {
        EMUserInfo updateUserInfo = new EMUserInfo();
        // The user id is taken from the currently logged-in IM user, so this can only change the
        // signed-in account's own profile.
        updateUserInfo.setUserId(EMClient.getInstance().getCurrentUser());
        updateUserInfo.setNickName(userName);
        updateUserInfo.setAvatarUrl(imgUrl);
        // Both callbacks are empty, so a failed profile update is silently ignored and callers get
        // no result back.
        EMClient.getInstance().userInfoManager().updateOwnInfo(updateUserInfo, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
        // 更新推送昵称
        EaseHelper.getInstance().getPushManager().asyncUpdatePushNickname(userName,
                new EMCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
    }
}
