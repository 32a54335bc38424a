/*
 * Draws a chat row for a custom invite message. It picks the received or sent invite layout and
 * fills its single text view from the message's custom parameters.
 */
package com.belvero.nccndoctor.section.doctor_chat.views;

import android.content.Context;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.Map;

public class ChatRowInvite extends EaseChatRow  {
    public ChatRowInvite(Context context, boolean isSender) {
        super(context, isSender);
    }
    protected TextView drug_name;


    @Override
    protected void onInflateView() {
        inflater.inflate(!showSenderType ?  R.layout.ease_row_received_invite : R.layout.ease_row_sent_invite, this);
    }



    @Override
    protected void onFindViewById() {
        drug_name = (TextView) findViewById(R.id.tv_drug_name);

    }

    @Override
    protected void onSetUpView() {
        EMCustomMessageBody messageBody = ((EMCustomMessageBody)message.getBody());
        Map<String, String> params = messageBody.getParams();
        // The name parameter is formatted into the string_monthly resource, and the view used here
        // is only bound in onFindViewById.
        drug_name.setText(WordUtil.getString(R.string.string_monthly,params.get("name")));

    }
}
