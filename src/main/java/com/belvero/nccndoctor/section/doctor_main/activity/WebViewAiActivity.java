/*
 * Shows a web page whose address arrives in the "url" extra, inside a WebView that is built in
 * code and added to the layout's root view. Links open in that same view, and the title bar takes
 * each loaded page's title. Page scripts can call OpenWin through the "$App" object, which opens
 * the given address in a separate WebViewActivity. Back presses, from the system or the title bar,
 * step back through the WebView history first and close the screen only when there is none.
 * onDestroy detaches the view before the base class runs.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

public class WebViewAiActivity extends BaseInitActivity {
    private String mStartUrl;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private EaseTitleBar titleBar;
    //结果码
    private int RESULT_CODE_TYPE = 0;

    @Override
    protected void initSystemFit() {
        super.initSystemFit();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        mStartUrl = getIntent().getStringExtra("url");
        DoctorLog.e("H5--->" + mStartUrl);
        LinearLayout rootLayout = findViewById(R.id.rootView);
        mProgressBar = findViewById(R.id.progressbar);
        // The WebView is created with mContext rather than declared in the layout, and is
        // stretched to fill rootView; onDestroy removes it from this same parent.
        mWebView = new WebView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        rootLayout.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Cached copies are used even when expired, and the network is hit only when nothing is
        // cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // setMixedContentMode only exists from API 21, hence the guard; NEVER_ALLOW stops http
        // resources loading inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DoctorLog.e("H5-------->" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load, including pages reached by back navigation, so the
                // title follows the page being shown.
                titleBar.setTitle(view.getTitle());
            }
        });

        // 开启长按
        mWebView.setLongClickable(true);
        // 屏蔽长按事件
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Page script reaches methods annotated with @JavascriptInterface through the global $App,
        // for example $App.OpenWin(url).
        mWebView.addJavascriptInterface(this, "$App");
        mWebView.loadUrl(mStartUrl);
    }

    @JavascriptInterface
    public void OpenWin(String url) {
        WebViewActivity.forward(mContext, url);
    }

    @Override
    public void onBackPressed() {
        // The helper returns true when the WebView has history. For example, after one followed
        // link the first back returns to the start page and the second finishes the activity.
        boolean needExitActivity = isNeedExitActivity();
        if (!needExitActivity) {
            finish();
        } else {
            mWebView.goBack();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The title bar's back arrow goes through the same history-first logic as the system back
        // key.
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns false when the WebView has not been created, so back then simply finishes.
     */
    private boolean isNeedExitActivity() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * The address is stored under the same "url" key that initView reads.
     */
    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewAiActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // This layout must provide title_bar, a LinearLayout named rootView and progressbar, all
        // looked up in initView.
        return R.layout.activity_base_webview;
    }
}
