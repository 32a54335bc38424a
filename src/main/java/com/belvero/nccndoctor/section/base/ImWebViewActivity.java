/*
 * WebViewActivity variant with its own fixed title. forward passes only the URL.
 */
package com.belvero.nccndoctor.section.base;

import android.content.Context;
import android.content.Intent;

/**
 * 即时通H5页面（未开通即时通讯套餐时使用）
 */
public class ImWebViewActivity extends WebViewActivity {

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, ImWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected String getFixedTitle() {
        // A non-null fixed title stops page titles from replacing it.
        return "即时通";
    }
}
