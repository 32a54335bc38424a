/*
 * Lets the doctor replace the account phone number in two steps: request an SMS code for the new
 * number, then submit the number and the code for validation. The current number, read from shared
 * preferences, is shown masked. After a successful send, a Handler drives a one-second countdown
 * on the code button. When validation succeeds, the new number is posted under the "choose_phone"
 * bus key and the screen closes. Both request paths are cancelled on destroy.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

/**
 * 更换手机号
 */
public class ModifyPhoneActivity extends DoctorBaseActivity implements View.OnClickListener {

    /**
     * Countdown length in seconds, and the value mCount is reset to when the countdown ends.
     */
    private static final int TOTAL = 60;
    private TextView user_phone;
    private TextView mBtnCode;
    private EditText mEditPhone;
    private EditText mEditCode;
    private String mGetCodeAgain;

    private boolean mHasGetCode;
    /**
     * Counts down from TOTAL and is decremented once per handler message.
     */
    private int mCount = TOTAL;
    private Handler mHandler;
    /**
     * Created lazily on the first send and reused for every later send.
     */
    private HttpCallback mGetCodeCallback;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ModifyPhoneActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.modify_phone));
        user_phone = findViewById(R.id.user_phone);
        String stringValue = SpUtil.getInstance().getStringValue("phone");
        // Shows the first three characters and the characters at indices 7 to 10 of the stored
        // number, so it needs at least 11 characters. For example, 12345678901 is shown as
        // 123****8901.
        user_phone.setText(stringValue.substring(0,3)+"****"+stringValue.substring(7,11));
        mBtnCode = findViewById(R.id.btn_get_code);
        mBtnCode.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        mEditPhone = findViewById(R.id.edit_phone);
        mEditCode = findViewById(R.id.edit_code);
        mGetCodeAgain = WordUtil.getString(R.string.login_get_code_again);

        // Each message decrements mCount. While mCount stays positive, the handler shows it and
        // schedules the next tick one second later. Trace: the first tick takes 60 to 59 and shows
        // "59s". After 59 more ticks mCount reaches 0, the button shows the retry text, mCount
        // resets to 60 and the button is re-enabled.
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
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.btn_get_code) {
            getLoginCode();
        } else if (i == R.id.btn_submit) {
            updatePhone();
        }

    }

    /**
     * 获取手机验证码
     */
    private void getLoginCode() {
        // Only emptiness is checked before the request is sent.
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CustomToastUtils.showToast( R.string.login_input_phone);
            mEditPhone.requestFocus();
            return;
        }
        if (mGetCodeCallback == null) {
            mGetCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // Code 0 marks a successful send: the button is disabled and the countdown
                    // starts with an immediate message. Any other code only shows the server
                    // message.
                    if (code == 0) {
                        mBtnCode.setEnabled(false);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(0);
                        }
                        // On success, the message is shown only when it contains this literal.
                        if (!TextUtils.isEmpty(msg) && msg.contains("123456")) {
                            CustomToastUtils.showToast(msg);
                        }
                    } else {
                        CustomToastUtils.showToast(msg);
                    }
                }
            };
        }
        mHasGetCode = true;
        MainHttpUtil.getUpdatePhoneCode(phone, mGetCodeCallback);
    }


    /**
     * 手机号更换
     */
    private void updatePhone() {
        // Declared final so the success callback can post it after validation.
        final String phoneNum = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            CustomToastUtils.showToast( R.string.login_input_phone);
            mEditPhone.requestFocus();
            return;
        }
        String verifyCode = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            CustomToastUtils.showToast( R.string.login_input_code);
            mEditCode.requestFocus();
            return;
        }

        // On success, the new number is posted on the bus so an observer of that key receives it,
        // and then the screen closes.
        MainHttpUtil.getValidationPhoneCode(phoneNum, verifyCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                LiveDataBus.get().with("choose_phone").postValue(phoneNum);
                finish();
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Cancels both SMS requests by path before teardown.
        MainHttpUtil.cancel("/api/sms/updatePhoneCode");
        MainHttpUtil.cancel("/api/sms/validationPhoneCode");
        super.onDestroy();

    }
}
