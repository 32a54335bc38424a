/*
 * Collects one check record for a patient. The area picker must run first, because its province
 * code gates the hospital list screen. That screen's choice comes back as a HospitalEvent over
 * EventBus, and a date dialog fills in the start date. Every choice goes into one
 * AddHospitalRecords object, seeded with the patient id and type from the launching intent. The
 * next button checks the hospital and the date, posts the record, and on a non-empty returned id
 * broadcasts an update and moves on to the case history upload screen.
 */
package com.cydevex.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.cydevex.common.event.HospitalEvent;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.utils.CityUtil;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.AddHospitalRecords;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加 检查记录
 */

public class AddCheckRecordActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_startDate;
    private TextView tv_area;
    private TextView tv_hospitalName;
    /**
     * The three area codes are set together by the address picker, and an empty provinceCode means
     * no area has been chosen yet.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    String patientsId;
    private String mType;
    /**
     * One request object, filled in step by step by the dialogs and the hospital event, then sent
     * as it stands when the user submits.
     */
    AddHospitalRecords uploadMedicalRecords;

    /**
     * Both extras are read back in main, and type is copied into the record unchanged.
     */
    public static void forward(Context context, String patientsId,String type) {
        Intent intent = new Intent(context, AddCheckRecordActivity.class);
        intent.putExtra("patientsId", patientsId);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_check_record;
    }

    @Override
    protected void main() {
        // Registering here is what lets chooseHospital receive the hospital list's result;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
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

    }

    /**
     * Runs on the main thread because it updates a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseHospital(HospitalEvent hospitalEvent) {
        // Both fields are cleared first so a previous pick does not linger. The name is kept only
        // when the event has no id, while the id is always overwritten. Example: id "" with name
        // "X" gives name "X" and id ""; id "5" gives name "" and id "5".
        uploadMedicalRecords.setHosptailName("");
        uploadMedicalRecords.setHosptailId("");
        if (TextUtils.isEmpty(hospitalEvent.getHospitalId())) {
            uploadMedicalRecords.setHosptailName(hospitalEvent.getHospitalName());
        }
        tv_hospitalName.setText(hospitalEvent.getHospitalName());
        uploadMedicalRecords.setHosptailId(hospitalEvent.getHospitalId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_startDate) {
            showDateDialog();
        } else if (id == R.id.tv_area) {
            SelectArea();
        } else if (id == R.id.tv_next) {
            // Either a hospital id or a hospital name alone counts as a chosen hospital.
            if (TextUtils.isEmpty(uploadMedicalRecords.getHosptailId()) && TextUtils.isEmpty(uploadMedicalRecords.getHosptailName())) {
                ToastUtil.show("请选择检查医院");
                return;
            }
            if (TextUtils.isEmpty(uploadMedicalRecords.getStartDate())) {
                ToastUtil.show("请选择检查时间");
                return;
            }
            MainHttpUtil.addHospitalRecords(uploadMedicalRecords, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // The non-empty info string is taken as the new record's id and passed to the
                    // upload screen together with the fixed value "2".
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtil.show("检查记录添加成功");
                        EventBus.getDefault().post(new UpdateInfoEvent("update_InspectionRecord"));
                        // 添加记录成功后 跳转至病历上传列表
                        UploadCaseHistoryActivity.forward(mContext, patientsId, info, "2");
                        // Finishing removes this form, so going back from the upload screen does
                        // not return to it.
                        finish();
                    } else {
                        ToastUtil.show("住院记录id异常");
                    }
                }
            });

        } else if (id == R.id.tv_hospitalName) {
            // Only the province code is checked, but city and county come from the same pick, so
            // they are filled as well.
            if (!TextUtils.isEmpty(provinceCode)) {
                HospitalListActivity.forward(mContext, provinceCode, cityCode, countyCode);
            } else {
                ToastUtil.show("请先选择医院所在地区");
            }
        }
    }

    /**
     * 选择省-市-区
     */
    private void SelectArea() {
        // The cached province list is used when present. Otherwise it is loaded from assets behind
        // a loading dialog, and that dialog is dismissed even when the result is null, in which
        // case no picker opens.
        ArrayList<Province> provinceList = CityUtil.getInstance().getCityList();
        if (provinceList == null || provinceList.size() == 0) {
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> cityList) {
                    loading.dismiss();
                    if (cityList != null) {
                        showChooseCityDialog(cityList);
                    }
                }
            });
        } else {
            showChooseCityDialog(provinceList);
        }
    }

    private void showChooseCityDialog(ArrayList<Province> provinceList) {
        // The three empty strings mean no province, city or county is preselected.
        DialogUitl.showCityChooseDialog((Activity) mContext, provinceList, "", "", "", new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                    // The codes are stored in both the fields and the record, so the hospital list
                    // and the request use the same area. The label reads like "A-B-C".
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

    /**
     * 显示选择日期对话框
     */
    public void showDateDialog() {
        DialogUitl.showDatePickerDialog(mContext, new DialogUitl.DataPickerCallback() {
            @Override
            public void onConfirmClick(String date) {
                // The date string is stored in the dialog's own format, both for display and for
                // the request.
                tv_startDate.setText(date);
                uploadMedicalRecords.setStartDate(date);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregister before super so no events arrive while the activity is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
