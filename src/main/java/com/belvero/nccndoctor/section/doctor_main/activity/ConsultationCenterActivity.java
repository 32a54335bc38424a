/*
 * Menu screen with three entries that each open RouteUtil.forwardMyConsultation with a different
 * number. medical_image passes 1, medical_operation passes 2 and consultation passes 3. The title
 * comes from a string resource, and the activity itself keeps no state.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.view.View;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;

public class ConsultationCenterActivity extends DoctorBaseActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_consultation_center;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.consultation_center));
        findViewById(R.id.medical_image).setOnClickListener(this);
        findViewById(R.id.medical_operation).setOnClickListener(this);
        findViewById(R.id.consultation).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.medical_image) {
            RouteUtil.forwardMyConsultation(mContext, 1);
        } else if (id == R.id.medical_operation) {
            RouteUtil.forwardMyConsultation(mContext, 2);
        } else if (id == R.id.consultation) {
            RouteUtil.forwardMyConsultation(mContext, 3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
