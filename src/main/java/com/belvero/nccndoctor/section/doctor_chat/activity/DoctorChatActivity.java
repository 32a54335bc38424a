/*
 * Hosts MyChatFragment for a single chat or a group chat. actionStart packs the conversation id,
 * chat type and history message id into intent extras, initIntent reads them back, and initView
 * passes the same values plus a roam flag and a from_type into the fragment's arguments. The title
 * comes from getChatTitle; for a single chat it is read from UserCacheManager, which may at first
 * hold only the account, so the title is recomputed on every "message_change" post, including the
 * one sent when the nickname arrives.
 */
package com.belvero.nccndoctor.section.doctor_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.cache.UserCacheManager;
import com.belvero.nccndoctor.section.doctor_chat.fragment.MyChatFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.constants.EaseConstant;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.easeui.widget.EaseTitleBar;

/**
 * 医生之间单聊、专家组群聊
 */
public class DoctorChatActivity extends BaseInitActivity {
    private EaseTitleBar titleBar;
    private String conversationId;
    private int chatType;
    /**
     * May be empty, in which case the chat shows the latest messages.
     */
    private String historyMsgId;

    /**
     * @param chatType     1 单聊，2 群聊
     * @param historyMsgId 从这条消息开始显示，空则显示最新消息
     */
    public static void actionStart(Context context, String conversationId, int chatType, String historyMsgId) {
        Intent intent = new Intent(context, DoctorChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EaseConstant.HISTORY_MSG_ID, historyMsgId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_chat;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        conversationId = intent.getStringExtra(EaseConstant.EXTRA_CONVERSATION_ID);
        // A missing chat type falls back to single chat.
        chatType = intent.getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        historyMsgId = intent.getStringExtra(EaseConstant.HISTORY_MSG_ID);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        // For a single chat this may start a nickname fetch on a cache miss.
        titleBar.setTitle(getChatTitle());

        MyChatFragment chatFragment = new MyChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EaseConstant.EXTRA_CONVERSATION_ID, conversationId);
        bundle.putInt(EaseConstant.EXTRA_CHAT_TYPE, chatType);
        bundle.putString(EaseConstant.HISTORY_MSG_ID, historyMsgId);
        // The roam flag and from_type are passed to the fragment with fixed values for every
        // conversation opened here.
        bundle.putBoolean(EaseConstant.EXTRA_IS_ROAM, true);
        bundle.putString("from_type", "type_doctor");
        chatFragment.setArguments(bundle);
        // replace rather than add keeps a single chat fragment in fl_fragment even if initView
        // runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, chatFragment, "chat").commit();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The back arrow goes through onBackPressed, so it behaves like the system back key.
        titleBar.setOnBackPressListener(view -> onBackPressed());
        //对方昵称从服务端取回后，标题由账号改为昵称
        LiveDataBus.get().with("message_change").observe(this, o -> titleBar.setTitle(getChatTitle()));
    }

    /**
     * 群聊显示群名，单聊显示对方昵称
     */
    private String getChatTitle() {
        // A group not found locally shows its conversation id as the title.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversationId);
            return group == null ? conversationId : group.getGroupName();
        }
        // On a cache miss this returns the account-only placeholder and starts another fetch, so
        // calling it on each message_change can start repeated requests until the nickname is
        // cached.
        return UserCacheManager.getEaseUser(conversationId).getNickname();
    }
}
