/*
 * WebViewActivity variant with its own fixed title. forward passes only the URL.
 */
package com.belvero.nccndoctor.section.base;

import android.content.Context;
import android.content.Intent;

/**
 * 常用工具H5页面
 */
public class ToolsWebViewActivity extends WebViewActivity {

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, ToolsWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected String getFixedTitle() {
        // A non-null fixed title stops page titles from replacing it.
        return "常用工具";
    }
}
