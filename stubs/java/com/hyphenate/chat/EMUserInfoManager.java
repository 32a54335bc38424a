// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class EMUserInfoManager {
    private final EMClient client;
    private final Map<String, EMUserInfo> infos = new HashMap<>();

    EMUserInfoManager(EMClient client) {
        this.client = client;
    }

    /** Stores the current user's info; the callback gets the stored fields as JSON. */
    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callback) {
        String user = client.getCurrentUser();
        if (user == null) {
            client.post(() -> callback.onError(EMError.USER_NOT_LOGIN, "User not login"));
            return;
        }
        userInfo.setUserId(user);
        synchronized (infos) {
            infos.put(user, userInfo);
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", userInfo.getNickName());
        fields.put("avatarurl", userInfo.getAvatarUrl());
        fields.put("mail", userInfo.getEmail());
        fields.put("gender", userInfo.getGender());
        fields.put("sign", userInfo.getSignature());
        fields.put("birth", userInfo.getBirth());
        fields.put("ext", userInfo.getExt());
        fields.values().removeIf(Objects::isNull);
        String json = new JSONObject(fields).toString();
        client.post(() -> callback.onSuccess(json));
    }

    /** Each user's stored info; a user who never set any has an info holding only the id. */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callback) {
        Map<String, EMUserInfo> result = new HashMap<>();
        synchronized (infos) {
            for (String id : userIds) {
                EMUserInfo info = infos.get(id);
                if (info == null) {
                    info = new EMUserInfo();
                    info.setUserId(id);
                }
                result.put(id, info);
            }
        }
        client.post(() -> callback.onSuccess(result));
    }
}
