/*
 * Shows the user's card (avatar, name, hospital, department and id) with a QR code, and shares the
 * card to WeChat as an image. setDoctorInfo() fills the text from the cached UserBean and fetches
 * the code content with getHospitalCode. It then loads the avatar as a bitmap to place in a
 * 400x400 QR code, or builds a code without the avatar if that load fails. Tapping share takes a
 * bitmap of ll_share_view from its drawing cache and sends it with a thumbnail through the IWXAPI
 * registered in main().
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.common.zxing.encode.CodeCreator;
import com.cydevex.main.R;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyRecodeActivity extends AbsActivity implements View.OnClickListener{
    /**
     * Width and height in pixels of the square thumbnail attached to a shared image.
     */
    private static final int THUMB_SIZE = 150;
    private ImageView avatar;
    private ImageView imgCode;
    private TextView department;
    private TextView realName;
    private TextView hospitalName;
    private TextView doctor_id;
    private LinearLayout ll_share_view;

    public static void forward(Context context) {
        Intent intent = new Intent(context, MyRecodeActivity.class);
        context.startActivity(intent);
    }

    String appId = "YOUR_WECHAT_APP_ID";
    IWXAPI wxapi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_recode;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.my_recode));
        // The API is created and registered here before the share listener is set, so
        // sharePicture() can always use wxapi.
        wxapi = WXAPIFactory.createWXAPI(this, appId,true);
        wxapi.registerApp(appId);
        findViewById(R.id.titleMenu).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        avatar = findViewById(R.id.avatar);
        imgCode = findViewById(R.id.imgCode);
        department = findViewById(R.id.department);
        realName = findViewById(R.id.realName);
        hospitalName=findViewById(R.id.hospitalName);
        doctor_id=findViewById(R.id.doctor_id);
        ll_share_view = findViewById(R.id.ll_share_view);
        setDoctorInfo();
    }
    String QrCodeUrl="";
    private void setDoctorInfo() {
        // A user must be logged in, because getHeader() and the other getters are called on the
        // bean with no null check.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        ImgLoader.displayAvatar(mContext, userBean.getHeader(), avatar);
        realName.setText(userBean.getRealName());
        hospitalName.setText(userBean.getHospitalName());
        department.setText(userBean.getDepartmentName());
        doctor_id.setText("指南者号:"+userBean.getId());

        // The loading indicator is dismissed in onFinish() of the same request.
        showLoading();
        MainHttpUtil.getHospitalCode(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Kept in a field so the Glide callbacks below can read the code content.
                QrCodeUrl=info;
              // skipMemoryCache(true) makes Glide bypass its memory cache for this avatar load.
              Glide.with(mContext).asBitmap().load(userBean.getHeader()).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The avatar bitmap is passed in to be drawn into the 400x400 code.
                        Bitmap bitmap = CodeCreator.createQRCode(QrCodeUrl, 400, 400, resource);
                        imgCode.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Without an avatar, null is passed, so the code is drawn without one.
                        Bitmap bitmap = CodeCreator.createQRCode(QrCodeUrl, 400, 400, null);
                        imgCode.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * 获取视图的bitmap
     */
    private Bitmap getViewBitmap(View view) {
        // Focus and pressed states are cleared so the snapshot does not show highlight states.
        view.clearFocus();
        view.setPressed(false);
        // The original flag is saved so it can be restored after the snapshot.
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // Any old cache is destroyed first, so the build below reflects the current content.
        view.destroyDrawingCache();
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // getDrawingCache() can return null, for example when the view has no size yet.
        if (cacheBitmap == null) {
            return null;
        }
        // Copies the cached bitmap, because the cache is destroyed on the next line.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            sharePicture(getViewBitmap(ll_share_view),0);
        }
    }

    private void sharePicture(Bitmap bmp, int type) {

        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;

        // The thumbnail is scaled from bmp before bmp is recycled, so any use of bmp must come
        // before the recycle.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("nccnDoctor");
        req.message = mediaMessage;
        // The type argument is passed straight through as the request's scene.
        req.scene = type;
        wxapi.sendReq(req);
    }

    private String buildTransaction(String type) {
        // Appends the current milliseconds to the type, for example "nccnDoctor" followed by the
        // time, so each request gets its own transaction id; a null type gives the milliseconds
        // alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
