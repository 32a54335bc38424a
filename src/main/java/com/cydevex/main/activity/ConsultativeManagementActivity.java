/*
 * Lets a doctor view and edit service settings: on start it fetches the configuration from the
 * server into doctorConfigBean, shows its flags on the switch rows and, when online consulting or
 * cloud ward rounds are on, fills in their price and schedule sections. Switch changes, the fee
 * picker's reply from ConsultingFeeActivity and the date and time dialogs all write into that same
 * bean, which the save button sends back as a whole. Every handler that touches the bean expects
 * the fetch to have completed; the switch handler checks for null, while the click and result
 * handlers assume it.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.bean.TimeBean;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.DoctorConfigBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.utils.ECCalculateUtils;
import com.hyphenate.easeim.common.widget.SwitchItemView;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生配置管理
 */
public class ConsultativeManagementActivity extends AbsActivity implements View.OnClickListener, SwitchItemView.OnCheckedChangeListener {
    SwitchItemView itemSwitchTxtExplain;
    SwitchItemView itemSwitchPhoneExplain;
    SwitchItemView itemSwitchKnife;
    SwitchItemView itemSwitchLarge;
    SwitchItemView itemSwitchWard,itemSwitchTyping;
    TextView phoneExplainPrice, txtExplainPrice, tvDate, tvTime;
    LinearLayout llItemOnline,llItemWard;
    /**
     * Single copy of the server configuration, null until the fetch in initDoctorConfig succeeds,
     * then changed in place by every editor on this screen before SaveConfig sends it.
     */
    DoctorConfigBean doctorConfigBean;

    /**
     * Starts this screen from any Context with no extras, since all data comes from the server
     * fetch.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, ConsultativeManagementActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consultative_management;
    }

    /**
     * Last price text returned by the fee picker for each service, kept as the picker gave it,
     * either a number string or the free label.
     */
    String mPhoneExplainPrice, mTxtExplainPrice;
    /**
     * Request code for the fee picker; onActivityResult compares against the same value, 1001,
     * written literally.
     */
    public static final int REQUEST_CODE = 1001;

    @Override
    protected void main() {
        setTitle("业务选择");
        llItemOnline = findViewById(R.id.ll_item_online);
        llItemWard = findViewById(R.id.ll_item_ward);
        itemSwitchTxtExplain = findViewById(R.id.item_switch_txtExplain);
        itemSwitchPhoneExplain = findViewById(R.id.item_switch_phoneExplain);
        itemSwitchKnife = findViewById(R.id.item_switch_knife);
        itemSwitchLarge = findViewById(R.id.item_switch_large);
        itemSwitchWard = findViewById(R.id.item_switch_ward);
        itemSwitchTyping = findViewById(R.id.item_switch_typing);
        phoneExplainPrice = findViewById(R.id.phoneExplainPrice);
        txtExplainPrice = findViewById(R.id.txtExplainPrice);
        tvDate = findViewById(R.id.tv_date);
        tvTime = findViewById(R.id.tv_time);
        findViewById(R.id.phoneExplainPrice).setOnClickListener(this);
        findViewById(R.id.txtExplainPrice).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.service_agreement).setOnClickListener(this);
        findViewById(R.id.ll_LookDate).setOnClickListener(this);
        findViewById(R.id.ll_LookTime).setOnClickListener(this);

        initDoctorConfig();

        itemSwitchPhoneExplain.setOnCheckedChangeListener(this);
        itemSwitchWard.setOnCheckedChangeListener(this);
        itemSwitchKnife.setOnCheckedChangeListener(this);
        itemSwitchTxtExplain.setOnCheckedChangeListener(this);
        itemSwitchLarge.setOnCheckedChangeListener(this);
        itemSwitchTyping.setOnCheckedChangeListener(this);

    }

    /**
     * Requests the doctor's configuration, replaces doctorConfigBean with the parsed reply and
     * drives the switches from its flags, where 1 means on. The online and ward sections are only
     * made visible and filled when their flag is 1; a 0 leaves their visibility as it was. It is
     * also called after a successful save, just before the screen finishes.
     */
    private void initDoctorConfig() {
        MainHttpUtil.getDoctorConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                doctorConfigBean = JSON.parseObject(info, DoctorConfigBean.class);
                boolean isOnline = doctorConfigBean.getIsOnlineConsulting() == 1;
                itemSwitchTyping.getSwitch().setChecked(isOnline);
                if (isOnline){
                    llItemOnline.setVisibility(View.VISIBLE);
                    initOnline();
                }
                
                boolean isWard  = doctorConfigBean.getIsCloudLook() == 1;
                itemSwitchWard.getSwitch().setChecked(isWard);
                if (isWard){
                    llItemWard.setVisibility(View.VISIBLE);
                    initWard();
                }
                
                // Expert operation and cloud operation have no detail section, so only their
                // switches are set.
                itemSwitchLarge.getSwitch().setChecked(doctorConfigBean.getIsExpertOperation() == 1);
                itemSwitchKnife.getSwitch().setChecked(doctorConfigBean.getIsCloudOperation() == 1);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

        });
    }

    /**
     * Shows both consult prices and their switches from the bean. A price of exactly "0.0" or
     * "0.00" is shown as the free label; anything else, say "25", gets the currency symbol prefix
     * and goes through formatMoney, so other zero spellings such as "0" take the money branch.
     * Called from the fetch and whenever the online switch is turned on.
     */
    public void initOnline() {
        if (doctorConfigBean == null) return;

        //图文问诊
        if (doctorConfigBean.getPhoneExplainPrice().equals("0.0")
                || doctorConfigBean.getPhoneExplainPrice().equals("0.00")) {
            phoneExplainPrice.setText("免费");
        } else {
            phoneExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(doctorConfigBean.getPhoneExplainPrice()));
        }
        itemSwitchPhoneExplain.getSwitch().setChecked(doctorConfigBean.getPhoneExplain() == 1);
        
        //电话问诊
        if (doctorConfigBean.getTxtExplainPrice().equals("0.0")
                || doctorConfigBean.getTxtExplainPrice().equals("0.00")) {
            txtExplainPrice.setText("免费");
        } else {
            txtExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(doctorConfigBean.getTxtExplainPrice()));
        }
        itemSwitchTxtExplain.getSwitch().setChecked(doctorConfigBean.getTxtExplain() == 1);
        
    }

    /**
     * Copies the stored ward-round weekday and time range into their labels.
     */
    public void initWard() {
        if (doctorConfigBean == null) return;
        //云查房配置
        tvDate.setText(doctorConfigBean.getCloudLookDate());
        tvTime.setText(doctorConfigBean.getCloudLookTime());
    }

    /**
     * Both price rows open ConsultingFeeActivity with a type extra and remember that type in
     * REQUEST_TYPE, because onActivityResult uses the field, not the reply, to decide which price
     * to update.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.phoneExplainPrice) {//图文咨询
            REQUEST_TYPE = 1;//图文
            Intent intent = new Intent(mContext, ConsultingFeeActivity.class);
            intent.putExtra("type", REQUEST_TYPE);
            startActivityForResult(intent, REQUEST_CODE);

        } else if (i == R.id.txtExplainPrice) {//电话咨询
            REQUEST_TYPE = 2;//电话
            Intent intent = new Intent(mContext, ConsultingFeeActivity.class);
            intent.putExtra("type", REQUEST_TYPE);
            startActivityForResult(intent, REQUEST_CODE);

        } else if (i == R.id.tv_save) {
            //保存
            if(isOpenSwitchWard){
                // When ward rounds were switched on during this visit, saving is blocked until
                // both a weekday and a time range are set; the toast names the missing one and
                // nothing is sent.
                if(TextUtils.isEmpty(doctorConfigBean.getCloudLookDate())){
                    ToastUtil.show("请设置云查房日期");
                    return;
                }
                if(TextUtils.isEmpty(doctorConfigBean.getCloudLookTime())){
                    ToastUtil.show("请设置云查房时间");
                    return;
                }
            }
            //修改配置
            MainHttpUtil.SaveConfig(doctorConfigBean, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // Reloads the configuration, confirms with a toast and closes the screen.
                    initDoctorConfig();
                    ToastUtil.show("修改成功");
                    finish();
                }
            });

        } else if (i == R.id.service_agreement) {
            //专病服务协议
            WebViewActivity.forward(mContext, "https://test-w1.service.example/#/agreement?key=h5_service_agreement");

        } else if (i == R.id.ll_LookDate) { //选择日期
            // Seven entries, one per weekday string resource, all unselected; the dialog reports
            // the chosen item's text, which is stored as the ward date.
            List<TimeBean> timeBeans = new ArrayList<>();
            timeBeans.add(new TimeBean(R.string.weeks_01, false));
            timeBeans.add(new TimeBean(R.string.weeks_02, false));
            timeBeans.add(new TimeBean(R.string.weeks_03, false));
            timeBeans.add(new TimeBean(R.string.weeks_04, false));
            timeBeans.add(new TimeBean(R.string.weeks_05, false));
            timeBeans.add(new TimeBean(R.string.weeks_06, false));
            timeBeans.add(new TimeBean(R.string.weeks_07, false));

            DialogUitl.showTimeArrayDialog(mContext, timeBeans, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String value, int Position) {
                    tvDate.setText(value);
                    doctorConfigBean.setCloudLookDate(value);
                }
            });

        } else if (i == R.id.ll_LookTime) { //选择具体时间
            DialogUitl.onTimePicker(mContext, new DialogUitl.TimePickerCallback() {
                @Override
                public void onConfirmClick(String fromTime, String endTime) {
                    // The stored time is the two picker values joined by a hyphen, so "09:00" and
                    // "11:00" become "09:00-11:00".
                    doctorConfigBean.setCloudLookTime(fromTime + "-" + endTime);
                    tvTime.setText(fromTime + "-" + endTime);
                }
            });

        }
    }

    /**
     * Changed only by the ward switch handler; save uses it to decide whether the ward date and
     * time are required.
     */
    boolean isOpenSwitchWard = false;

    /**
     * Which price row opened the fee picker, read back in onActivityResult.
     */
    int REQUEST_TYPE = 1;//1 图文；2电话


    /**
     * Only request code 1001 with result -1 (RESULT_OK) is handled. The "price" extra is either
     * the free label, stored as "0", or a number string shown with the currency symbol and stored
     * after formatMoney. REQUEST_TYPE 1 updates the phoneExplain price and 2 the txtExplain price.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == -1) {
                String price = data.getStringExtra("price");
                switch (REQUEST_TYPE) {
                    case 1:
                        mPhoneExplainPrice = price;
                        if (mPhoneExplainPrice.equals("免费")) {
                            phoneExplainPrice.setText("免费");
                            doctorConfigBean.setPhoneExplainPrice("0");
                        } else {
                            phoneExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + mPhoneExplainPrice);
                            doctorConfigBean.setPhoneExplainPrice(ECCalculateUtils.formatMoney(mPhoneExplainPrice));
                        }

                        break;
                    case 2:
                        mTxtExplainPrice = price;
                        if (mTxtExplainPrice.equals("免费")) {
                            doctorConfigBean.setTxtExplainPrice("0");
                            txtExplainPrice.setText("免费");
                        } else {
                            txtExplainPrice.setText(WordUtil.getString(R.string.money_symbol) + mTxtExplainPrice);
                            doctorConfigBean.setTxtExplainPrice(ECCalculateUtils.formatMoney(mTxtExplainPrice));
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with the configuration path before the activity is torn down.
        MainHttpUtil.cancel("/doctor/info/config");
        super.onDestroy();
    }

    /**
     * Maps each switch to its 0/1 flag in the bean, and ignores changes until the configuration
     * has loaded. The online and ward switches also show or hide their detail sections and, when
     * turned on, refill them from the bean.
     */
    @Override
    public void onCheckedChanged(SwitchItemView v, boolean isOn) {
        int viewId = v.getId();
        if (doctorConfigBean == null) return;
        //在线咨询
        if (viewId == R.id.item_switch_typing){
            if(isOn){
                llItemOnline.setVisibility(View.VISIBLE);
                initOnline();
            }else{
                llItemOnline.setVisibility(View.GONE);
            }
            doctorConfigBean.setIsOnlineConsulting(isOn ? 1 : 0);
        }
        //电话
        if (viewId == R.id.item_switch_txtExplain) {
            doctorConfigBean.setTxtExplain(isOn ? 1 : 0);
        }
        if (viewId == R.id.item_switch_phoneExplain) {
            doctorConfigBean.setPhoneExplain(isOn ? 1 : 0);
        }
        
        //云查房
        if (viewId == R.id.item_switch_ward) {
            isOpenSwitchWard  = isOn;
            if(isOn){
                llItemWard.setVisibility(View.VISIBLE);
                initWard();
            }else{
                llItemWard.setVisibility(View.GONE);
            }
            doctorConfigBean.setIsCloudLook(isOn ? 1 : 0);
        }

        //专家手术可见
        if (viewId == R.id.item_switch_large) {
            doctorConfigBean.setIsExpertOperation(isOn ? 1 : 0);
        }
        //远程手术指导
        if (viewId == R.id.item_switch_knife) {
            doctorConfigBean.setIsCloudOperation(isOn ? 1 : 0);
        }
    }
}
