/*
 * Shows a doctor's four certification photos: the front and back of the ID card and of the
 * practice licence. Tapping one either picks and uploads a replacement or opens a full-screen
 * preview, depending on the edit flag. loadData fills the four URL fields and image views from the
 * logged-in UserBean. A successful upload overwrites the URL belonging to whichever view was last
 * tapped. The getters return the current URLs, including uploads made while this holder is open,
 * and two more views preview bundled sample images from the app's resources.
 */
package com.cydevex.main.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.http.CommonHttpUtil;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.ImageResultCallback;
import com.cydevex.common.previewlibrary.GPreviewActivity;
import com.cydevex.common.previewlibrary.GPreviewBuilder;
import com.cydevex.common.previewlibrary.ZoomMediaLoader;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.ProcessImageUtil;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.utils.PreviewImageLoader;
import com.cydevex.main.utils.UserViewInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OtherInformationViewHolder extends AbsMainViewHolder implements View.OnClickListener {


    private ImageView mCardFront;//身份证正面
    private ImageView mCardBack;//身份证背面
    private ImageView mLicensed_front;//执业证正面
    private ImageView mLicensed_back;//执业证背面
    /**
     * Set by onClick just before an image is picked; the upload callback reads it to choose both
     * the URL field and the view that receive the result. A tap on another photo before a response
     * arrives redirects that response.
     */
    private ImageView mTargetImageView;

    /**
     * Created on the first upload and reused for later ones.
     */
    Dialog dialog;
    private ProcessImageUtil mProcessImageUtil;

    /**
     * Start as the UserBean's values after loadData; an upload replaces only the field matching
     * the tapped view.
     */
    private String idCardPositive;
    private String idCardReverse;
    private String licensedPositive;
    private String licensedReverse;
    /**
     * False until setEdit(true), so taps only preview and never upload until the caller enables
     * editing.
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
        // The preview library's image loader is registered here so it is set before any preview
        // opens.
        ZoomMediaLoader.getInstance().init(new PreviewImageLoader());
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
        // The cast requires the hosting context to be a FragmentActivity.
        mProcessImageUtil = new ProcessImageUtil((FragmentActivity) mContext);
        mProcessImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                // A null or missing file is dropped silently, with no dialog and no request.
                if (file != null && file.exists()) {
                    if (dialog == null)
                        dialog = DialogUitl.loadingDialog(mContext, "正在上传,请稍后");
                    dialog.show();
                    // The response's info is a JSON object whose "url" field holds the uploaded
                    // image's address.
                    CommonHttpUtil.updateFields(file, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            UserBean userBean = CommonAppConfig.getInstance().getUserBean();
                            // With no logged-in user the response is ignored, so no field or view
                            // changes.
                            if (userBean != null) {
                                JSONObject dataData = JSON.parseObject(info);
                                String url = dataData.getString("url");
                                // Compares against the tapped view to route the URL: card_front
                                // goes to idCardPositive, licensed_back goes to licensedReverse,
                                // and so on.
                                if (mCardFront.equals(mTargetImageView)) {
                                    idCardPositive = url;
                                } else if (mCardBack.equals(mTargetImageView)) {
                                    idCardReverse = url;
                                } else if (mLicensed_front.equals(mTargetImageView)) {
                                    licensedPositive = url;
                                } else if (mLicensed_back.equals(mTargetImageView)) {
                                    licensedReverse = url;
                                }
                                // Shows the local file just picked rather than reloading it from
                                // the returned URL.
                                ImgLoader.display(mContext, file, mTargetImageView);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dialog.dismiss();
                        }
                    });

                }

            }

            @Override
            public void onFailure() {

            }

            public void beforeCamera() {

            }
        });
    }

    @Override
    public void loadData() {
        setDoctorInfo();

    }

    /********
     * 认证信息
     *****/
    private void setDoctorInfo() {
        // Copies the four URLs from the logged-in user and displays each one in its matching view.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        idCardPositive = userBean.getIdCardPositive();
        idCardReverse = userBean.getIdCardReverse();
        licensedPositive = userBean.getLicensedPositive();
        licensedReverse = userBean.getLicensedReverse();
        ImgLoader.display(mContext, idCardPositive, mCardFront);
        ImgLoader.display(mContext, idCardReverse, mCardBack);
        ImgLoader.display(mContext, licensedPositive, mLicensed_front);
        ImgLoader.display(mContext, licensedReverse, mLicensed_back);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding requests under the upload path so no callback touches this holder
        // after teardown.
        CommonHttpUtil.cancel("/api/common/upload");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each photo follows the same rule: in edit mode, record the target view and pick an
        // image; otherwise preview its current URL, where an empty URL only shows a toast.
        int id = view.getId();
        if (id == R.id.card_front) {//身份证正面
            if (isEdit) {
                mTargetImageView = mCardFront;
                chooseImage();
            } else {
                preView(idCardPositive);
            }
        } else if (id == R.id.card_back) {//身份证背面
            if (isEdit) {
                mTargetImageView = mCardBack;
                chooseImage();
            } else {
                preView(idCardReverse);
            }
        } else if (id == R.id.licensed_front) {//执业证正面
            if (isEdit) {
                mTargetImageView = mLicensed_front;
                chooseImage();
            } else {
                preView(licensedPositive);
            }
        } else if (id == R.id.licensed_back) {//执业证背面
            if (isEdit) {
                mTargetImageView = mLicensed_back;
                chooseImage();
            } else {
                preView(licensedReverse);
            }
        } else if (id == R.id.img_medical_license) {
            // Both sample views preview bundled mipmap images and ignore the edit flag.
            preView(getMipmapToUri(R.mipmap.icon_medical_license_f));
        } else if (id == R.id.ll_license_f) {
            preView(getMipmapToUri(R.mipmap.icon_medical_license_z));
        }
    }

    /***
     * 访问资源文件uri
     */
    private String getMipmapToUri(int resImg) {
        Resources resources = mContext.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resImg) + "/"
                + resources.getResourceTypeName(resImg) + "/"
                + resources.getResourceEntryName(resImg);
        return Uri.parse(path).toString();
    }

    /***
     * 预览图片
     */
    private void preView(String path) {
        // A null or empty path means nothing has been uploaded yet, so the user is prompted to
        // upload in edit mode instead of opening a preview.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show("请点击编辑按钮后上传");
        } else {
            List<UserViewInfo> imgList = new ArrayList<>();
            UserViewInfo viewInfo = new UserViewInfo(path);
            imgList.add(viewInfo);
            // Opens a single-image preview at index 0 with a dot indicator; dragging and single
            // fling are enabled.
            GPreviewBuilder.from((Activity) mContext)
                    .to(GPreviewActivity.class)
                    .setSingleData(viewInfo)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDrag(true)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .start();
        }
    }

    /**
     * 选择图片
     */
    private void chooseImage() {
        // The tag returned is the string resource id of the chosen option; any choice other than
        // camera goes to the album.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{
                R.string.camera,
                R.string.alumb,
        }, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mProcessImageUtil.getImageByCamera(false);
                } else {
                    mProcessImageUtil.getImageByAlumb(false);
                }
            }
        });
    }


    /**
     * The four getters return the values set by loadData, replaced by any successful uploads
     * since; before loadData they are null.
     */
    public String getIdCardPositive() {
        return idCardPositive;
    }

    public String getIdCardReverse() {
        return idCardReverse;
    }

    public String getLicensedPositive() {
        return licensedPositive;
    }

    public String getLicensedReverse() {
        return licensedReverse;
    }
}
