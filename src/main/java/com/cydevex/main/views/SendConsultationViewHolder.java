/*
 * Builds a request to create a consultation from a form whose layout and visible fields depend on
 * the consultation type passed to the constructor. Patient, doctors, time, date range, address,
 * image type and price are each written into one shared CreateConsultation object. Picker
 * callbacks write some of these, and setList and setPatient, called from outside, write others.
 * The cost field is filled in one of three ways: from config prices, from a per-day price times
 * the days in a chosen range, or from the sum of each selected doctor's fee. submitConsultation
 * checks the fields each type needs, then sends the request, keeping the send button disabled
 * until the call finishes.
 */
package com.cydevex.main.views;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.ConfigBean;
import com.cydevex.common.bean.DoctorBean;
import com.cydevex.common.doubleDatePicker.CalendarUtil;
import com.cydevex.common.doubleDatePicker.DatePopupWindow;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.CityUtil;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.RouteUtil;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.DoctorListActivity;
import com.cydevex.main.adapter.SelectedDoctorAdapter;
import com.cydevex.main.bean.ClassBean;
import com.cydevex.main.bean.CreateConsultation;
import com.cydevex.main.bean.DoctorIds;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.utils.ECCalculateUtils;
import com.cydevex.main.utils.MoneyInputFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Doubles as the listener for the selected-doctor list: an item click removes that doctor, and
 * onchange fires when a doctor's fee text is edited in the adapter.
 */
public class SendConsultationViewHolder extends AbsMainViewHolder implements OnItemClickListener<DoctorBean>, View.OnClickListener, SelectedDoctorAdapter.OnTextChanged {
    private RecyclerView rcy_doctor;
    /**
     * Request under construction; every picker callback, setList and setPatient mutate this one
     * instance, and submitConsultation sends it as it stands.
     */
    private CreateConsultation createConsultation;
    //类型（1-会诊，2-手术，3-多学科，4-查房,5-专科）
    private int mConsultationType;
    /**
     * btn_patient, btn_doctor and btn_time are display-only labels whose clicks open pickers; the
     * chosen values live in createConsultation.
     */
    private TextView btn_patient, btn_doctor, btn_time, tv_consultationProportion;
    /**
     * btn_address exists only for the surgery layouts (types 2 and 5), and tv_cost is read as the
     * price at submit time.
     */
    private EditText tv_cost, btn_address;
    private Button tv_send_consultation;
    private LinearLayout ll_img_type, ll_consultation_time, ll_consultation_date;
    private TextView tv_img_type, cost_name, btn_date;
    private SelectedDoctorAdapter mAdapter;
    private List<DoctorBean> doctors;
    private View line_date;
    /**
     * Group/child indices of the last chosen date range, -1 meaning nothing chosen yet; they are
     * fed back into the date popup so reopening it shows the previous selection.
     */
    private int startGroup = -1;
    private int endGroup = -1;
    private int startChild = -1;
    private int endChild = -1;
    /**
     * Both are filled from the config callback in init; cloudLookPrice is the per-day price for
     * ward-round date ranges, percentage is shown in the surgery notice.
     */
    Double cloudLookPrice;
    String percentage;

    /**
     * The type goes to the superclass as a vararg so processArguments can read it back as args[0].
     */
    public SendConsultationViewHolder(Context context, ViewGroup parentView, int mConsultationType) {
        super(context, parentView, mConsultationType);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The first argument must be an Integer; anything else fails the cast with a
        // ClassCastException.
        mConsultationType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        // getLayoutId reads mConsultationType, so it only picks the surgery layout if
        // processArguments has already run. Types 2 and 5 share the surgery layout; every other
        // type uses the general layout and toggles its rows in init.
        if (mConsultationType == 2 || mConsultationType == 5) {//手术
            return R.layout.send_consultation_surgery_view_holder;
        }
        return R.layout.send_consultation_view_holder;
    }

    @Override
    public void init() {


        // Stores the proportion with a percent sign appended, so a proportion of 20 becomes "20%".
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                percentage = bean.getConsultationProportion() + "%";
                cloudLookPrice = bean.getCloudLookPrice();
            }
        });


        // A fresh request is created on every init, with its type set at once so each submit path
        // sends the right type.
        createConsultation = new CreateConsultation();
        createConsultation.setType(mConsultationType);
        btn_patient = (TextView) findViewById(R.id.btn_patient);
        btn_patient.setOnClickListener(this);
        btn_doctor = (TextView) findViewById(R.id.btn_doctor);
        btn_doctor.setOnClickListener(this);
        btn_time = (TextView) findViewById(R.id.btn_time);
        btn_time.setOnClickListener(this);
        tv_cost = (EditText) findViewById(R.id.tv_cost);
        tv_send_consultation = (Button) findViewById(R.id.tv_send_consultation);
        tv_send_consultation.setOnClickListener(this);

        rcy_doctor = (RecyclerView) findViewById(R.id.rcy_doctor);
        rcy_doctor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SelectedDoctorAdapter(mContext, mConsultationType, this);
        rcy_doctor.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Type 1 (image-text) hides the time row, shows the image-type row and prefills the cost
        // with the configured image price once config arrives; a null config leaves the cost
        // empty.
        if (mConsultationType == 1) {
            ll_consultation_time = (LinearLayout) findViewById(R.id.ll_consultation_time);
            tv_img_type = (TextView) findViewById(R.id.tv_img_type);
            cost_name = (TextView) findViewById(R.id.cost_name);
            cost_name.setText("本次费用");
            tv_img_type.setOnClickListener(this);
            ll_img_type = (LinearLayout) findViewById(R.id.ll_img_type);
            ll_consultation_time.setVisibility(View.GONE);
            ll_img_type.setVisibility(View.VISIBLE);


            CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
                @Override
                public void callback(ConfigBean bean) {
                    if (bean != null) {
                        tv_cost.setText(ECCalculateUtils.formatMoney(bean.getImgPrice()));
                    }
                }
            });

        }

        // Type 2 shows the address row; type 5 has no visible address row, so its address is set
        // to an empty string here.
        if (mConsultationType == 2 || mConsultationType == 5) {//手术
            if (mConsultationType == 2) {
                LinearLayout ll_surgery_address = (LinearLayout) findViewById(R.id.ll_surgery_address);
                View surgery_line = (View) findViewById(R.id.surgery_line);
                ll_surgery_address.setVisibility(View.VISIBLE);
                surgery_line.setVisibility(View.VISIBLE);
            } else {
                createConsultation.setAddress("");
            }
            btn_address = (EditText) findViewById(R.id.btn_address);
            btn_address.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank or whitespace-only text is ignored, so clearing the field keeps the
                    // last non-empty address in the request.
                    String address = s.toString().trim();
                    if (!TextUtils.isEmpty(address)) {
                        createConsultation.setAddress(address);
                    }
                }
            });
            tv_consultationProportion = (TextView) findViewById(R.id.tv_consultationProportion);
            // Formats the surgery notice with the percentage string from the config callback.
            tv_consultationProportion.setText(String.format(WordUtil.getString(R.string.surgery_msg), percentage));
            // Limits what can be typed into the cost field for the surgery types only.
            InputFilter[] filters = {new MoneyInputFilter(10000000)};
            tv_cost.setFilters(filters);
        }
        // Type 3 (multidisciplinary) shows the time row and hides image type; the cost starts at
        // 0.00 and is later recomputed from doctor fees by itemChange.
        if (mConsultationType == 3) {
            btn_doctor.setHint("请继续添加医生");
            ll_consultation_time = (LinearLayout) findViewById(R.id.ll_consultation_time);
            tv_img_type = (TextView) findViewById(R.id.tv_img_type);
            tv_img_type.setOnClickListener(this);
            ll_img_type = (LinearLayout) findViewById(R.id.ll_img_type);
            ll_consultation_time.setVisibility(View.VISIBLE);
            ll_img_type.setVisibility(View.GONE);

            cost_name = (TextView) findViewById(R.id.cost_name);
            cost_name.setText("合计费用");
            tv_cost.setText("0.00");

        }
        // Type 4 (ward round) adds a date-range row and relabels the time row; its cost starts at
        // 0.00 and is set when a date range is picked.
        if (mConsultationType == 4) {
            //选择日期
            line_date = (View) findViewById(R.id.line_date);
            line_date.setVisibility(View.VISIBLE);
            btn_date = (TextView) findViewById(R.id.btn_date);
            ll_consultation_date = (LinearLayout) findViewById(R.id.ll_consultation_date);
            ll_consultation_date.setVisibility(View.VISIBLE);
            ll_consultation_date.setOnClickListener(this);
            //选择时间段
            ll_consultation_time = (LinearLayout) findViewById(R.id.ll_consultation_time);
            TextView consultation_name = (TextView) findViewById(R.id.consultation_name);
            consultation_name.setText("选择时间");
            btn_time.setHint("请选择查房时间");
            cost_name = (TextView) findViewById(R.id.cost_name);
            cost_name.setText("查房费用");
            tv_cost.setText("0.00");
            ll_img_type = (LinearLayout) findViewById(R.id.ll_img_type);
            ll_img_type.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later removals in onItemClick change
     * that same list. DoctorIds are rebuilt from it, mapping an empty fee to "0", so fees "" and
     * "150" become "0" and "150". The button shows the first doctor's name, except for type 3,
     * which always prompts to add more. A null or empty list clears the request's doctor ids.
     */
    public void setList(List<DoctorBean> list) {
        doctors = list;
        if (doctors != null && doctors.size() > 0) {
            mAdapter.refreshData(doctors);
            List<DoctorIds> doctorIds = new ArrayList<>();
            for (int i = 0; i < doctors.size(); i++) {
                DoctorIds ddd = new DoctorIds(doctors.get(i).getId(), TextUtils.isEmpty(doctors.get(i).getCustomerFee()) ? "0" : doctors.get(i).getCustomerFee());
                doctorIds.add(ddd);
            }
            createConsultation.setDoctorIds(doctorIds);
            if (mConsultationType == 3) {
                btn_doctor.setText("请继续选择医生");
            } else {
                btn_doctor.setText(doctors.get(0).getName());
            }
        } else {
            createConsultation.setDoctorIds(null);
            if (mConsultationType == 3) {
                btn_doctor.setText("请继续选择医生");
            } else {
                btn_doctor.setText("请选择医生");
            }
        }

    }

    /**
     * A null patient is ignored, leaving any earlier selection in place.
     */
    public void setPatient(PatientsBean bean) {
        if (bean != null) {
            btn_patient.setText(bean.getName());
            createConsultation.setPatientId(bean.getId());
        }
    }


    /**
     * 选择城市
     */
    private void chooseSurgeryAddress() {
        // Uses the cached province list when present; otherwise loads it from assets behind a
        // loading dialog, which is dismissed in the callback whether or not a list came back.
        ArrayList<Province> cityList = CityUtil.getInstance().getCityList();
        if (cityList != null && cityList.size() != 0) {
            showChooseCityDialog(cityList);
        } else {
            Dialog dialog = DialogUitl.loadingDialog(mContext);
            dialog.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    dialog.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        }
    }

    /**
     * Opens the range picker anchored at view, starting from today and the previously chosen
     * indices. A pick stores the new indices, shows "start/end" in date_end, puts both dates in
     * the request, and prices the range as cloudLookPrice times the day count.
     */
    private void createCustomDatePicker(View view, TextView date_end) {
        new DatePopupWindow.Builder((Activity) mContext, Calendar.getInstance().getTime(), view)
                .setInitSelect(startGroup, startChild, endGroup, endChild)
                .setInitDay(true)//是否设置初始化天数开关
                .setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
                    @Override
                    public void getDate(String starData, String endData, int selectStartGroup, int selectStartChild, int selectEndGroup, int selectEndChild) {
                        startGroup = selectStartGroup;
                        startChild = selectStartChild;
                        endGroup = selectEndGroup;
                        endChild = selectEndChild;
                        date_end.setText(starData + "/" + endData);
                        createConsultation.setDateInterval(new String[]{starData, endData});
                        // The +1 counts the start day as well, so a day difference of 2 bills 3
                        // days; with a per-day price of 100 the cost becomes 300. A non-numeric
                        // difference makes parseInt throw.
                        int diffDay = Integer.parseInt(CalendarUtil.getTwoDay(endData, starData)) + 1;


                        tv_cost.setText(ECCalculateUtils.formatMoney(String.valueOf(ECCalculateUtils.mul2(cloudLookPrice, diffDay))));


                    }
                }).builder();

    }

    /**
     * 展示手术地址选择
     */
    private void showChooseCityDialog(ArrayList<Province> list) {
        // Opens the picker with no preselected province, city or county. The picked names are
        // joined with no separator; setting the field's text also fires its watcher, which writes
        // the same address again.
        DialogUitl.showCityChooseDialog((Activity) mContext, list, "", "", "", new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String address = province.getAreaName() + city.getAreaName() + county.getAreaName();
                btn_address.setText(address);
                createConsultation.setAddress(address);
            }
        });
    }

    /**
     * 获取会诊的类型
     */
    public void initOperationType() {
        // Fetches the type list on every tap and shows the names as options. The picked index maps
        // back to the same position in the parsed list, so the id sent is that of the displayed
        // name. Empty info shows an error toast instead.
        MainHttpUtil.getOperationType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<String> mTypeDataList = new ArrayList<>();
                if (!TextUtils.isEmpty(info)) {
                    final List<ClassBean> list = JSON.parseArray(info, ClassBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        mTypeDataList.add(list.get(i).getName());
                    }
                    DialogUitl.showImageTypeDialog((Activity) mContext, mTypeDataList.toArray(new String[mTypeDataList.size()]),
                            new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    tv_img_type.setText(item);
                                    createConsultation.setImgType(list.get(index).getId());
                                }
                            });
                } else {
                    ToastUtil.show("获取会诊类型数据异常，请检后台查数据");
                }
            }
        });
    }

    /**
     * Called by the adapter after a doctor's fee text changes, so the total cost stays in step
     * with the edits.
     */
    @Override
    public void onchange() {
        itemChange();
    }

    /**
     * Sums every selected doctor's fee, counting an empty fee as 0, so fees "100", "" and "50.5"
     * give 150.5, which is then formatted into the cost field. A non-numeric fee makes
     * Double.valueOf throw.
     */
    private void itemChange() {
        Double price = 0.0;
        for (DoctorBean bean : doctors) {
            price = ECCalculateUtils.add(price, Double.valueOf(TextUtils.isEmpty(bean.getCustomerFee()) ? "0" : bean.getCustomerFee()));
        }
        tv_cost.setText("" + ECCalculateUtils.formatMoney(price));
    }

    @Override
    public void onItemClick(DoctorBean bean, int position) {
        if (doctors != null) {
            doctors.remove(position);
            mAdapter.refreshData(doctors);
            itemChange();
            setList(doctors);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each branch opens the picker or action for one form
        // field.
        if (v.getId() == R.id.btn_patient) {
            //选择病人
            RouteUtil.forwardPatient("consultation");

        } else if (v.getId() == R.id.btn_doctor) {
            //选择医生
            switch (mConsultationType) {
                // The doctor list is opened with a different string code per consultation type;
                // type 3 falls through to the default code.
                case 1: //图文会诊
                    DoctorListActivity.forward(mContext, "2");
                    break;
                case 2:
                    DoctorListActivity.forward(mContext, "5");
                    break;
                case 5:
                    DoctorListActivity.forward(mContext, "4");
                    break;
                case 4:
                    DoctorListActivity.forward(mContext, "3");
                    break;
                default:
                    DoctorListActivity.forward(mContext, "1");
                    break;
            }

        } else if (v.getId() == R.id.btn_time) {
            //选择时间
            switch (mConsultationType) {
                // Type 3 picks a single date-time, type 4 picks a start/end time pair for the ward
                // round, and every other type uses the surgery date picker; each result is shown
                // on btn_time and stored in the request.
                case 3:
                    DialogUitl.showMultidisciplinaryDatePickerDialog(mContext, new DialogUitl.DataPickerCallback() {
                        @Override
                        public void onConfirmClick(String date) {
                            btn_time.setText(date);
                            createConsultation.setDateTime(date);
                        }
                    });
                    break;
                case 4:
                    DialogUitl.onTimePicker(mContext, new DialogUitl.TimePickerCallback() {
                        @Override
                        public void onConfirmClick(String startTime, String endTime) {
                            createConsultation.setTimeInterval(new String[]{startTime, endTime});
                            btn_time.setText(startTime + "/" + endTime);
                        }
                    });
                    break;
                default:
                    DialogUitl.showSurgeryDatePickerDialog(mContext, 2, new DialogUitl.DataPickerCallback() {
                        @Override
                        public void onConfirmClick(String date) {
                            btn_time.setText(date);
                            createConsultation.setDateTime(date);
                        }
                    });
            }
        } else if (v.getId() == R.id.btn_address) {//选择地址
            chooseSurgeryAddress();

        } else if (v.getId() == R.id.tv_img_type) {//选择会诊类型
            initOperationType();

        } else if (v.getId() == R.id.tv_send_consultation) {//发送会诊
            submitConsultation();

        } else if (v.getId() == R.id.ll_consultation_date) {
            // The date row is both the popup's anchor and the source of the view passed in; the
            // range text goes to btn_date.
            createCustomDatePicker(v, btn_date);
        }

    }

    /**
     * Copies the cost field into the request before any check, so the price is set even when
     * validation stops early. A patient is required for every type; the other required fields
     * differ per type, and the first missing one shows a toast and aborts. For types 1 to 3 the
     * invitation toast appears once checks pass, before the request is made.
     */
    public void submitConsultation() {

        String price = tv_cost.getText().toString().trim();
        createConsultation.setPrice(price);
        if (TextUtils.isEmpty(createConsultation.getPatientId())) {
            ToastUtil.show("请选择病人");
            return;
        }

        switch (mConsultationType) {
            case 1://图文会诊

                if (createConsultation.getDoctorIds() == null || createConsultation.getDoctorIds().isEmpty()) {
                    ToastUtil.show("请选择医生");
                    return;
                }

                if (TextUtils.isEmpty(createConsultation.getImgType())) {
                    ToastUtil.show("请选择会诊类型");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.show("合计费用不能为空");
                    return;
                }
                ToastUtil.show("邀请已成功发出，请等待被邀请医生加入");
                break;
            case 2://手术
                if (createConsultation.getDoctorIds() == null || createConsultation.getDoctorIds().isEmpty()) {
                    ToastUtil.show("请选择医生");
                    return;
                }

                if (TextUtils.isEmpty(createConsultation.getDateTime())) {
                    ToastUtil.show("请选择手术时间");
                    return;
                }
                if (TextUtils.isEmpty(createConsultation.getAddress())) {
                    ToastUtil.show("请选择手术地点");
                    return;
                }

                if (TextUtils.isEmpty(price)) {
                    ToastUtil.show("请输入此次手术费用");
                    return;
                }
                ToastUtil.show("邀请已成功发出，请等待被邀请医生加入");
                break;
            case 3://多学科
                // Type 3 checks the doctors list itself rather than the request's doctor ids, and
                // needs at least two doctors.
                if (TextUtils.isEmpty(createConsultation.getDateTime())) {
                    ToastUtil.show("请选择手术时间");
                    return;
                }
                if (doctors == null || doctors.size() < 2) {
                    ToastUtil.show("请选择参加会诊的医生");
                    return;
                }
                ToastUtil.show("邀请已成功发出，请等待被邀请医生加入");
                // Rebuilds the doctor ids from the current list, so fees edited in the adapter
                // after the last setList are carried into the request.
                setList(doctors);
                break;
            case 4://查房
                if (createConsultation.getDoctorIds() == null || createConsultation.getDoctorIds().isEmpty()) {
                    ToastUtil.show("请选择医生");
                    return;
                }
                // The date interval stays null until a range is picked in createCustomDatePicker,
                // and the time interval stays null until the type 4 time picker is confirmed.
                if (createConsultation.getDateInterval() == null) {
                    ToastUtil.show("请选择查房日期");
                    return;
                }
                if (createConsultation.getTimeInterval() == null) {
                    ToastUtil.show("请选查房时间段");
                    return;
                }
                break;
            case 5:
                if (createConsultation.getDoctorIds() == null || createConsultation.getDoctorIds().isEmpty()) {
                    ToastUtil.show("请选择医生");
                    return;
                }

                if (TextUtils.isEmpty(createConsultation.getDateTime())) {
                    ToastUtil.show("请选择手术时间");
                    return;
                }

                if (TextUtils.isEmpty(price)) {
                    ToastUtil.show("请输入此次手术费用");
                    return;
                }
                break;
        }
        // Disabling the button blocks repeat submits while the request is in flight; onFinish
        // turns it back on.
        tv_send_consultation.setEnabled(false);
        MainHttpUtil.createConsultation(createConsultation, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtil.show("创建成功");
                // Subscribers listening for UpdateInfoEvent with "consultation" can refresh their
                // data after a successful create.
                EventBus.getDefault().post(new UpdateInfoEvent("consultation"));


            }

            @Override
            public void onFinish() {
                super.onFinish();
                tv_send_consultation.setEnabled(true);
            }


            @Override
            public boolean showLoadingDialog() {
                // Returning true asks the callback to show a loading dialog during the request.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
