/*
 * Shows one patient's medical records in a vertical list and reports taps on them. After
 * setPatients supplies the patient, loadData fetches that patient's records through MainHttpUtil,
 * parses the JSON array into MedicalRecordBean objects and hands them to the adapter. A tap posts
 * the record id as an InspectionRecordEvent on the "inspectionRecord" LiveDataBus key, so whatever
 * observes that key reacts instead of this view.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.event.InspectionRecordEvent;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.adapter.InspectionRecordAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.MedicalRecordBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class PatientInspectionRecordViewHolder extends AbsMainViewHolder implements OnItemClickListener<MedicalRecordBean> {

    LinearLayout ll_patient_info;
    LinearLayout ll_isShow;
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
        ll_patient_info = findViewById(R.id.ll_patient_info);
        ll_isShow = findViewById(R.id.ll_isShow);
        // The patient info row and, further down, the ll_isShow row are both hidden, so only the
        // record list shows.
        ll_patient_info.setVisibility(View.GONE);
        rcy_record = findViewById(R.id.rcy_record);
        rcy_record.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new InspectionRecordAdapter(mContext);
        rcy_record.setAdapter(mAdapter);
        // Registering this holder as the listener routes every row tap to onItemClick below.
        mAdapter.setOnItemClickListener(this);
        ll_isShow.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // isFirstLoadData comes from the base class; when it reports false the fetch is skipped,
        // so repeated loadData calls do not resend the request.
        if (!isFirstLoadData()) {
            return;
        }
        initData();
    }

    /**
     * Must be called before loadData, because initData does nothing while patients is still null.
     */
    public void setPatients(PatientsBean patients){
        this.patients = patients;
    }

    public void initData() {
        if (patients != null) {
            MainHttpUtil.getPatientMedicalRecordsByDoctor(patients.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // A null or empty body returns early and leaves the adapter's current rows
                    // unchanged instead of clearing them.
                    if (TextUtils.isEmpty(info)) {
                        return;
                    }
                    List<MedicalRecordBean> medicalRecordBeans = JSON.parseArray(info, MedicalRecordBean.class);
                    mAdapter.refreshData(medicalRecordBeans);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // Cancels requests by this path through MainHttpUtil before the base class tears the
        // holder down.
        MainHttpUtil.cancel("/prescription/info/prescriptionByPatient");
        super.onDestroy();
    }

    @Override
    public void onItemClick(MedicalRecordBean bean, int position) {
        // Only the record id travels on the bus; observers must look up anything else they need.
        LiveDataBus.get().with("inspectionRecord")
                .postValue(new InspectionRecordEvent(bean.getId()));
    }
}
