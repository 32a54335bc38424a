/*
 * Withdrawal screen: shows the balance passed in the "balance" extra, caps the amount field with
 * MoneyInputFilter, and fills the name and phone from the logged-in user. The code button requests
 * a phone verification code, and on result code 0 it starts a countdown driven by mHandler
 * messages. The withdraw button checks the amount, the minimum, the name, the phone and the code
 * in that order. It then posts the request, and on success it posts an UpdateInfoEvent and closes.
 */
package com.cydevex.main.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.ConfigBean;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.utils.MoneyInputFilter;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/MyProfitActivity")
public class MyProfitActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Length of the resend countdown in seconds; mCount counts down from this value and is reset
     * to it when the countdown ends.
     */
    private static final int TOTAL = 60;

    private TextView can_cash;
    private TextView edt_cost;
    private TextView btn_name;
    private TextView mEditPhone;
    private EditText mEditCode;
    private TextView mBtnCode;
    private String mGetCodeAgain;
    private HttpCallback mGetCodeCallback;
    String balance;
    private Handler mHandler;
    private int mCount = TOTAL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profit;
    }


    @Override
    protected void main() {
        balance = getIntent().getStringExtra("balance");
        setTitle(WordUtil.getString(R.string.withdrawal));
        mGetCodeAgain = WordUtil.getString(R.string.login_get_code_again);
        can_cash = findViewById(R.id.can_cash);
        edt_cost = findViewById(R.id.edt_cost);
        btn_name = findViewById(R.id.btn_name);
        mEditPhone = findViewById(R.id.tv_phone);
        mEditCode = findViewById(R.id.edit_code);
        mBtnCode = findViewById(R.id.btn_get_code);
        // The "balance" extra must be a numeric string, because Double.valueOf throws on null or
        // on text that is not a number.
        InputFilter[] filters = {new MoneyInputFilter(Double.valueOf(balance))};
        edt_cost.setFilters(filters);
        edt_cost.setHint(String.format(WordUtil.getString(R.string.cash_input_hint), balance));
        findViewById(R.id.btn_cash).setOnClickListener(this);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        can_cash.setText(" " + balance);
        // Each message is one tick. Starting from 60, the first message shows "59s" and schedules
        // the next tick one second later. The tick that brings mCount to 0 restores the resend
        // text, resets mCount to 60 and enables the button again.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mCount + "s");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(mGetCodeAgain);
                    mCount = TOTAL;
                    if (mBtnCode != null) {
                        mBtnCode.setEnabled(true);
                    }
                }
            }
        };

        // If there is no user, name and phone stay empty, so cash() stops at the name check.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        if (userBean != null) {
            btn_name.setText(userBean.getRealName());
            mEditPhone.setText(userBean.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cash) {
            cash();
        } else if (id == R.id.btn_get_code) {
            getWithdrawalPhoneCode();
        }
    }

    private void cash() {
        String cost = edt_cost.getText().toString().trim();
        if (TextUtils.isEmpty(cost)) {
            ToastUtil.show(WordUtil.getString(R.string.profit_coin_empty));
            return ;
        }
        ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
        // The amount is compared with the configured minimum; for example, with a minimum of 10,
        // entering 5 shows the min_money toast and no request is sent.
        double v = Double.valueOf(cost);
        if (v < configBean.getWxWithdrawalPrice()) {
            ToastUtil.show(String.format(WordUtil.getString(R.string.min_money), configBean.getWxWithdrawalPrice()));
            return ;
        }
        String doctorName = btn_name.getText().toString().trim();
        if (TextUtils.isEmpty(doctorName)) {
            ToastUtil.show(R.string.cash_doctor_name);
            return;
        }
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.login_input_phone);
            return;
        }

        // Checked last; focus moves to the code field so the user can type it straight away.
        String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.login_input_code);
            mEditCode.requestFocus();
            return;
        }
        MainHttpUtil.withdrawal(cost, doctorName, phone, code, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtil.show("发起提现成功！");
                // Posts an UpdateInfoEvent tagged "user_info" on the default EventBus before
                // finishing.
                EventBus.getDefault().post(new UpdateInfoEvent("user_info"));
                finish();
            }
        });
    }

    /**
     * 获取提现手机验证码
     */
    private void getWithdrawalPhoneCode() {
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.login_input_phone);
            mEditPhone.requestFocus();
            return;
        }
        // Focus moves to the code field before the request, whatever the outcome.
        mEditCode.requestFocus();
        // The callback is built once and reused on every later tap.
        if (mGetCodeCallback == null) {
            mGetCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (code == 0) {
                        // The button stays disabled until the countdown reaches zero, so no second
                        // request can be sent during the wait; the first tick is sent with no
                        // delay.
                        mBtnCode.setEnabled(false);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(0);
                        }
                        if (!TextUtils.isEmpty(msg) && msg.contains("123456")) {
                            ToastUtil.show(msg);
                        }
                    } else {
                        // A non-zero result code shows the server message and does not start the
                        // countdown.
                        ToastUtil.show(msg);
                    }
                }
            };
        }
        MainHttpUtil.getWithdrawalPhoneCode(phone, mGetCodeCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
