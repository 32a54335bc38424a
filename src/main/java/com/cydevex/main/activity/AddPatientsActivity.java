/*
 * A form that registers a new patient. The user types a name and an age, picks a sex from a
 * two-option picker, and chooses a disease type in GoodAtFieldActivity, which returns it through
 * onActivityResult. The picked values go straight into an AddPatient bean, while the typed ones
 * are copied in only once the fields pass validation. The next button checks name, sex, age and
 * disease type in that order, shows a toast for the first one missing, then submits. A non-empty
 * reply posts two update events and closes the screen.
 */
package com.cydevex.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.qqtheme.framework.picker.OptionPicker;

import com.cydevex.common.bean.TumorBean;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.AddPatient;
import com.cydevex.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加患者
 */

public class AddPatientsActivity extends AbsActivity implements View.OnClickListener {
    private EditText patient_name;
    private EditText patient_age;
    /**
     * Holds sex and tumor id from the pickers, plus name and age once they are validated.
     */
    AddPatient addPatient;
    private TextView tv_tumorId;
    private TextView tv_sex;

    public static void forward(Context context) {
        Intent intent = new Intent(context, AddPatientsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_patients;
    }

    @Override
    protected void main() {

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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tumorId) {
            Intent intent = new Intent(mContext, GoodAtFieldActivity.class);
            // comeType 2 is passed to the picker screen, and request code 10010 must match the
            // check in onActivityResult.
            intent.putExtra("comeType", 2);
            startActivityForResult(intent, 10010);
        } else if (id == R.id.tv_sex) {
            String[] sexs = {"男", "女"};
            DialogUitl.showSexDialog((Activity) mContext, sexs, new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int i, String sex) {
                    tv_sex.setText(sex);
                    // The label is mapped to a code: "女" becomes "2", "男" becomes "1", and any
                    // other label becomes "0".
                    addPatient.setSex(sex.equals("女") ? "2" : sex.equals("男") ? "1" : "0");
                }
            });
        } else if (id == R.id.tv_next) {
            // Trimming makes input that is only whitespace count as empty.
            String patientName = patient_name.getText().toString().trim();
            String patientAge = patient_age.getText().toString().trim();
            if (TextUtils.isEmpty(patientName)) {
                ToastUtil.show("请输入患者姓名");
                return;
            }
            // Sex and tumor are checked on the bean rather than on the labels, because only the
            // picker callbacks set them.
            if (TextUtils.isEmpty(addPatient.getSex())) {
                ToastUtil.show("请输选择患者性别");
                return;
            }

            if (TextUtils.isEmpty(patientAge)) {
                ToastUtil.show("请输入患者年龄");
                return;
            }
            if (TextUtils.isEmpty(addPatient.getTumorId())) {
                ToastUtil.show("请输选择病种");
                return;
            }
            addPatient.setName(patientName);
            // Age is sent as the typed string, with no numeric check here.
            addPatient.setAge(patientAge);
            MainHttpUtil.addPat(addPatient, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtil.show("添加患者成功");
                        // Two events are posted so that listeners for user info and listeners for
                        // the patient list both refresh.
                        EventBus.getDefault().post(new UpdateInfoEvent("user_info"));
                        EventBus.getDefault().post(new UpdateInfoEvent("update_patient"));
                        finish();
                    } else {
                        ToastUtil.show("添加患者异常");
                    }
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is read only on RESULT_OK with the matching request code.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            TumorBean tumorBean = data.getParcelableExtra("tumorBean");
            // A missing "tumorBean" extra leaves any earlier selection in place.
            if (tumorBean != null) {
                tv_tumorId.setText(tumorBean.getName());
                addPatient.setTumorId(tumorBean.getId());
            }
        }
    }
}
