/*
 * Lets the user type a Wi-Fi network name and password and shows a QR code built from them.
 * initView binds the two inputs and the image, and routes taps on btn_login through onClick to
 * setWifiInfo. setWifiInfo reads and trims both inputs and stores them in the two string fields.
 * If either is blank it shows a toast; otherwise it encodes them as JSON and puts the resulting
 * bitmap in imgCode.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.zxing.encode.CodeCreator;

import java.util.HashMap;
import java.util.Map;

public class WifiRecodeActivity extends DoctorBaseActivity implements View.OnClickListener {
    EditText edit_wifi;
    EditText edit_password;
    ImageView imgCode;

    private String YourWiFi;
    private String YourWiFiPassword;

    /**
     * Opens this screen from any context with no extras, so the inputs always start empty.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, WifiRecodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("生成wifi二维码");
        setStatusBarTextColor(true);
        edit_wifi = findViewById(R.id.edit_wifi);
        edit_password = findViewById(R.id.edit_password);
        imgCode = findViewById(R.id.imgCode);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    /**
     * Both checks return before anything is drawn, so blank input leaves any earlier code on
     * screen unchanged. Because the text is trimmed first, a password made only of spaces also
     * counts as empty.
     */
    private void setWifiInfo() {
        YourWiFi = edit_wifi.getText().toString().trim();
        YourWiFiPassword = edit_password.getText().toString().trim();
        if (TextUtils.isEmpty(YourWiFi)) {
            CustomToastUtils.showToast("wifi账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(YourWiFiPassword)) {
            CustomToastUtils.showToast("wifi密码不能为空");
            return;
        }
        // The map becomes one fastjson object with keys s, p and t. For example, name "home" and
        // password "abc" give s=home, p=abc, t=6. HashMap fixes no key order.
        Map<String, String> map = new HashMap<>();
        map.put("s", YourWiFi);
        map.put("p", YourWiFiPassword);
        map.put("t", "6");
        // The JSON text is rendered as a 400 by 400 pixel bitmap.
        Bitmap qrCode = CodeCreator.createQRCode(JSON.toJSONString(map), 400, 400, null);
        imgCode.setImageBitmap(qrCode);
    }

    @Override
    public void onClick(View v) {
        // Only btn_login gets this listener in initView, so the default branch is never reached
        // from the shown code.
        switch (v.getId()) {
            case R.id.btn_login:
                setWifiInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_recode;
    }
}
