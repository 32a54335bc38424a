/*
 * Collects a new patient's name, age, sex and disease type into an AddPatient object and submits
 * it. The disease type comes back from GoodAtFieldActivity through startActivityForResult and
 * onActivityResult, and sex comes from a picker that maps the label to a code. On next, the fields
 * are checked in the order name, sex, age, disease type, then posted. A non-empty response posts
 * "user_info" and "update_patient" bus events and closes the screen.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.qqtheme.framework.picker.OptionPicker;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.TumorBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.AddPatient;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

/*
*
添加病人
* */
public class AddPatientsActivity extends DoctorBaseActivity implements View.OnClickListener {
    private EditText patient_name, patient_age;
    private TextView tv_tumorId;//病种
    private TextView tv_sex;//性别
    AddPatient addPatient;

    /**
     * Starts the screen with no extras; everything is entered here.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, AddPatientsActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_patients;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.add_patient));
        addPatient = new AddPatient();
        patient_name = findViewById(R.id.patient_name);
        patient_age = findViewById(R.id.patient_age);
        tv_tumorId = findViewById(R.id.tv_tumorId);
        tv_sex = findViewById(R.id.tv_sex);
        tv_tumorId.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    /**
     * Request code used to recognise the disease-type result in onActivityResult.
     */
    private static final int tumorId = 10010;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_tumorId) {//疾病选择
            Intent intent = new Intent(mContext, GoodAtFieldActivity.class);
            // The chosen disease type comes back as a TumorBean under the "tumorBean" extra.
            intent.putExtra("comeType", 2);
            startActivityForResult(intent, tumorId);
        } else if (id == R.id.tv_sex) {//性别
            DialogUtil.showSexDialog(mContext, new String[]{"男", "女"}, new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int i, String s) {
                    tv_sex.setText(s);
                    // Maps "女" to "2" and "男" to "1"; any other label would give "0".
                    addPatient.setSex(s.equals("女") ? "2" : s.equals("男") ? "1" : "0");
                }
            });
        } else if (id == R.id.tv_next) {//下一步

            String name = patient_name.getText().toString().trim();
            String age = patient_age.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                CustomToastUtils.showToast("请输入患者姓名");
                return;
            }
            // Sex and disease type are checked on addPatient, since only the picker and the
            // activity result set them; name and age are read from the text fields.
            if (TextUtils.isEmpty(addPatient.getSex())) {
                CustomToastUtils.showToast("请输选择患者性别");
                return;
            }
            if (TextUtils.isEmpty(age)) {
                CustomToastUtils.showToast("请输入患者年龄");
                return;
            }
            if (TextUtils.isEmpty(addPatient.getTumorId())) {
                CustomToastUtils.showToast("请输选择病种");
                return;
            }
            // Name and age are copied into addPatient only after every check passes.
            addPatient.setName(name);
            addPatient.setAge(age);
            MainHttpUtil.addPat(addPatient, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // Only a non-empty info counts as success; an empty one shows an error and
                    // keeps the form open.
                    if (!TextUtils.isEmpty(info)) {
                        CustomToastUtils.showToast("添加患者成功");
                        LiveDataBus.get().with("user_info").postValue("user_info");
                        LiveDataBus.get().with("update_patient").postValue("update_patient");
                        finish();
                    } else {
                        CustomToastUtils.showToast("添加患者异常");

                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to this request is used, so a cancelled pick keeps any earlier
        // disease type; a result without a TumorBean changes nothing.
        if (requestCode == tumorId && resultCode == RESULT_OK) {
            TumorBean tumorBean = data.getParcelableExtra("tumorBean");
            if (tumorBean != null) {
                tv_tumorId.setText(tumorBean.getName());
                addPatient.setTumorId(tumorBean.getId());
            }

        }

    }
}
