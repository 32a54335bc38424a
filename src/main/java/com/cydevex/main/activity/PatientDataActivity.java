/*
 * Shows a patient's name, sex, age and avatar above a list of their inspection records, and lets
 * the doctor accept or decline the patient. An InspectionRecordEvent swaps the list for the detail
 * of the chosen record, and the first back press swaps it back instead of leaving. Both buttons
 * send the choice to the server; on success they post an update event and close the screen, and
 * accepting also opens the communication screen. The EventBus subscription starts in main and ends
 * in onDestroy.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevex.common.event.InspectionRecordEvent;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.views.PatientDataViewHolder;
import com.cydevex.main.views.PatientInspectionRecordViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 就诊人之病历资料
 */
public class PatientDataActivity extends AbsActivity implements View.OnClickListener {

    ViewGroup mContainer;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mSex;


    PatientsBean patients;
    PatientDataViewHolder patientDataViewHolder;
    PatientInspectionRecordViewHolder inspectionRecordViewHolder;
    /**
     * True while the record detail replaces the list in the container; onBackPressed checks it to
     * decide between going back to the list and leaving.
     */
    boolean isShowLis;

    public static void forward(Context context, PatientsBean patients) {
        Intent intent = new Intent(context, PatientDataActivity.class);
        intent.putExtra("patients", patients);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_task;
    }

    @Override
    protected void main() {
        EventBus.getDefault().register(this);
        patients = getIntent().getParcelableExtra("patients");
        setTitle(patients.getName() + "的资料");
        mContainer = findViewById(R.id.container);
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.tv_name);
        mSex = findViewById(R.id.tv_sex);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        if (patients != null) {
            ImgLoader.displayPatientAvatar(mContext, patients.getHeader(), mAvatar);
            String sex = "";
            // The sex code "1" shows 男, "2" shows 女, and any other value shows 未知.
            if (patients.getSex().equals(  "1")) {
                sex = "男  ";
            } else if (patients.getSex().equals(  "2")) {
                sex = "女  ";
            } else {
                sex = "未知  ";
            }
            mName.setText(patients.getName());
            // For example, sex "2" and age 30 give the text "女  30岁".
            mSex.setText(sex + patients.getAge() + "岁");

            // At first the container holds only the inspection record list for this patient.
            inspectionRecordViewHolder = new PatientInspectionRecordViewHolder(mContext, mContainer);
            inspectionRecordViewHolder.addToParent();
            inspectionRecordViewHolder.subscribeActivityLifeCycle();
            inspectionRecordViewHolder.setPatients(patients);
            inspectionRecordViewHolder.loadData();

        }
    }


    /**
     * Runs on the main thread because it changes views. The detail holder is created on the first
     * event and reused afterwards, so a later event only changes the record id and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInspectionRecordEvent(InspectionRecordEvent inspectionRecordEvent) {
        if (inspectionRecordViewHolder != null) {
            inspectionRecordViewHolder.removeFromParent();
        }
        if (patientDataViewHolder == null) {
            patientDataViewHolder = new PatientDataViewHolder(mContext, mContainer);

        }
        patientDataViewHolder.subscribeActivityLifeCycle();
        patientDataViewHolder.addToParent();
        patientDataViewHolder.setMedicalRecordId(inspectionRecordEvent.getId());
        patientDataViewHolder.loadData();
        isShowLis = true;
    }


    @Override
    public void onBackPressed() {
        if (isShowLis) {
            if (patientDataViewHolder != null) {
                patientDataViewHolder.removeFromParent();
            }
            if (inspectionRecordViewHolder != null) {
                inspectionRecordViewHolder.addToParent();
            }
            isShowLis = false;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            // "0" declines the patient and "1" accepts. Only the success path is handled here, so
            // a failed request leaves the screen open.
            MainHttpUtil.acceptsChoice(patients.getId(), "0", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    ToastUtil.show("拒诊成功");
                    EventBus.getDefault().post(new UpdateInfoEvent("update_to_see"));
                    finish();
                }
            });
        } else if (id == R.id.tv_confirm) {
            MainHttpUtil.acceptsChoice(patients.getId(), "1", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    ToastUtil.show("接诊成功");
                    EventBus.getDefault().post(new UpdateInfoEvent("update_to_see"));
                    AcceptsPatientCommunicationActivity.forward(mContext, patients);
                    finish();
                }
            });
        }
    }

}
