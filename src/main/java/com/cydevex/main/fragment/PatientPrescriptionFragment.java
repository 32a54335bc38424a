/*
 * Shows one patient's prescriptions in a vertical list and lets the user open a prescription page
 * or start a new prescription. The patient is read from the arguments before the view is inflated.
 * Once the view exists, init registers for events, builds the list and requests the patient's
 * prescriptions. The request runs again whenever a "user_info" update event arrives. onDestroy
 * cancels the list request and unregisters from events.
 */
package com.cydevex.main.fragment;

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
 *  处方清单
 */
public class PatientPrescriptionFragment extends Fragment implements OnItemClickListener<PrescriptionBean>, View.OnClickListener {

    public View rootView;
    public Activity mContext;
    private RecyclerView recyclerView;
    private PrescriptionsDrugAdapter mAdapter;
    PatientsBean patients;
    private LinearLayout no_data_container;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is cast to Activity because mContext is used both for the list setup and for
        // starting other screens.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before init, which is called from onViewCreated, so patients is already set when
        // the first request is made.
        initArguments();
        // Uses the container's context and passes no parent, so the view is not attached here and
        // container must be non-null.
        rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), null);
        return rootView;
    }
    private int getLayoutId() {
     return R.layout.patient_prescription_view_holder;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }
    public void initArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // If there is no "patients" entry, patients stays null and initPrescription never
            // sends a request.
            patients = bundle.getParcelable("patients");
        }
    }
    public  void init(){
        // The check keeps a repeated init call from registering this fragment with the event bus
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = rootView.findViewById(R.id.rcy_doctor);
        no_data_container = rootView.findViewById(R.id.no_data_container);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter=new PrescriptionsDrugAdapter(mContext,0);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        rootView.findViewById(R.id.tv_a_prescription).setOnClickListener(this);
        //获取处方清单
        initPrescription();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UpdateInfoEvent event) {
        String key = event.getUpdateKey();
        // Other update keys are ignored, so only "user_info" reloads the list.
        if (key.equals("user_info")) {
            initPrescription();
        }
    }

    public void initPrescription() {
        if (patients != null) {
            MainHttpUtil.getPrescriptionByPatient(patients.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // An empty response and an empty parsed array both show the no-data view. This
                    // callback only sets it to VISIBLE and never hides it, even when a later load
                    // returns items.
                    if (!TextUtils.isEmpty(info)) {
                        // The response body is parsed as a JSON array of PrescriptionBean, and the
                        // parsed list replaces the adapter's data.
                        List<PrescriptionBean> list = JSON.parseArray(info, PrescriptionBean.class);
                        mAdapter.refreshData(list);
                        if (list.size() == 0) {
                            no_data_container.setVisibility(View.VISIBLE);
                        }
                    }else{
                        no_data_container.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }
    @Override
    public void onDestroy() {
        // The path passed here is the one used for the prescription-by-patient request.
        MainHttpUtil.cancel("/prescription/info/prescriptionByPatient");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(PrescriptionBean bean, int i) {
        // The page URL is HtmlConfig.prescription followed by the item's id. For example, id 42
        // appends "42" to that prefix.
        WebViewActivity.forward(mContext,HtmlConfig.prescription + bean.getId());
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_a_prescription){
            // Opens the prescription screen for the current patient, so patients must have been
            // set from the arguments.
            PrescriptionsDrugActivity.forward(mContext,patients.getId());
        }
    }
}
