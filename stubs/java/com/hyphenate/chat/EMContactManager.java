// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
// The in-process IM has no friend or black lists and no other devices: the lists are empty.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    /**
     * Unlike the SDK, never throws here.
     */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>();
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        return new ArrayList<>();
    }

    public List<String> getSelfIdsOnOtherPlatform() throws HyphenateException {
        return new ArrayList<>();
    }
}
