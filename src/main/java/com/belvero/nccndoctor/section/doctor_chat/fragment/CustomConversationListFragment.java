/*
 * Conversation list that reloads from the chat client whenever "message_change" or
 * "message_not_send" is posted. Tapping a conversation opens DoctorChatActivity with a chat type
 * chosen from the conversation, and setConversionRead marks every conversation read, reloads and
 * posts "message_change" so other observers refresh too.
 */
package com.belvero.nccndoctor.section.doctor_chat.fragment;

import android.view.View;

import com.belvero.nccndoctor.section.doctor_chat.activity.DoctorChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.constants.EaseConstant;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;

/**
 * 消息中心的聊天列表：新消息时刷新，点击进入聊天
 */
public class CustomConversationListFragment extends EaseConversationListFragment {

    @Override
    public void initData() {
        super.initData();
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are not stacked on the old view.
        LiveDataBus.get().with("message_change").observe(getViewLifecycleOwner(), o -> conversationListLayout.loadDefaultData());
        //草稿变化
        LiveDataBus.get().with("message_not_send").observe(getViewLifecycleOwner(), o -> conversationListLayout.loadDefaultData());
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Object info = conversationListLayout.getItem(position).getInfo();
        // Items whose info is not a conversation are ignored.
        if (info instanceof EMConversation) {
            EMConversation conversation = (EMConversation) info;
            // Group conversations open as group chat, all others as single chat; the empty history
            // id opens at the latest message.
            int chatType = conversation.isGroup() ? EaseConstant.CHATTYPE_GROUP : EaseConstant.CHATTYPE_SINGLE;
            DoctorChatActivity.actionStart(mContext, conversation.conversationId(), chatType, "");
        }
    }

    /**
     * 全部标为已读
     */
    public void setConversionRead() {
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        // Can be called before the list view exists, so the reload is skipped then.
        if (conversationListLayout != null) {
            conversationListLayout.loadDefaultData();
        }
        // This post also reaches this fragment's own observer, so the list reloads a second time.
        LiveDataBus.get().with("message_change").postValue(EaseEvent.create("message_change", EaseEvent.TYPE.MESSAGE));
    }
}
