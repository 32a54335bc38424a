// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

public class EMPushManager {
    private final EMClient client;
    private String pushNickname;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /** The name shown in push notifications of the current user's messages. */
    public void asyncUpdatePushNickname(String nickname, EMCallBack callback) {
        if (client.getCurrentUser() == null) {
            client.post(() -> callback.onError(EMError.USER_NOT_LOGIN, "User not login"));
            return;
        }
        synchronized (this) {
            // Kept only here, unlike the real SDK, which sends it to the server.
            pushNickname = nickname;
        }
        client.post(callback::onSuccess);
    }
}
