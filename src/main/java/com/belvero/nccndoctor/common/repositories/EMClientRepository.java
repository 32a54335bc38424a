/*
 * Wraps Hyphenate login and startup loading in LiveData of Resource. loadAllInfoFromHX answers
 * immediately. loginToServer answers through postValue from the SDK callback, so its result can
 * arrive later.
 */
package com.belvero.nccndoctor.common.repositories;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belvero.nccndoctor.common.net.Resource;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 环信账号：登录和启动时加载本地数据
 */
public class EMClientRepository extends BaseEMRepository {

    /**
     * 启动时：已登录环信则加载会话和群组，否则返回未登录
     */
    public LiveData<Resource<Boolean>> loadAllInfoFromHX() {
        MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();
        // setValue runs synchronously and is allowed only on the main thread, so this method must
        // be called there; the result is already set when returned.
        if (isLoggedIn()) {
            loadAllConversationsAndGroups();
            result.setValue(Resource.success(true));
        } else {
            result.setValue(Resource.error(EMError.USER_NOT_LOGIN, "not login"));
        }
        return result;
    }

    /**
     * 登录环信
     *
     * @param isTokenFlag pwd是否为token
     */
    public LiveData<Resource<EaseUser>> loginToServer(String userName, String pwd, boolean isTokenFlag) {
        MutableLiveData<Resource<EaseUser>> result = new MutableLiveData<>();
        // Shared by the early return and the SDK login. On success, local data is loaded before
        // the user is published.
        EMCallBack callBack = new EMCallBack() {
            @Override
            public void onSuccess() {
                loadAllConversationsAndGroups();
                result.postValue(Resource.success(new EaseUser(getCurrentUser())));
            }

            @Override
            public void onError(int code, String error) {
                result.postValue(Resource.error(code, error));
            }
        };
        String current = getCurrentUser();
        // Same account already signed in: success is reported without a new login.
        // TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(current, userName)) {
            // 该账号已自动登录
            callBack.onSuccess();
            return result;
        }
        // A different signed-in account is logged out before the new login.
        if (current != null) {
            // 切换账号
            EMClient.getInstance().logout(true);
        }
        if (isTokenFlag) {
            EMClient.getInstance().loginWithToken(userName, pwd, callBack);
        } else {
            EMClient.getInstance().login(userName, pwd, callBack);
        }
        return result;
    }
}
