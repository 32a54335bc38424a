/*
 * Lets a signed-in doctor submit a new recruitment request. The form shows the doctor's own
 * profile, read from the app config, and five text fields that are all required. On submit, each
 * field is trimmed and checked in form order, and the first empty one stops the submit with a
 * toast. When all are filled they go to RecruitmentViewModel, whose success LiveData opens a
 * customer-service dialog. A later "dialog_dismiss" event on LiveDataBus then closes this screen.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.section.dialog.CustomerServiceDialog;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_recruitment.viewmodels.RecruitmentViewModel;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.makeramen.roundedimageview.RoundedImageView;

public class ToPostRecruitmentActivity extends DoctorBaseActivity implements View.OnClickListener {
    private RecruitmentViewModel recruitmentViewModel;
    private EditText edt_projectName, edt_hosptailId, edt_drugType, edt_indications, edt_normal;
    private String projectName, hosptailId, drugType, indications, normal;
    private RoundedImageView img_doctor;
    private TextView phone, tv_name, hospital_name;
    UserBean userBean;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ToPostRecruitmentActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_to_post_recruitment;
    }

    @Override
    protected void initView() {
        setTitle("发布招募");
        img_doctor = findViewById(R.id.img_doctor);
        phone = findViewById(R.id.phone);
        tv_name = findViewById(R.id.tv_name);
        hospital_name = findViewById(R.id.hospital_name);
        edt_projectName = findViewById(R.id.edt_projectName);
        edt_hosptailId = findViewById(R.id.edt_hosptailId);
        edt_drugType = findViewById(R.id.edt_drugType);
        edt_indications = findViewById(R.id.edt_indications);
        edt_normal = findViewById(R.id.edt_normal);
        findViewById(R.id.tv_send_recruiting).setOnClickListener(this);
        setDoctorInfo();
    }

    /**
     * Reads the cached user from CommonAppConfig. A signed-in user is required, because every
     * getter is called on userBean directly.
     */
    private void setDoctorInfo(){
        userBean = CommonAppConfig.getInstance().getUserBean();
        ImgLoader.displayAvatar(mContext,userBean.getHeader(),img_doctor);
        tv_name.setText(userBean.getRealName());
        phone.setText(userBean.getPhone());
        hospital_name.setText(userBean.getHospitalName());
    }

    @Override
    protected void initViewModel() {
        // Scoped to this activity, so the observer below receives the result of the submit sent
        // from onClick.
        recruitmentViewModel = new ViewModelProvider(mContext).get(RecruitmentViewModel.class);
        recruitmentViewModel.getDoctorCreateRecruitObservable().observe(this, result -> {
            CustomerServiceDialog.showDialog(mContext,"您的招募信息已提交到平台，平台客服将和您联系并核实，待核实完成后此信息将发布到招募列表中。");
        });
        // Any post on "dialog_dismiss" finishes this activity while it is observing, whichever
        // screen posts it.
        LiveDataBus.get().with("dialog_dismiss").observe(this, (s) -> {
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_recruiting:
                //发布
                projectName = edt_projectName.getText().toString().trim();
                hosptailId = edt_hosptailId.getText().toString().trim();
                drugType = edt_drugType.getText().toString().trim();
                indications = edt_indications.getText().toString().trim();
                normal = edt_normal.getText().toString().trim();
                // Returns at the first blank field in form order, so each tap shows at most one
                // toast and nothing is sent.
                if (TextUtils.isEmpty(projectName)) {
                    showToast("请填写申办方项目名称");
                    return;
                }
                if (TextUtils.isEmpty(hosptailId)) {
                    showToast("请填写申办方");
                    return;
                }
                if (TextUtils.isEmpty(drugType)) {
                    showToast("请填写药物类型");
                    return;
                }
                if (TextUtils.isEmpty(indications)) {
                    showToast("请填写适应症");
                    return;
                }
                if (TextUtils.isEmpty(normal)) {
                    showToast("请填写说明");
                    return;
                }
                // Reached only when all five values are non-empty. The outcome arrives through the
                // getDoctorCreateRecruitObservable observer set up in initViewModel.
                recruitmentViewModel.setDoctorCreateRecruitObservable(projectName, hosptailId, drugType, indications, normal);
                break;

        }
    }
}
