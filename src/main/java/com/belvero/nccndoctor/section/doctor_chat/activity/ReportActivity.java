/*
 * Lets the user write a complaint, attach up to nine images and submit it. Tapping submit checks
 * the text and stores it in a CommonAdvice. If images are attached, they are uploaded one at a
 * time, and the main-thread Handler moves from each upload callback to the next. At the end, the
 * Handler puts the collected URLs into the advice and posts it. The shared counters picNum and
 * mListSize carry the position through these steps.
 */
package com.belvero.nccndoctor.section.doctor_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.dialog.ProgressDialog;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.BackImgAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.CommonAdvice;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Title:ReportActivity
 * <p>
 * Description:举报投诉
 * </p>
 */
public class ReportActivity extends DoctorBaseActivity implements View.OnClickListener, BackImgAdapter.OnRecyclerViewItemClickListener {
    private EditText edt_input;
    /**
     * Picked images shown in the grid. The picker may replace the whole list with a new one.
     * Uploads read paths from it by the index picNum.
     */
    private ArrayList<ImageItem> showLists = new ArrayList<>();
    private BackImgAdapter backImgAdapter;
    private RecyclerView rcy_img;
    /**
     * Request body built up in steps: the content is set on submit, the file URLs after the last
     * upload.
     */
    CommonAdvice commonAdvice;

    private static final int SUCCESS = 1;//上传回调
    private static final int FAILURE = 2;//上次回调失败（进行下次上传）
    private static final int EDN = 3;//最后成功，并退出activiy
    /**
     * Position value that onItemClick treats as the tap on the add-image tile.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    /* 上传成功，失败的图片 */
    private ArrayList<String> uploadSuccess = new ArrayList<>();
    /**
     * Filled with the local paths of images whose upload failed. The request body never reads it;
     * failed images are simply left out of the submission.
     */
    private ArrayList<String> uploadFailure = new ArrayList<>();

    ProgressDialog progressDialog;
    Handler mHandler;
    /**
     * Index of the next image to upload. Each upload callback increments it before deciding what
     * comes next.
     */
    private int picNum = 0;//计算上传数量
    /**
     * Number of images in this submission. It is fixed when uploading starts, so later changes to
     * showLists do not move the end point.
     */
    private int mListSize = 0;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, ReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        initViews();
    }

    protected void initViews() {
        setTitle("举报投诉");
        commonAdvice = new CommonAdvice();
        edt_input = (EditText) findViewById(R.id.edt_input);
        rcy_img = findViewById(R.id.rcy_img);
        rcy_img.setHasFixedSize(true);
        // A grid with six columns. The adapter gets a limit of 9, the same as the picker's
        // setMaxCount.
        rcy_img.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
        backImgAdapter = new BackImgAdapter(this, showLists, 9);
        backImgAdapter.setOnItemClickListener(this);
        rcy_img.setAdapter(backImgAdapter);

        findViewById(R.id.tv_next).setOnClickListener(this);

        // The Handler is the single place where uploads start, so every upload begins on the main
        // thread. SUCCESS and FAILURE do the same upload; only SUCCESS also updates the progress
        // bar.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SUCCESS:
                        // For example, with 3 images the bar shows 0/3, then 1/3, then 2/3. EDN
                        // arrives once picNum reaches 3, and the dialog is dismissed then, without
                        // a 3/3 step.
                        progressDialog.setProgress(picNum, mListSize);
                        UpLoadImg(showLists.get(picNum).getPath(), mListSize);
                        break;
                    case FAILURE:
                        UpLoadImg(showLists.get(picNum).getPath(), mListSize);
                        break;
                    case EDN:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Only the URLs that uploaded successfully are attached. If all uploads
                        // fail, the list is empty and the complaint is still sent.
                        commonAdvice.setFiles(uploadSuccess);
                        setCommonAdvice();
                        break;
                }
            }
        };
    }

    /**
     * Posts the advice. On success it shows a toast and closes the activity. No error callback is
     * overridden here, so a failure leaves the screen open.
     */
    private void setCommonAdvice() {
        DoctorLog.e("json==", JSON.toJSONString(commonAdvice));

        MainHttpUtil.commonAdvice(commonAdvice, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                showToast("投诉成功，我们将尽快处理");
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                String content = edt_input.getText().toString().trim();
                // The content is trimmed first, so input made only of spaces counts as empty and
                // blocks the submit.
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写具体投诉内容");
                    return;
                }
                commonAdvice.setContent(content);
                if (progressDialog == null) {
                    progressDialog = DialogUtil.progressDialog(mContext);
                }
                // The lists and counters are reset before each submit, so a second try after a
                // partial run starts again from the first image.
                if (showLists != null && showLists.size() > 0) {
                    uploadSuccess.clear();
                    uploadFailure.clear();
                    picNum = 0;
                    mListSize = showLists.size();
                    progressDialog.show();
                    mHandler.sendEmptyMessage(SUCCESS);
                } else {
                    setCommonAdvice();
                }
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position, String type) {
        if (position == IMAGE_ITEM_ADD) {
            ImagePicker.withMulti(new WeChatPresenter())
                    .setMaxCount(9)
                    .setColumnCount(4)
                    .mimeTypes(MimeType.ofImage())
                    .filterMimeTypes(MimeType.GIF)
                    .showCamera(true)
                    .setPreview(true)
                    .setSinglePickImageOrVideoType(true)
                    .setOriginal(true)
                    .setDefaultOriginal(false)
                    .setLastImageList(showLists)
                    .pick(this, new OnImagePickCompleteListener() {
                        @Override
                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                            // The picker returns the full selection, which it is seeded with
                            // through setLastImageList. Assigning it replaces the list rather than
                            // adding to it.
                            showLists = items;
                            backImgAdapter.setImages(showLists);

                        }
                    });
        } else {
            // Any type other than "del" opens the preview at the tapped position.
            if (type.equals("del")) {
                showLists.remove(position);
                backImgAdapter.setImages(showLists);
            } else {
                ImagePicker.preview(this, new WeChatPresenter(), showLists, position, null);
            }
        }
    }


    /**
     * Uploads one file. Both outcomes increment picNum and send the next message, so one failed
     * image never stops the chain. picSize decides whether to continue or send EDN.
     */
    public void UpLoadImg(final String imagePath, final int picSize) {
        File file = new File(imagePath);
        CommonHttpUtil.updateFields(file, new HttpCallback() {//上传单张图片
            @Override
            public void onSuccess(int code, String msg, String info) {
                picNum++;
                // An empty info counts as a failure. Otherwise the server's JSON is read for its
                // "url" field.
                if (!TextUtils.isEmpty(info)) {
                    JSONObject obj = JSON.parseObject(info);
                    String url = obj.getString("url");
                    uploadSuccess.add(url);
                } else {
                    showToast("第" + picNum + "张上传失败");
                    uploadFailure.add(imagePath);
                }
                if (picNum < picSize) {
                    mHandler.sendEmptyMessage(SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(EDN);
                }
            }

            @Override
            public void onError() {
                picNum++;
                showToast("第" + picNum + "张上传失败");
                uploadFailure.add(imagePath);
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
        // Before teardown, asks CommonHttpUtil to cancel requests for the upload endpoint.
        CommonHttpUtil.cancel("/api/common/upload");
        super.onDestroy();
    }
}
