/*
 * Shows a full-screen choice of how to hang up and passes the chosen action to the hosting
 * MeetingActivity. getNewInstance stores in the arguments whether the end-meeting button is
 * offered. onActivityCreated reads that flag, shows or hides the button, and sends all four
 * clickable views to onClick. setAppCompatActivity must be called before the user taps, or every
 * tap only closes the dialog.
 */
package com.belvero.nccndoctor.section.doctor_meeting.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.dialog.AbsDialogFragment;
import com.belvero.nccndoctor.section.doctor_meeting.activity.MeetingActivity;

/**
 * 挂断：会诊发起人可结束会诊，被邀请的医生只能离开
 */
public class HangUpDialog extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Set only through setAppCompatActivity; while it is null, onClick dismisses and does nothing
     * else.
     */
    private MeetingActivity meetingActivity;

    /**
     * The flag travels in the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static HangUpDialog getNewInstance(boolean isInComingCall) {
        HangUpDialog dialog = new HangUpDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInComingCall", isInComingCall);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setAppCompatActivity(MeetingActivity meetingActivity) {
        this.meetingActivity = meetingActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hang_up;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Filling the whole screen lets rel_bg lie under the buttons, so a tap anywhere else lands
        // on it and, through onClick, closes the dialog.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //isInComingCall：会诊发起人（MultidisciplinaryConsultationActivity 的会诊类别 1）
        boolean isInComingCall = getArguments() != null && getArguments().getBoolean("isInComingCall");
        View destroy = findViewById(R.id.btn_destory_meeting);
        destroy.setVisibility(isInComingCall ? View.VISIBLE : View.GONE);
        destroy.setOnClickListener(this);
        findViewById(R.id.btn_leave_meeting).setOnClickListener(this);
        findViewById(R.id.bnt_cancel_option).setOnClickListener(this);
        findViewById(R.id.rel_bg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every tap closes the dialog. The cancel button and the background
        // match neither branch below, so closing is all they do.
        dismiss();
        if (meetingActivity == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_destory_meeting) {
            //结束会诊：通知参会医生并退出
            meetingActivity.destroyConference();
        } else if (id == R.id.btn_leave_meeting) {
            // Leaving only exits this doctor's channel, while the branch above ends the meeting
            // for everyone.
            meetingActivity.exitChannel();
        }
    }
}
