/*
 * Shows image messages in the chat list, built on the EaseUI image row: create wraps a new
 * EaseChatRowImage in this holder, a bubble tap runs the default handling and then posts the
 * message id on the "conversation_img" LiveDataBus channel, and a received message refreshes the
 * row.
 */
package com.belvero.nccndoctor.section.doctor_chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.belvero.nccndoctor.common.model.ImgInfo;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.viewholder.EaseImageViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;

public class CustomEaseImageViewHolder extends EaseChatRowViewHolder {

    public CustomEaseImageViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    /**
     * isSender goes straight to the row, which picks the sent or received layout from it.
     */
    public static EaseChatRowViewHolder create(ViewGroup parent, boolean isSender, MessageListItemClickListener itemClickListener) {
        EaseChatRowImage rowImage = new EaseChatRowImage(parent.getContext(), isSender);
        return new CustomEaseImageViewHolder(rowImage, itemClickListener);
    }



    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        EMImageMessageBody msgBody = (EMImageMessageBody) message.getBody();
        // Listeners on this channel get only the message id, wrapped in ImgInfo.
        LiveDataBus.get().with("conversation_img").postValue(new ImgInfo(message.getMsgId()));
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {
        super.handleReceiveMessage(message);
        // Runs after the default handling so the row redraws from the message's current state.
        getChatRow().updateView(message);
        DoctorLog.e("handleReceiveMessage");
    }
}
