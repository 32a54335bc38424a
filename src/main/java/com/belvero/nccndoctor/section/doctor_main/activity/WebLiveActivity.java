/*
 * Hosts a web page whose URL arrives in the "url" extra, inside an X5WebView added at runtime
 * under the layout's root container, and sets the title bar to each loaded page's title. A long
 * press on an image stores its hit-test extra string in imgDataBas64. The code then checks the
 * storage permission and requests it if needed. After the user confirms a dialog, the text after
 * the first comma is Base64-decoded into a Bitmap and saved to the gallery. Both system back and
 * the title bar's back arrow finish the activity.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.FileUtils;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.doctor_main.utils.X5WebView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class WebLiveActivity extends BaseInitActivity {

    private X5WebView mWebView;
    private String mStartUrl;
    private EaseTitleBar titleBar;

    /**
     * Puts content under the "url" key, which initView reads back, so both keys must stay
     * identical.
     */
    public static void forward(Context context, String content) {
        Intent intent = new Intent(context, WebLiveActivity.class);
        intent.putExtra("url",content);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    protected void initSystemFit() {
        super.initSystemFit();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar=findViewById(R.id.title_bar);
        // Null when the activity is started without the extra; the value is passed unchanged to
        // loadUrl in init.
        mStartUrl = getIntent().getStringExtra("url");
        DoctorLog.e("H5--->"+mStartUrl);
        LinearLayout mViewParent = findViewById(R.id.rootView);
        // The view is built in code rather than inflated, which is why onDestroy detaches it from
        // its parent itself.
        mWebView = new X5WebView(this, null);
        // -1 is MATCH_PARENT for width and height, so the web view fills rootView.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        mWebView.setLayoutParams(lp);
        mViewParent.addView(mWebView);
        // Must run after mWebView is assigned, because init configures and loads into it.
        init();
    }


    public void init() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebView.loadUrl(mStartUrl);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs on every finished load, so in-page navigation also retitles the bar.
                titleBar.setTitle(webView.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the web view load every link itself rather than handing it
                // to another app.
                return false;
            }
        });

        mWebView.setLongClickable(false);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Describes the element under the last touch; a null result means there is nothing
                // to save.
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                // Only image hits are captured. saveImg acts only on strings containing a comma,
                // such as a data URI like "data:image/png;base64,<payload>".
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    imgDataBas64 = result.getExtra(); //长按图片的数据，用于保存到本地
                    DoctorLog.e("imgDataBas64=="+imgDataBas64);
                    getSaveImgPermission();

                    // Each branch returns false, leaving the long press unconsumed for the web
                    // view's own handling.
                    return false;
                }
                return false;
            }
        });

    }

    /**
     * 检查文件读写权限
     */
    private void getSaveImgPermission() {
        // 检查文件读写权限
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // When the permission is already held, the flow goes straight to the confirmation
            // dialog.
            saveImg();
        } else {
            // When the permission is granted here, onGranted continues with the same saveImg path.
            XXPermissions.with(this)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted( List<String> permissions,  boolean all) {
                            saveImg();
                        }

                        @Override
                        public void onDenied( List<String> permissions,  boolean never) {
                            // When never is true, the settings page is opened, and the result of
                            // that screen is handled in onActivityResult.
                            if (never) {
                                ToastUtils.show("被永久拒绝授权，请手动授予文件读取权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            } else {
                                ToastUtils.show("获取文件读取权限失败");
                            }
                        }
                    });
        }
    }

    /**
     * Written by the long-press listener and read only when the dialog is confirmed, so it always
     * holds the most recent long-pressed image.
     */
    private String imgDataBas64;
    //确认后将长按的base64图片解码并保存到相册
    private void saveImg() {
        DialogUtil.showSimpleDialog(mContext, "是否保存当前二维码到您的手机？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Empty strings and strings without a comma, such as plain image URLs, close the
                // dialog without saving anything.
                if(!TextUtils.isEmpty(imgDataBas64)&&imgDataBas64.contains(",")){
                    // Index 1 is the segment between the first and second comma; for
                    // "data:image/png;base64,AAAA" this is "AAAA".
                    String saveImg = imgDataBas64.split(",")[1];
                    DoctorLog.e("saveImg=="+saveImg);
                    byte[] decode = Base64.decode(saveImg, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                    FileUtils.saveImageToGallery(mContext,bitmap);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so the web view's back history is never walked.
        finish();
    }


    @Override
    protected void initListener() {
        super.initListener();
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                // Gives the title bar arrow the same behaviour as system back.
                onBackPressed();
            }
        });
    }

    /**
     * Returns true only when the web view exists and has history to go back to.
     */
    private boolean isNeedExitActivity() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        } else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return with request code 1025, the grant is checked again and the save flow is
        // retried with the stored image.
        if(requestCode == 1025){
            if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                saveImg();
            } else {
                ToastUtils.show("获取权限失败");
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Removes the web view that was added at runtime from its parent before the base class
            // tears down the activity.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
        }
        super.onDestroy();
    }

}
