/*
 * Builds and submits a consultation request form whose layout, visible rows and required fields
 * depend on an integer consultation type from 1 to 5. One CreateConsultation object collects the
 * patient, doctor ids with fees, date or time choices, address, image type and price as the user
 * picks them through dialogs, other screens and the public setters setList and setPatient. Prices
 * come from a MainViewModel config observer. submitConsultation checks the fields required for the
 * current type, sends the object through MainHttpUtil, and announces success on LiveDataBus.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.doubleDatePicker.CalendarUtil;
import com.belvero.nccndoctor.common.doubleDatePicker.DatePopupWindow;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.ConfigBean;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.utils.CityUtil;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.MainViewModel;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorListActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.SelectedDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.CreateConsultation;
import com.belvero.nccndoctor.section.doctor_main.bean.DoctorIds;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;
import com.belvero.nccndoctor.section.doctor_main.utils.MoneyInputFilter;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for clicks, for doctor removal from the adapter, and for fee edits
 * reported by SelectedDoctorAdapter, so all three paths update the same form state.
 */
public class SendConsultationViewHolder extends AbsMainViewHolder implements OnItemClickListener<DoctorBean>, View.OnClickListener, SelectedDoctorAdapter.OnTextChanged {

    /**
     * Current selected doctors. itemChange iterates this list directly, so the fee total relies on
     * setList having supplied it first.
     */
    private List<DoctorBean> doctors;
    private TextView btn_time;
    private View line_date;
    private TextView btn_date;
    private LinearLayout ll_consultation_date;
    private EditText tv_cost;
    private EditText btn_address;
    private Button tv_send_consultation;
    private LinearLayout ll_consultation_time;
    private RecyclerView rcy_doctor;
    private TextView btn_patient;
    private TextView btn_doctor;
    /**
     * Consultation type. Layout choice, visible rows, doctor-list routing and validation all
     * branch on this value: 1 image-text, 2 surgery, 3 multidisciplinary, 4 cloud ward round, and
     * 5, which shares the surgery layout.
     */
    private int mConsultationType;
    private SelectedDoctorAdapter mAdapter;
    /**
     * Request body filled in step by step and sent unchanged by submitConsultation. Its null or
     * empty fields are what validation checks.
     */
    private CreateConsultation createConsultation;
    private TextView tv_img_type;
    private LinearLayout ll_img_type;
    private TextView cost_name;
    private TextView tv_consultationProportion;
    MainViewModel mainViewModel;
    /**
     * Consultation proportion from config with a "%" appended, for example 20 becomes "20%". It is
     * shown in the surgery message for types 2 and 5.
     */
    String percentage;
    /**
     * Per-day ward-round price from config. createCustomDatePicker multiplies it by the number of
     * days in the chosen range.
     */
    Double cloudLookPrice;
    /**
     * Last group and child indexes chosen in the date popup. They start at -1 and are passed back
     * in so the popup reopens with the previous range.
     */
    private int startGroup = -1, endGroup = -1, startChild = -1, endChild = -1;


    @Override
    protected int getLayoutId() {
        // mConsultationType must already be set by processArguments when this runs, otherwise its
        // default of 0 selects the general layout even for surgery types.
        if (mConsultationType == 2 || mConsultationType==5) {
            return R.layout.send_consultation_surgery_view_holder;
        } else {
            return R.layout.send_consultation_view_holder;
        }
    }

    public SendConsultationViewHolder(Context context, ViewGroup parentView, int consultationType) {
        super(context, parentView, consultationType);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] must be an Integer. The cast throws for any other type.
        mConsultationType = (int) args[0];
    }

    @Override
    public void init() {
        // A fresh request object per holder. The type is stored immediately so the server receives
        // it even if nothing else is changed.
        createConsultation = new CreateConsultation();
        createConsultation.setType(mConsultationType);
        btn_patient = findViewById(R.id.btn_patient);
        btn_patient.setOnClickListener(this);

        btn_doctor = findViewById(R.id.btn_doctor);
        btn_doctor.setOnClickListener(this);

        btn_time = findViewById(R.id.btn_time);
        btn_time.setOnClickListener(this);

        tv_cost = findViewById(R.id.tv_cost);
        tv_send_consultation = findViewById(R.id.tv_send_consultation);
        tv_send_consultation.setOnClickListener(this);

        rcy_doctor = this.findViewById(R.id.rcy_doctor);
        rcy_doctor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The adapter receives the type and this holder as its OnTextChanged callback, so fee
        // edits in a row reach onchange and recompute the total.
        mAdapter = new SelectedDoctorAdapter(mContext, mConsultationType,this);
        rcy_doctor.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        initViewModel();
        // initViewModel only registers the observer. The config request itself is made at the end
        // of initConsultationType, after the views the observer writes to have been looked up.
        initConsultationType();
    }


    /**
     * 视图模型
     */
    private void initViewModel() {
        // The ViewModel is scoped to the hosting activity, so mContext must be a BaseActivity or
        // the cast throws.
        mainViewModel = new ViewModelProvider(((BaseActivity) mContext)).get(MainViewModel.class);
        mainViewModel.getConfigBeanObservable().observe(((BaseActivity) mContext), new Observer<ConfigBean>() {
            @Override
            public void onChanged(ConfigBean configBean) {
                // A null config is ignored, leaving percentage and cloudLookPrice at their
                // previous values.
                if (configBean != null) {
                    percentage = configBean.getConsultationProportion() + "%";
                    cloudLookPrice = configBean.getCloudLookPrice();

                    if (mConsultationType == 1) {
                        // Image-text consultations start with the configured image price as the
                        // cost. The user can still edit it, and the edited value is what gets
                        // submitted.
                        tv_cost.setText(ECCalculateUtils.formatMoney(configBean.getImgPrice()));
                    }
                    if (mConsultationType == 2 || mConsultationType==5) {
                        tv_consultationProportion.setText(String.format(WordUtil.getString(R.string.surgery_msg), percentage));

                        //限制金额输入最大10000000
                        InputFilter[] filters = {new MoneyInputFilter(1E07)};
                        // setFilters replaces any filters already on the field, so this money
                        // filter is the only one active for types 2 and 5.
                        tv_cost.setFilters(filters);
                    }
                }
            }
        });
    }

    /**
     * 初始化各种类型会诊
     */
    private void initConsultationType() {
        //图文会诊
        if (mConsultationType == 1) {
            //费用
            ll_consultation_time = findViewById(R.id.ll_consultation_time);
            // Type 1 swaps the time row for the image-type picker. The cost label reads "this fee"
            // because a single price applies.
            tv_img_type = findViewById(R.id.tv_img_type);
            cost_name = findViewById(R.id.cost_name);
            cost_name.setText("本次费用");

            tv_img_type.setOnClickListener(this);

            ll_img_type = findViewById(R.id.ll_img_type);
            ll_consultation_time.setVisibility(View.GONE);
            ll_img_type.setVisibility(View.VISIBLE);
        }

        //手术会诊
        if (mConsultationType == 2 || mConsultationType == 5) {
            tv_consultationProportion = findViewById(R.id.tv_consultationProportion);
            // Only type 2 shows the address row. Type 5 stores an empty address, and its
            // validation never asks for one.
            if (mConsultationType == 2) {
                LinearLayout ll_surgery_address = findViewById(R.id.ll_surgery_address);
                View surgery_line = findViewById(R.id.surgery_line);
                ll_surgery_address.setVisibility(View.VISIBLE);
                surgery_line.setVisibility(View.VISIBLE);
            } else {
                createConsultation.setAddress("");
            }
            btn_address = findViewById(R.id.btn_address);
            btn_address.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only non-empty trimmed text is stored. Clearing the field therefore keeps
                    // the last non-empty address in the request rather than blanking it.
                    String address = s.toString().trim();
                    if (!TextUtils.isEmpty(address)) {
                        createConsultation.setAddress(address);
                    }

                }
            });
        }

        //多学科会诊
        if (mConsultationType == 3) {
            // Type 3 takes several doctors. Its cost row is hidden and the total is kept in
            // tv_cost by itemChange from each doctor's fee.
            btn_doctor.setHint("请继续添加医生");
            //费用
            ll_consultation_time = findViewById(R.id.ll_consultation_time);
            tv_img_type = findViewById(R.id.tv_img_type);
            tv_img_type.setOnClickListener(this);

            ll_img_type = findViewById(R.id.ll_img_type);
            ll_consultation_time.setVisibility(View.VISIBLE);
            ll_img_type.setVisibility(View.GONE);

            cost_name = findViewById(R.id.cost_name);
            cost_name.setText("合计费用");

            tv_cost.setText("0.00");
            findViewById(R.id.ll_cost).setVisibility(View.GONE);
        }
        //根据日期获取折中费用
        if (mConsultationType == 4) {
            // Type 4 adds a date-range row whose cost starts at "0.00". The cost is recalculated
            // from cloudLookPrice only after a range is picked, and the time row is relabelled for
            // a ward-round time slot.
            line_date = findViewById(R.id.line_date);
            line_date.setVisibility(View.VISIBLE);

            btn_date = findViewById(R.id.btn_date);
            ll_consultation_date = findViewById(R.id.ll_consultation_date);
            ll_consultation_date.setVisibility(View.VISIBLE);
            ll_consultation_date.setOnClickListener(this);

            ll_consultation_time = findViewById(R.id.ll_consultation_time);
            ((TextView)findViewById(R.id.consultation_name)).setText("选择时间");

            btn_time.setHint("请选择查房时间");
            cost_name = findViewById(R.id.cost_name);
            cost_name.setText("查房费用");

            tv_cost.setText("0.00");
            ll_img_type = findViewById(R.id.ll_img_type);
            ll_img_type.setVisibility(View.GONE);
        }
        // Triggers the config load that the observer registered in initViewModel reacts to.
        mainViewModel.getConfigInfo();
    }

    /**
     * 修改医生
     *
     * @param doctors
     */
    public void setList(List<DoctorBean> doctors) {
        // The list is kept by reference, so later removals in onItemClick change the caller's list
        // too.
        this.doctors = doctors;
        if (doctors != null && doctors.size() > 0) {
            mAdapter.refreshData(this.doctors);
            List<DoctorIds> list = new ArrayList<>();
            for (int i = 0; i < doctors.size(); i++) {
                // Each doctor becomes a DoctorIds entry of id and fee, with an empty fee sent as
                // "0". For example, fees "150" and "" become "150" and "0".
                list.add(new DoctorIds(doctors.get(i).getId(), TextUtils.isEmpty(doctors.get(i).getCustomerFee()) ? "0" : doctors.get(i).getCustomerFee()));
            }
            createConsultation.setDoctorIds(list);
            if (mConsultationType == 3) {
                // Multidisciplinary consultations list all doctors in the RecyclerView, so the
                // button keeps prompting for more instead of showing a name.
                btn_doctor.setText("请继续选择医生");
            } else {
                btn_doctor.setText(this.doctors.get(0).getName());
            }
        } else {
            // An empty or null list clears the ids to null, which the submit checks treat as "no
            // doctor chosen".
            createConsultation.setDoctorIds(null);
            if (mConsultationType == 3) {
                btn_doctor.setText("请继续选择医生");
            } else {
                btn_doctor.setText("请选择医生");
            }
        }
    }

    /**
     * 修改病人
     *
     * @param patientsBean
     */
    public void setPatient(PatientsBean patientsBean) {
        // A null patient is ignored, so an earlier choice stays in place.
        if (patientsBean != null) {
            btn_patient.setText(patientsBean.getName());
            createConsultation.setPatientId(patientsBean.getId());
        }

    }

    /**
     * 选择手术会诊地点
     */
    private void chooseSurgeryAddress() {
        // Uses the cached province list when available and otherwise loads it from assets behind a
        // loading dialog.
        ArrayList<Province> allCity = CityUtil.getInstance().getCityList();
        if (allCity == null || allCity.size() == 0) {
            Dialog dialogLoading = DialogUtil.loadingDialog(mContext);
            dialogLoading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> bean) {
                    // The loading dialog is dismissed before the result is checked, so a null list
                    // closes it without opening the picker.
                    dialogLoading.dismiss();
                    if (bean != null) {
                        showChooseCityDialog(bean);
                    }
                }
            });
        } else {
            showChooseCityDialog(allCity);
        }
    }


    /**
     * 自定义日期选择
     *
     * @param view
     * @param button
     */
    private void createCustomDatePicker(View view, TextView button) {

        // The popup starts from today and restores the previous selection through the saved group
        // and child indexes.
        new DatePopupWindow.Builder((Activity) mContext, Calendar.getInstance().getTime(), view)
                .setInitSelect(startGroup, startChild, endGroup, endChild)
                .setInitDay(true)
                .setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
                    @Override
                    public void getDate(String startDate, String endDate, int startGroup, int startChild, int endGroup, int endChild) {
                        SendConsultationViewHolder.this.startGroup = startGroup;
                        SendConsultationViewHolder.this.startChild = startChild;
                        SendConsultationViewHolder.this.endGroup = endGroup;
                        SendConsultationViewHolder.this.endChild = endChild;

                        button.setText(startDate + "/" + endDate);
                        createConsultation.setDateInterval(new String[]{startDate, endDate});
                        // The day count is parsed from CalendarUtil's string result and 1 is added
                        // to include both ends. For example, if the range yields 2 and
                        // cloudLookPrice is 100, the cost becomes 100 × 3 = 300, formatted as
                        // money.
                        int days = Integer.parseInt(CalendarUtil.getTwoDay(endDate, startDate));
                        tv_cost.setText(ECCalculateUtils.formatMoney(String.valueOf(ECCalculateUtils.mul2(cloudLookPrice, days + 1))));
                    }
                })
                .builder();
    }

    /**
     * 显示选择城市数据
     */
    private void showChooseCityDialog(ArrayList<Province> data) {
        DialogUtil.showCityChooseDialog((Activity) mContext, data, "", "", "", new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Names are joined with no separator, and the same string goes both to the field
                // and to the request. The TextWatcher on btn_address also fires on setText.
                String address = province.getAreaName() + city.getAreaName() + county.getAreaName();
                btn_address.setText(address);
                createConsultation.setAddress(address);
            }
        });
    }

    /**
     * 图文会诊选择会诊类型
     */
    public void initOperationType() {
        MainHttpUtil.getOperationType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Titles are built in list order, so the index the picker returns maps back to the
                // same ClassBean for its id.
                List<String> title = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    List<ClassBean> list = JSON.parseArray(data, ClassBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        title.add(list.get(i).getName());
                    }
                    DialogUtil.showImageTypeDialog((Activity) mContext, title.toArray(new String[title.size()]), new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            tv_img_type.setText(item);
                            // The request stores the type's id, not its displayed name.
                            createConsultation.setImgType(list.get(index).getId());
                        }
                    });
                } else {
                    // An empty response shows an error toast and no picker.
                    CustomToastUtils.showToast("获取会诊类型数据异常，请检后台查数据");
                }
            }
        });
    }


    //金额改变时回调
    @Override
    public void onchange() {
        // Called by SelectedDoctorAdapter when a fee changes, so the displayed total follows each
        // edit.
        itemChange();
    }

    //是否改变了图文、会诊、分诊的合计，重选医生回调，移除医生回调
    private void itemChange() {
        // Adds every doctor's fee through ECCalculateUtils, counting an empty fee as 0. For
        // example, "100", "" and "50.5" give 150.5, shown as formatted money.
        Double total = 0d;
        for (DoctorBean doctor : doctors) {
            total = ECCalculateUtils.add(total, Double.valueOf(TextUtils.isEmpty(doctor.getCustomerFee()) ? "0" : doctor.getCustomerFee()));
        }
        tv_cost.setText("" + ECCalculateUtils.formatMoney(total.doubleValue()));
    }

    @Override
    public void onItemClick(DoctorBean doctorBean, int position) {
        if (doctors != null) {
            // Removes by adapter position, refreshes the rows, recomputes the total, and then
            // rebuilds the DoctorIds list and button text through setList. If the list becomes
            // empty, the ids are cleared to null.
            doctors.remove(position);
            mAdapter.refreshData(doctors);
            itemChange();
            setList(doctors);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_patient) {
            RouteUtil.forwardPatient(mContext,"consultation");
        } else if (v.getId() == R.id.btn_doctor) {
            // Each type opens the doctor list with its own string argument. Type 3 falls into the
            // default branch.
            switch (mConsultationType) {
                case 1://图文
                    DoctorListActivity.forward(mContext, "2");
                    break;
                case 2://手术
                    DoctorListActivity.forward(mContext, "5");
                    break;
                case 4://云查房
                    DoctorListActivity.forward(mContext, "3");
                    break;
                case 5:
                    DoctorListActivity.forward(mContext, "4");
                    break;
                default:
                    DoctorListActivity.forward(mContext, "1");
                    break;
            }
        } else if (v.getId() == R.id.btn_time) {
            switch (mConsultationType) {
                case 3:
                    // Multidisciplinary consultations pick a single date-time string, stored in
                    // dateTime.
                    DialogUtil.showMultidisciplinaryDatePickerDialog(mContext, new DialogUtil.DataPickerCallback() {
                        @Override
                        public void onConfirmClick(String result) {
                            btn_time.setText(result);
                            createConsultation.setDateTime(result);
                        }
                    });
                    break;
                case 4:
                    // Ward rounds pick a start and end time, stored as a two-element timeInterval
                    // and shown as "begin/end".
                    DialogUtil.onTimePicker(mContext, new DialogUtil.TimePickerCallback() {
                        @Override
                        public void onConfirmClick(String beginTime, String endTime) {
                            createConsultation.setTimeInterval(new String[]{beginTime, endTime});
                            btn_time.setText(beginTime + "/" + endTime);
                        }
                    });
                    break;
                default:
                    // Types 1, 2 and 5 use the surgery date picker, which writes the same dateTime
                    // field that types 2, 3 and 5 validate.
                    DialogUtil.showSurgeryDatePickerDialog(mContext, "请选择时间", 2, new DialogUtil.DataPickerCallback() {
                        @Override
                        public void onConfirmClick(String result) {
                            btn_time.setText(result);
                            createConsultation.setDateTime(result);
                        }
                    });
                    break;
            }
        } else if (v.getId() == R.id.btn_address) {
            chooseSurgeryAddress();
        }
        //图文，会诊
        else if (v.getId() == R.id.tv_img_type) {
            initOperationType();
        }
        //发送会诊
        else if (v.getId() == R.id.tv_send_consultation) {
            submitConsultation();
        }
        //选择日期
        else if (v.getId() == R.id.ll_consultation_date) {
            // The clicked view anchors the popup, and btn_date receives the chosen range text.
            createCustomDatePicker(v, btn_date);
        }
    }

    /**
     * 提交会诊
     */
    public void submitConsultation() {
        // The price is taken from the cost field before any check, so the request always carries
        // the latest displayed amount, even for types whose cost row is hidden.
        String cost = tv_cost.getText().toString().trim();
        createConsultation.setPrice(cost);
        // A patient is required for every type and is checked before any type-specific rule.
        if (TextUtils.isEmpty(createConsultation.getPatientId())) {
            CustomToastUtils.showToast("请选择病人");
            return;
        }

        switch (mConsultationType) {
            case 1://图文
                // Image-text needs a doctor, an image type and a non-empty cost.
                if (createConsultation.getDoctorIds() == null || createConsultation.getDoctorIds().isEmpty()) {
                    CustomToastUtils.showToast("请选择医生");
                    return;
                }
                if (TextUtils.isEmpty(createConsultation.getImgType())) {
                    CustomToastUtils.showToast("请选择会诊类型");
                    return;
                }
                if (TextUtils.isEmpty(cost)) {
                    CustomToastUtils.showToast("合计费用不能为空");
                    return;
                }

                break;
            case 2://手术
                // Surgery (type 2) also needs a date-time and an address. The address is non-empty
                // after a pick or typed text, because the watcher never stores an empty string.
                if (createConsultation.getDoctorIds() == null || createConsultation.getDoctorIds().isEmpty()) {
                    CustomToastUtils.showToast("请选择医生");
                    return;
                }
                if (TextUtils.isEmpty(createConsultation.getDateTime())) {
                    CustomToastUtils.showToast("请选择手术时间");
                    return;
                }
                if (TextUtils.isEmpty(createConsultation.getAddress())) {
                    CustomToastUtils.showToast("请选择手术地点");
                    return;
                }
                if (TextUtils.isEmpty(cost)) {
                    CustomToastUtils.showToast("请输入此次手术费用");
                    return;
                }
                break;
            case 3://多学科
                // Multidisciplinary validates the doctors field directly and needs at least two
                // doctors. setList then rebuilds the DoctorIds so the submitted fees match the
                // doctors' current customerFee values.
                if (TextUtils.isEmpty(createConsultation.getDateTime())) {
                    CustomToastUtils.showToast("请选择手术时间");
                    return;
                }
                if (doctors == null || doctors.size() < 2) {
                    CustomToastUtils.showToast("请选择参加会诊的医生");
                    return;
                }
                setList(doctors);
                break;
            case 4://云查房
                // Ward rounds need a doctor plus both the date range and the time slot. Cost is
                // not checked because it comes from the date range.
                if (createConsultation.getDoctorIds() == null || createConsultation.getDoctorIds().isEmpty()) {
                    CustomToastUtils.showToast("请选择医生");
                    return;
                }
                if (createConsultation.getDateInterval() == null) {
                    CustomToastUtils.showToast("请选择查房日期");
                    return;
                }
                if (createConsultation.getTimeInterval() == null) {
                    CustomToastUtils.showToast("请选查房时间段");
                    return;
                }
                break;
            case 5:
                // Type 5 needs a doctor, a date-time and a cost, but no address.
                if (createConsultation.getDoctorIds() == null || createConsultation.getDoctorIds().isEmpty()) {
                    CustomToastUtils.showToast("请选择医生");
                    return;
                }
                if (TextUtils.isEmpty(createConsultation.getDateTime())) {
                    CustomToastUtils.showToast("请选择手术时间");
                    return;
                }
                if (TextUtils.isEmpty(cost)) {
                    CustomToastUtils.showToast("请输入此次手术费用");
                    return;
                }
                break;
        }
        // The send button stays disabled while the request is in flight, which blocks repeat
        // submissions. onFinish turns it back on whether the call succeeds or fails.
        tv_send_consultation.setEnabled(false);

        showLoading();
        MainHttpUtil.createConsultation(createConsultation, new HttpCallback() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(int code, String msg, String data) {
                ToastUtils.show("邀请已成功发出，请等待被邀请医生加入");
                // Posts the value "consultation" on the "consultation" channel so observers of
                // that key can react to a newly created consultation.
                LiveDataBus.get().with("consultation").postValue("consultation");

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Re-enabling and dismissing the loading view happen here, not in onSuccess, so a
                // failed request also restores the form.
                tv_send_consultation.setEnabled(true);
                dismissLoading();

            }
        });


    }


    @Override
    public void onDestroy() {
        // No holder-specific cleanup. The ViewModel observer is tied to the activity's lifecycle
        // rather than to this holder.
        super.onDestroy();
    }
}
