// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
// Conversations are kept in memory per id. A sent message (unless invalid) is stored at once, then its status
// callback is called on the main thread; receiveMessage(...) is the way a message of the other side arrives
// (stored, then listeners told). getSentMessages() is what the IM server has taken in from this client (CMD messages
// too), for the other side.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final long RECALL_TIME_LIMIT = 2 * 60 * 1000;

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final List<EMMessage> sent = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        boolean emptyText = message.getBody() instanceof EMTextMessageBody
                && TextUtils.isEmpty(((EMTextMessageBody) message.getBody()).getMessage());
        int error = client.getCurrentUser() == null ? EMError.USER_NOT_LOGIN
                : TextUtils.isEmpty(message.getTo()) || message.getBody() == null || emptyText ? EMError.MESSAGE_INVALID : 0;
        // an invalid message is refused before it is kept
        if (message.getType() != EMMessage.Type.CMD && error != EMError.MESSAGE_INVALID) {
            store(message);
        }
        client.post(() -> {
            EMCallBack callback = message.callback();
            if (error != 0) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) {
                    callback.onError(error, error == EMError.USER_NOT_LOGIN ? "User not login" : "Invalid message");
                }
                return;
            }
            // Marks a file body uploaded and reports 100% in a single step, while the SDK uploads
            // the attachment to the server and reports progress as it goes.
            if (message.getBody() instanceof EMFileMessageBody) {
                ((EMFileMessageBody) message.getBody()).uploaded();
                message.setProgress(100);
                if (callback != null) {
                    callback.onProgress(100, null);
                }
            }
            sent.add(message);
            message.setDelivered(true);
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** A message from the other side: stored in its conversation (CMD ones are not), then the listeners are told. */
    public void receiveMessage(EMMessage message) {
        message.setDirection(EMMessage.Direct.RECEIVE);
        message.setStatus(EMMessage.Status.SUCCESS);
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) {
            store(message);
        }
        List<EMMessage> received = Collections.singletonList(message);
        client.post(() -> {
            for (EMMessageListener listener : listeners) {
                if (cmd) {
                    listener.onCmdMessageReceived(received);
                } else {
                    listener.onMessageReceived(received);
                }
            }
        });
    }

    public void saveMessage(EMMessage message) {
        store(message);
    }

    public void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            store(message);
        }
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation == null || !conversation.contains(message)) {
            return false;
        }
        conversation.insert(message);
        return true;
    }

    private void store(EMMessage message) {
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.getChatType().name());
        getConversation(message.conversationId(), type, true).insert(message);
    }

    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists && id != null) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new HashMap<>(conversations);
        }
    }

    /** Everything is kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * Ignores deleteMessages: the conversation and its messages leave memory either way, while the
     * SDK deletes the conversation's local messages only when it is true.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (conversations) {
            return conversations.remove(id) != null;
        }
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
        sent.clear();
    }

    public List<EMMessage> getSentMessages() {
        return new ArrayList<>(sent);
    }

    public EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    public void ackConversationRead(String conversationId) throws HyphenateException {
        EMConversation conversation = getConversation(conversationId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Only flags the local message as acked and does not use to, while the SDK also sends a read
     * receipt through the server to the message's sender.
     */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        EMMessage message = getMessage(messageId);
        if (message != null) {
            message.setAcked(true);
        }
    }

    public void ackGroupMessageRead(String to, String messageId, String ext) throws HyphenateException {
        ackMessageRead(to, messageId);
    }

    /**
     * Checks the time window on the device and only removes the message locally, while the SDK
     * asks the server to withdraw it from the other side too.
     */
    public void recallMessage(EMMessage message) throws HyphenateException {
        if (System.currentTimeMillis() - message.getMsgTime() > RECALL_TIME_LIMIT) {
            throw new HyphenateException(EMError.MESSAGE_RECALL_TIME_LIMIT, "The message has been sent too long ago");
        }
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation != null) {
            conversation.removeMessage(message.getMsgId());
        }
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /**
     * Downloads nothing: it succeeds only for a body whose download status is already SUCCESSED
     * and fails with FILE_NOT_FOUND otherwise, while the SDK fetches the file from the server.
     */
    public void downloadAttachment(EMMessage message) {
        client.post(() -> {
            EMCallBack callback = message.callback();
            boolean found = message.getBody() instanceof EMFileMessageBody && ((EMFileMessageBody) message.getBody())
                    .downloadStatus() == EMFileMessageBody.EMDownloadStatus.SUCCESSED;
            if (callback == null) {
                return;
            }
            if (found) {
                message.setProgress(100);
                callback.onProgress(100, null);
                callback.onSuccess();
            } else {
                callback.onError(EMError.FILE_NOT_FOUND, "File not found");
            }
        });
    }

    /** Thumbnails are the attachments themselves (see EMFileMessageBody). */
    public void downloadThumbnail(EMMessage message) {
        downloadAttachment(message);
    }

    /** The in-process server holds the same messages as the local store: returns the page before startMsgId. */
    public void asyncFetchHistoryMessage(String conversationId, EMConversation.EMConversationType type, int pageSize,
                                         String startMsgId, EMValueCallBack<EMCursorResult<EMMessage>> callback) {
        List<EMMessage> page = getConversation(conversationId, type, true).loadMoreMsgFromDB(startMsgId, pageSize);
        EMCursorResult<EMMessage> result = new EMCursorResult<>(page, page.isEmpty() ? "" : page.get(0).getMsgId());
        client.post(() -> callback.onSuccess(result));
    }

    /** Read acks of a group message: no other member reads in the in-process IM. */
    public void asyncFetchGroupReadAcks(String messageId, int pageSize, String startAckId,
                                        EMValueCallBack<EMCursorResult<EMGroupReadAck>> callback) {
        EMCursorResult<EMGroupReadAck> result = new EMCursorResult<>(new ArrayList<>(), "");
        client.post(() -> callback.onSuccess(result));
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
