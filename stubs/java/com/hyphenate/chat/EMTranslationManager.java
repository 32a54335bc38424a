// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
// Translation needs the SDK's translation service (init with its parameters), which the in-process IM lacks:
// it is never initialised and translate reports so, as the real one does before init.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EMTranslationManager {
    private final EMClient client;
    private final Map<String, EMTranslationResult> results = new HashMap<>();

    EMTranslationManager(EMClient client) {
        this.client = client;
    }

    public boolean isInitialized() {
        return false;
    }

    public void translate(String msgId, String conversationId, String message, String languages,
                          EMValueCallBack<EMTranslationResult> callback) {
        client.post(() -> callback.onError(EMError.TRANSLATE_NOT_INIT, "Translation is not initialized"));
    }

    public synchronized EMTranslationResult getTranslationResult(String msgId) {
        return results.get(msgId);
    }

    public synchronized boolean isTranslationResultForMessage(String msgId) {
        return results.containsKey(msgId);
    }

    public synchronized void updateTranslationResult(EMTranslationResult result) {
        results.put(result.msgId, result);
    }

    public synchronized void removeTranslationResult(String msgId) {
        results.remove(msgId);
    }

    public synchronized void removeResultsByConversationId(String conversationId) {
        for (Iterator<EMTranslationResult> it = results.values().iterator(); it.hasNext(); ) {
            if (conversationId.equals(it.next().conversationId)) {
                it.remove();
            }
        }
    }
}
