/*
 * Draws a chat row for a custom drug message. The inflate hook picks the received or sent layout,
 * the find hook binds the name, price and image views, and the set-up hook fills them from the
 * message's custom parameters. The set-up step relies on the views bound in the find step, and it
 * casts the message body to EMCustomMessageBody.
 */
package com.belvero.nccndoctor.section.doctor_chat.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.Map;

/**
 * 药品视图
 */
public class ChatRowDrug extends EaseChatRow  {
    public ChatRowDrug(Context context, boolean isSender) {
        super(context, isSender);
    }
    protected TextView drug_name;
    protected TextView drug_price;
    protected ImageView drug_img;

    @Override
    protected void onInflateView() {
        inflater.inflate(!showSenderType ?  R.layout.ease_row_received_drug : R.layout.ease_row_sent_drug, this);
    }



    @Override
    protected void onFindViewById() {
        drug_name = (TextView) findViewById(R.id.tv_drug_name);
        drug_price = (TextView) findViewById(R.id.tv_drug_price);
        drug_img = (ImageView) findViewById(R.id.drug_img);
    }

    @Override
    protected void onSetUpView() {
        EMCustomMessageBody messageBody = ((EMCustomMessageBody)message.getBody());
        Map<String, String> params = messageBody.getParams();
        drug_name.setText(params.get("drug_name"));
        // The price is the currency symbol string followed by the raw drug_price value, so a value
        // of "12.5" shows as the symbol then "12.5".
        drug_price.setText(WordUtil.getString(R.string.money_symbol) + params.get("drug_price"));

        // Loads the drug_img URL into the image view with rounded corners of 15dp, converted to
        // pixels first.
        ImgLoader.displayRound(context,DpUtil.dp2px(15),params.get("drug_img"),drug_img);
    }
}
