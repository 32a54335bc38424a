/*
 * Pops up a centered wrap-content dialog whose image is a QR code built from a conference id,
 * account and type. setData stores the three values, and onActivityCreated, which must run after
 * it, packs them into a QrCOde, turns that into JSON text with fastjson and draws it as a bitmap.
 */
package com.belvero.nccndoctor.section.doctor_main.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.zxing.encode.CodeCreator;
import com.belvero.nccndoctor.section.doctor_main.bean.QrCOde;

public class QrCodeDialogFragment extends AbsDialogFragment{


    private ImageView btn_qr_meeting;
    private String conId;
    private String account;
    private String type;

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super so it applies to the dialog already created; it lets an outside tap
        // close the dialog even though canCancel returns false.
        getDialog().setCanceledOnTouchOutside(true);

        btn_qr_meeting = findViewById(R.id.btn_qr_meeting);
        QrCOde qrCOde = new QrCOde();
        qrCOde.setId(conId);
        qrCOde.setA(account);
        qrCOde.setT(type);

        Log.e("qrCOde==", JSONObject.toJSONString(qrCOde));
        // Encodes the same JSON text logged above into a 400 by 400 pixel bitmap and shows it in
        // btn_qr_meeting, which is an ImageView.
        Bitmap bitmap = CodeCreator.createQRCode(JSONObject.toJSONString(qrCOde),400,400,null);
        btn_qr_meeting.setImageBitmap(bitmap);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qr_code;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }


    @Override
    protected boolean canCancel() {
        return false;
    }


    /**
     * Only stores the values; call it before the dialog is shown, since the code is built once in
     * onActivityCreated and later calls do not redraw it.
     */
    public void setData(String conId, String account, String type) {
        this.conId = conId;
        this.account = account;
        this.type = type;
    }

}
