/*
 * Shows a patient's consultation and prescription records by hosting an InspectionRecordViewHolder
 * inside a plain container layout. The patient and an edit flag arrive as intent extras written by
 * forward() and read back in main(), which hands them to the holder and starts its load. The
 * activity is the holder's action listener, so the holder's confirm action lands in
 * onConfirmClick, which opens the prescription dialog for the same patient.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.dialog.MedicalRecordsDialog;
import com.cydevex.main.views.InspectionRecordViewHolder;

/**
 *
 * 问诊和处方记录
 */

public class PatientRecordsActivity extends AbsActivity implements InspectionRecordViewHolder.ActionListener {
    ViewGroup mContainer;
    InspectionRecordViewHolder inspectionRecordViewHolder;
    PatientsBean patients;
    boolean isEdit;

    /**
     * The extra keys "patients" and "isEdit" must match the reads in main(); the bean travels as a
     * Parcelable.
     */
    public static void forward(Context context, PatientsBean bean, boolean isedit) {
        Intent intent = new Intent(context, PatientRecordsActivity.class);
        intent.putExtra("patients", bean);
        intent.putExtra("isEdit", isedit);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.daily_task));
        patients = (PatientsBean) getIntent().getParcelableExtra("patients");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        mContainer = (ViewGroup) findViewById(R.id.container);
        // The null check builds and attaches the holder only once, so a repeated main() would not
        // add a second view to the container; the listener, patient and load calls below run every
        // time.
        if (inspectionRecordViewHolder == null) {
            inspectionRecordViewHolder = new InspectionRecordViewHolder(mContext, mContainer, isEdit);
            inspectionRecordViewHolder.addToParent();
            inspectionRecordViewHolder.subscribeActivityLifeCycle();
        }
        inspectionRecordViewHolder.setActionListener(this);
        inspectionRecordViewHolder.setPatients(patients);
        inspectionRecordViewHolder.loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onConfirmClick() {

        //新开处方
        if (!CommonAppConfig.getInstance().isExamine()) {
            ToastUtil.show("您的资料正在审核或审核未通过，暂时不可操作");
            return;
        }
        MedicalRecordsDialog dialog = new MedicalRecordsDialog();
        dialog.setData(patients.getId());
        dialog.show(getSupportFragmentManager(), "LoginTipDialogFragment");

    }
}
