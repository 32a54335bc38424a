/*
 * Lets a doctor switch consultation services on and off and set their prices and schedules,
 * keeping every choice in one DoctorConfigBean that is loaded from the server and saved back to
 * it. initDoctorConfig fetches the config and copies its flags, prices and times into the switches
 * and labels. Switch changes, the day and time pickers and the price results from
 * ConsultingFeeActivity all write into that same bean. Save sends the whole bean with
 * MainHttpUtil.SaveConfig, then reloads the config and passes on the save response so a dialog can
 * be shown. The picker, save and price-result handlers read doctorConfigBean without a null check,
 * so they expect the first load to have completed.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Activity;
import android.content.Context;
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
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.BannerModel;
import com.belvero.nccndoctor.section.doctor_main.bean.DoctorConfigBean;
import com.belvero.nccndoctor.section.doctor_main.dialog.DialogUseIMFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsultativeManagementActivity extends DoctorBaseActivity implements View.OnClickListener, SwitchItemView.OnCheckedChangeListener {

    /**
     * Fee type passed to ConsultingFeeActivity: 1 single price, 3 text consultation, 4 advanced consultation
     */
    int REQUEST_TYPE = 1;
    /**
     * Used for every ConsultingFeeActivity launch. onActivityResult tells the three price kinds
     * apart by REQUEST_TYPE, not by this code, so the type set last before a launch decides which
     * price a result updates.
     */
    public static final int REQUEST_CODE = 1001;
    LinearLayout ll_txtExplain, ll_avExplain, llItemWard, llItemOnline;
    TextView txtExplainPrice;
    TextView txtExplainPriceSingle;
    TextView avExplainPrice;
    DoctorConfigBean doctorConfigBean;
    LinearLayout ll_annual_fee_date, ll_annual_fee_time;
    /**
     * Hold the start and end of the look time in hour:minute form. starTime has to be a field
     * because the first picker callback writes it and the nested end-time callback reads it.
     */
    private String starTime, endTime;
    TextView tv_annual_fee_date, tv_annual_fee_time, tvDate, tvTime;
    /**
     * Last prices returned by ConsultingFeeActivity, kept as the raw strings. They are shown
     * exactly as returned, and only their formatMoney form is stored in the bean.
     */
    String mTxtExplainPriceSingle;
    String mAVExplainPrice, mTxtExplainPrice;
    SwitchItemView itemSwitchKnife, itemSwitchLarge, itemSwitchWard, itemSwitchTxtExplain, itemSwitchTyping;
    /**
     * Set only from the ward switch's change callback. Save checks the cloud rounds date and time
     * only while this is true.
     */
    boolean isOpenSwitchWard;

    /**
     * Opens this screen without extras; everything it shows comes from the server config.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, ConsultativeManagementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consultative_management;
    }

    @Override
    protected void initView() {
        setTitle("业务选择");
        llItemOnline = findViewById(R.id.ll_item_online);
        llItemWard = findViewById(R.id.ll_item_ward);
        ll_txtExplain = findViewById(R.id.ll_txtExplain);
        avExplainPrice = findViewById(R.id.avExplainPrice);
        txtExplainPriceSingle = findViewById(R.id.txtExplainPriceSingle);
        ll_avExplain = findViewById(R.id.ll_avExplain);
        ll_annual_fee_date = findViewById(R.id.ll_annual_fee_date);
        ll_annual_fee_time = findViewById(R.id.ll_annual_fee_time);
        tv_annual_fee_date = findViewById(R.id.tv_annual_fee_date);
        tv_annual_fee_time = findViewById(R.id.tv_annual_fee_time);
        itemSwitchTxtExplain = findViewById(R.id.item_switch_txtExplain);
        itemSwitchKnife = findViewById(R.id.item_switch_knife);
        itemSwitchLarge = findViewById(R.id.item_switch_large);
        itemSwitchWard = findViewById(R.id.item_switch_ward);
        itemSwitchTyping = findViewById(R.id.item_switch_typing);
        txtExplainPrice = findViewById(R.id.txtExplainPrice);
        tvDate = findViewById(R.id.tv_date);
        tvTime = findViewById(R.id.tv_time);
        // Save, the agreement link, both cloud rounds pickers and the three price rows all go to
        // onClick below.
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.service_agreement).setOnClickListener(this);
        findViewById(R.id.ll_LookDate).setOnClickListener(this);
        findViewById(R.id.ll_LookTime).setOnClickListener(this);
        findViewById(R.id.ll_txtExplainPriceSingle).setOnClickListener(this);
        ll_txtExplain.setOnClickListener(this);
        ll_avExplain.setOnClickListener(this);
        // Passing null loads the config without showing the save-result dialog afterwards.
        initDoctorConfig(null);
        ll_annual_fee_date.setOnClickListener(this);
        ll_annual_fee_time.setOnClickListener(this);
        itemSwitchWard.setOnCheckedChangeListener(this);
        itemSwitchKnife.setOnCheckedChangeListener(this);
        itemSwitchTxtExplain.setOnCheckedChangeListener(this);
        itemSwitchLarge.setOnCheckedChangeListener(this);
        itemSwitchTyping.setOnCheckedChangeListener(this);
    }

    /**
     * Seven weekday entries, built on first use by initTimeList and shared by both day pickers.
     */
    private List<TimeBean> list;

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
     * Fetches the doctor config, replaces doctorConfigBean with the parsed result and copies its
     * values into the views. Flags are ints where 1 means on. The online and ward sections are
     * made visible and filled only when their flag is 1; any other value leaves their visibility
     * unchanged. When model is not null, the dialog is shown straight after the request is issued,
     * not from inside onSuccess.
     */
    private void initDoctorConfig(BannerModel model) {
        MainHttpUtil.getDoctorConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                doctorConfigBean = JSON.parseObject(info, DoctorConfigBean.class);
                boolean switch_typing = doctorConfigBean.getIsOnlineConsulting() == 1;
                itemSwitchTyping.getSwitch().setChecked(switch_typing);
                if (switch_typing) {
                    llItemOnline.setVisibility(View.VISIBLE);
                    initOnline();
                }
                boolean switch_ward = doctorConfigBean.getIsCloudLook() == 1;
                itemSwitchWard.getSwitch().setChecked(switch_ward);
                if (switch_ward) {
                    llItemWard.setVisibility(View.VISIBLE);
                    initWard();
                }

                itemSwitchLarge.getSwitch().setChecked(doctorConfigBean.getIsExpertOperation() == 1);
                itemSwitchKnife.getSwitch().setChecked(doctorConfigBean.getIsCloudOperation() == 1);
                tv_annual_fee_date.setText(doctorConfigBean.getLookDate());
                tv_annual_fee_time.setText(doctorConfigBean.getLookTime());
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
        if (model != null) {
            DialogUseIMFragment.showDialog(mContext, model);
        }
    }

    /**
     * Shows the three consultation prices with the currency symbol in front, each passed through
     * formatMoney, and sets the text-consultation switch from its 0/1 flag. Does nothing until the
     * config has loaded.
     */
    public void initOnline() {
        if (doctorConfigBean == null) return;
        txtExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(doctorConfigBean.getTxtExplainPrice()));
        avExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(doctorConfigBean.getTxtExplainPriceAdvanced()));
        txtExplainPriceSingle.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(doctorConfigBean.getTxtExplainPriceSingle()));
        itemSwitchTxtExplain.getSwitch().setChecked(doctorConfigBean.getTxtExplain() == 1);
    }

    /**
     * Copies the cloud rounds date and time from the bean into their labels. Does nothing until
     * the config has loaded.
     */
    public void initWard() {
        if (doctorConfigBean == null) return;
        tvDate.setText(doctorConfigBean.getCloudLookDate());
        tvTime.setText(doctorConfigBean.getCloudLookTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_LookDate:
                //设置云查房时间
                initTimeList();
                // The chosen weekday text is stored unchanged as the cloud rounds date, and the
                // label is updated at the same time.
                DialogUtil.showTimeArrayDialog(mContext, list, new DialogUtil.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int position) {
                        tvDate.setText(text);
                        doctorConfigBean.setCloudLookDate(text);
                    }
                });
                break;
            case R.id.ll_LookTime:
                DialogUtil.onTimePicker(mContext, new DialogUtil.TimePickerCallback() {
                    @Override
                    public void onConfirmClick(String startTime, String endTime) {
                        // Start and end are joined with a hyphen, and the bean and the label get
                        // the same text.
                        doctorConfigBean.setCloudLookTime(startTime + "-" + endTime);
                        tvTime.setText(startTime + "-" + endTime);
                    }
                });
                break;
            case R.id.ll_annual_fee_date:
                //时间选择器
                initTimeList();
                DialogUtil.showTimeArrayDialog(mContext, list, new DialogUtil.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int position) {
                        tv_annual_fee_date.setText(text);
                        doctorConfigBean.setLookDate(text);
                    }
                });
                break;
            case R.id.ll_annual_fee_time:
                //时间选择器
                DialogUtil.onIMTimePicker(mContext, "请选择开始时间", 0, 0, new DialogUtil.TimePickerCallback() {
                    @Override
                    public void onConfirmClick(String startTime, String startMin) {
                        //选择结束时间
                        starTime = startTime + ":" + startMin;
                        int intStartHour = Integer.valueOf(startTime);
                        int intStartMin = Integer.valueOf(startMin);
                        // The end picker starts one hour after the chosen start, at the same
                        // minute, and wraps past midnight. For example, a start of 22:30 opens the
                        // end picker at 23:30, and 23:15 opens it at 0:15.
                        if (intStartHour < 23)
                            intStartHour = intStartHour + 1;
                        else
                            intStartHour = 0;
                        DialogUtil.onIMTimePicker(mContext, "请选择结束时间", intStartHour, intStartMin, new DialogUtil.TimePickerCallback() {
                            @Override
                            public void onConfirmClick(String endHour, String endMin) {
                                endTime = endHour + ":" + endMin;
                                // Stored as start-end in hour:minute form, for example 8:0-9:30 if
                                // the picker returns those parts.
                                doctorConfigBean.setLookTime(starTime + "-" + endTime);
                                tv_annual_fee_time.setText(starTime + "-" + endTime);
                            }
                        });
                    }
                });
                break;
            //服务协议
            case R.id.service_agreement:
                String userUrl = "https://test.service.example/#/agreement?key=h5_service_agreement";
                // Opens the service agreement page in the app's web view.
                WebViewActivity.forward(mContext, userUrl);
                break;
            case R.id.tv_save:
                // The ward date and time are required only while the ward switch has been turned
                // on in this screen. An empty or null value stops the save and shows a toast.
                if (isOpenSwitchWard) {
                    if (TextUtils.isEmpty(doctorConfigBean.getCloudLookDate())) {
                        CustomToastUtils.showToast("请设置云查房日期");
                        return;
                    }
                    if (TextUtils.isEmpty(doctorConfigBean.getCloudLookTime())) {
                        CustomToastUtils.showToast("请设置云查房时间");
                        return;
                    }
                }
                //保存设置信息
                MainHttpUtil.SaveConfig(doctorConfigBean, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        BannerModel bannerModel = JSON.parseObject(info, BannerModel.class);
                        initDoctorConfig(bannerModel);
                    }
                });
                break;
            case R.id.ll_txtExplainPriceSingle:
                //单次价格设置
                //启动界面
                REQUEST_TYPE = 1;
                Intent singlePriceIntent = new Intent(mContext, ConsultingFeeActivity.class);
                singlePriceIntent.putExtra("type", REQUEST_TYPE);
                startActivityForResult(singlePriceIntent, REQUEST_CODE);
                break;
            case R.id.ll_txtExplain:
                //启动界面
                REQUEST_TYPE = 3;
                Intent textIntent = new Intent(mContext, ConsultingFeeActivity.class);
                textIntent.putExtra("type", REQUEST_TYPE);
                startActivityForResult(textIntent, REQUEST_CODE);
                break;
            case R.id.ll_avExplain:
                REQUEST_TYPE = 4;
                //启动界面
                Intent avTxtIntent = new Intent(mContext, ConsultingFeeActivity.class);
                avTxtIntent.putExtra("type", REQUEST_TYPE);
                startActivityForResult(avTxtIntent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only for this request code with RESULT_OK, so backing out of the fee
        // screen leaves the prices unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String price = data.getStringExtra("price");
            // REQUEST_TYPE still holds the value set by the row that launched the fee screen.
            switch (REQUEST_TYPE) {
                case 1:
                    mTxtExplainPriceSingle = price;
                    // The label shows the price string as returned, while the bean gets the
                    // formatMoney version that will be sent on save.
                    txtExplainPriceSingle.setText(WordUtil.getString(R.string.money_symbol) + mTxtExplainPriceSingle);
                    doctorConfigBean.setTxtExplainPriceSingle(ECCalculateUtils.formatMoney(mTxtExplainPriceSingle));
                    break;
                case 3:
                    mTxtExplainPrice = price;
                    txtExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + mTxtExplainPrice);
                    doctorConfigBean.setTxtExplainPrice(ECCalculateUtils.formatMoney(mTxtExplainPrice));
                    break;
                case 4:
                    mAVExplainPrice = price;
                    avExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + mAVExplainPrice);
                    doctorConfigBean.setTxtExplainPriceAdvanced(ECCalculateUtils.formatMoney(mAVExplainPrice));
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request for the config path before the activity is torn down.
        MainHttpUtil.cancel("/doctor/info/config");
        super.onDestroy();
    }

    /**
     * Maps each switch to its 0/1 flag in the bean and shows or hides the section it controls. The
     * expert and cloud operation switches set only their flags. Changes made before the config has
     * loaded return early and are not stored anywhere.
     */
    @Override
    public void onCheckedChanged(SwitchItemView item, boolean isChecked) {
        int id = item.getId();
        if (doctorConfigBean == null) return;
        if (id == R.id.item_switch_typing) {
            if (isChecked) {
                //开启
                llItemOnline.setVisibility(View.VISIBLE);

            } else {
                //关闭
                llItemOnline.setVisibility(View.GONE);
            }
            doctorConfigBean.setIsOnlineConsulting(isChecked ? 1 : 0);
        }
        if (id == R.id.item_switch_txtExplain) {
            if (isChecked) {
                //开启
                ll_txtExplain.setVisibility(View.VISIBLE);

            } else {
                //关闭
                ll_txtExplain.setVisibility(View.GONE);
            }
            doctorConfigBean.setTxtExplain(isChecked ? 1 : 0);
        }
        if (id == R.id.item_switch_ward) {
            // Remembered so that save knows to require a ward date and time.
            isOpenSwitchWard = isChecked;
            if (isChecked) {
                //开启
                llItemWard.setVisibility(View.VISIBLE);
                // Refills the ward date and time from the bean whenever the section is shown
                // again.
                initWard();
            } else {
                //关闭
                llItemWard.setVisibility(View.GONE);
            }
            doctorConfigBean.setIsCloudLook(isChecked ? 1 : 0);
        }
        if (id == R.id.item_switch_large) {
            doctorConfigBean.setIsExpertOperation(isChecked ? 1 : 0);
        }
        if (id == R.id.item_switch_knife) {
            doctorConfigBean.setIsCloudOperation(isChecked ? 1 : 0);
        }
    }
}
