// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
// An in-process IM: any account logs in, the user is remembered across starts (auto-login), conversations, groups
// and user info are kept in memory; callbacks of asynchronous calls are posted to the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.util.PathUtil;

import java.util.UUID;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(this);
    private final EMContactManager contactManager = new EMContactManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);
    private final EMTranslationManager translationManager = new EMTranslationManager(this);
    private Context context;
    private EMOptions options = new EMOptions();
    private String currentUser;
    private String accessToken;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options != null ? options : new EMOptions();
        if (this.options.getAppKey() == null) {
            this.options.setAppKey(readAppKey());
        }
        SharedPreferences prefs = prefs();
        synchronized (this) {
            if (this.options.getAutoLogin() && prefs.contains(KEY_USER)) {
                currentUser = prefs.getString(KEY_USER, null);
                accessToken = prefs.getString(KEY_TOKEN, null);
            }
        }
        PathUtil.getInstance().initDirs(this.options.getAppKey(), currentUser, this.context);
    }

    public void login(String username, String password, EMCallBack callback) {
        // Any non-empty password is accepted in this stub, and a random token is stored in its
        // place; the real SDK checks the account and password with the server and reports an error
        // when they do not match.
        signIn(username, password, UUID.randomUUID().toString(), callback);
    }

    public void loginWithToken(String username, String token, EMCallBack callback) {
        signIn(username, token, token, callback);
    }

    private void signIn(String username, String secret, String token, EMCallBack callback) {
        int error = TextUtils.isEmpty(username) ? EMError.INVALID_USER_NAME
                : TextUtils.isEmpty(secret) ? EMError.INVALID_PASSWORD
                : getCurrentUser() != null ? EMError.USER_ALREADY_LOGIN : 0;
        if (error == 0) {
            synchronized (this) {
                currentUser = username;
                accessToken = token;
            }
            prefs().edit().putString(KEY_USER, username).putString(KEY_TOKEN, token).apply();
            PathUtil.getInstance().initDirs(options.getAppKey(), username, context);
        }
        post(() -> {
            if (error == 0) {
                callback.onSuccess();
            } else {
                callback.onError(error, error == EMError.USER_ALREADY_LOGIN ? "User is already login"
                        : error == EMError.INVALID_USER_NAME ? "Invalid username" : "Invalid password");
            }
        });
    }

    /**
     * The unbindToken flag is ignored in this stub. In the real SDK, true also unbinds the
     * device's push token, so no pushes arrive after logout.
     */
    public int logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
            accessToken = null;
        }
        prefs().edit().clear().apply();
        chatManager.clear();
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMTranslationManager translationManager() {
        return translationManager;
    }

    public Context getContext() {
        return context;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    /**
     * In this stub, connected only means that someone is logged in. The real SDK reports the live
     * state of its connection to the server.
     */
    public boolean isConnected() {
        return getCurrentUser() != null;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public EMOptions getOptions() {
        return options;
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hyphenate_client", Context.MODE_PRIVATE);
    }

    private String readAppKey() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null ? meta.getString("EASEMOB_APPKEY") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
