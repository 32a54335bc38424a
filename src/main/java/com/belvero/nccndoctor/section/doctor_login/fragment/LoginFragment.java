/*
 * Runs the phone-number and SMS-code login screen, from entering the number through signing the
 * user into a local per-account database. A tap on the code button validates the number and
 * requests an SMS code, and a Handler then counts down about a minute before the button can be
 * used again. A tap on login checks the consent checkbox, the number and the code, then sends them
 * to the server with push-token fields picked by device brand. The server's response supplies an
 * account name, which is stored in mUserName and mPwd before the per-user database is initialised.
 * The database-created observer then reads these fields and starts the second login through
 * LoginFragmentViewModel, whose observed result switches the shared LoginViewModel page.
 */
package com.belvero.nccndoctor.section.doctor_login.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.db.DemoDbHelper;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaceOrImplement.OnResourceParseCallback;
import com.belvero.nccndoctor.common.manager.HMSPushHelper;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DeviceUtils;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.common.utils.ValidatePhoneUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_login.viewmodels.LoginFragmentViewModel;
import com.belvero.nccndoctor.section.doctor_login.viewmodels.LoginViewModel;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.domain.EaseUser;
import com.umeng.analytics.MobclickAgent;

/**
 * @describe 登录界面
 */
public class LoginFragment extends BaseInitFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox cbSelect;
    /**
     * Mirrors the consent checkbox through onCheckedChanged; login() refuses to proceed while it
     * is false.
     */
    private boolean isSelect;
    private TextView mBtnCode;
    private TextView tv_agreement;
    private EditText mEditPhone;
    /**
     * Caption shown on the code button once the countdown ends, loaded once here so the Handler
     * can reuse it.
     */
    private String mGetCodeAgain;
    private ImageView btn_clear;
    private EditText mEditCode;
    private Handler mHandler;
    /**
     * Seconds left in the resend countdown; the Handler decrements it and resets it to 60 when it
     * reaches zero.
     */
    private int mCount = 60;
    private static final int TOTAL = 60;
    /**
     * Created on the first code request and reused for later ones.
     */
    private HttpCallback mGetCodeCallback;
    /**
     * Both are set to the same account name from the server's login response; the database
     * observer needs both non-empty to start the second login.
     */
    private String mUserName;
    private String mPwd;
    /**
     * Obtained from mContext rather than this fragment, so it is the instance shared with the
     * host; only setPageSelect is used on it here.
     */
    LoginViewModel mViewModel;
    private LoginFragmentViewModel mFragmentViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.main_login_fragment;
    }

    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        cbSelect = findViewById(R.id.cb_select);
        mGetCodeAgain = WordUtil.getString(R.string.login_get_code_again);
        btn_clear = findViewById(R.id.btn_clear);
        mEditPhone = findViewById(R.id.edit_phone);
        mEditCode = findViewById(R.id.edit_code);
        mBtnCode = findViewById(R.id.btn_get_code);
        tv_agreement = findViewById(R.id.tv_agreement);
        // Each message is one countdown tick, and every tick schedules the next one a second later
        // until the count runs out.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Decrement before testing, so the first tick after a successful request shows 59;
                // ticks 59 down to 1 reschedule, and the 60th tick, reaching 0, restores the
                // button.
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mCount + "s后重发");
                    mBtnCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.code_input));
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(mGetCodeAgain);
                    mBtnCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.login_code_btn));
                    // Reset so the next request starts a fresh 60-tick countdown; the button was
                    // disabled in the code callback and is enabled again here.
                    mCount = 60;
                    if (mBtnCode != null) {
                        mBtnCode.setEnabled(true);
                    }
                }
            }
        };
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditPhone.getText().clear();
            }
        });
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hides the clear button while the phone field is empty and shows it once text
                // exists, changing visibility only when it differs.
                if (btn_clear != null) {
                    if (TextUtils.isEmpty(charSequence)) {
                        if (btn_clear.getVisibility() == View.VISIBLE) {
                            btn_clear.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (btn_clear.getVisibility() != View.VISIBLE) {
                            btn_clear.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Routes the login, skip and get-code buttons to onClick and the consent checkbox to
     * onCheckedChanged.
     */
    protected void initListener() {
        super.initListener();
        cbSelect.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.login_no).setOnClickListener(this);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so its fields such as mUserName, mPwd and mCount,
        // across configuration changes.
        setRetainInstance(true);
        mFragmentViewModel = new ViewModelProvider(this).get(LoginFragmentViewModel.class);
        // Observed with the fragment itself as lifecycle owner, so results keep arriving between
        // view recreations; this is where the database-triggered login from initViewModel reports
        // back.
        mFragmentViewModel.getLoginObservable().observe(this, resource -> {
            parseResource(resource, new OnResourceParseCallback<EaseUser>(true) {
                @Override
                public void onSuccess(@Nullable EaseUser data) {
                    // Page 1 on the shared view model marks a completed login, after which the
                    // analytics sign-in and push-token fetch run.
                    mViewModel.setPageSelect(1);
                    MobclickAgent.onProfileSignIn(CommonAppConfig.getInstance().getUid());
                    HMSPushHelper.getInstance().getHMSToken(mContext);
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    // Code 202 gets a fixed authentication-failed message; any other code shows
                    // the server's message as is.
                    if (code == 202) {
                        CustomToastUtils.showToast(R.string.demo_error_user_authentication_failed);
                    } else {
                        CustomToastUtils.showToast(message);
                    }
                }

                @Override
                public void onLoading(@Nullable EaseUser data) {
                    super.onLoading(data);
                }

                @Override
                public void hideLoading() {
                    super.hideLoading();
                    // Clears the dialog opened by showLoading in login(), which stays up through
                    // both the HTTP login and this second login.
                    dismissLoading();
                }
            });
        });
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        mViewModel = new ViewModelProvider(mContext).get(LoginViewModel.class);
        // Fires when the per-user database has been created, which loginToServer triggers through
        // initDb; it only logs in when both account fields are set, so an emission before the HTTP
        // login does nothing.
        DemoDbHelper.getInstance(mContext).getDatabaseCreatedObservable().observe(getViewLifecycleOwner(), created -> {
            if (created != null) {
                // database created, ready to login
                if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPwd)) {
                    mFragmentViewModel.login(mUserName, mPwd, false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The offsets below are character positions in this text: 7 to 13 covers the first
        // bracketed title, 15 to 21 the second, each six characters including its brackets.
        SpannableStringBuilder ssb = new SpannableStringBuilder("我已阅读并同意《用户协议》以及《隐私政策》");
        setUserPolicy(ssb, 15, 21, "policy");
        setUserPolicy(ssb, 7, 13, "private");
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setHighlightColor(getResources().getColor(R.color.transparent));
        tv_agreement.setText(ssb);
        tv_agreement.setTextSize(14);

    }

    /**
     * Adds a clickable span and a coloured underline span over the same range; type chooses which
     * page the click opens in WebViewActivity.
     */
    public void setUserPolicy(SpannableStringBuilder ssb, int start, int end, String type) {
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the clickable span's own underline, leaving colour to the
                // UnderlineSpan added below.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Only the two types used in initData open a page; any other type makes the click
                // do nothing.
                switch (type) {
                    case "policy":
                        WebViewActivity.forward(mContext, "https://agreement.example/#/agreement?key=h5_privacy_doctor");
                        break;
                    case "private":
                        WebViewActivity.forward(mContext, "https://agreement.example/#/agreement?key=h5_terms_service");
                        break;
                }

            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Sets only the colour; because super is not called, this span adds no underline.
                ds.setColor(Color.parseColor("#5e89ef"));
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * Checks consent, then number, then code, stopping at the first failure with a toast and focus
     * on the field to fix.
     */
    private void login() {
        if (!isSelect) {
            CustomToastUtils.showToast(R.string.login_tip);
            return;
        }
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CustomToastUtils.showToast(R.string.login_input_phone);
            mEditPhone.requestFocus();
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            CustomToastUtils.showToast(R.string.login_input_phone_right);
            mEditPhone.requestFocus();
            return;
        }
        String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CustomToastUtils.showToast(R.string.login_input_code);
            mEditCode.requestFocus();
            return;
        }
        // From here the loading dialog stays open until onLoginSuccess fails, the HTTP error
        // callback runs, or the observed second login ends.
        showLoading("正在登录..");
        String brand = DeviceUtils.getPhoneBrand();
        //推送token(华为、小米)
        String tvAppid = "";
        //厂商标识(华为、小米)
        String mRegId = "";
        // For two brand groups the stored push token and a vendor tag are sent with the login; any
        // other brand sends both as empty strings.
        switch (brand) {
            case "HUAWEI":
            case "HONOR":
                tvAppid = SpUtil.getInstance().getStringValue("huawei_token");
                mRegId = "huawei";
                break;
            case "XIAOMI":
                tvAppid = SpUtil.getInstance().getStringValue("ximi_mRegId");
                mRegId = "mi";
                break;
        }
        // Copied into new locals before the callback is built.
        String finalTvAppid = tvAppid;
        String finalMRegId = mRegId;
        // The server result goes to onLoginSuccess; on transport error only the dialog is closed.
        MainHttpUtil.login(phone, code, finalMRegId, finalTvAppid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                onLoginSuccess(code, msg, info);
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * Unlike login(), an empty number is rejected here by the same format check, with the
     * enter-phone message.
     */
    private void getLoginCode() {
        String phone = mEditPhone.getText().toString().trim();
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            CustomToastUtils.showToast(R.string.login_input_phone);
            mEditPhone.requestFocus();
            return;
        }
        mEditCode.requestFocus();
        if (mGetCodeCallback == null) {
            mGetCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // Zero means the code was sent: the button is disabled and the first countdown
                    // tick posted at once; otherwise the server message is shown and the button
                    // stays usable.
                    if (code == 0) {
                        mBtnCode.setEnabled(false);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(0);
                        }
                    } else {
                        CustomToastUtils.showToast(msg);
                    }
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            };
        }
        // Each tap validates and sends a new request; the disabled button is what blocks repeats
        // during the countdown.
        MainHttpUtil.getLoginCode(phone, mGetCodeCallback);
    }

    /**
     * Needs code 0 and a non-empty body; the body is parsed as a JSON object whose user and token
     * are stored in the app config before the local step.
     */
    private void onLoginSuccess(int code, String msg, String info) {
        if (code == 0 && !TextUtils.isEmpty(info)) {
            JSONObject obj = JSON.parseObject(info);
            String userInfo = obj.getString("user");
            String token = obj.getString("token");
            String expire = obj.getString("expire");
            String hxAccount = obj.getString("hxAccount");
            CommonAppConfig.getInstance().setLoginInfo(userInfo, token);
            // The same account value serves as both user name and password for the second login,
            // and must be set before loginToServer so the database observer can read it.
            mPwd = hxAccount;
            mUserName = hxAccount;
            loginToServer();
        } else {
            CustomToastUtils.showToast(msg);
            dismissLoading();
        }
    }

    /**
     * Page 2 on the shared view model is set by the skip button without any network call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_get_code:
                getLoginCode();
                break;
            case R.id.login_no:
                mViewModel.setPageSelect(2);
                break;
        }
    }

    /**
     * Initialising the database for this user causes the creation observer to start the second
     * login; if either field is empty the stored login info is cleared and the dialog closed
     * instead.
     */
    private void loginToServer() {
        // userName and password cannot be null
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPwd)) {
            // initialize current user database
            DemoDbHelper.getInstance(mContext).initDb(mUserName);
        } else {
            CustomToastUtils.showToast(R.string.em_login_btn_info_incomplete);
            CommonAppConfig.getInstance().clearLoginInfo();
            dismissLoading();
        }
    }

    /**
     * Only the consent checkbox is registered, but the id check keeps other buttons from changing
     * isSelect.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.cb_select) {
            isSelect = b;
        }
    }

    /**
     * Cancels any login or SMS-code request still pending under these paths before the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {
        MainHttpUtil.cancel("/api/auth/login");
        MainHttpUtil.cancel("/api/sms/loginCode");
        super.onDestroy();
    }
}
