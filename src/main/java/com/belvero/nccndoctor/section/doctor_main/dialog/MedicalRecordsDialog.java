/*
 * Shows a full-screen choice dialog for one patient. One button opens
 * AddHospitalizationRecordActivity with type "1", another opens AddCheckRecordActivity with type
 * "2", and both the cancel button and the rel_bg view just close it. setData must be called before
 * a button is tapped, because onClick reads patientId at tap time.
 */
package com.belvero.nccndoctor.section.doctor_main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.activity.AddCheckRecordActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.AddHospitalizationRecordActivity;

public class MedicalRecordsDialog extends AbsDialogFragment implements View.OnClickListener{


    private final String TAG = getClass().getSimpleName();
    private TextView btn_leave; // 添加住院记录
    private TextView btn_end; // 添加检查记录
    private TextView btn_cancel;

    private String patientId;

    /**
     * Stretches the window to the full screen, so the layout's rel_bg view, which onClick treats
     * as cancel, can cover the area around the buttons.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btn_leave = findViewById(R.id.btn_leave_meeting);
        btn_end = findViewById(R.id.btn_destory_meeting);
        btn_cancel = findViewById(R.id.bnt_cancel_option);

        findViewById(R.id.rel_bg).setOnClickListener(this);
        btn_leave.setOnClickListener(this);
        btn_end.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_records;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }


    /**
     * Returns false to the base class; closing is instead handled in onClick, through the cancel
     * button and rel_bg.
     */
    @Override
    protected boolean canCancel() {
        return false;
    }


    public void setData(String patientId) {
        this.patientId = patientId;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // btn_leave_meeting is the hospitalization button and btn_destory_meeting the check
        // button, as the field comments say. patientId is passed on as set, and is null if setData
        // was never called.
        if (id == R.id.btn_leave_meeting) {//添加住院记录
            AddHospitalizationRecordActivity.forward(mContext,patientId,"1");
            dismiss();
        } else if (id == R.id.btn_destory_meeting) {//添加检查记录
            AddCheckRecordActivity.forward(mContext,patientId,"2");
            dismiss();
        } else if (id == R.id.bnt_cancel_option) {
            dismiss();
        }else if (id == R.id.rel_bg) {
            dismiss();
        }
    }
}
