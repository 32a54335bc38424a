/*
 * Shows an incoming patient's avatar, name, sex and age above a container. The container first
 * holds the patient's examination record list and then lets the doctor accept or decline the
 * patient. Choosing a record arrives as an "inspectionRecord" event on LiveDataBus, which swaps
 * the list for a detail view of that record. isShowLis records which of the two views is showing,
 * so Back can swap the list back before it closes the screen. The confirm and cancel buttons send
 * an accept or reject choice to the server, post "update_home" so observers refresh, and close the
 * screen.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.event.InspectionRecordEvent;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.views.PatientDataViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.PatientInspectionRecordViewHolder;
import com.hyphenate.easeui.livedatas.LiveDataBus;

public class PatientDataActivity extends DoctorBaseActivity implements View.OnClickListener {

    PatientsBean patients;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mSex;

    ViewGroup mContainer;
    PatientInspectionRecordViewHolder inspectionRecordViewHolder;
    PatientDataViewHolder patientDataViewHolder;
    boolean isShowLis;

    public static void forward(Context context, PatientsBean patients) {
        Intent intent = new Intent(context, PatientDataActivity.class);
        intent.putExtra("patients", patients);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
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
            // Sex code "1" shows the male label, "2" the female label, and any other value the
            // unknown label.
            if (patients.getSex().equals("1")) {
                sex = "男  ";
            } else if (patients.getSex().equals("2")) {
                sex = "女  ";
            } else {
                sex = "未知  ";
            }
            mName.setText(patients.getName());
            // For sex "2" and age 30 the line reads the female label followed by "30岁".
            mSex.setText(sex + patients.getAge() + "岁");

            // The list view holder is created only when a patient was passed, which is why the
            // event handler and Back check it for null.
            inspectionRecordViewHolder = new PatientInspectionRecordViewHolder(mContext, mContainer);
            inspectionRecordViewHolder.addToParent();
            inspectionRecordViewHolder.subscribeActivityLifeCycle();
            inspectionRecordViewHolder.setPatients(patients);
            inspectionRecordViewHolder.loadData();
        }

        // The observer is bound to this activity's lifecycle, so events stop reaching it once the
        // activity is destroyed. Each event carries the id of the record to open.
        LiveDataBus.get().with("inspectionRecord", InspectionRecordEvent.class)
                .observe(this, inspectionRecordEvent -> {
                    if (inspectionRecordEvent == null) return;

                    if (inspectionRecordViewHolder != null) inspectionRecordViewHolder.removeFromParent();

                    // The detail holder is created on the first event and reused afterwards. Each
                    // later event re-adds it and reloads it with the new record id.
                    if (patientDataViewHolder == null) {
                        patientDataViewHolder = new PatientDataViewHolder(mContext, mContainer);
                    }
                    patientDataViewHolder.subscribeActivityLifeCycle();
                    patientDataViewHolder.addToParent();
                    patientDataViewHolder.setMedicalRecordId(inspectionRecordEvent.getId());
                    patientDataViewHolder.loadData();
                    // Setting this flag makes the next Back press return to the list instead of
                    // closing the screen.
                    isShowLis = true;
                });
    }

    @Override
    public void onBackPressed() {
        // While the detail view is showing, Back removes it, puts the list back and clears the
        // flag. Only a Back press with the list showing closes the activity.
        if (isShowLis) {
            if (patientDataViewHolder != null) patientDataViewHolder.removeFromParent();
            if (inspectionRecordViewHolder != null) inspectionRecordViewHolder.addToParent();
            isShowLis = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            //接受病人
            MainHttpUtil.acceptsChoice(patients.getId(), "1", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    CustomToastUtils.showToast("接诊成功");
                    LiveDataBus.get().with("update_home").postValue("update_home");
                    AcceptsPatientCommunicationActivity.forward(mContext, patients);
                    finish();
                }

            });
        } else if (id == R.id.tv_cancel) {
            //拒绝病人
            MainHttpUtil.acceptsChoice(patients.getId(), "0", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    CustomToastUtils.showToast("拒诊成功");
                    LiveDataBus.get().with("update_home").postValue("update_home");
                    finish();
                }

            });
        }

    }

    @Override
    protected int getLayoutId() {
        // The layout must provide the container, avatar, name, sex, confirm and cancel views that
        // initView looks up.
        return R.layout.activity_daily_task;
    }
}
