/*
 * Shows the body of one platform notice: the id from the "id" extra is fetched with
 * MainHttpUtil.getPlatformInfo, parsed into PlatformMsgBean and rendered as rich text into a
 * TextView. RichText's cache directory is set up before loading, and onDestroy clears RichText for
 * this activity.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.doctor_main.bean.PlatformMsgBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.zzhoujay.richtext.RichText;

public class PlatformDetailsActivity extends DoctorBaseActivity {
    String id;
    TextView platformContent;

    public static void forward(Context context,String id){
        Intent intent=new Intent(context,PlatformDetailsActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_details;
    }

    @Override
    protected void initView() {
        setTitle("通知详情");
        // A missing extra leaves id null, and it is passed to the request unchanged.
        id=getIntent().getStringExtra("id");
        platformContent=findViewById(R.id.tv_platform_content);
        RichText.initCacheDir(this);
        MainHttpUtil.getPlatformInfo(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String obj) {
                // An empty response body leaves the text view blank.
                if(!TextUtils.isEmpty(obj)){
                    PlatformMsgBean bean =JSON.parseObject(obj,PlatformMsgBean.class);
                    // Binding to this activity ties the render to it, so RichText.clear(this) in
                    // onDestroy releases it when the screen closes.
                    RichText.from(bean.getContent())
                            .bind(PlatformDetailsActivity.this)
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
