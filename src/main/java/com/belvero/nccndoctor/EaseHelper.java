package com.belvero.nccndoctor;

import android.content.Context;

import com.belvero.nccndoctor.section.cache.UserCacheManager;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMPushManager;
import com.hyphenate.easeui.EaseIM;

/**
 * 环信IM和EaseUI的初始化及常用入口
 */
public class EaseHelper {
    private static EaseHelper instance;

    public static synchronized EaseHelper getInstance() {
        if (instance == null) {
            instance = new EaseHelper();
        }
        return instance;
    }

    /**
     * 初始化IM SDK和EaseUI，聊天中的昵称头像取自用户缓存
     */
    public void init(Context context) {
        EMOptions options = new EMOptions();
        // 启动时自动登录上次的环信账号
        options.setAutoLogin(true);
        if (EaseIM.getInstance().init(context, options)) {
            EaseIM.getInstance().setUserProvider(UserCacheManager::getEaseUser);
        }
    }

    public EMChatManager getChatManager() {
        return EMClient.getInstance().chatManager();
    }

    public EMPushManager getPushManager() {
        return EMClient.getInstance().pushManager();
    }

    public String getCurrentUser() {
        return EMClient.getInstance().getCurrentUser();
    }
}
