/*
 * Hosts the guideline H5 page in a WebView with JavaScript and DOM storage enabled. The fragment
 * itself is exposed to the page as the $App object, so the page can call OpenWin to open a URL in
 * WebViewActivity. Ordinary link navigation stays inside this WebView through a plain
 * WebViewClient.
 */
package com.belvero.nccndoctor.section.doctor_home.fragment;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.constant.HtmlConfig;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.base.WebViewActivity;

/**
 * NCCN指南：H5页面，页内跳转留在本页，H5打开的新页面用WebViewActivity显示
 */
public class NCCNFragment extends BaseInitFragment {
    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nccn;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mWebView = findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without a WebViewClient, clicked links would be handed to an external browser instead of
        // loading here.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(this, "$App");
        mWebView.loadUrl(HtmlConfig.NCCN);
    }

    /**
     * H5打开新页面
     */
    @JavascriptInterface
    public void OpenWin(String url) {
        // JavaScript interface methods are called on a WebView background thread, so starting the
        // activity is posted to the UI thread.
        runOnUI(() -> WebViewActivity.forward(mContext, url));
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the view hierarchy is torn down, which releases its
        // resources; it must not be used after this point.
        mWebView.destroy();
        super.onDestroyView();
    }
}
