/*
 * Shows the prescriptions of one patient, who is passed in the fragment arguments under
 * "patients", as a vertical list. After the view is created, init wires the list and button and
 * calls initPrescription. initPrescription fetches the prescriptions by patient id, parses the
 * JSON reply into PrescriptionBean items and feeds them to the adapter. The same fetch runs again
 * whenever "user_info" is posted on LiveDataBus. Tapping a row opens that prescription in a web
 * view, and the prescribe button opens PrescriptionsDrugActivity for the same patient.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.constant.HtmlConfig;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PrescriptionsDrugActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.PrescriptionsDrugAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class PatientPrescriptionFragment extends Fragment implements OnItemClickListener<PrescriptionBean>, View.OnClickListener {

    private PrescriptionsDrugAdapter mAdapter;
    private RecyclerView recyclerView;

    public Activity mContext;
    public View rootView;

    private LinearLayout no_data_container;
    /**
     * Stays null when no arguments were supplied, and then initPrescription sends no request.
     */
    PatientsBean patients;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity, since any other Context makes this cast throw
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here, before onViewCreated calls init, so patients is already set
        // when the first fetch runs.
        initArguments();
        // The view is inflated without a parent, and the fragment manager attaches the returned
        // root itself.
        rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void initArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            patients = arguments.getParcelable("patients");
        }

    }

    public void init() {
        recyclerView = rootView.findViewById(R.id.rcy_doctor);
        no_data_container = rootView.findViewById(R.id.no_data_container);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new PrescriptionsDrugAdapter(mContext, 0);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        rootView.findViewById(R.id.tv_a_prescription).setOnClickListener(this);
        initPrescription();
        // The observer is bound to the view lifecycle, so it stops reacting once the view is
        // destroyed. While the view is alive, each "user_info" post reloads the list.
        LiveDataBus.get().with("user_info").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                initPrescription();
            }
        });

    }

    public void initPrescription() {
        if (patients != null) {
            MainHttpUtil.getPrescriptionByPatient(patients.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // An empty reply and an empty array both show the no-data container. With
                    // three items, the adapter gets three rows and the container's visibility is
                    // left as it is.
                    if (!TextUtils.isEmpty(info)) {
                        List<PrescriptionBean> beans = JSON.parseArray(info, PrescriptionBean.class);
                        mAdapter.refreshData(beans);

                        if (beans.size() == 0) {
                            no_data_container.setVisibility(View.VISIBLE);
                        }
                    } else {
                        no_data_container.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Cancels the request under the same endpoint path used to load prescriptions, so it is
        // not left running after the fragment is gone.
        MainHttpUtil.cancel("/prescription/info/prescriptionByPatient");
        super.onDestroy();
    }

    @Override
    public void onItemClick(PrescriptionBean bean, int position) {
        // The prescription id is appended directly to the prescription page address, with no
        // separator added here.
        WebViewActivity.forward(mContext, HtmlConfig.prescription() + bean.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_a_prescription:
                PrescriptionsDrugActivity.forward(mContext, patients.getId());
                break;
        }
    }

    private int getLayoutId() {
        return R.layout.patient_prescription_view_holder;
    }
}
