/*
 * Shows a tip dialog with caller-supplied text and two buttons: the left one opens a single chat
 * with the platform service account, the right one only closes. showDialog puts the text into the
 * fragment arguments, which initView reads back. Either click dismisses the dialog, and every
 * dismissal, including one not caused by a button, posts "dialog_dismiss" on LiveDataBus so
 * observers can continue after the tip closes.
 */
package com.belvero.nccndoctor.section.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.base.BaseDialogFragment;
import com.belvero.nccndoctor.section.doctor_chat.activity.DoctorChatActivity;
import com.hyphenate.easeui.livedatas.LiveDataBus;

/**
 * 提示框：显示提示内容，可联系平台客服；关闭时发出"dialog_dismiss"
 */
public class CustomerServiceDialog extends BaseDialogFragment implements View.OnClickListener {
    //平台客服的环信账号
    private static final String SERVICE_ACCOUNT = "10000000000_1";

    /**
     * The content travels in the arguments Bundle, so it is restored with the fragment.
     */
    public static void showDialog(BaseActivity activity, String content) {
        CustomerServiceDialog dialog = new CustomerServiceDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "CustomerServiceDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixed 300dp width, height wraps the content.
        setDialogParams(DpUtil.dp2px(300), WRAP_CONTENT, 0.5f);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("温馨提示");
        ((TextView) findViewById(R.id.tv_content)).setText(getArguments().getString("content"));
        // The layout's cancel view is reused as the customer service button, which is why onClick
        // tests tv_cancel.
        TextView service = findViewById(R.id.tv_cancel);
        service.setText("联系客服");
        service.setOnClickListener(this);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText("我知道了");
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // Chat type 1 is single chat, and the empty history id makes the chat open at the
            // latest messages.
            DoctorChatActivity.actionStart(mContext, SERVICE_ACCOUNT, 1, "");
        }
        // Runs for both buttons, after the chat is started.
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs for any way the dialog closes, so observers hear about back presses and
        // outside taps as well.
        LiveDataBus.get().with("dialog_dismiss").postValue("dialog_dismiss");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip;
    }
}
