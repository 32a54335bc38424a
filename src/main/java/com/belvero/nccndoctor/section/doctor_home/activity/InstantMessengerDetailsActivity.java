/*
 * Shows one patient's profile and message log for instant messaging, using the id passed under the
 * "patientId" extra. initViewModel creates the model and observes its live data, then initData
 * asks the model to fetch that id. Each result replaces the log shown in the adapter and, when
 * patient info is present, fills the header and enables the record, chat and prescription buttons.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_home.adapter.MsgLogAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.MsgLogBean;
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
 * 即时通详情
 */

public class InstantMessengerDetailsActivity extends DoctorBaseActivity implements OnItemClickListener<TodoBean>, View.OnClickListener {
    private String patientId;//患者id
    private MsgLogAdapter mAdapter;
    private RecyclerView rcy_data;
    private MedicationRemindModel medicationRemindModel;//数据处理
    private TextView tv_pay_time;
    private TextView tv_end_time;
    private TextView tv_name;
    private RoundedImageView img_patient;
    private TextView tv_data;
    private TextView sex;
    private TextView age;
    private TextView tumName;
    private PatientsBean patient;
    /**
     * Starts empty and is replaced by each result's message log, never appended to.
     */
    List<MsgLogBean> msgLog=new ArrayList<>();//日志列表

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_details;
    }

    /**
     * The id must come under the key "patientId", which initView reads back.
     */
    public static void forward(Context context,String patientId) {
        Intent intent = new Intent(context, InstantMessengerDetailsActivity.class);
        intent.putExtra("patientId", patientId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The id is only read here and sent unchanged to the fetch in initData.
        patientId=getIntent().getStringExtra("patientId");
        setTitle("即时通详情");

        rcy_data = findViewById(R.id.rcy_data);
        rcy_data.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new MsgLogAdapter(mContext);
        // The adapter is attached before any data arrives, so the list stays empty until the
        // observer runs.
        rcy_data.setAdapter(mAdapter);

    }

    @Override
    protected void initViewModel() {
        medicationRemindModel = new ViewModelProvider(this).get(MedicationRemindModel.class);
        //从网络获取数据
        medicationRemindModel.getInstantMessengerSourceLiveData().observe(this, bean -> {
            if (bean!=null){
                patient = bean.getInfo();
                msgLog=bean.getMsglog();
                // The header is filled, and its buttons wired, only when the result holds patient
                // info; the log is refreshed either way.
                if (patient!=null){
                    setPatientInfo();
                }
                mAdapter.refreshData(msgLog);
            }
        });
    }

    private void setPatientInfo() {
        // Views are looked up on each call, so a repeated result simply rewrites the same views.
        img_patient = findViewById(R.id.img_patient);
        tv_pay_time =  findViewById(R.id.tv_pay_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_name =  findViewById(R.id.tv_name);
        tv_data = findViewById(R.id.tv_data);
        sex =  findViewById(R.id.sex);
        age = findViewById(R.id.age);
        tumName = findViewById(R.id.tumName);

        ImgLoader.displayPatientAvatar(mContext, patient.getHeader(),img_patient);
        tv_name.setText(patient.getName());
        // A sex of "1" shows male, "2" shows female, and any other value, null included, shows
        // unknown.
        sex.setText("1".equals(patient.getSex())?"男":"2".equals(patient.getSex())?"女":"未知");
        age.setText(patient.getAge()+"岁");
        tv_data.setText(patient.getTumName()+"  生存期："+patient.getMonth()+"月");
        tumName.setText(patient.getTumor());
        // Date rows are hidden when their value is empty, but their text is still set, so an empty
        // date stays hidden.
        tv_pay_time.setVisibility(TextUtils.isEmpty(patient.getPayTime())?View.GONE:View.VISIBLE);
        tv_end_time.setVisibility(!TextUtils.isEmpty(patient.getEndDate())?View.VISIBLE:View.GONE);
        tv_pay_time.setText("购买日期："+patient.getPayTime());
        tv_end_time.setText("到期时间："+patient.getEndDate());
        // The buttons get listeners only after a patient is set, so onClick always has a non-null
        // patient.
        findViewById(R.id.tv_case_history).setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.prescribe).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Uses the model created in initViewModel, so that method has to run before this one.
        medicationRemindModel.getInstantMessenger(patientId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(TodoBean bean, int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prescribe:
                PatientPrescriptionActivity.forward(mContext, patient);
                break;
            case R.id.tv_case_history:
                PatientRecordsActivity.forward(mContext, patient, false);
                break;
            case R.id.tv_chat:
                // The 0 passed with the patient is handed unchanged to the communication screen.
                PatientCommunicationActivity.forward(mContext, patient, 0);
                break;
        }
    }
}
