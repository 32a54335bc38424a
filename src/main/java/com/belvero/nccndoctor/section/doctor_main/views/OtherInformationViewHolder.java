/*
 * Shows a doctor's identity-card and practice-licence photos, taken from the cached UserBean, in
 * four clickable ImageViews. In view mode, a tap opens a full-screen single-image preview; two
 * more views always preview bundled sample images. In edit mode, a tap on any of the four photos
 * posts its image key on the "ImagePicker" LiveDataBus channel, and chooseImage, given that key,
 * opens a cropping picker. The picked file is then shown in the matching view and passed to the
 * shared UserDataViewModel. setEdit decides which path a tap takes, and loadData must run before
 * view-mode taps so userBean is set.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.previewlibrary.GPreviewActivity;
import com.belvero.nccndoctor.common.previewlibrary.GPreviewBuilder;
import com.belvero.nccndoctor.common.previewlibrary.ZoomMediaLoader;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.UserDataViewModel;
import com.belvero.nccndoctor.section.doctor_main.presenter.WeChatPresenter;
import com.belvero.nccndoctor.section.doctor_main.utils.PreviewImageLoader;
import com.belvero.nccndoctor.section.doctor_main.utils.UserViewInfo;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 其他信息
 **/
public class OtherInformationViewHolder extends AbsMainViewHolder implements View.OnClickListener {
    private ImageView mCardFront;
    private ImageView mCardBack;
    private ImageView mLicensed_front;
    private ImageView mLicensed_back;
    /**
     * Crop-box width and height ratio, overwritten by every chooseImage call before the picker
     * opens.
     */
    private int x = 16;
    private int y = 10;
    UserBean userBean;

    private UserDataViewModel userDataViewModel;
    /**
     * False until setEdit(true); while false, taps preview instead of starting a pick.
     */
    private boolean isEdit;

    public OtherInformationViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_other_information;
    }

    @Override
    public void init() {
        // Scoped to the host activity, so other views in the same BaseActivity get this same
        // UserDataViewModel instance and can see the images set here.
        userDataViewModel = new ViewModelProvider((BaseActivity) mContext).get(UserDataViewModel.class);
        /** 设置Zoom的加载器 **/
        ZoomMediaLoader.getInstance().init(new PreviewImageLoader());
        //初始化控件
        mCardFront = (ImageView) findViewById(R.id.card_front);
        mCardBack = (ImageView) findViewById(R.id.card_back);
        mLicensed_front = (ImageView) findViewById(R.id.licensed_front);
        mLicensed_back = (ImageView) findViewById(R.id.licensed_back);
        mCardFront.setOnClickListener(this);
        mCardBack.setOnClickListener(this);
        mLicensed_front.setOnClickListener(this);
        mLicensed_back.setOnClickListener(this);
        findViewById(R.id.img_medical_license).setOnClickListener(this);
        findViewById(R.id.ll_license_f).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        //加载图片
        setDoctorInfo();

    }

    private void setDoctorInfo() {
        // Read fresh on every loadData, so the views reflect the latest cached user; onClick's
        // view-mode branches read image URLs from this field.
        userBean = CommonAppConfig.getInstance().getUserBean();
        //加载身份证图片
        ImgLoader.display(mContext, userBean.getIdCardPositive(), mCardFront);
        ImgLoader.display(mContext, userBean.getIdCardReverse(), mCardBack);
        ImgLoader.display(mContext, userBean.getLicensedPositive(), mLicensed_front);
        ImgLoader.display(mContext, userBean.getLicensedReverse(), mLicensed_back);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public void onDestroy() {
        // Stops any upload request still running when the view is torn down.
        CommonHttpUtil.cancel("/api/common/upload");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In edit mode, the posted string is one of the four keys chooseImage switches on;
            // whoever observes "ImagePicker" is expected to pass it back.
            case R.id.card_front:
                if (isEdit)
                    LiveDataBus.get().with("ImagePicker").postValue("idCardPositive");
                else preView(userBean.getIdCardPositive());
                break;
            case R.id.card_back:
                if (isEdit)
                    LiveDataBus.get().with("ImagePicker").postValue("idCardReverse");
                else preView(userBean.getIdCardReverse());
                break;
            case R.id.licensed_front:
                if (isEdit)
                    LiveDataBus.get().with("ImagePicker").postValue("licensedPositive");
                else preView(userBean.getLicensedPositive());
                break;
            case R.id.licensed_back:
                if (isEdit)
                    LiveDataBus.get().with("ImagePicker").postValue("licensedReverse");
                else preView(userBean.getLicensedReverse());
                break;
            // These two targets show bundled sample images and preview them whether or not editing
            // is on.
            case R.id.img_medical_license:
                preView(getMipmapToUri(R.mipmap.icon_medical_license_f));
                break;
            case R.id.ll_license_f:

                preView(getMipmapToUri(R.mipmap.icon_medical_license_z));
                break;
            default:
                break;
        }
    }

    //drawable转uri
    private String getMipmapToUri(int residDrawable) {
        // Builds an android.resource URI from the resource's package, type and entry names, e.g.
        // package/mipmap/icon_medical_license_f, so the preview loader can open a packaged image
        // like any other URI.
        Resources r = mContext.getResources();
        String uriStr = "android.resource://" + r.getResourcePackageName(residDrawable)
                + "/" + r.getResourceTypeName(residDrawable) + "/"
                + r.getResourceEntryName(residDrawable);
        return Uri.parse(uriStr).toString();
    }

    //预览大图
    private void preView(String uri) {
        // An empty or null URL, such as a photo the user never uploaded, opens nothing.
        if (TextUtils.isEmpty(uri)) return;
        List<UserViewInfo> viewInfos = new ArrayList<>();
        UserViewInfo singleData = new UserViewInfo(uri);
        viewInfos.add(singleData);
        GPreviewBuilder.from((Activity) mContext)
                .to(GPreviewActivity.class)
                .setSingleData(singleData)
                .setCurrentIndex(0)
                .setSingleFling(true)
                .setDrag(true)
                .setType(GPreviewBuilder.IndicatorType.Dot).start();

    }

    //打开相册选择图片
    public void chooseImage(final String imgType) {
        // The two identity-card keys get a 16:10 landscape crop; every other key, the licence
        // pages, gets 10:16 portrait.
        if (imgType.equals("idCardPositive") || imgType.equals("idCardReverse")) {
            x = 16;
            y = 10;
        } else {
            x = 10;
            y = 16;
        }
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                .filterMimeTypes(MimeType.GIF)//设置要过滤的文件类型
                .setCropRatio(x, y)//设置裁剪框比例，宽:高=x:y
                .cropRectMinMargin(50)//设置裁剪框边距离图片边框的最小距离，单位dp
                .cropStyle(1)//设置裁剪框类型
                .cropGapBackgroundColor(0)//裁剪框外背景
                .crop((BaseActivity) mContext, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Only the first picked item is used; an empty path is reported to the
                        // user and nothing is stored.
                        String path = items.get(0).getPath();
                        if (TextUtils.isEmpty(path)) {
                            ToastUtils.show("图片数据异常，请重新选择");
                        } else {
                            DoctorLog.e("onImagePickComplete==" + path);
                            // The same key that chose the crop ratio picks which ImageView shows
                            // the local file; an unknown key updates no view but is still passed
                            // to the view model.
                            switch (imgType) {
                                case "idCardPositive":
                                    ImgLoader.display(mContext, new File(path), mCardFront);
                                    break;
                                case "idCardReverse":
                                    ImgLoader.display(mContext, new File(path), mCardBack);
                                    break;
                                case "licensedPositive":
                                    ImgLoader.display(mContext, new File(path), mLicensed_front);
                                    break;
                                case "licensedReverse":
                                    ImgLoader.display(mContext, new File(path), mLicensed_back);
                                    break;
                            }
                            // Passes the local file together with its key to the shared view
                            // model, which keeps it under that type.
                            userDataViewModel.setImgUrl(new File(path), imgType);
                        }
                    }
                });
    }

}
