// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final List<String> members = new ArrayList<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /** Named by the app's server, which does not tell the IM: the id stands for the name. */
    public String getGroupName() {
        return groupId;
    }

    /** Made by the app's server, not by an IM user. */
    public String getOwner() {
        return null;
    }

    synchronized boolean hasMember(String user) {
        return members.contains(user);
    }

    synchronized boolean addMember(String user) {
        return !members.contains(user) && members.add(user);
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }
}
