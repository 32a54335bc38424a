/*
 * Sets up the IM helper and the HTTP layer when the process starts, then listens for account
 * changes for the life of the process. Any event on the account_change channel, whatever it
 * carries, clears the stored login, starts an IM logout and opens the login screen in a new task.
 */
package com.hyphenate.easeim;

import android.content.Intent;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.CommonApplication;
import com.belvero.nccndoctor.EaseHelper;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.easeui.model.EaseEvent;

/**
 * 应用基类：初始化环信IM和网络请求
 */
public class EaseMobApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        EaseHelper.getInstance().init(this);
        CommonHttpUtil.init();
        // 登录过期(token_overdue)或退出登录(exit)：清除登录信息，退出IM，回到登录页
        LiveDataBus.get().with("account_change", EaseEvent.class).observeForever(event -> {
            CommonAppConfig.getInstance().clearLoginInfo();
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
            Intent intent = new Intent(this, LoginActivity.class);
            // An application context can only start an activity with NEW_TASK, and CLEAR_TASK
            // drops every screen left from the old session.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
