/*
 * Shows one patient's medication reminders: a header with the patient's profile and a list of
 * PreBean entries. The patient id and name arrive as Intent extras written by forward. initView
 * reads them and sets up the list, initViewModel subscribes to MedicationRemindModel's observable,
 * and initData asks the model to fetch by patient id. Each emitted result replaces the stored
 * patient and prescription list, redraws the header and refreshes the adapter. The header buttons
 * then open the prescription, chat or course-record screens for the loaded patient.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_home.adapter.MedicationAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.PreBean;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.MedicationRemindModel;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientPrescriptionActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.bean.TodoBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药提醒
 */
public class MedicationRemindDetailsActivity extends DoctorBaseActivity implements OnItemClickListener<TodoBean>, View.OnClickListener {
    //申明控件
    private RecyclerView rcy_data;
    /**
     * Starts empty and is replaced as a whole by each result's list rather than appended to.
     */
    List<PreBean> pres = new ArrayList<>();
    private MedicationAdapter mAdapter;
    /**
     * Read from the "patientId" extra in initView and used as the fetch key in initData.
     */
    private String patientId;
    private String name;
    private RoundedImageView img_patient;
    private TextView tv_name, tv_data, sex, age, tumName;//从Patients中取值
    /**
     * Null until the first result arrives. onClick can rely on it being set because the click
     * listeners are only attached in setPatientInfo, after it is assigned.
     */
    private PatientsBean patient;

    private MedicationRemindModel medicationRemindModel;

    /**
     * The extra keys written here must match the ones read in initView.
     */
    public static void forward(Context context, String patientId,String name) {
        Intent intent = new Intent(context, MedicationRemindDetailsActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_medication_remind_details;
    }
    @Override
    protected void initView() {
        patientId=getIntent().getStringExtra("patientId");
        name=getIntent().getStringExtra("name");
        setTitle(name+"的用药提醒");
        rcy_data = this.findViewById(R.id.rcy_data);
        rcy_data.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MedicationAdapter(mContext);
        rcy_data.setAdapter(mAdapter);
    }

    @Override
    protected void initViewModel() {
        // A ViewModelProvider scoped to this activity keeps the same model across configuration
        // changes.
        medicationRemindModel =new ViewModelProvider(this).get(MedicationRemindModel.class);
        medicationRemindModel.getMedicationRemindObservable().observe(this, bean -> {
            // A null emission is skipped, so the header and list keep their previous content.
            if (bean == null) return;
            patient=bean.getPatient();
            pres=bean.getPre();
            setPatientInfo();
            mAdapter.refreshData(pres);

        });
    }

    /**
     * Runs on every emission, so the views are looked up and the listeners are set again each
     * time. It needs patient to be non-null.
     */
    private void setPatientInfo() {
        img_patient = findViewById(R.id.img_patient);
        tv_name = findViewById(R.id.tv_name);
        tv_data = findViewById(R.id.tv_data);
        sex = findViewById(R.id.sex);
        age = findViewById(R.id.age);
        tumName = findViewById(R.id.tumName);
        ImgLoader.displayPatientAvatar(mContext, patient.getHeader(), img_patient);
        tv_name.setText(patient.getName());
        // Sex codes map "1" to 男 and "2" to 女. Any other string shows 未知.
        sex.setText(patient.getSex().equals("1") ? "男" : (patient.getSex().equals("2") ? "女" : "未知"));
        age.setText(patient.getAge() + "岁");
        // For example, tumName "X" and month 6 give "X  生存期：6月".
        tv_data.setText(patient.getTumName() + "  生存期：" + patient.getMonth() + "月");
        tumName.setText(patient.getTumor());
        this.findViewById(R.id.tv_case_history).setOnClickListener(this);
        this.findViewById(R.id.tv_chat).setOnClickListener(this);
        this.findViewById(R.id.prescribe).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Uses medicationRemindModel, so initViewModel must have run first. The result comes back
        // through the observer registered there.
        medicationRemindModel.getMedicationRemind(patientId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each branch forwards the patient loaded by the model to the target screen.
        switch (v.getId()) {
            case R.id.prescribe: {//处方
                PatientPrescriptionActivity.forward(mContext, patient);
                break;
            }
            case R.id.tv_chat://医聊
                PatientCommunicationActivity.forward(mContext, patient, 0);
                break;
            case R.id.tv_case_history://病程
                PatientRecordsActivity.forward(mContext, patient,false);
                break;
        }
    }

    @Override
    public void onItemClick(TodoBean bean, int position) {

    }
}
