/*
 * Collects a text suggestion with up to nine picked images, lists previously left messages, and
 * submits the suggestion. With images attached, uploads run one at a time through mHandler:
 * SUCCESS updates the progress dialog and uploads image picNum. Each upload callback advances
 * picNum and posts SUCCESS, FAILURE or EDN. EDN closes the dialog, attaches the uploaded URLs to
 * commonAdvice and posts it. Without images the suggestion is posted directly.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.dialog.ProgressDialog;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.doctor_main.adapter.BackImgAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.LeaveMessageAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.CommonAdvice;
import com.belvero.nccndoctor.section.doctor_main.bean.LeaveMessageBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 建议留言
 */
public class FeedBackActivity extends DoctorBaseActivity implements View.OnClickListener, BackImgAdapter.OnRecyclerViewItemClickListener {
    /**
     * Message codes for mHandler: SUCCESS uploads the next image, FAILURE continues after a failed
     * one, and EDN ends the chain and submits.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    private static final int EDN = 3;

    /**
     * Position that BackImgAdapter reports for the add-image tile, as checked in onItemClick.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    private BackImgAdapter backImgAdapter;
    private ArrayList<ImageItem> showLists = new ArrayList<>();
    private RecyclerView rcy_img;
    private EditText edt_input;

    CommonAdvice commonAdvice;
    /**
     * Server URLs of uploaded images and local paths that failed; both are cleared on each submit.
     */
    private ArrayList<String> uploadSuccess = new ArrayList<>();
    private ArrayList<String> uploadFailure = new ArrayList<>();
    /**
     * Index of the next image to upload, read by both the handler and the upload callbacks.
     * mListSize is the image count fixed at submit time.
     */
    private int picNum = 0;
    private int mListSize = 0;
    ProgressDialog progressDialog;
    Handler mHandler;

    private RecyclerView rcy_message;
    LeaveMessageAdapter leaveMessageAdapter;
    private List<LeaveMessageBean> messageBeanList;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        setTitle("建议留言");
        commonAdvice = new CommonAdvice();
        rcy_message = findViewById(R.id.rcy_message);
        rcy_message.setLayoutManager(new LinearLayoutManager(this));
        leaveMessageAdapter = new LeaveMessageAdapter(this);
        rcy_message.setAdapter(leaveMessageAdapter);
        edt_input = findViewById(R.id.edt_input);
        rcy_img = findViewById(R.id.rcy_img);
        rcy_img.setHasFixedSize(true);
        // Thumbnail grid of six columns; the adapter is given a limit of 9 images.
        rcy_img.setLayoutManager(new GridLayoutManager(mContext, 6, RecyclerView.VERTICAL, false));
        backImgAdapter = new BackImgAdapter(this, showLists, 9);
        backImgAdapter.setOnItemClickListener(this);
        rcy_img.setAdapter(backImgAdapter);
        findViewById(R.id.tv_next).setOnClickListener(this);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SUCCESS:
                        // Shows picNum of mListSize before uploading the image at index picNum.
                        progressDialog.setProgress(picNum, mListSize);
                        UpLoadImg(showLists.get(picNum).getPath(), mListSize);
                        break;
                    case FAILURE:
                        // picNum has already been advanced by the failed upload, so this goes on
                        // to the next image or ends. For example, with 3 images where the second
                        // fails, picNum is 2, so the third uploads; afterwards picNum is 3, which
                        // posts EDN.
                        if (picNum < mListSize) {
                            UpLoadImg(showLists.get(picNum).getPath(), mListSize);
                        } else {
                            sendEmptyMessage(EDN);
                        }
                        break;
                    case EDN:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Only successfully uploaded URLs are attached, so failed images are left
                        // out of the submission.
                        commonAdvice.setFiles(uploadSuccess);
                        setCommonAdvice();
                        break;
                }
            }
        };

        // Earlier messages are fetched once when the screen opens.
        MainHttpUtil.getAdviceList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                messageBeanList = JSON.parseArray(data, LeaveMessageBean.class);
                leaveMessageAdapter.refreshData(messageBeanList);
            }
        });
    }


    private void setCommonAdvice() {
        DoctorLog.e("json==", JSON.toJSONString(commonAdvice));
        // The screen closes only from the success callback, after a confirmation toast.
        MainHttpUtil.commonAdvice(commonAdvice, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                CustomToastUtils.showToast("反馈成功！");
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                String content = edt_input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    CustomToastUtils.showToast("请填写具体描述问题或建议");
                    return;
                }
                // Content is stored before branching, so both the upload path and the direct path
                // submit the text.
                commonAdvice.setContent(content);
                if (progressDialog == null) {
                    progressDialog = DialogUtil.progressDialog(mContext);
                }
                if (showLists != null && showLists.size() > 0) {
                    uploadSuccess.clear();
                    uploadFailure.clear();
                    picNum = 0;
                    mListSize = showLists.size();
                    progressDialog.show();
                    // The first SUCCESS message starts the chain at index 0.
                    mHandler.sendEmptyMessage(SUCCESS);
                } else {
                    setCommonAdvice();
                }
                break;
        }
    }

    /**
     * 编辑或者打开图片
     *
     * @param action del：删除，其余：查看预览
     */
    @Override
    public void onItemClick(View view, int position, String action) {
        // Position IMAGE_ITEM_ADD opens the multi-picker. Any other position removes the image
        // when action is "del" and opens a preview otherwise.
        if (position != IMAGE_ITEM_ADD) {
            if (!action.equals("del")) {
                ImagePicker
                        .preview(this, new WeChatPresenter(), showLists, position, null);
            } else {
                showLists.remove(position);
                backImgAdapter.setImages(showLists);
            }
        } else {

            ImagePicker.withMulti(new WeChatPresenter())// 指定presenter
                    .setMaxCount(9)// 设置选择的最大数
                    .setColumnCount(4)// 每行显示个数
                    .mimeTypes(MimeType.ofImage())// 限定图片类型选择
                    .filterMimeTypes(MimeType.GIF)// 排除那种图片类型加载
                    .showCamera(true)// 是否显示拍照
                    .setPreview(true)// 是否开启预览
                    .setSinglePickImageOrVideoType(true)// 如果单选的时候，是否忽略类型限定
                    .setOriginal(true)// 是否显示原图复选框
                    .setDefaultOriginal(false)// 原图复选框默认值
                    .setLastImageList(showLists)
                    .pick(this, new OnImagePickCompleteListener() {// 图片选择完成的监听
                        @Override
                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                            // The picker result replaces showLists as a whole, since the current
                            // selection was passed in through setLastImageList.
                            showLists = items;
                            backImgAdapter.setImages(showLists);
                        }
                    });
        }
    }


    /**
     * picSize is the mListSize value. Each callback increments picNum exactly once before posting
     * the next message, so the chain advances whether an upload succeeds or fails.
     */
    public void UpLoadImg(String imagePath, int picSize) {
        /**
         * 上传图片
         */
        CommonHttpUtil.updateFields(new File(imagePath), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                picNum = picNum + 1;
                // An empty response body is handled like onError: it shows a toast, records the
                // path and posts FAILURE.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    // Reads the "url" field of the upload response.
                    String url = jsonObject.getString("url");
                    uploadSuccess.add(url);
                } else {
                    CustomToastUtils.showToast("第" + picNum + "张上传失败");
                    uploadFailure.add(imagePath);
                    mHandler.sendEmptyMessage(FAILURE);
                    return;
                }
                if (picNum < picSize) {
                    mHandler.sendEmptyMessage(SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(EDN);
                }
            }

            @Override
            public void onError() {
                picNum = picNum + 1;
                CustomToastUtils.showToast("第" + picNum + "张上传失败");
                uploadFailure.add(imagePath);
                mHandler.sendEmptyMessage(FAILURE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        CommonHttpUtil.cancel("/api/common/upload");
        super.onDestroy();
    }
}
