/*
 * Lets a doctor turn a paid instant-messaging consultation service on or off and set its quarterly
 * price, per-session price, weekday and hours. The server config is loaded into doctorConfigBean,
 * which fills the screen and then takes every edit: dialogs write the date and time,
 * ConsultingFeeActivity results write the prices, and the switch writes the on/off flag. Saving
 * checks the fields only when the switch is on, posts the whole bean, then signals "update_home"
 * on LiveDataBus and closes. Most handlers read doctorConfigBean, so they depend on the config
 * request having succeeded first.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.TimeBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.common.widget.SwitchItemView;
import com.belvero.nccndoctor.section.doctor_main.activity.ConsultingFeeActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.DoctorConfigBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时通设置
 */
public class InstantMessengerSettingActivity extends DoctorBaseActivity implements View.OnClickListener, SwitchItemView.OnCheckedChangeListener {
    LinearLayout ll_phoneExplain;//即时通季度价格
    LinearLayout ll_annual_fee_date;//即时通日期
    LinearLayout ll_annual_fee_time;//即时通时间
    SwitchItemView itemSwitchPhoneExplain;//电话开关
    DoctorConfigBean doctorConfigBean;
    LinearLayout ll_phoneSingleExplain;//即时通单次价格
    TextView phoneExplainPrice;//年费价格
    TextView tv_annual_fee_date;//即时通日期
    TextView tv_annual_fee_time;//即时通时间
    TextView phoneSingleExplainPrice;//语音在线单次价格
    /**
     * Mirrors the switch as last set through onCheckedChanged; the save handler reads it to decide
     * whether the four settings must be filled in.
     */
    boolean isOpenSwitchOnLine;//打开语音在线开关

    /**
     * Held in a field because the end-time picker's callback, opened later, joins it with the end
     * time.
     */
    private String starTime;
    private String endTime;
    /**
     * Built lazily by initTimeList and then kept, so the same seven-entry list object is passed to
     * every date dialog.
     */
    private List<TimeBean> list;
    /**
     * Set just before launching ConsultingFeeActivity and read again in onActivityResult, so it
     * decides which price a returning result fills. Only one launch can be pending at a time.
     */
    int REQUEST_TYPE = 1;//医生设置每次打电话的费用是年费（1）还是次费用（2)
    public static final int REQUEST_CODE = 1001;

    /**
     * Hold only the raw text of the latest returned price; the bean gets the formatMoney version
     * of it.
     */
    String mPhoneExplainNowPrice;
    String mPhoneExplainSinglePrice;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_instant_management_set;
    }

    @Override
    protected void initView() {
        setTitle("即时通设置");
        phoneExplainPrice = (TextView) findViewById(R.id.phoneExplainPrice);
        phoneSingleExplainPrice = (TextView) findViewById(R.id.phoneSingleExplainPrice);
        ll_phoneExplain = (LinearLayout) findViewById(R.id.ll_phoneExplain);
        ll_phoneSingleExplain = (LinearLayout) findViewById(R.id.ll_phoneSingleExplain);
        ll_annual_fee_date = (LinearLayout) findViewById(R.id.ll_annual_fee_date);
        ll_annual_fee_time = (LinearLayout) findViewById(R.id.ll_annual_fee_time);
        tv_annual_fee_date = (TextView) findViewById(R.id.tv_annual_fee_date);
        tv_annual_fee_time = (TextView) findViewById(R.id.tv_annual_fee_time);
        itemSwitchPhoneExplain = (SwitchItemView) findViewById(R.id.item_switch_phoneExplain);
        ll_phoneExplain.setOnClickListener(this);
        ll_phoneSingleExplain.setOnClickListener(this);
        ll_annual_fee_date.setOnClickListener(this);
        ll_annual_fee_time.setOnClickListener(this);
        itemSwitchPhoneExplain.setOnCheckedChangeListener(this);
        // Starts the async load; the views it fills were all looked up above.
        initDoctorConfig();
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    /**
     * Builds the seven weekday entries once, all unselected, in string-resource order.
     */
    private void initTimeList() {
        if (list == null) {
            list = new ArrayList<>();
            list.add(new TimeBean(R.string.weeks_01, false));
            list.add(new TimeBean(R.string.weeks_02, false));
            list.add(new TimeBean(R.string.weeks_03, false));
            list.add(new TimeBean(R.string.weeks_04, false));
            list.add(new TimeBean(R.string.weeks_05, false));
            list.add(new TimeBean(R.string.weeks_06, false));
            list.add(new TimeBean(R.string.weeks_07, false));
        }
    }


    /**
     * 获取医生配置信息
     */
    private void initDoctorConfig() {
        // The loading dialog is shown while waiting; the screen stays empty and doctorConfigBean
        // stays null until onSuccess parses the reply.
        MainHttpUtil.getDoctorConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                doctorConfigBean = JSON.parseObject(info, DoctorConfigBean.class);
                initInstantMessenger();
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * Copies the loaded config into the views. Prices get the money symbol only when present, so
     * an empty price leaves the layout's default text.
     */
    public void initInstantMessenger() {
        if (doctorConfigBean == null) return;
        tv_annual_fee_date.setText(doctorConfigBean.getLookDate());
        tv_annual_fee_time.setText(doctorConfigBean.getLookTime());
        if (!TextUtils.isEmpty(doctorConfigBean.getPhoneExplainNowPrice())) {
            phoneExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + doctorConfigBean.getPhoneExplainNowPrice());
        }
        if (!TextUtils.isEmpty(doctorConfigBean.getPhoneExplainSinglePrice())) {
            phoneSingleExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + doctorConfigBean.getPhoneExplainSinglePrice());
        }
        // A phoneExplain value of 1 means enabled; any other value leaves the switch off.
        boolean open = doctorConfigBean.getPhoneExplain() == 1;
        itemSwitchPhoneExplain.getSwitch().setChecked(open);
        // Called directly as well as through setChecked so the row visibility and
        // isOpenSwitchOnLine follow the loaded value, whether or not setChecked fires the
        // listener.
        onCheckedChanged(itemSwitchPhoneExplain, open);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phoneExplain://季度价格设置
                REQUEST_TYPE = 1;
                Intent intent1 = new Intent(mContext, ConsultingFeeActivity.class);
                intent1.putExtra("type", REQUEST_TYPE);
                startActivityForResult(intent1, REQUEST_CODE);
                break;
            case R.id.ll_annual_fee_date://选择日期
                initTimeList();
                // The chosen text is stored as is in both the label and the bean's look date.
                DialogUtil.showTimeArrayDialog(mContext, list, new DialogUtil.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int position) {
                        tv_annual_fee_date.setText(text);
                        doctorConfigBean.setLookDate(text);

                    }
                });
                break;
            case R.id.ll_annual_fee_time://选择时间
                // Two-step picker: confirming the start opens the end picker. The end picker
                // starts one hour after the start, e.g. start 9:30 gives 10:30. A start hour of 23
                // wraps to hour 0, e.g. 23:15 gives 0:15.
                DialogUtil.onIMTimePicker(mContext, "请选择开始时间", 0, 0, new DialogUtil.TimePickerCallback() {
                    @Override
                    public void onConfirmClick(String hour, String minute) {
                        starTime = hour + ":" + minute;
                        // Integer.valueOf needs hour and minute as plain digit strings; other text
                        // throws NumberFormatException.
                        int hourTime = Integer.valueOf(hour);
                        int min = Integer.valueOf(minute);
                        if (hourTime < 23) {
                            DialogUtil.onIMTimePicker(mContext, "请选择结束时间", hourTime + 1, min, new DialogUtil.TimePickerCallback() {
                                @Override
                                public void onConfirmClick(String hour, String minute) {
                                    endTime = hour + ":" + minute;
                                    // The bean and label get "start-end" only after the second
                                    // confirm, so cancelling the end picker keeps the old time
                                    // while starTime has already changed.
                                    doctorConfigBean.setLookTime(starTime + "-" + endTime);
                                    tv_annual_fee_time.setText(starTime + "-" + endTime);

                                }
                            });
                        } else {
                            DialogUtil.onIMTimePicker(mContext, "请选择结束时间", 0, min, new DialogUtil.TimePickerCallback() {
                                @Override
                                public void onConfirmClick(String hour, String minute) {
                                    endTime = hour + ":" + minute;
                                    doctorConfigBean.setLookTime(starTime + "-" + endTime);
                                    tv_annual_fee_time.setText(starTime + "-" + endTime);

                                }
                            });
                        }

                    }
                });
                break;
            case R.id.ll_phoneSingleExplain://单次价格设置
                REQUEST_TYPE = 2;
                Intent intent2 = new Intent(mContext, ConsultingFeeActivity.class);
                intent2.putExtra("type", REQUEST_TYPE);
                startActivityForResult(intent2, REQUEST_CODE);
                break;
            case R.id.tv_save://保存
                // Checks run only with the service on; switched off, the bean is saved without
                // them. The first failing check shows a toast and stops the save.
                if (isOpenSwitchOnLine) {
                    // The price is compared as text, so only an empty value or the exact strings
                    // "0.0" and "0.00" count as unset.
                    if (TextUtils.isEmpty(doctorConfigBean.getPhoneExplainNowPrice()) || doctorConfigBean.getPhoneExplainNowPrice().equals("0.0") || doctorConfigBean.getPhoneExplainNowPrice().equals("0.00")) {
                        CustomToastUtils.showToast("请设置即时通季度费用");
                        return;
                    }
                    if (TextUtils.isEmpty(doctorConfigBean.getPhoneExplainSinglePrice()) || doctorConfigBean.getPhoneExplainSinglePrice().equals("0.0") || doctorConfigBean.getPhoneExplainSinglePrice().equals("0.00")) {
                        CustomToastUtils.showToast("请设置即时通单次费费用");
                        return;
                    }
                    if (TextUtils.isEmpty(doctorConfigBean.getLookDate())) {
                        CustomToastUtils.showToast("请设置即时通日期");
                        return;
                    }
                    if (TextUtils.isEmpty(doctorConfigBean.getLookTime())) {
                        CustomToastUtils.showToast("请设置即时通时间");
                        return;
                    }
                }


                // The whole bean is sent, including fields this screen never shows.
                MainHttpUtil.SaveConfig(doctorConfigBean, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        CustomToastUtils.showToast("修改成功");
                        // Posted before finish so listeners on "update_home" can refresh the home
                        // screen with the saved settings.
                        LiveDataBus.get().with("update_home").postValue("update_home");
                        finish();

                    }
                });
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed fee screen changes nothing. On success the Intent must carry a
        // "price" extra; an empty price is ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String price = data.getStringExtra("price");
            // REQUEST_TYPE still holds the value set when the fee screen was launched, 1 for the
            // quarterly price and 2 for the per-session price.
            switch (REQUEST_TYPE) {
                case 1:
                    mPhoneExplainNowPrice = price;
                    if (!TextUtils.isEmpty(mPhoneExplainNowPrice)) {
                        // The label shows the raw returned text, while the bean gets the
                        // formatMoney version, which the save check and the server then see.
                        phoneExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + mPhoneExplainNowPrice);
                        doctorConfigBean.setPhoneExplainNowPrice(ECCalculateUtils.formatMoney(mPhoneExplainNowPrice));
                    }
                    break;
                case 2:
                    mPhoneExplainSinglePrice = price;
                    if (!TextUtils.isEmpty(mPhoneExplainSinglePrice)) {
                        phoneSingleExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + mPhoneExplainSinglePrice);
                        doctorConfigBean.setPhoneExplainSinglePrice(ECCalculateUtils.formatMoney(mPhoneExplainSinglePrice));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Asks MainHttpUtil to cancel work under the config path before the base class tears down.
        MainHttpUtil.cancel("/doctor/info/config");
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(SwitchItemView itemView, boolean isChecked) {
        int id = itemView.getId();
        // Toggles before the config arrives change neither the rows nor isOpenSwitchOnLine, since
        // both would be overwritten by the loaded value.
        if (doctorConfigBean == null) return;
        if (id == R.id.item_switch_phoneExplain) {
            isOpenSwitchOnLine = isChecked;
            // All four setting rows share the switch's visibility, so hidden settings cannot be
            // edited while the service is off.
            if (isChecked) {
                ll_phoneExplain.setVisibility(View.VISIBLE);
                ll_annual_fee_date.setVisibility(View.VISIBLE);
                ll_annual_fee_time.setVisibility(View.VISIBLE);
                ll_phoneSingleExplain.setVisibility(View.VISIBLE);
            } else {
                ll_phoneExplain.setVisibility(View.GONE);
                ll_annual_fee_date.setVisibility(View.GONE);
                ll_annual_fee_time.setVisibility(View.GONE);
                ll_phoneSingleExplain.setVisibility(View.GONE);
            }
            // Written back as 1 or 0, the same encoding initInstantMessenger reads, so a save
            // sends the current switch state.
            doctorConfigBean.setPhoneExplain(isChecked ? 1 : 0);
        }
    }
}
