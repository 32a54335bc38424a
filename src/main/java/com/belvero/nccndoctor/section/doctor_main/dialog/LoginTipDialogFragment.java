/*
 * Fixed-width, non-cancelable dialog that shows a title, scrollable content and two buttons.
 * setData has to be called before the view is set up, because onActivityCreated copies the stored
 * strings into the views; setActionListener is optional. Either button dismisses the dialog first.
 * Confirm then notifies the listener, and the other button finishes the hosting activity.
 */
package com.belvero.nccndoctor.section.doctor_main.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DpUtil;

/**
 * 协议提示框（首次启动的隐私政策、会诊协议）：同意后回调，拒绝则退出当前页面
 */
public class LoginTipDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private String mTitle;
    private String mCancelText;
    private String mContent;
    private ActionListener mActionListener;

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 300dp converted to pixels, and height follows the content, so long text depends
        // on the scrolling set up below.
        params.width = DpUtil.dp2px(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        TextView content = findViewById(R.id.tv_content);
        content.setText(mContent);
        // A TextView needs a movement method to scroll, so without it content beyond the visible
        // height could not be reached.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setText(mCancelText);
        cancel.setOnClickListener(this);
        TextView confirm = findViewById(R.id.tv_confirm);
        // The confirm label is fixed in code, while the cancel label comes from setData.
        confirm.setText("同意");
        confirm.setOnClickListener(this);
    }

    public void setData(String title, String cancelText, String content) {
        mTitle = title;
        mCancelText = cancelText;
        mContent = content;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * 在onSaveInstanceState之后也能显示（启动页延时弹出时）
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Unlike a normal commit, this does not throw after state is saved, but the dialog can be
        // lost if that saved state is later restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before either action, so the dialog is gone even when the activity is
        // then finished.
        dismiss();
        if (v.getId() == R.id.tv_confirm) {
            if (mActionListener != null) {
                mActionListener.onConfirmClick();
            }
        } else {
            ((Activity) mContext).finish();
        }
    }

    @Override
    protected boolean canCancel() {
        // Reported to the base class as not cancelable, which leaves the two buttons as the way to
        // close it.
        return false;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip;
    }

    public interface ActionListener {
        void onConfirmClick();
    }
}
