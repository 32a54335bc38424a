/*
 * Shows an online AI consultation page in a WebView that is built in code, added to the rootView
 * container and loaded with the URL that forward passes in the "url" intent extra. Links stay
 * inside the same WebView, and the page title becomes the title bar text once loading ends. The
 * page can call OpenWin through the "$App" JavaScript bridge to open a URL in WebViewActivity.
 * Both the back key and the title bar's back button go back through the page history first, and
 * close the activity only when there is no earlier page.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.ProcessImageUtil;
import com.hyphenate.easeim.R;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

/**
 * 在线AI问诊网页
 */
public class WebViewAiActivity extends BaseInitActivity {
    private WebView mWebView;
    private String mStartUrl;
    private ProgressBar mProgressBar;
    private EaseTitleBar titleBar;

    private ProcessImageUtil mImageUtil;
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private int RESULT_CODE_TYPE = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initSystemFit() {
        super.initSystemFit();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        mStartUrl = getIntent().getStringExtra("url");
        DoctorLog.e("H5--->"+mStartUrl);
        LinearLayout rootView = findViewById(R.id.rootView);
        mProgressBar = findViewById(R.id.progressbar);
        // The WebView is created with the activity context and added to rootView here, not
        // inflated from the layout, so onDestroy must remove it from that parent itself.
        mWebView = new WebView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(lp);
        rootView.addView(mWebView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached resources are used even when expired, and the network is used only when nothing
        // is cached.
        webSettings.setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );
        if (Build.VERSION.SDK_INT >= 21) {
            // An HTTPS page may not load HTTP subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DoctorLog.e("H5-------->"+url);
                // Loading the URL here and returning true keeps every link inside this WebView, so
                // no other browser app is opened.
                view.loadUrl(url);
                return true;
            }

            /**
             * 页面加载完成后，用网页标题作为标题栏标题
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                titleBar.setTitle(view.getTitle());
            }

        });
        mWebView.setLongClickable(true);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming every long press stops the WebView's default long-press handling, such
                // as text selection.
                return true;

            }
        });

        // Page script reaches the @JavascriptInterface methods of this activity as $App, for
        // example $App.OpenWin(url).
        mWebView.addJavascriptInterface(this, "$App");

        mWebView.loadUrl(mStartUrl);

    }

    /**
     * 供网页调用，打开新的网页
     *
     * @param url
     */
    @JavascriptInterface
    public void OpenWin(String url) {

        // Each call opens the URL in a separate WebViewActivity, while this page stays in the back
        // stack.
        WebViewActivity.forward(mContext,url);

    }




    @Override
    public void onBackPressed() {
        // isNeedExitActivity is true when there is history to go back to, so the activity closes
        // only when it returns false.
        if (!isNeedExitActivity()) {
            finish();
        } else {
            mWebView.goBack();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 判断 是否可以返回上一个网页
     *
     * @return
     */
    private boolean isNeedExitActivity() {
        // With no WebView there is no history, so the caller finishes the activity.
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return false;
    }

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewAiActivity.class);
        // initView reads this extra as the start URL.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {

        // The WebView is taken out of its parent layout before the base class's onDestroy runs.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
        }

        super.onDestroy();
    }

}
