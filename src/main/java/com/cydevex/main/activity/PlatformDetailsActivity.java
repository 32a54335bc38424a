/*
 * Shows one platform notice: main() reads the notice id from the intent, requests the notice from
 * the server and renders its content as rich text into a single TextView. RichText's cache
 * directory is set up before the request, and RichText.clear(this) runs in onDestroy().
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.main.R;
import com.cydevex.main.bean.PlatformMsgBean;
import com.cydevex.main.http.MainHttpUtil;
import com.zzhoujay.richtext.RichText;

public class PlatformDetailsActivity extends AbsActivity {

    TextView platformContent;
    String id;

    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, PlatformDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_details;
    }

    @Override
    protected void main() {
        setTitle("通知详情");
        id = getIntent().getStringExtra("id");
        platformContent = findViewById(R.id.tv_platform_content);
        RichText.initCacheDir(this);
        MainHttpUtil.getPlatformInfo(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty response leaves the TextView blank; otherwise the body is parsed into
                // PlatformMsgBean and its content string is rendered with borders turned off.
                if (!TextUtils.isEmpty(info)) {
                    PlatformMsgBean bean = JSON.parseObject(info, PlatformMsgBean.class);
                    RichText.from(bean.getContent())
                            .bind(this)
                            .showBorder(false)
                            .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                            .into(platformContent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.clear(this);
    }


}
