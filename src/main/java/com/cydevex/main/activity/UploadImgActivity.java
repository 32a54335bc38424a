/*
 * Lets the user view a medical record's existing images, add or remove images while in edit mode,
 * and upload the new ones before saving the full list. main() reads the record id, type and isHave
 * flag and, when isHave is set, loads the stored image URLs into showLists. The upload button
 * splits showLists into new images and already-uploaded paths. mHandler then uploads the new
 * images one at a time through UpLoadImg. When every image has been tried, one save request sends
 * all collected URLs and the activity finishes.
 */
package com.cydevex.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.dialog.ProgressDialog;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.CommonHttpUtil;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.UploadImgAdapter;
import com.cydevex.main.bean.UploadMedicalRecords;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.presenter.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传图片
 */

public class UploadImgActivity extends AbsActivity implements View.OnClickListener, UploadImgAdapter.OnRecyclerViewItemClickListener {


    /**
     * Position value onItemClick treats as a tap on the add tile rather than on an image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    String mMedicalRecordId;
    private RecyclerView rcy_img;
    private UploadImgAdapter uploadImgAdapter;
    TextView tv_upload;
    //显示的全部图片（已有的和新选择的）
    private ArrayList<ImageItem> showLists = new ArrayList<>();
    //需要上传的新图片
    private ArrayList<ImageItem> isNeedList = new ArrayList<>();

    /**
     * Paths sent on save: already-uploaded images' paths first, then the URL returned for each new
     * image that uploaded.
     */
    private ArrayList<String> uploadSuccess = new ArrayList<>();
    private ArrayList<String> uploadFailure = new ArrayList<>();
    /**
     * Index in isNeedList of the next image to upload; it also counts images already tried, which
     * is why it is reset before each round.
     */
    private int picNum = 0;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    private static final int EDN = 3;
    private int mListSize = 0;
    /**
     * Number of images loaded from the server, used to tell whether the user changed anything when
     * no new image was picked.
     */
    private int hisSize = 0;
    ProgressDialog progressDialog;
    int type;
    boolean isEdit = false;
    LinearLayout ll_explain;
    Boolean isHaveOldPic;
    Handler mHandler;
    UploadMedicalRecords uploadMedicalRecords;

    /**
     * The extra keys must match the ones main() reads; type is passed unchanged to both the image
     * query and the save request.
     */
    public static void forward(Context context, String mMedicalRecordId,int type,boolean isHave) {
        Intent intent = new Intent(context, UploadImgActivity.class);
        intent.putExtra("id", mMedicalRecordId);
        intent.putExtra  ("type", type);
        intent.putExtra  ("isHave", isHave);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_upload;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void main() {
        setTitle("图片上传");

        setRightMenu("编辑");
        mMedicalRecordId = getIntent().getStringExtra("id");
        isHaveOldPic = getIntent().getBooleanExtra("isHave", false);
        type = getIntent().getIntExtra("type", -1);

        uploadMedicalRecords = new UploadMedicalRecords();
        uploadMedicalRecords.setId(mMedicalRecordId);
        uploadMedicalRecords.setType(type);

        rcy_img = findViewById(R.id.rcy_img);
        rcy_img.setHasFixedSize(true);
        rcy_img.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        // The adapter is created with a limit of 9, the same as the picker's maximum.
        uploadImgAdapter = new UploadImgAdapter(this, showLists, 9);
        uploadImgAdapter.setOnItemClickListener(this);
        rcy_img.setAdapter(uploadImgAdapter);
        tv_upload = findViewById(R.id.tv_upload);
        ll_explain = findViewById(R.id.ll_explain);
        tv_upload.setOnClickListener(this);
        findViewById(R.id.titleMenu).setOnClickListener(this);
        // The no-arg Handler uses the looper of the thread running main(), so the upload chain
        // runs as a series of messages on that thread. Each upload starts only after the previous
        // callback posts its message, so uploads never overlap.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FAILURE:
                        // After a failed upload picNum already points past the failed image, so
                        // this either tries the next image or ends the round.
                        if (picNum < mListSize) {
                            UpLoadImg(isNeedList.get(picNum).getPath(), mListSize);
                        } else {
                            mHandler.sendEmptyMessage(EDN);
                        }
                        break;
                    case SUCCESS:
                        // Progress shows images already tried before this upload starts, e.g. 0 of
                        // 3 for the first of three.
                        progressDialog.setProgress(picNum, mListSize);
                        UpLoadImg(isNeedList.get(picNum).getPath(), mListSize);
                        break;
                    case EDN:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        DoctorLog.e("json==", JSON.toJSONString(uploadSuccess));

                        // Failed images are left out, so the saved list holds only images that
                        // have a URL.
                        uploadMedicalRecords.setFiles(uploadSuccess);
                        MainHttpUtil.uploadMedicalRecordsDoctor(uploadMedicalRecords, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) {
                                EventBus.getDefault().post(new UpdateInfoEvent("update_patient_img"));
                                finish();
                                ToastUtil.show("保存成功！");
                            }
                        });

                        break;
                }
            }
        };
        //刚进入页面设置为不可编辑状态
        setEdit();
        // Images loaded here are marked pressed, which later keeps them out of the upload round
        // and puts their paths straight into uploadSuccess.
        if (isHaveOldPic)
            MainHttpUtil.selectFileTypeImg(mMedicalRecordId, type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    if (!TextUtils.isEmpty(data)) {
                        List<String> urls = (List<String>) JSONArray.parse(data);

                        for (int i = 0; i < urls.size(); i++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setPath(urls.get(i));
                            imageItem.setPress(true);
                            imageItem.setId(0);
                            showLists.add(imageItem);
                        }
                        // hisSize is set only after all loaded images are added, and it stays 0
                        // when isHave is false or no data comes back.
                        hisSize = showLists.size();
                        uploadImgAdapter.setImages(showLists, false);
                    }
                }
            });

    }


    //设置图片可编辑和不可编辑状态
    private void setEdit() {
        //可编辑状态时右侧按钮显示取消
        if (isEdit) {
            setRightMenu("取消");
            tv_upload.setVisibility(View.VISIBLE);
            ll_explain.setVisibility(View.VISIBLE);
            uploadImgAdapter.setImages(showLists, true);
        } else {
            //右侧按钮显示编辑
            setRightMenu("编辑");
            tv_upload.setVisibility(View.GONE);
            ll_explain.setVisibility(View.GONE);
            uploadImgAdapter.setImages(showLists, false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_upload) {
            // The dialog is created once and reused in later rounds.
            if (progressDialog == null) progressDialog = DialogUitl.progressDialog(mContext);
            //筛选 新加入的图片；已上传的图片 isPress 为true
            isNeedList.clear();
            uploadSuccess.clear();
            uploadFailure.clear();

            // Items are split by isPress alone, so pressed images are never uploaded again.
            for (int i = 0; i < showLists.size(); i++) {
               //仅上传新图片
                if (!showLists.get(i).isPress()) {
                    isNeedList.add(showLists.get(i));
                } else {
                    uploadSuccess.add(showLists.get(i).getPath());
                }
            }
            // Example with 2 old and 3 new images: isNeedList holds 3, uploadSuccess starts with
            // the 2 old paths, and mListSize becomes 3.
            if (isNeedList != null && isNeedList.size() > 0) {
                //重置上传的图片下标
                picNum = 0;
                mListSize = isNeedList.size();
                progressDialog.show();
                mHandler.sendEmptyMessage(SUCCESS);
            } else {
                // With no new images, an unchanged count means nothing to save. A smaller count
                // means the user deleted old images, so the reduced list is saved without any
                // upload.
                if (hisSize == showLists.size())
                    ToastUtil.show("请先选择图片");
                else mHandler.sendEmptyMessage(EDN);
            }
        } else if (view.getId() == R.id.titleMenu) {
            isEdit = !isEdit;
            setEdit();
        }
    }

    @Override
    public void onItemClick(View view, int position, String content) {
        if (position == IMAGE_ITEM_ADD) {
            // Picked items are appended in onImagePickComplete, and the current showLists is
            // passed to setShieldList.
            ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                    .setMaxCount(9)
                    .setColumnCount(4)
                    .mimeTypes(MimeType.ofImage())
                    .filterMimeTypes(MimeType.GIF)
                    .showCamera(false)
                    .setPreview(true)//是否开启预览功能
                    .setSinglePickImageOrVideoType(true)
                    .setOriginal(true)
                    .setDefaultOriginal(false)
                    .setShieldList(showLists)
                    //可排除一些不想显示的图片地址
                    .pick(this, new OnImagePickCompleteListener() {
                        @Override
                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                            showLists.addAll(items);
                            //更新adapter中的 全部为  ImageItem
                            uploadImgAdapter.setImages(showLists, true);
                        }
                    });
        } else {
            if (content.equals("del")) {
                // position indexes showLists directly. Removing an old image here drops its path
                // from the list sent on save.
                showLists.remove(position);
                uploadImgAdapter.setImages(showLists, true);
            } else {
                //点击进入预览
                ImagePicker.preview(this, new WeChatPresenter(), showLists, position, null);
            }
        }
    }

    /**
     * imageList is the total number of new images; it decides whether to continue the chain or end
     * the round.
     */
    public void UpLoadImg(final String imagePath, final int imageList) {
        CommonHttpUtil.updateFields(new File(imagePath), new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String data) {

                // picNum is increased before the checks, so the toast shows a 1-based number.
                // Example: if the second of three fails, picNum becomes 2, the toast names image
                // 2, and FAILURE moves on to index 2.
                picNum++;
                // An empty response counts as a failure even though the request itself succeeded.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String url = jsonObject.getString("url");
                    uploadSuccess.add(url);
                } else {
                    ToastUtil.show("第" + picNum + "张上传失败");
                    uploadFailure.add(imagePath);
                    mHandler.sendEmptyMessage(FAILURE);
                    return;
                }
                // Once picNum reaches imageList, every new image has been tried and EDN starts the
                // save.
                if (picNum < imageList) {
                    mHandler.sendEmptyMessage(SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(EDN);
                }
            }

            @Override
            public void onError() {
                picNum++;
                ToastUtil.show("第" + picNum + "张上传失败");
                uploadFailure.add(imagePath);
                mHandler.sendEmptyMessage(FAILURE);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancels requests tagged with the upload, save and image-query endpoint paths this
        // activity uses.
        CommonHttpUtil.cancel("/api/common/upload");
        MainHttpUtil.cancel("/patient/info/uploadMedicalRecordsDoctor");
        MainHttpUtil.cancel("/patient/info/selectFileTypeImgs");
        super.onDestroy();
    }
}
