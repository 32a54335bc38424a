/*
 * Withdrawal form that shows the balance passed by the launcher and fills the payee name and phone
 * from the stored user. It also requests a verification code and submits a withdrawal. The
 * get-code button starts a 60-second countdown, driven by a Handler that posts to itself once a
 * second and re-enables the button at the end. cash checks the amount, the minimum, the name, the
 * phone and the code, in that order, before calling MainHttpUtil.withdrawal. On success it posts a
 * user-info event and closes.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.ConfigBean;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.utils.MoneyInputFilter;
import com.hyphenate.easeui.livedatas.LiveDataBus;

public class MyProfitActivity extends DoctorBaseActivity implements View.OnClickListener {
    private TextView can_cash;
    private TextView edt_cost;
    private TextView btn_name;
    private TextView mEditPhone;
    private EditText mEditCode;
    private TextView mBtnCode;
    /**
     * The balance string from the intent. It is parsed as a number for the input filter and shown
     * as text in the label and hint.
     */
    String balance;

    public static void actionStart(Context context, String balance) {
        Intent intent = new Intent(context, MyProfitActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected void initView() {

        balance = getIntent().getStringExtra("balance");
        setTitle(WordUtil.getString(R.string.withdrawal));


        mGetCodeAgain = WordUtil.getString(R.string.login_get_code_again);
        can_cash = findViewById(R.id.can_cash);
        edt_cost = findViewById(R.id.edt_cost);
        btn_name = findViewById(R.id.btn_name);
        mEditPhone = (TextView) findViewById(R.id.tv_phone);

        mEditCode = findViewById(R.id.edit_code);
        mBtnCode = (TextView) findViewById(R.id.btn_get_code);


        // Double.valueOf throws NumberFormatException for a non-numeric balance and
        // NullPointerException when the extra is absent, so the launcher must pass a number
        // string.
        InputFilter[] filters = {new MoneyInputFilter(Double.valueOf(balance))};
        edt_cost.setFilters(filters);
        String hint = String.format(WordUtil.getString(R.string.cash_input_hint), balance);
        edt_cost.setHint(hint);
        findViewById(R.id.btn_cash).setOnClickListener(this);
        findViewById(R.id.btn_get_code).setOnClickListener(this);

        can_cash.setText(" " + balance);
        // Each message decrements mCount. Starting from 60, the first message shows 59s, then one
        // per second down to 1s. The 60th message finds mCount at 0, restores the retry text,
        // resets the count to 60 and re-enables the button.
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

        // With no stored user, the name and phone stay as the layout sets them, and cash stops at
        // its empty-field checks if they are blank.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        if (userBean != null) {
            btn_name.setText(userBean.getRealName());
            mEditPhone.setText(userBean.getPhone());
        }


    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cash) {
            cash();

        } else if (i == R.id.btn_get_code) {
            getWithdrawalPhoneCode();

        }
    }

    /**
     * Countdown length in seconds, one tick per handler message.
     */
    private static final int TOTAL = 60;
    private int mCount = TOTAL;
    private String mGetCodeAgain;
    private Handler mHandler;

    /**
     * Created on the first code request and reused for later ones.
     */
    private HttpCallback mGetCodeCallback;

    private void cash() {
        String moneyStr = edt_cost.getText().toString().trim();

        // An empty amount stops here, before Double.valueOf could throw on it.
        if (TextUtils.isEmpty(moneyStr)) {
            CustomToastUtils.showToast(WordUtil.getString(R.string.profit_coin_empty));
            return;
        }

        ConfigBean configBean = CommonAppConfig.getInstance().getConfig();

        // The amount must be at least the configured minimum, and the toast shows that minimum.
        if (Double.valueOf(moneyStr) < configBean.getWxWithdrawalPrice()) {
            CustomToastUtils.showToast(String.format(WordUtil.getString(R.string.min_money), configBean.getWxWithdrawalPrice()));
            return;
        }
        //  收款人
        String realName = btn_name.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            CustomToastUtils.showToast(R.string.cash_doctor_name);
            return;
        }
        String phoneStr = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            CustomToastUtils.showToast(R.string.login_input_phone);
            return;
        }
        String codeStr = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(codeStr)) {
            CustomToastUtils.showToast(R.string.login_input_code);
            mEditCode.requestFocus();
            return;
        }
        // The amount is sent as the trimmed text the user typed, not the parsed value.
        MainHttpUtil.withdrawal(moneyStr, realName, phoneStr, codeStr, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                CustomToastUtils.showToast("发起提现成功！");
                // Posts on the user_info key so its observers are notified before this screen
                // closes.
                LiveDataBus.get().with("user_info").postValue("user_info");
                finish();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getWithdrawalPhoneCode() {
        String phoneStr = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            CustomToastUtils.showToast(R.string.login_input_phone);
            mEditPhone.requestFocus();
            return;
        }
        // Focus moves to the code field before the request completes.
        mEditCode.requestFocus();
        if (mGetCodeCallback == null) {
            mGetCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // Only code 0 disables the button and starts the countdown; any other code
                    // just toasts the server message.
                    if (code == 0) {
                        mBtnCode.setEnabled(false);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(0);
                        }
                        // On success, the message is toasted only if it contains the literal
                        // checked here.
                        if (!TextUtils.isEmpty(msg) && msg.contains("123456")) {
                            CustomToastUtils.showToast(msg);
                        }
                    } else {
                        CustomToastUtils.showToast(msg);
                    }
                }
            };
        }
        MainHttpUtil.getWithdrawalPhoneCode(phoneStr, mGetCodeCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
