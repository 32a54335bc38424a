/*
 * Starts the chat SDK and the call kit, and offers shortcuts to the chat client's managers and
 * current user. init turns on auto-login, and only when the SDK reports a successful start does it
 * plug in the user cache for nicknames and avatars and set up calls. The call kit listener answers
 * two requests by asking the app server: a token for joining a channel, and the mapping from
 * numeric call uids back to chat accounts. Both replies reach the call kit later, through the
 * callbacks it passed in.
 */
package com.belvero.nccndoctor;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.http.HttpClient;
import com.belvero.nccndoctor.section.av.MultipleVideoActivity;
import com.belvero.nccndoctor.section.av.VideoCallActivity;
import com.belvero.nccndoctor.section.cache.UserCacheManager;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMPushManager;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallEndReason;
import com.hyphenate.easecallkit.base.EaseCallKitConfig;
import com.hyphenate.easecallkit.base.EaseCallKitListener;
import com.hyphenate.easecallkit.base.EaseCallKitTokenCallback;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easecallkit.base.EaseGetUserAccountCallback;
import com.hyphenate.easecallkit.base.EaseUserAccount;
import com.hyphenate.easeui.EaseIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信IM和EaseUI的初始化及常用入口
 */
public class EaseHelper {
    private static EaseHelper instance;

    /**
     * Created lazily under the class lock, so two threads asking at once get the same helper.
     */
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
        // The user provider and call setup are installed only when EaseIM's init returns true; a
        // false result leaves both untouched.
        if (EaseIM.getInstance().init(context, options)) {
            // Chat screens resolve each account id through UserCacheManager.getEaseUser, so names
            // and avatars shown in chat come from the local user cache.
            EaseIM.getInstance().setUserProvider(UserCacheManager::getEaseUser);
            initCallKit(context);
        }
    }

    /**
     * 音视频通话和会议（声网）：频道的 token 和声网 uid 由服务端按环信账号签发，uid 对应的账号也从服务端查
     */
    private void initCallKit(Context context) {
        EaseCallKitConfig config = new EaseCallKitConfig();
        config.setAgoraAppId("YOUR_AGORA_APP_ID");
        // With tokens enabled, the kit calls onGenerateToken below for the channels it joins.
        config.setEnableRTCToken(true);
        EaseCallKit.getInstance().init(context, config);
        EaseCallKit.getInstance().registerVideoCallClass(VideoCallActivity.class);
        EaseCallKit.getInstance().registerMultipleVideoClass(MultipleVideoActivity.class);
        EaseCallKit.getInstance().setCallKitListener(new EaseCallKitListener() {
            @Override
            public void onGenerateToken(String userId, String channelName, String appKey, EaseCallKitTokenCallback callback) {
                // Asks the server for a token bound to this chat account and channel, then reports
                // back through onSetToken or onGetTokenError depending on the outcome.
                HttpClient.getInstance().get("/api/common/rtcToken", "/api/common/rtcToken")
                        .params("userAccount", userId)
                        .params("channelName", channelName)
                        .execute(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                // The token field of info is the channel token and the id field is
                                // the numeric uid for this account; getIntValue yields 0 when id
                                // is absent.
                                JSONObject obj = JSON.parseObject(info);
                                callback.onSetToken(obj.getString("token"), obj.getIntValue("id"));
                            }

                            @Override
                            public void onError() {
                                // Every request failure is reported with the fixed code -1 and
                                // message, whatever the network or server error was.
                                callback.onGetTokenError(-1, "no rtc token");
                            }
                        });
            }

            @Override
            public void onRemoteUserJoinChannel(String channelName, String userName, int uid, EaseGetUserAccountCallback callback) {
                // When a remote uid appears, the whole channel roster is fetched rather than just
                // that uid, and every mapping is handed back at once.
                HttpClient.getInstance().get("/api/common/rtcUsers", "/api/common/rtcUsers")
                        .params("channelName", channelName)
                        .execute(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                List<EaseUserAccount> accounts = new ArrayList<>();
                                // info is read as a JSON array of objects, each with a numeric id
                                // and a userAccount; for example, [{"id":7,"userAccount":"doc01"}]
                                // becomes one account with uid 7.
                                for (JSONObject obj : JSON.parseArray(info, JSONObject.class)) {
                                    accounts.add(new EaseUserAccount(obj.getIntValue("id"), obj.getString("userAccount")));
                                }
                                callback.onUserAccount(accounts);
                            }

                            @Override
                            public void onError() {
                                callback.onSetUserAccountError(-1, "no rtc users");
                            }
                        });
            }

            // These callbacks are left empty: inviting users, call end, call errors and the
            // sent-invite notice trigger nothing in this helper.
            @Override
            public void onInviteUsers(Context context, String[] users, org.json.JSONObject ext) {
            }

            @Override
            public void onEndCallWithReason(EaseCallType callType, String channelName, EaseCallEndReason reason, long callTime) {
            }

            @Override
            public void onReceivedCall(EaseCallType callType, String fromUserId, org.json.JSONObject ext) {
                //来电界面先显示对方账号，取回昵称后改显示昵称
                UserCacheManager.updateUserCache(fromUserId);
            }

            @Override
            public void onCallError(EaseCallKit.EaseCallError type, int errorCode, String description) {
            }

            @Override
            public void onInViteCallMessageSent() {
            }
        });
    }

    /**
     * These getters read from the EMClient singleton on each call, so they reflect whichever
     * account is logged in at that moment.
     */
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
