/*
 * Draws a plain text chat row. The text goes through EaseSmileUtils, which turns emoji codes into
 * images, and the status hooks switch the progress bar and failure icon as a message moves from
 * created to in progress to sent or failed. For sent ding messages, a read count is shown and kept
 * current by a listener that is registered on each successful send.
 */
package com.belvero.nccndoctor.section.doctor_chat.views;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.manager.EaseDingMessageHelper;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 文本视图
 */
public class ChatRowText extends EaseChatRow {
    private TextView contentView;
    public ChatRowText(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    public ChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(!showSenderType ? R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        findViewById(R.id.subBubble).setVisibility(View.GONE);//不显示翻译气泡
    }

    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        // 设置内容
        contentView.setText(span, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onMessageCreate() {
        //默认显示进度条，不显示叹号
        setStatus(View.VISIBLE, View.GONE);
    }


    @Override
    protected void onMessageSuccess() {
        setStatus(View.GONE, View.GONE);
        // Only the sender of a ding message sees the count. ackedView can be null, so it is
        // checked before use.
        if (isSender() && EaseDingMessageHelper.get().isDingMessage(message)) {
            if (ackedView != null ) {
                ackedView.setVisibility(View.VISIBLE);
                int size = message.groupAckCount();
                ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), size));
            }
        }
        // The listener is registered on every success, not only for ding messages. Later
        // acknowledgement updates reach onAckUserUpdate with the size of the updated list.
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }

    @Override
    protected void onMessageError() {
        setStatus(View.GONE, View.VISIBLE);
    }

    @Override
    protected void onMessageInProgress() {
        setStatus(View.VISIBLE, View.GONE);
    }

    /**
     * Either view can be null, so each one is touched only when present. For example,
     * onMessageError passes GONE and VISIBLE to hide the spinner and show the failure icon.
     */
    private void setStatus(int progress, int fail) {
        if (progressBar != null) {
            progressBar.setVisibility(progress);
        }
        if (statusView != null) {
            statusView.setVisibility(fail);
        }
    }

    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = list -> onAckUserUpdate(list.size());

    public void onAckUserUpdate(final int count) {
        if (ackedView == null) return;
        // View.post queues the update onto the UI thread, so the listener can fire from any
        // thread. The sender check is repeated inside the posted block.
        ackedView.post(() -> {
            if (isSender()) {
                ackedView.setVisibility(View.VISIBLE);
                ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
            }
        });
    }
}
