/*
 * Hosts the patient's electronic prescription view in a plain container screen. main reads the
 * patient from the intent, creates the view holder once, attaches it and ties it to the activity
 * lifecycle, then hands it the patient and loads its data.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.views.PatientPrescriptionViewHolder;

public class PatientPrescriptionActivity extends AbsActivity {

    FrameLayout container;
    PatientPrescriptionViewHolder prescriptionViewHolder;
    PatientsBean patients;


    public static void forward(Context context, PatientsBean bean) {
        Intent intent = new Intent(context, PatientPrescriptionActivity.class);
        intent.putExtra("patients", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.electronic_prescribing));
        patients = getIntent().getParcelableExtra("patients");
        container = findViewById(R.id.container);
        // The holder is created and attached only once, while the patient and the data load are
        // applied each time main runs.
        if (prescriptionViewHolder == null) {
            prescriptionViewHolder = new PatientPrescriptionViewHolder(mContext, container);
            prescriptionViewHolder.addToParent();
            prescriptionViewHolder.subscribeActivityLifeCycle();
        }
        prescriptionViewHolder.setPatients(patients);
        prescriptionViewHolder.loadData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
