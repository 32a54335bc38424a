/*
 * Lists the prescriptions issued for one patient, opens a prescription's web page when tapped, and
 * starts the prescribe-drug screen from a button. setPatients must be called first. loadData
 * fetches once, while a "user_info" UpdateInfoEvent refetches at any time. Each fetch shows a
 * skeleton placeholder over the list and fills the adapter with the parsed prescriptions. It
 * reveals the empty-state container when nothing comes back, and onFinish hides the skeleton. init
 * registers with EventBus and onDestroy unregisters.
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
import com.cydevex.common.HtmlConfig;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.activity.PrescriptionsDrugActivity;
import com.cydevex.main.adapter.PrescriptionsDrugAdapter;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.bean.PrescriptionBean;
import com.cydevex.main.http.MainHttpUtil;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 诊断 病人给出的 处方
 */
public class PatientPrescriptionViewHolder extends AbsMainViewHolder implements OnItemClickListener<PrescriptionBean>, View.OnClickListener {


    private RecyclerView recyclerView;
    private PrescriptionsDrugAdapter mAdapter;
    /**
     * Made visible when a response body is empty or parses to no prescriptions.
     */
    private LinearLayout no_data_container;
    PatientsBean patients;


    public PatientPrescriptionViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.patient_prescription_view_holder;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);//注册
        recyclerView = (RecyclerView) findViewById(R.id.rcy_doctor);
        no_data_container = (LinearLayout) findViewById(R.id.no_data_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new PrescriptionsDrugAdapter(mContext, 0);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        findViewById(R.id.tv_a_prescription).setOnClickListener(this);
    }

    /**
     * 用户信息更新后刷新处方
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UpdateInfoEvent e) {
        // Any other update key is ignored; a match refetches even after the first load has
        // happened.
        if (e.getUpdateKey().equals("user_info")) {
            initPrescription();
        }
    }


    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        initPrescription();
    }


    public void setPatients(PatientsBean patients) {
        this.patients = patients;
    }

    public void initPrescription() {
        if (patients != null) {
            // The placeholder rows stay until the callback's onFinish calls hideScreen.
            setSkeletonId(R.layout.item_skeleton, mAdapter, recyclerView);
            MainHttpUtil.getPrescriptionByPatient(patients.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {


                    if (!TextUtils.isEmpty(info)) {
                        List<PrescriptionBean> prescriptionBeanList = JSON.parseArray(info, PrescriptionBean.class);
                        mAdapter.refreshData(prescriptionBeanList);
                        // An empty array such as [] still clears the adapter through refreshData
                        // and then reveals the empty-state container.
                        if (prescriptionBeanList.size() == 0) {
                            no_data_container.setVisibility(View.VISIBLE);
                        }
                    } else {
                        no_data_container.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    hideScreen();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        MainHttpUtil.cancel("/prescription/info/prescriptionByPatient");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 处方详情 H5
     */
    @Override
    public void onItemClick(PrescriptionBean bean, int position) {
        // The page address is the prescription base from HtmlConfig with the tapped prescription's
        // id appended.
        WebViewActivity.forward(mContext, HtmlConfig.prescription + bean.getId());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_a_prescription) {
            // Opens the prescribe screen for the current patient, so setPatients must already have
            // been called.
            PrescriptionsDrugActivity.forward(mContext, patients.getId());
        }
    }
}
