/*
 * Collects one hospitalization record for a patient and submits it. forward passes the patient id
 * and a type through the Intent, and initView copies them into an AddHospitalRecords object that
 * every handler then fills in. The area picker stores province, city and county codes; the date
 * dialog stores the admission or discharge date according to mTimeType; and a "choose_hos"
 * LiveDataBus event stores the chosen hospital. The area must be picked before the hospital list
 * opens, because that list is given the stored area codes. Pressing next checks the fields, posts
 * the record, and on a non-empty returned id opens UploadCaseHistoryActivity and closes this
 * screen.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.event.HospitalEvent;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.utils.CityUtil;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.AddHospitalRecords;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/*
* 添加住院记录
* */
public class AddHospitalizationRecordActivity extends DoctorBaseActivity implements View.OnClickListener {
    private TextView tv_hospitalName;//所在医院
    private EditText edt_hospitalNumber;//住院号
    private TextView tv_startDate;//入院时间

    private TextView tv_endDate;//出院时间
    private TextView tv_area;//城市

    /**
     * Kept apart from the record so it can be passed on to UploadCaseHistoryActivity after a
     * successful submit.
     */
    String patientsId;
    /**
     * Single record built up across all handlers of this screen; each picker writes straight into
     * it.
     */
    AddHospitalRecords uploadMedicalRecords;

    /**
     * The extra keys "patientsId" and "type" must match the ones read back in initView.
     */
    public static void forward(Context context, String patientId, String type) {
        Intent intent = new Intent(context, AddHospitalizationRecordActivity.class);
        intent.putExtra("patientsId", patientId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        uploadMedicalRecords = new AddHospitalRecords();
        patientsId = getIntent().getStringExtra("patientsId");
        String type = getIntent().getStringExtra("type");
        setTitle("添加住院记录");
        uploadMedicalRecords.setPatientId(patientsId);
        uploadMedicalRecords.setType(type);
        tv_startDate = findViewById(R.id.tv_startDate);
        tv_area = findViewById(R.id.tv_area);
        tv_endDate = findViewById(R.id.tv_endDate);
        tv_hospitalName = findViewById(R.id.tv_hospitalName);
        edt_hospitalNumber = findViewById(R.id.edt_hospitalNumber);
        tv_startDate.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        tv_hospitalName.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // Bound to this activity's lifecycle, so hospital events posted under "choose_hos" reach
        // it only while it is alive; a null event is ignored.
        LiveDataBus.get().with("choose_hos", HospitalEvent.class).observe(this, hos -> {
            if (hos == null) {
                return;
            }
            //重置
            uploadMedicalRecords.setHosptailName("");
            uploadMedicalRecords.setHosptailId("");
            // A name is kept only when the event has no hospital id, so a hospital with an id is
            // carried by id alone. A hospital with an empty id is carried by its name, and its id
            // is reset to empty.
            if (TextUtils.isEmpty(hos.getHospitalId())) {
                uploadMedicalRecords.setHosptailName(hos.getHospitalName());
            }
            tv_hospitalName.setText(hos.getHospitalName());
            uploadMedicalRecords.setHosptailId(hos.getHospitalId());
        });
    }

    /**
     * Set just before showDateDialog so the shared picker callback knows which field to fill; the
     * default 0 matches no case and fills nothing.
     */
    private int mTimeType;//1:开始时间，2：结束时间

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_startDate) {//入院时间
            mTimeType = 1;
            showDateDialog();
        } else if (id == R.id.tv_area) {//地址
            SelectArea();
        } else if (id == R.id.tv_endDate) {//出院时间
            mTimeType = 2;
            showDateDialog();
        } else if (id == R.id.tv_next) {//下一步
            // The typed number is copied into the record before the checks, so the checks read it
            // from the record.
            String inPatientNum = edt_hospitalNumber.getText().toString().trim();
            uploadMedicalRecords.setHospitalNumber(inPatientNum);
            // Either a hospital id or a free name is enough, matching the two ways the
            // "choose_hos" observer stores a hospital.
            if (TextUtils.isEmpty(uploadMedicalRecords.getHosptailId()) && TextUtils.isEmpty(uploadMedicalRecords.getHosptailName())) {
                CustomToastUtils.showToast("请选择入住医院");
                return;
            }
            if (TextUtils.isEmpty(uploadMedicalRecords.getHospitalNumber())) {
                CustomToastUtils.showToast("请输入住院号");
                return;
            }
            if (TextUtils.isEmpty(uploadMedicalRecords.getStartDate())) {
                CustomToastUtils.showToast("请选择入院时间");
                return;
            }
            // The discharge date is optional; it is compared only when present. Equal dates pass,
            // because after() is false for the same day.
            if (!TextUtils.isEmpty(uploadMedicalRecords.getEndDate())) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    if (simpleDateFormat.parse(uploadMedicalRecords.getStartDate()).after(simpleDateFormat.parse(uploadMedicalRecords.getEndDate()))) {
                        CustomToastUtils.showToast("出院时间必须大于或等于入院时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
            }
            MainHttpUtil.addHospitalRecords(uploadMedicalRecords, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // The response info is taken as the new record's id and is passed on to
                    // UploadCaseHistoryActivity; an empty info shows an error and keeps this
                    // screen open.
                    if (!TextUtils.isEmpty(info)) {
                        CustomToastUtils.showToast("住院记录添加成功");
                        LiveDataBus.get().with("update_InspectionRecord").postValue("update_InspectionRecord");
                        UploadCaseHistoryActivity.forward(mContext, patientsId, info, "1");
                        finish();
                    } else {
                        CustomToastUtils.showToast("住院记录id异常");
                    }
                }
            });

        } else if (id == R.id.tv_hospitalName) {//医院名称
            // provinceCode is set only by the area picker, so the hospital list stays closed until
            // an area is chosen.
            if(!TextUtils.isEmpty(provinceCode)){
                HospitalListActivity.forward(mContext, provinceCode, cityCode, countyCode);
            }else {
                CustomToastUtils.showToast("请先选择医院所在地区");
            }
        }
    }

    /**
     * Null until an area is picked; filled in by showChooseCityDialog.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;

    /**
     * Uses the list cached in CityUtil when it has entries. Otherwise it shows a loading dialog,
     * loads from assets, and dismisses the dialog in the callback; a null result shows no picker.
     */
    private void SelectArea() {
        ArrayList<Province> mList = CityUtil.getInstance().getCityList();
        if (mList == null || mList.size() == 0) {
            Dialog d = DialogUtil.loadingDialog(mContext);
            d.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    d.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });

        } else {
            showChooseCityDialog(mList);
        }
    }

    private void showChooseCityDialog(ArrayList<Province> list) {

        DialogUtil.showCityChooseDialog(mContext, list, "", "", "", new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The codes go both into these fields, for the hospital list, and into the record,
                // for the submit; the label joins the three names with "-".
                provinceCode = province.getAreaId();
                cityCode = city.getAreaId();
                countyCode = county.getAreaId();
                uploadMedicalRecords.setProvince(provinceCode);
                uploadMedicalRecords.setCity(cityCode);
                uploadMedicalRecords.setCounty(countyCode);
                tv_area.setText(province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName());
            }
        });
    }


    public void showDateDialog() {
        DialogUtil.showDatePickerDialog(mContext, new DialogUtil.DataPickerCallback() {
            @Override
            public void onConfirmClick(String time) {
                // Only the field selected by the last click is updated.
                switch (mTimeType) {
                    case 1:
                        tv_startDate.setText(time);
                        uploadMedicalRecords.setStartDate(time);
                        break;
                    case 2:
                        tv_endDate.setText(time);
                        uploadMedicalRecords.setEndDate(time);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_hospitalization_record;
    }


}
