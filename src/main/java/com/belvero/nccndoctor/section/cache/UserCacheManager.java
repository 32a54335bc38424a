/*
 * Keeps a process-wide, in-memory map from chat account id to a user with nickname and avatar,
 * filled lazily from the server. getEaseUser returns the cached entry, or on a miss returns a
 * placeholder holding only the account and starts an asynchronous fetch through updateUserCache.
 * The fetch callback stores the result and then broadcasts "message_change" and "updateUserInfo",
 * so pages showing the account can redraw with the nickname.
 */
package com.belvero.nccndoctor.section.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallUserInfo;
import com.hyphenate.easecallkit.livedatas.EaseLiveDataBus;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.easeui.model.EaseEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 环信用户昵称、头像缓存：按环信账号从服务端获取
 */
public class UserCacheManager {
    /**
     * Shared by every caller and only ever added to in this class; a ConcurrentHashMap rejects
     * null keys, so hxId must not be null when reading it.
     */
    private static final Map<String, EaseUser> CACHE = new ConcurrentHashMap<>();

    /**
     * 缓存的用户；未缓存时返回只有账号的用户，并从服务端加载
     */
    public static EaseUser getEaseUser(String hxId) {
        EaseUser user = CACHE.get(hxId);
        if (user == null) {
            user = new EaseUser(hxId);
            // The placeholder is not stored, so every call before the response arrives starts
            // another request.
            updateUserCache(hxId);
        }
        return user;
    }

    /**
     * 从服务端重新获取用户的昵称和头像
     */
    public static void updateUserCache(String hxId) {
        if (TextUtils.isEmpty(hxId)) {
            return;
        }
        CommonHttpUtil.getImUserInfo(hxId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // A response that parses to null leaves the cache unchanged and posts nothing.
                JSONObject obj = JSON.parseObject(info);
                if (obj == null) {
                    return;
                }
                EaseUser user = new EaseUser(hxId);
                String name = obj.getString("realName");
                // Prefers realName and falls back to name when realName is empty or missing, e.g.
                // realName "" and name "Li" gives nickname "Li".
                user.setNickname(TextUtils.isEmpty(name) ? obj.getString("name") : name);
                user.setAvatar(obj.getString("header"));
                CACHE.put(hxId, user);
                //显示账号的界面改显示昵称：会话列表、聊天标题、会议成员随 message_change 刷新，通话界面随 updateUserInfo
                LiveDataBus.get().with("message_change").postValue(EaseEvent.create("message_change", EaseEvent.TYPE.CONTACT));
                EaseCallUserInfo callUser = new EaseCallUserInfo(user.getNickname(), user.getAvatar());
                callUser.setUserId(hxId);
                // Registering the call user lets the call kit show the nickname and avatar for
                // this account instead of the raw id.
                EaseCallKit.getInstance().getCallKitConfig().setUserInfo(hxId, callUser);
                EaseLiveDataBus.get().with("updateUserInfo", EaseCallUserInfo.class).postValue(callUser);
            }
        });
    }
}
