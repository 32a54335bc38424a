/*
 * Menu screen with three entries, each opening the same consultation list with a different type
 * number.
 */
package com.cydevex.main.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydevex.common.utils.RouteUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;

/**
 * description:会诊中心
 */
@Route(path = "/main/ConsultationCenterActivity")
public class ConsultationCenterActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consultation_center;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.consultation_center));
        findViewById(R.id.medical_image).setOnClickListener(this);
        findViewById(R.id.medical_operation).setOnClickListener(this);
        findViewById(R.id.consultation).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The numbers passed are 1 for image consultation, 2 for surgery consultation and 3 for cloud
     * consultation. Any other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.medical_image) {
            //影像会诊
            RouteUtil.forwardMyConsultation(1);
        } else if (id == R.id.medical_operation) {
            //手术会诊
            RouteUtil.forwardMyConsultation(2);
        } else if (id == R.id.consultation) {
            //云会诊
            RouteUtil.forwardMyConsultation(3);
        }
    }
}
