/*
 * Collects a network name and password from two text fields and, when the button with id btn_login
 * is tapped, shows them as a 400 by 400 QR code in the image view. main() looks up the views and
 * registers the activity as the click listener. onClick sends that button to setWifiInfo, which
 * checks both fields, puts them in a three-entry map, converts it to JSON and hands the string to
 * CodeCreator.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.zxing.encode.CodeCreator;
import com.cydevex.main.R;

import java.util.HashMap;
import java.util.Map;

public class WifiRecodeActivity extends AbsActivity implements View.OnClickListener {
    private String YourWiFi;
    private String YourWiFiPassword;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, WifiRecodeActivity.class));
    }
    EditText edit_wifi;
    EditText edit_password;
    ImageView imgCode;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_recode;
    }

    @Override
    protected void main() {
        setTitle("生成wifi二维码");
        // The views are looked up here, and the click listener is only attached afterwards, so
        // setWifiInfo can never run with null view fields.
        edit_wifi=(EditText)findViewById(R.id.edit_wifi);
        edit_password=(EditText)findViewById(R.id.edit_password);

        imgCode=(ImageView)findViewById(R.id.imgCode);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    private void setWifiInfo(){
        // Both values are trimmed before the empty check, so input made only of spaces counts as
        // empty and shows a toast instead of a code.
        YourWiFi=edit_wifi.getText().toString().trim();
        YourWiFiPassword=edit_password.getText().toString().trim();
        if(TextUtils.isEmpty(YourWiFi)){
            ToastUtil.show("wifi账号不能为空");
            return;
        }
        if(TextUtils.isEmpty(YourWiFiPassword)){
            ToastUtil.show("wifi密码不能为空");
            return;
        }


        // The key names and the type value "6" are written into the JSON exactly as given, so
        // anything reading the scanned code must match these strings.
        Map<String ,String> info= new HashMap<>();
        info.put("YourWiFi", YourWiFi);
        info.put("YourWiFiPassword", YourWiFiPassword);
        info.put("type","6");
         Bitmap bitmap = CodeCreator.createQRCode(JSON.toJSONString(info), 400, 400, null);
         imgCode.setImageBitmap(bitmap);
    }



    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_login) {
            setWifiInfo();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
