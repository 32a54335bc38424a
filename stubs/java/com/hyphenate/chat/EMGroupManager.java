// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
// Groups are made by the app's own server, which hands out their ids: the in-process IM server knows a group from
// the first time its id is used; getGroup only returns groups the current user has joined (the local store).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final EMClient client;
    private final Map<String, EMGroup> groups = new HashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        return group != null && group.hasMember(client.getCurrentUser()) ? group : null;
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            groups.put(groupId, group);
        }
        return group;
    }

    /** fetchMembers: the real SDK then also loads the member list; here a group always carries its members. */
    public EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        return getGroupFromServer(groupId);
    }

    /** Everything is kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public synchronized void joinGroup(String groupId) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User not login");
        }
        EMGroup group = getGroupFromServer(groupId);
        if (!group.addMember(user)) {
            throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, "User already joined the group");
        }
    }

    public void asyncJoinGroup(String groupId, EMCallBack callback) {
        try {
            joinGroup(groupId);
            client.post(callback::onSuccess);
        } catch (HyphenateException e) {
            client.post(() -> callback.onError(e.getErrorCode(), e.getDescription()));
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
