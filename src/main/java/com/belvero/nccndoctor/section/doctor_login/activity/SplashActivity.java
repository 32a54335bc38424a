/*
 * Launch screen that either goes straight into the SDK login flow or first shows a privacy dialog
 * and a guide. When CommonAppConfig reports isFirstStartup, loginSDK observes SplashViewModel's
 * login data. Otherwise the dialog's action sets the flag and attaches a LauncherGuideViewHolder
 * to container. The guide's onHideClick callback then starts loginSDK. A successful login and a
 * failed one both end by opening NewMainActivity and finishing this activity.
 */
package com.belvero.nccndoctor.section.doctor_login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaceOrImplement.OnResourceParseCallback;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.belvero.nccndoctor.section.doctor_login.viewmodels.SplashViewModel;
import com.belvero.nccndoctor.section.doctor_main.dialog.LoginTipDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.views.LauncherGuideViewHolder;
import com.hyphenate.util.EMLog;

public class SplashActivity extends BaseInitActivity implements LauncherGuideViewHolder.ActionListener{

    private SplashViewModel model;

    private LauncherGuideViewHolder mLauncherAdViewHolder;
    private RelativeLayout ivSplash;
    private TextView tvProduct;
    private FrameLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initSystemFit() {
        setFitSystemForTheme(false, R.color.transparent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivSplash = (RelativeLayout) findViewById(R.id.is_splash);
        tvProduct = (TextView) findViewById(R.id.tv_instructions);
        container = (FrameLayout) findViewById(R.id.container);
        // Calling setTextSize with a plain float sets the size in sp, so 15 scales with the user's
        // font setting.
        tvProduct.setTextSize(15.0F);
        tvProduct.setText(Html.fromHtml("<font color='#2E344A'>TUMOUR COMPASS FOR</font>" +
                "<font color='#4864FD'> DOCTOR</font>"));
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be created before checkLogin, because loginSDK reads model.
        model = new ViewModelProvider(this).get(SplashViewModel.class);
        checkLogin();
    }

    private void checkLogin() {
        if (CommonAppConfig.getInstance().isFirstStartup()) {
            loginSDK();
        } else {
            LoginTipDialogFragment dialogFragment = new LoginTipDialogFragment();
            dialogFragment.setData("隐私政策", WordUtil.getString(R.string.not_use), WordUtil.getString(R.string.agreement_text));
            dialogFragment.setActionListener(() -> {
                CommonAppConfig.getInstance().setIsFirst(true);
                // The guide is created only after the dialog action fires, and this activity is
                // set as its listener here, so onHideClick is reached along this path.
                mLauncherAdViewHolder = new LauncherGuideViewHolder(mContext, container);
                mLauncherAdViewHolder.addToParent();
                mLauncherAdViewHolder.subscribeActivityLifeCycle();
                mLauncherAdViewHolder.setActionListener(this);
            });
            dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "LoginTipDialogFragment");
        }

    }

    private void loginSDK() {
        // Observing with this activity as owner ties the subscription to its lifecycle; the
        // Boolean delivered on success is not inspected, so any success leads to the same
        // navigation.
        model.getLoginData().observe(this, resource -> parseResource(resource, new OnResourceParseCallback<Boolean>(true) {
            @Override
            public void onSuccess(Boolean data) {
                // Waits 500 ms on the current thread's looper before opening the main screen, so
                // the splash stays visible briefly after a success.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        NewMainActivity.startAction(mContext);
                        finish();
                    }
                }, 500);

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                EMLog.i("TAG", "error message = " + resource.getMessage());
                // An error still opens the main screen, immediately and after logging the message,
                // so a login failure does not keep the user on the splash.
                NewMainActivity.startAction(mContext);
                finish();
            }
        }));
    }

    @Override
    public void onHideClick() {
        loginSDK();
    }
}
