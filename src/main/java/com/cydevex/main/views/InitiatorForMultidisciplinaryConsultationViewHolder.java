/*
 * Builds the initiator panel of a multidisciplinary consultation from a consultation category
 * given at construction, which decides whether the button row shows and what the doctor label
 * reads. processArguments stores the category and init reads it, so processArguments must run
 * before init. Clicking either button opens a confirmation dialog through DialogUitl.
 */
package com.cydevex.main.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevex.common.utils.DialogUitl;
import com.cydevex.main.R;

public class InitiatorForMultidisciplinaryConsultationViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private int consultationCategory;
    TextView tv_cancel;
    TextView tv_confirm;

    LinearLayout ll_button;
    TextView tv_doctor_name;

    public InitiatorForMultidisciplinaryConsultationViewHolder(Context context, ViewGroup parentView, int consultationCategory) {
        super(context, parentView, consultationCategory);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The category comes from the first vararg. An empty args array throws an index error, a
        // non-Integer value throws ClassCastException, and null throws NullPointerException on
        // unboxing.
        consultationCategory = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_multidisciplinary_initiator;
    }

    @Override
    public void init() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        ll_button = findViewById(R.id.ll_button);
        tv_doctor_name=findViewById(R.id.tv_doctor_name);

        // Only category 2 shows the button row. Every other value, including 0 if the field was
        // never set, hides the row with GONE, so it takes no layout space.
        if(consultationCategory==2){
            ll_button.setVisibility(View.VISIBLE);
            tv_doctor_name.setText("邀请医生：华佗");
        }else{
            ll_button.setVisibility(View.GONE);
            tv_doctor_name.setText("被邀请人：王医生");
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Compares view ids because this object listens to both buttons.
        if (id == R.id.tv_cancel) {
            DialogUitl.showSimpleDialog(mContext, "此操作将取消此次会诊，是否确认？", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                }
            });
        } else if (id == R.id.tv_confirm) {
            DialogUitl.showSimpleDialog(mContext, "此操作将取消此次会诊，是否确认？", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                }
            });
        }
    }

}
