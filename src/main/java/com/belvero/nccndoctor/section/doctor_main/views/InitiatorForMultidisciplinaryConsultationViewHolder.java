/*
 * Builds a consultation card view whose look depends on an integer category. The category is
 * passed to the base constructor, stored by processArguments, and read by init to show or hide the
 * button row and pick the doctor-name text. Clicking either button opens a confirmation dialog
 * through DialogUtil.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DialogUtil;

public class InitiatorForMultidisciplinaryConsultationViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    /**
     * A value of 2 shows the button row and the invited-doctor text; any other value hides the
     * row.
     */
    private int consultationCategory;
    TextView tv_cancel;
    TextView tv_confirm;
    LinearLayout ll_button;
    TextView tv_doctor_name;

    public InitiatorForMultidisciplinaryConsultationViewHolder(Context context, ViewGroup parentView, int multidisciplinaryConsultationBeanCategory) {
        super(context, parentView, multidisciplinaryConsultationBeanCategory);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // Unboxes the first argument, so it must be a non-null Integer or this throws; init reads
        // the stored value, so it must be set before init runs.
        consultationCategory = (int) args[0];
    }

    @Override
    public void init() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // Both buttons share this object as listener; onClick tells them apart by view id.
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        if (consultationCategory == 2) {
            ll_button.setVisibility(View.VISIBLE);
            tv_doctor_name.setText("邀请医生：华佗");
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no layout space.
            ll_button.setVisibility(View.GONE);
            tv_doctor_name.setText("被邀请人：王医生");
        }
    }


    @Override
    public void loadData() {

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain tv_cancel, tv_confirm, ll_button and tv_doctor_name, because
        // init uses each lookup without a null check.
        return R.layout.view_multidisciplinary_initiator;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id match neither case and do nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                //取消多学科会诊
                DialogUtil.showSimpleDialog(mContext, "此操作将取消此次会诊，是否确认？", new DialogUtil.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {

                    }
                });
                break;
            case R.id.tv_confirm:
                //确认多学科会诊
                DialogUtil.showSimpleDialog(mContext, "此操作将取消此次会诊，是否确认？", new DialogUtil.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {

                    }
                });
                break;
        }

    }
}
