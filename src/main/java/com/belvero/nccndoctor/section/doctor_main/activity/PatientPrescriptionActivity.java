/*
 * Hosts a single PatientPrescriptionFragment in a plain container, under the electronic
 * prescribing title. The patient from the intent is passed to the fragment as its "patients"
 * argument.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.fragment.PatientPrescriptionFragment;

public class PatientPrescriptionActivity extends DoctorBaseActivity{

    PatientsBean patients;
    PatientPrescriptionFragment patientPrescriptionFragment;

    public static void forward(Context context, PatientsBean patients) {
        Intent intent = new Intent(context, PatientPrescriptionActivity.class);
        intent.putExtra("patients", patients);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.electronic_prescribing));
        patients = getIntent().getParcelableExtra("patients");


        patientPrescriptionFragment = new PatientPrescriptionFragment();
        Bundle patientPrescriptionBundle = new Bundle();
        patientPrescriptionBundle.putParcelable("patients", patients);
        patientPrescriptionFragment.setArguments(patientPrescriptionBundle);

        // Replacing instead of adding leaves only this fragment in the container, even if initView
        // runs again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,patientPrescriptionFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }
}
