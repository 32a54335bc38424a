/*
 * Lists a patient's medical records for the viewing doctor. When a record is tapped, it posts the
 * record's id on EventBus as an InspectionRecordEvent, and subscribers decide what to do with it.
 * The host must call setPatients before loadData. loadData fetches only on its first call, and
 * initData does nothing while no patient is set. init hides the patient-info and toggle sections
 * of the layout, so only the record list shows.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.event.InspectionRecordEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.adapter.InspectionRecordAdapter;
import com.cydevex.main.bean.MedicalRecordBean;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 医生 诊断界面 居控查看 检查记录
 */
public class PatientInspectionRecordViewHolder extends AbsMainViewHolder implements OnItemClickListener<MedicalRecordBean> {

    LinearLayout ll_patient_info;//病人信息
    LinearLayout ll_isShow;//是否显示

    InspectionRecordAdapter mAdapter;
    PatientsBean patients;
    private RecyclerView rcy_record;


    public PatientInspectionRecordViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_patient_inspection_record;
    }

    @Override
    public void init() {
        ll_patient_info=(LinearLayout)findViewById(R.id.ll_patient_info);
        ll_isShow=(LinearLayout)findViewById(R.id.ll_isShow);
        // Hidden here and never shown again in this class, so the layout shows only the record
        // list.
        ll_patient_info.setVisibility(View.GONE);
        rcy_record = (RecyclerView) findViewById(R.id.rcy_record);
        rcy_record.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
         mAdapter = new InspectionRecordAdapter(mContext);
        rcy_record.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        ll_isShow.setVisibility(View.GONE);
    }


    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        initData();
    }

    public void setPatients(PatientsBean patients) {
        this.patients = patients;
    }

    public void initData() {

        // With no patient set, no request is sent and the list stays as it was.
        if (patients != null) {

            MainHttpUtil.getPatientMedicalRecordsByDoctor(patients.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {


                    // Only a non-empty body reaches the adapter; the parsed records replace its
                    // data through refreshData.
                    if (!TextUtils.isEmpty(info)) {
                        List<MedicalRecordBean> prescriptionBeanList = JSON.parseArray(info, MedicalRecordBean.class);
                        mAdapter.refreshData(prescriptionBeanList);


                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        MainHttpUtil.cancel("/prescription/info/prescriptionByPatient");
        super.onDestroy();
    }

    @Override
    public void onItemClick(MedicalRecordBean bean, int position) {
        // Only the record id is posted; this holder does not open anything itself.
        EventBus.getDefault().post(new InspectionRecordEvent(bean.getId()));

    }
}
