/*
 * Shows a URL in a WebView built in code. forward packs the url, an optional type and a patient
 * into the Intent. initView takes a fixed title from getFixedTitle, which subclasses override, or
 * shows a loading title until the page reports its own. Page scripts can call OpenWin and CloseWin
 * through the "$App" bridge. The back key steps through web history before closing the screen.
 */
package com.belvero.nccndoctor.section.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.hyphenate.easeui.widget.EaseTitleBar;

/**
 * H5页面：标题栏显示网页标题，页内跳转留在当前WebView
 */
public class WebViewActivity extends BaseInitActivity {
    private EaseTitleBar titleBar;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    /**
     * Set once in initView. Null means the title bar follows the page's title.
     */
    private String mFixedTitle;

    public static void forward(Context context, String url) {
        // Passes no type or patient, so getFixedTitle returns null and the page title is shown.
        forward(context, url, null, null);
    }

    /**
     * @param type    页面类型，"questionnaire"：患者的随访问卷
     * @param patient 问卷所属患者
     */
    public static void forward(Context context, String url, String type, PatientsBean patient) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        // The PatientsBean goes in as a Parcelable, the form in which getFixedTitle reads it.
        intent.putExtra("patient", patient);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_web;
    }

    /**
     * 固定标题，为空时显示网页标题
     */
    protected String getFixedTitle() {
        PatientsBean patient = getIntent().getParcelableExtra("patient");
        // Both the questionnaire type and a patient are needed. The title is then the patient's
        // name followed by the questionnaire string.
        if ("questionnaire".equals(getIntent().getStringExtra("type")) && patient != null) {
            return patient.getName() + "的" + WordUtil.getString(R.string.patient_questionnaire);
        }
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        mProgressBar = findViewById(R.id.progressbar);
        mFixedTitle = getFixedTitle();
        // Placeholder until onReceivedTitle or onPageFinished supplies the page title.
        titleBar.setTitle(mFixedTitle != null ? mFixedTitle : WordUtil.getString(R.string.loading));
        String url = getIntent().getStringExtra("url");
        DoctorLog.e("H5--->" + url);

        // Created in code and added to rootView, which must be a LinearLayout to match these
        // layout params.
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((LinearLayout) findViewById(R.id.rootView)).addView(mWebView);
        WebSettings settings = mWebView.getSettings();
        // DOM storage is enabled alongside JavaScript for pages that keep data in web storage.
        // Mixed content set to never blocks HTTP loads inside an HTTPS page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load links itself, so navigation stays in this
                // screen and builds its back history.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title is taken both here and in onReceivedTitle, and showPageTitle ignores
                // empty titles.
                showPageTitle(view.getTitle());
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                showPageTitle(title);
            }
        });
        // Page scripts reach this activity as $App, and only methods marked @JavascriptInterface
        // are callable.
        mWebView.addJavascriptInterface(this, "$App");
        mWebView.loadUrl(url);
    }

    private void showPageTitle(String title) {
        if (mFixedTitle == null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        titleBar.setOnBackPressListener(view -> onBackPressed());
    }

    /**
     * H5打开新页面
     */
    @JavascriptInterface
    public void OpenWin(String url) {
        // Bridge calls arrive on a WebView thread, hence runOnUiThread. This static forward is
        // WebViewActivity's own, so even from a subclass the new page opens as a plain
        // WebViewActivity showing page titles.
        runOnUiThread(() -> forward(mContext, url));
    }

    /**
     * H5操作完成（如绑定邮箱）后关闭页面，返回RESULT_OK
     */
    @JavascriptInterface
    public void CloseWin() {
        runOnUiThread(() -> {
            // RESULT_OK tells a caller that started this screen for a result that the page has
            // finished.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only at its start.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy() so the view tree no longer holds
        // it.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
