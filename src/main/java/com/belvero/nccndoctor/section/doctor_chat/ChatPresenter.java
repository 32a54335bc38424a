/*
 * App-wide singleton that, once registered with EaseIM through init, handles incoming chat events.
 * New messages raise a notification when the app is in the background, are rebroadcast as a list
 * on "message_receive_success", and post a "message_change" event; recalled messages post
 * "message_change" as well. Command messages whose action is one of two end-of-meeting actions are
 * reposted on a channel named after the action itself.
 */
package com.belvero.nccndoctor.section.doctor_chat;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.util.EasyUtils;

import java.util.List;

/**
 * 全局消息处理：新消息提醒、未读数刷新，会议结束等透传消息通知到对应页面
 */
public class ChatPresenter extends EaseChatPresenter {
    private static ChatPresenter instance;
    /**
     * Makes init run once, so repeated calls do not register this presenter again.
     */
    private boolean isInit;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized ChatPresenter getInstance() {
        if (instance == null) {
            instance = new ChatPresenter();
        }
        return instance;
    }

    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        EaseIM.getInstance().addChatPresenter(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        //应用在后台时通知栏提醒
        if (context != null && !EasyUtils.isAppRunningForeground(context)) {
            getNotifier().notify(messages);
        }
        LiveDataBus.get().with("message_receive_success").postValue(messages);
        postMessageChange();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
        for (EMMessage message : messages) {
            // Every message passed here is read as a command body to get its action string.
            String action = ((EMCmdMessageBody) message.getBody()).action();
            //会诊结束、云查房（云刀）结束：会议页面退出
            if ("End_ConsultSubject".equals(action) || "End_CloundWardConference".equals(action)) {
                // The channel key equals the action, so a page observes "End_ConsultSubject" or
                // "End_CloundWardConference" directly.
                LiveDataBus.get().with(action).postValue(action);
            }
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        super.onMessageRecalled(messages);
        postMessageChange();
    }

    /**
     * 未读数变化：首页红点、会话列表刷新
     */
    private void postMessageChange() {
        LiveDataBus.get().with("message_change").postValue(EaseEvent.create("message_change", EaseEvent.TYPE.MESSAGE));
    }
}
