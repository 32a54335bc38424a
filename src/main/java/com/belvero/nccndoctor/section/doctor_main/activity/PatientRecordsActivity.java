/*
 * Shows a patient's inspection records by hosting an InspectionRecordFragment in a plain container
 * layout. forward puts the patient and edit flag into the launching Intent, and initView copies
 * them under the same keys into the fragment's arguments before committing.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.fragment.InspectionRecordFragment;

public class PatientRecordsActivity extends DoctorBaseActivity {
    PatientsBean patients;
    boolean isEdit;
    InspectionRecordFragment inspectionRecordFragment;

    /**
     * The extra keys must match those read in initView, or the fragment receives no patient.
     */
    public static void forward(Context context, PatientsBean patients, boolean isEdit) {
        Intent intent = new Intent(context, PatientRecordsActivity.class);
        intent.putExtra("patients", patients);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.daily_task));
        patients = getIntent().getParcelableExtra("patients");
        // A missing extra defaults to false, so editing stays off unless the caller asks for it.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        inspectionRecordFragment = new InspectionRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("patients", patients);
        bundle.putBoolean("isEdit", isEdit);
        inspectionRecordFragment.setArguments(bundle);
        // replace swaps out any fragment already in the container rather than stacking another.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, inspectionRecordFragment).commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
