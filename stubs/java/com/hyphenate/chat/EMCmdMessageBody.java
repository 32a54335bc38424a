// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;
    private boolean deliverOnlineOnly;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    public boolean isDeliverOnlineOnly() {
        return deliverOnlineOnly;
    }

    public void deliverOnlineOnly(boolean onlineOnly) {
        deliverOnlineOnly = onlineOnly;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
