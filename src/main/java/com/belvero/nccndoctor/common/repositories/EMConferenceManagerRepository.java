/*
 * Lists who can be invited to a conference, working on an SDK IO thread, and posts either the list
 * or the SDK error to the returned LiveData. Members come from the group's owner and members when
 * the group is known locally. Otherwise they come from the contact list fetched from the server.
 */
package com.belvero.nccndoctor.common.repositories;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belvero.nccndoctor.common.net.Resource;
import com.belvero.nccndoctor.section.doctor_chat.model.KV;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会议邀请：可邀请的成员
 */
public class EMConferenceManagerRepository extends BaseEMRepository {

    /**
     * @param groupId      群组id，为空时为全部联系人
     * @param existMembers 已在会议中的成员
     * @return 成员及状态：1 已在会议中，0 未在会议中
     */
    public LiveData<Resource<List<KV<String, Integer>>>> getConferenceMembers(String groupId, String[] existMembers) {
        MutableLiveData<Resource<List<KV<String, Integer>>>> result = new MutableLiveData<>();
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            List<String> users = new ArrayList<>();
            // An empty id and a group not found locally both fall back to all contacts.
            EMGroup group = TextUtils.isEmpty(groupId) ? null : EMClient.getInstance().groupManager().getGroup(groupId);
            if (group != null) {
                if (group.getOwner() != null) {
                    users.add(group.getOwner());
                }
                users.addAll(group.getMembers());
            } else {
                try {
                    users.addAll(EMClient.getInstance().contactManager().getAllContactsFromServer());
                } catch (HyphenateException e) {
                    // A failed server fetch posts only the error and stops, so no list is sent.
                    result.postValue(Resource.error(e.getErrorCode(), e.getDescription()));
                    return;
                }
            }
            // Drops the signed-in user; List.remove removes only the first match.
            users.remove(getCurrentUser());
            List<String> exist = existMembers == null ? new ArrayList<>() : Arrays.asList(existMembers);
            List<KV<String, Integer>> members = new ArrayList<>();
            for (String user : users) {
                // Example: users [a, b] with existMembers [b] gives (a,0), (b,1).
                members.add(new KV<>(user, exist.contains(user) ? 1 : 0));
            }
            result.postValue(Resource.success(members));
        });
        return result;
    }
}
