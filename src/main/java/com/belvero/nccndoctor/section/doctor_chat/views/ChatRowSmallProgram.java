/*
 * Draws a chat row that announces an audio/video call, reusing the drug row layouts. The set-up
 * hook writes fixed labels into the drug views, puts the inviter's name under the title and loads
 * the inviter's header image. Only the name and header parameters are read from the custom message
 * body.
 */
package com.belvero.nccndoctor.section.doctor_chat.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.Map;

public class ChatRowSmallProgram extends EaseChatRow  {
    public ChatRowSmallProgram(Context context, boolean isSender) {
        super(context, isSender);
    }
    protected TextView drug_name;
    protected TextView drug_price;
    protected ImageView drug_img;
    protected TextView chat_name;


    @Override
    protected void onInflateView() {
        inflater.inflate(!showSenderType ?  R.layout.ease_row_received_drug : R.layout.ease_row_sent_drug, this);
    }



    @Override
    protected void onFindViewById() {
        drug_name = (TextView) findViewById(R.id.tv_drug_name);
        drug_price = (TextView) findViewById(R.id.tv_drug_price);
        drug_img = (ImageView) findViewById(R.id.drug_img);
        chat_name = (TextView) findViewById(R.id.tv_chat_name);
    }

    @Override
    protected void onSetUpView() {
        // Fixed labels: tv_chat_name reads "start call", the title reads "audio/video call", and
        // the price view shows "inviter: " followed by the name parameter.
        chat_name.setText("开始通话");
        EMCustomMessageBody messageBody = ((EMCustomMessageBody)message.getBody());
        Map<String, String> params = messageBody.getParams();
        drug_name.setText("音视频通话");
        drug_price.setText("邀请人：" + params.get("name"));
        // Recolours the price view to black, replacing the colour the layout gives that view.
        drug_price.setTextColor(ContextCompat.getColor(context,R.color.textColorBlack));
        ImgLoader.displayRound(context,DpUtil.dp2px(15),params.get("header"),drug_img);
    }
}
