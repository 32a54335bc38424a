/*
 * Shows the signed-in doctor's card (avatar, name, hospital, department and id) with a QR code,
 * and lets the doctor share that card as an image through the WX open SDK. initView binds the
 * views, prepares the shared SDK wrapper and then calls setDoctorInfo. setDoctorInfo fills the
 * text from the cached UserBean and asks the server for the content to encode. When that content
 * arrives, the avatar is loaded as a bitmap and passed to the QR generator, with null passed
 * instead if loading fails. Tapping share snapshots the card layout with getViewBitmap and hands
 * that bitmap to sharePicture.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.common.utils.WxApiWrapper;
import com.belvero.nccndoctor.common.zxing.encode.CodeCreator;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class MyRecodeActivity extends DoctorBaseActivity implements View.OnClickListener {
    private WxApiWrapper wxApiWrapper;
    private IWXAPI api;
    private ImageView avatar, imgCode;
    private TextView department, realName, hospitalName, doctor_id;
    /**
     * Side length in pixels of the square preview thumbnail built in sharePicture; the snapshot is
     * stretched to 150 x 150 whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    private LinearLayout ll_share_view;
    /**
     * Content to encode in the QR code; it stays empty until getHospitalCode succeeds, and both
     * Glide callbacks read it after that.
     */
    String QrCodeUrl = "";
    UserBean userBean;

    public static void forward(Context context) {
        Intent intent = new Intent(context, MyRecodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.my_recode));
        // The app id is set on the shared wrapper before the API object is read, and api is kept
        // for the sendReq call in sharePicture.
        wxApiWrapper = WxApiWrapper.getInstance();
        wxApiWrapper.setAppID("YOUR_WX_APP_ID");
        api = wxApiWrapper.getWxApi();
        findViewById(R.id.titleMenu).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        avatar = (ImageView) findViewById(R.id.avatar);
        imgCode = (ImageView) findViewById(R.id.imgCode);
        department = (TextView) findViewById(R.id.department);
        realName = (TextView) findViewById(R.id.realName);
        hospitalName = (TextView) findViewById(R.id.hospitalName);
        doctor_id = (TextView) findViewById(R.id.doctor_id);
        ll_share_view = (LinearLayout) findViewById(R.id.ll_share_view);
        // Runs last so that every view it writes to is already bound.
        setDoctorInfo();
    }

    private void setDoctorInfo() {
        // Reads the user cached in the app config; if none is cached, only a toast is shown and
        // neither the text nor the QR code is filled.
        userBean = CommonAppConfig.getInstance().getUserBean();
        if (userBean != null) {
            ImgLoader.displayAvatar(mContext, userBean.getHeader(), avatar);
            realName.setText(userBean.getRealName());
            hospitalName.setText(userBean.getHospitalName());
            department.setText(userBean.getDepartmentName());
            doctor_id.setText("指南者号:" + userBean.getId());
            // The loading indicator stays up until onFinish of the code request.
            showLoading();
            MainHttpUtil.getHospitalCode(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String data) {

                    // Kept in the field so the Glide callbacks below, which run later, encode this
                    // same content.
                    QrCodeUrl = data;
                    Glide.with(mContext)
                            .asBitmap()
                            .load(userBean.getHeader())
                            .skipMemoryCache(true)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Builds a 400 x 400 pixel code from the server content and
                                    // passes the loaded avatar as the fourth argument.
                                    Bitmap bitmap = CodeCreator.createQRCode(QrCodeUrl, 400, 400, resource);
                                    imgCode.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadFailed(Drawable placeholder) {
                                    // Builds the same code with null in place of the avatar, so a
                                    // missing or broken avatar URL still yields a code image.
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
        } else {
            CustomToastUtils.showToast("请重新获取用户数据");
        }
    }

    /**
     * Renders a view into a standalone bitmap through its drawing cache and restores the view's
     * caching flag afterwards. Focus and pressed state are cleared first so highlights do not
     * appear in the image. Returns null when the view cannot produce a cache, for example before
     * it has been laid out with a nonzero size.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.clearFocus();
        addViewContent.setPressed(false);
        boolean willNotCache = addViewContent.willNotCacheDrawing();
        addViewContent.setWillNotCacheDrawing(false);
        // Transparent areas of the card come out white in the snapshot.
        addViewContent.setDrawingCacheBackgroundColor(Color.WHITE);
        // Dropping any old cache forces buildDrawingCache to draw the current content.
        addViewContent.destroyDrawingCache();
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // Copies the pixels because the cache bitmap belongs to the view and is released by the
        // destroyDrawingCache call just below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        addViewContent.destroyDrawingCache();
        addViewContent.setWillNotCacheDrawing(willNotCache);
        addViewContent.setDrawingCacheBackgroundColor(Color.WHITE);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                Bitmap webpageThumb = getViewBitmap(ll_share_view);
                // WXSceneSession sends the image to a single chat rather than a broadcast feed.
                sharePicture(webpageThumb, SendMessageToWX.Req.WXSceneSession);
                break;
        }
    }

    /**
     * 分享一张图片到微信
     */
    private void sharePicture(Bitmap picture, int type) {
        // 初始化一个WXImageObject对象，填充图片
        WXImageObject imageObj = new WXImageObject(picture);

        // 初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        // The full image travels in the media object, and the thumbnail bytes below are set
        // separately in thumbData.
        msg.mediaObject = imageObj;

        // 设置图片的缩略图，进行一次缩放。
        Bitmap bmp = picture;
        // Preview thumbnail, scaled with filtering so the downsized image is smoothed.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        // 构造一个请求对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Example: with a clock reading of 12345 ms, the transaction id is nccnDoctor12345, so
        // shares made at different milliseconds get distinct ids.
        req.transaction = buildTransaction("nccnDoctor");
        req.message = msg;
        req.scene = type;

        // 向微信发送请求
        api.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds to type; with a null type, the id is just the
     * millisecond digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_recode;
    }


}
