/*
 * Shows a medical record's images in a three-column grid, lets the user add, delete or preview
 * them in edit mode, then uploads the new ones one at a time and saves the full list of paths.
 * Images loaded from the server are marked with setPress(true); an upload click treats them as
 * already stored and only uploads items whose isPress is false. The chain runs through mHandler:
 * each SUCCESS or FAILURE message uploads isNeedList.get(picNum), and the HTTP callback bumps
 * picNum and posts the next message, or EDN once picNum reaches mListSize. EDN sends uploadSuccess
 * as the record's files. initView creates the adapter and handler, so it must run before any click
 * is handled.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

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
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.dialog.ProgressDialog;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.doctor_main.adapter.UploadImgAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.UploadMedicalRecords;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.WeChatPresenter;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImgActivity extends DoctorBaseActivity implements View.OnClickListener, UploadImgAdapter.OnRecyclerViewItemClickListener {
    /**
     * onItemClick treats this position as the add tile and opens the picker; any other position is
     * an index into showLists.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private RecyclerView rcy_img;
    LinearLayout ll_explain;
    TextView tv_upload;
    private UploadImgAdapter uploadImgAdapter;
    /**
     * Every image in the grid, in display order; the adapter is given this list, and the picker
     * gets it as its shield list.
     */
    private ArrayList<ImageItem> showLists = new ArrayList<>();
    /**
     * Rebuilt on each upload click from the items whose isPress is false; picNum indexes into it.
     */
    private ArrayList<ImageItem> isNeedList = new ArrayList<>();
    /**
     * Starts each upload with the server paths of old images, then gains the URL returned for each
     * new upload; it becomes the record's file list at EDN.
     */
    private ArrayList<String> uploadSuccess = new ArrayList<>();
    private ArrayList<String> uploadFailure = new ArrayList<>();
    /**
     * Index of the next image to upload, which equals the number of finished attempts; reset to 0
     * on each upload click.
     */
    private int picNum = 0;
    private int mListSize = 0;
    Handler mHandler;
    /**
     * SUCCESS and FAILURE both upload the next image, but only SUCCESS advances the progress
     * dialog; EDN saves the record.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    private static final int EDN = 3;
    ProgressDialog progressDialog;
    String mMedicalRecordId;
    UploadMedicalRecords uploadMedicalRecords;
    Boolean isHaveOldPic;
    int type;
    /**
     * Count of images loaded from the server. If an upload click finds no new images and the grid
     * still holds this many, the toast is shown instead of saving. With 3 loaded and one deleted,
     * 2 != 3, so EDN saves the remaining two.
     */
    private int hisSize = 0;
    boolean isEdit = false;

    /**
     * @param medId     id
     * @param fileType  文件类型
     * @param isHaveOld 是否需要获取旧的图片
     */
    public static void forward(Context context, String medId, int fileType, boolean isHaveOld) {
        // The extra keys "id", "type" and "isHave" must match the ones initView reads.
        Intent intent = new Intent(context, UploadImgActivity.class);
        intent.putExtra("id", medId);
        intent.putExtra("type", fileType);
        intent.putExtra("isHave", isHaveOld);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setTitle("图片上传");
        setRightMenu("编辑");
        mMedicalRecordId = getIntent().getStringExtra("id");
        isHaveOldPic = getIntent().getBooleanExtra("isHave", false);
        // A missing type becomes -1 and is still sent to both requests.
        type = getIntent().getIntExtra("type", -1);
        uploadMedicalRecords = new UploadMedicalRecords();
        uploadMedicalRecords.setId(mMedicalRecordId);
        uploadMedicalRecords.setType(type);

        rcy_img = findViewById(R.id.rcy_img);
        rcy_img.setHasFixedSize(true);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        rcy_img.setLayoutManager(mGridLayoutManager);
        uploadImgAdapter = new UploadImgAdapter(this, showLists, 9);
        uploadImgAdapter.setOnItemClickListener(this);
        rcy_img.setAdapter(uploadImgAdapter);

        tv_upload = findViewById(R.id.tv_upload);
        ll_explain = findViewById(R.id.ll_explain);
        tv_upload.setOnClickListener(this);

        findViewById(R.id.titleMenu).setOnClickListener(this);

        // A Handler built without a looper uses the current thread's looper, so handleMessage and
        // the upload chain run on the thread that ran initView.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case SUCCESS:
                        // Shows completed over total before the next upload. For 3 images it reads
                        // 0/3, then 1/3, then 2/3.
                        progressDialog.setProgress(picNum, mListSize);
                        UpLoadImg(isNeedList.get(picNum).getPath(), mListSize);
                        break;
                    case FAILURE:
                        UpLoadImg(isNeedList.get(picNum).getPath(), mListSize);
                        break;
                    // Dismisses the dialog and saves. On success, "update_patient_img" is posted
                    // on LiveDataBus so observers can refresh, and then the screen finishes.
                    case EDN:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        DoctorLog.e("json==", JSON.toJSONString(uploadSuccess));
                        uploadMedicalRecords.setFiles(uploadSuccess);
                        MainHttpUtil.uploadMedicalRecordsDoctor(uploadMedicalRecords, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                LiveDataBus.get().with("update_patient_img").postValue("update_patient_img");
                                UploadImgActivity.this.finish();
                                CustomToastUtils.showToast("保存成功！");
                            }
                        });
                        break;
                }
            }
        };

        // Runs before the old images load, so the upload button and the explanation start out
        // hidden.
        setEdit();
        if (isHaveOldPic) {
            MainHttpUtil.selectFileTypeImg(mMedicalRecordId, type, new HttpCallback() {
                @Override
                public void onSuccess(int i, String s, String data) {
                    if (!TextUtils.isEmpty(data)) {
                        // data is parsed as a JSON array of path strings. Each one becomes an item
                        // marked pressed, so an upload passes its path through unchanged.
                        List<String> listData = (List<String>) JSONArray.parse(data);
                        for (int j = 0; j < listData.size(); j++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setPath(listData.get(j));
                            imageItem.setPress(true);
                            imageItem.setId(0);
                            showLists.add(imageItem);
                        }
                        hisSize = showLists.size();
                        uploadImgAdapter.setImages(showLists, false);
                    }
                }
            });
        }
    }

    /**
     * Edit mode shows the upload button and the explanation and passes true to the adapter along
     * with showLists; view mode hides both and passes false.
     */
    private void setEdit() {
        if (isEdit) {
            setRightMenu("取消");
            tv_upload.setVisibility(View.VISIBLE);
            ll_explain.setVisibility(View.VISIBLE);
            uploadImgAdapter.setImages(showLists, true);
        } else {
            setRightMenu("编辑");
            tv_upload.setVisibility(View.GONE);
            ll_explain.setVisibility(View.GONE);
            uploadImgAdapter.setImages(showLists, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upload) {
            if (progressDialog == null) {
                progressDialog = DialogUtil.progressDialog(mContext);
            }
            // Clearing first makes a repeated click start fresh instead of adding the same paths
            // twice.
            isNeedList.clear();
            uploadSuccess.clear();
            uploadFailure.clear();
            // Example: 2 loaded images plus 3 picked ones give isNeedList 3 items, while
            // uploadSuccess starts with the 2 old paths.
            for (int i = 0; i < showLists.size(); i++) {
                if (!showLists.get(i).isPress()) {
                    isNeedList.add(showLists.get(i));
                } else {
                    uploadSuccess.add(showLists.get(i).getPath());
                }
            }
            if (isNeedList != null && isNeedList.size() > 0) {
                picNum = 0;
                mListSize = isNeedList.size();
                progressDialog.show();
                // Starts the chain at picNum 0. Each later step is posted from the upload
                // callback.
                mHandler.sendEmptyMessage(SUCCESS);
            } else {
                // No new images: save only if the count differs from what was loaded, which means
                // something was deleted.
                if (hisSize == showLists.size()) {
                    CustomToastUtils.showToast("请先选择图片");
                } else {
                    mHandler.sendEmptyMessage(EDN);
                }
            }
        } else if (v.getId() == R.id.titleMenu) {
            isEdit = !isEdit;
            setEdit();
        }
    }

    @Override
    public void onItemClick(View view, int position, String actionName) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                // Lets the user pick up to 9 images per pick in a 4-column grid, excluding GIF and
                // without the camera; images already in showLists are hidden.
                ImagePicker.withMulti(new WeChatPresenter())
                        .setMaxCount(9)
                        .setColumnCount(4) //GridView  显示的列数
                        .mimeTypes(MimeType.ofImage())
                        .filterMimeTypes(MimeType.GIF)
                        .showCamera(false)
                        .setPreview(true)//是否开启预览功能
                        .setSinglePickImageOrVideoType(true)//是否是单独选择图片和视频，如果设置为true，只能选择图片，或者选择视频
                        .setOriginal(true)
                        .setDefaultOriginal(false)
                        .setShieldList(showLists)//设置需要过滤掉的图片，常用于过滤已经选择过的图片
                        .pick(this, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                // Picked items are appended, so their isPress decides whether an
                                // upload sends them, and the grid redraws in edit mode.
                                showLists.addAll(items);
                                uploadImgAdapter.setImages(showLists, true);
                            }
                        });

                break;
            default:
                // A "del" action removes that index; any other action opens a preview of showLists
                // starting at the tapped image.
                if (actionName.equals("del")) {
                    showLists.remove(position);
                    uploadImgAdapter.setImages(showLists, true);
                } else {
                    ImagePicker.preview(this, new WeChatPresenter(), showLists, position, null);
                }
                break;
        }
    }

    //分别调用上传图片接口
    public void UpLoadImg(final String url, final int picSize) {
        // Uploads the local file at url; picSize is the total to upload and decides when to post
        // EDN.
        CommonHttpUtil.updateFields(new File(url), new HttpCallback() {
            @Override
            public void onSuccess(int i, String s, String data) {
                // picNum is increased first, so the toast number is 1-based and the comparison
                // counts finished attempts. Example with picSize 2: the first success makes picNum
                // 1, which is less than 2, so SUCCESS uploads isNeedList.get(1); the second makes
                // it 2, so EDN follows.
                picNum++;
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    // The stored location comes from the response's "url" field.
                    String savePath = jsonObject.getString("url");
                    uploadSuccess.add(savePath);
                } else {
                    // An empty response counts as a failure, like onError: the local path goes to
                    // uploadFailure and the chain continues without it.
                    CustomToastUtils.showToast("第" + picNum + "张上传失败");
                    uploadFailure.add(url);
                    if (picNum < picSize) {
                        mHandler.sendEmptyMessage(FAILURE);
                    } else {
                        mHandler.sendEmptyMessage(EDN);
                    }
                    return;
                }

                if (picNum < picSize) {
                    //递归上传下一张
                    mHandler.sendEmptyMessage(SUCCESS);
                } else {//上传完成
                    mHandler.sendEmptyMessage(EDN);
                }

            }

            @Override
            public void onError() {
                // The same step as an empty response, so a failed image never stops the remaining
                // uploads or the final save.
                picNum++;
                CustomToastUtils.showToast("第" + picNum + "张上传失败");
                uploadFailure.add(url);
                if (picNum < picSize) {
                    mHandler.sendEmptyMessage(FAILURE);
                } else {
                    mHandler.sendEmptyMessage(EDN);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Asks the HTTP helpers to cancel requests to the three endpoints this screen calls,
        // before the Activity is torn down.
        CommonHttpUtil.cancel("/api/common/upload");
        MainHttpUtil.cancel("/patient/info/uploadMedicalRecordsDoctor");
        MainHttpUtil.cancel("/patient/info/selectFileTypeImgs");
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_upload;
    }

}
