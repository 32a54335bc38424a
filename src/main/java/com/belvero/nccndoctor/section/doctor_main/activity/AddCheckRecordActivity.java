/*
 * Form for adding an inspection record to a patient, filled into an AddHospitalRecords object as
 * the user makes choices. The area must be picked first, because its codes are passed to
 * HospitalListActivity, and the chosen hospital comes back on the "choose_hos" LiveDataBus key.
 * Tapping next requires a hospital and a date, submits the record, and on success uses the
 * returned id to open UploadCaseHistoryActivity and close this screen.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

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

import java.util.ArrayList;

/**
* @说明: 添加检查记录
*  */

public class AddCheckRecordActivity extends DoctorBaseActivity implements View.OnClickListener {
    private TextView tv_startDate;
    private TextView tv_area;
    private TextView tv_hospitalName;
    /**
     * Codes from the area picker. A non-empty provinceCode is what unlocks the hospital list.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * Request body built up as the user picks values; the patient id and type are set once in
     * initView.
     */
    AddHospitalRecords uploadMedicalRecords;
    String patientsId;
    private String mType;

    public static void forward(Context context, String patientsId, String type) {
        Intent intent = new Intent(context, AddCheckRecordActivity.class);
        intent.putExtra("patientsId", patientsId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        uploadMedicalRecords = new AddHospitalRecords();
        patientsId = getIntent().getStringExtra("patientsId");
        mType = getIntent().getStringExtra("type");

        setTitle("添加检查记录");
        uploadMedicalRecords.setPatientId(patientsId);
        uploadMedicalRecords.setType(mType);
        tv_startDate = findViewById(R.id.tv_startDate);
        tv_area = findViewById(R.id.tv_area);
        tv_hospitalName = findViewById(R.id.tv_hospitalName);
        tv_startDate.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_hospitalName.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        //选择医院
        LiveDataBus.get().with("choose_hos", HospitalEvent.class).observe(this, new Observer<HospitalEvent>() {
            @Override
            public void onChanged(HospitalEvent hospitalEvent) {
                if (hospitalEvent == null) {
                    return;
                }
                // Both fields are reset first, so only one of them ends up set. An event with id
                // "" and name "X" stores name "X" and id "". An event with a non-empty id stores
                // that id and an empty name, with the name shown only in the view.
                uploadMedicalRecords.setHosptailName("");
                uploadMedicalRecords.setHosptailId("");
                if (TextUtils.isEmpty(hospitalEvent.getHospitalId())) {
                    uploadMedicalRecords.setHosptailName(hospitalEvent.getHospitalName());
                }
                tv_hospitalName.setText(hospitalEvent.getHospitalName());
                uploadMedicalRecords.setHosptailId(hospitalEvent.getHospitalId());
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_startDate) {
            showDateDialog();
        } else if (id == R.id.tv_area) {
            SelectArea();
        } else if (id == R.id.tv_next) {
            // Either a hospital id or a free-text hospital name is enough to pass this check.
            if (TextUtils.isEmpty(uploadMedicalRecords.getHosptailId()) && TextUtils.isEmpty(uploadMedicalRecords.getHosptailName())) {
                CustomToastUtils.showToast("请选择检查医院");
                return;
            }
            if (TextUtils.isEmpty(uploadMedicalRecords.getStartDate())) {
                CustomToastUtils.showToast("请选择检查时间");
                return;
            }
            MainHttpUtil.addHospitalRecords(uploadMedicalRecords, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // info is taken as the new record's id. If it is empty, the user sees an error
                    // toast and the form stays open.
                    if (!TextUtils.isEmpty(info)) {
                        CustomToastUtils.showToast("检查记录添加成功");
                        LiveDataBus.get().with("update_InspectionRecord").postValue("update_InspectionRecord");
                        // The new id is passed on so the case-history upload is attached to this
                        // record.
                        UploadCaseHistoryActivity.forward(mContext, patientsId, info, "2");
                        finish();
                    } else {
                        CustomToastUtils.showToast("住院记录id异常");
                    }
                }
            });
        } else if (id == R.id.tv_hospitalName) {
            // The hospital list needs the area codes, so it opens only after an area has been
            // picked.
            if (!TextUtils.isEmpty(provinceCode)) {
                HospitalListActivity.forward(mContext, provinceCode, cityCode, countyCode);
            } else {
                CustomToastUtils.showToast("请先选择医院所在地区");
            }
        }
    }

    private void SelectArea() {
        // Uses the cached area list if it has entries. Otherwise it shows a loading dialog and
        // loads the list from assets.
        ArrayList<Province> cityList = CityUtil.getInstance().getCityList();
        if (cityList == null || cityList.size() == 0) {
            Dialog dialog = DialogUtil.loadingDialog(mContext);
            dialog.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> cityList) {
                    // The loading dialog is dismissed before the null check, so it also closes
                    // when loading yields nothing.
                    dialog.dismiss();
                    if (cityList != null) {
                        showChooseCityDialog(cityList);
                    }
                }
            });
        } else {
            showChooseCityDialog(cityList);
        }
    }

    private void showChooseCityDialog(ArrayList<Province> cityList) {
        DialogUtil.showCityChooseDialog(mContext, cityList, "", "", "", new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The codes go both into the fields, which the hospital list uses, and into the
                // record that is submitted.
                provinceCode = province.getAreaId();
                cityCode = city.getAreaId();
                countyCode = county.getAreaId();
                uploadMedicalRecords.setProvince(provinceCode);
                uploadMedicalRecords.setCity(cityCode);
                uploadMedicalRecords.setCounty(countyCode);
              
                // Displays the area as "province-city-county" names.
                tv_area.setText(province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName());
            }
        });
    }

    /**
     * 选择检查时间
     */
    public void showDateDialog() {
        DialogUtil.showDatePickerDialog(mContext, new DialogUtil.DataPickerCallback() {
            @Override
            public void onConfirmClick(String content) {
                // The date string is stored exactly as the picker returns it, so its format is
                // whatever DialogUtil produces.
                tv_startDate.setText(content);
                uploadMedicalRecords.setStartDate(content);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_check_record;
    }
}
