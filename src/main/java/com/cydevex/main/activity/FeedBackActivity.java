/*
 * Collects a written suggestion plus up to nine picked images, and shows earlier messages fetched
 * from the server when the screen opens. On submit the text is checked first. If there are images,
 * they are uploaded one at a time: each upload callback moves the index `picNum` forward and posts
 * a message to `mHandler`, which starts the next upload or, after the last one, posts the advice.
 * Without images the advice is posted straight away. The upload loop shares `showLists`, `picNum`,
 * `mListSize` and the two result lists.
 */
package com.cydevex.main.activity;

import android.annotation.SuppressLint;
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
import com.cydevex.common.dialog.ProgressDialog;
import com.cydevex.common.http.CommonHttpUtil;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.BackImgAdapter;
import com.cydevex.main.adapter.LeaveMessageAdapter;
import com.cydevex.main.bean.CommonAdvice;
import com.cydevex.main.bean.LeaveMessageBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.presenter.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends AbsActivity implements View.OnClickListener, BackImgAdapter.OnRecyclerViewItemClickListener {
    private EditText edt_input;                             //意见内容
    private RecyclerView rcy_img;                           //图片列表
    private RecyclerView rcy_message;                       //留言列表
    /**
     * Current image selection. The picker result replaces the whole list, so the adapter must get
     * `setImages` again after each change.
     */
    private ArrayList<ImageItem> showLists = new ArrayList<>();
    //适配器
    private BackImgAdapter backImgAdapter;
    //实体类
    CommonAdvice commonAdvice;
    //留言展示列表
    private List<LeaveMessageBean> messageBeanList;
    LeaveMessageAdapter leaveMessageAdapter;
    ProgressDialog progressDialog;

    /**
     * `SUCCESS` and `FAILURE` both upload `showLists.get(picNum)`; only `SUCCESS` also updates the
     * progress bar.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    /**
     * Posted once, after the last image's callback, to end the loop and submit.
     */
    private static final int EDN = 3;
    Handler mHandler;
    /**
     * 已处理的图片数量
     */
    private int picNum = 0;
    /**
     * 上传图片的张数
     */
    private int mListSize = 0;
    /**
     * 上传成功的集合
     */
    private ArrayList<String> uploadSuccess = new ArrayList<>();
    /**
     * 上传失败的集合
     */
    private ArrayList<String> uploadFailure = new ArrayList<>();
    /**
     * Position value that `onItemClick` treats as the add tile, which opens the picker instead of
     * acting on an image.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    public static void forward(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void main() {
        setTitle("建议留言");
        commonAdvice = new CommonAdvice();

        rcy_message = (RecyclerView) findViewById(R.id.rcy_message);
        rcy_message.setLayoutManager(new LinearLayoutManager(this));
        leaveMessageAdapter = new LeaveMessageAdapter(FeedBackActivity.this);
        rcy_message.setAdapter(leaveMessageAdapter);
        edt_input = findViewById(R.id.edt_input);

        rcy_img = (RecyclerView) findViewById(R.id.rcy_img);
        rcy_img.setHasFixedSize(true);

        // Six columns, so nine images fill one full row and half of a second row.
        rcy_img.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
        backImgAdapter = new BackImgAdapter(this, showLists, 9);
        backImgAdapter.setOnItemClickListener(this);
        rcy_img.setAdapter(backImgAdapter);

        findViewById(R.id.tv_next).setOnClickListener(this);
        // Created with no looper argument in `main()`, so messages run on the thread that built
        // the screen. The `FeedBackActivity` callbacks that post to it keep each upload in strict
        // sequence.
        mHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SUCCESS:
                        // Shows how many images are done out of the total. The first message shows
                        // 0 of 3 for three images.
                        progressDialog.setProgress(picNum, mListSize);
                        // `picNum` is the next index. It stays in range because callbacks post
                        // `SUCCESS`/`FAILURE` only while `picNum < size`.
                        UpLoadImg(showLists.get(picNum).getPath(), mListSize);
                        break;
                    case FAILURE:
                        //失败继续调后续上传
                        UpLoadImg(showLists.get(picNum).getPath(), mListSize);
                        break;
                    case EDN:
                        //结束
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Only URLs returned by successful uploads are attached; failed paths are
                        // kept in `uploadFailure` but not sent.
                        commonAdvice.setFiles(uploadSuccess);
                        setCommonAdvice();
                        break;

                }
            }
        };
        // Fetched once when the screen is built; only the success case updates the list.
        MainHttpUtil.getAdviceList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                messageBeanList = JSON.parseArray(data,LeaveMessageBean.class);
                leaveMessageAdapter.refreshData(messageBeanList);
            }
        });
    }

    private void setCommonAdvice() {
        DoctorLog.e("json==", JSON.toJSONString(commonAdvice));
        // Sends the content, plus files if they were set. The screen closes only on success.
        MainHttpUtil.commonAdvice(commonAdvice, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                ToastUtil.show("反馈成功！");
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Trimmed, so text made only of spaces counts as empty and is rejected below.
            String det = edt_input.getText().toString().trim();
            //提交时填写意见内容
            if (TextUtils.isEmpty(det)) {
                ToastUtil.show("请填写具体描述问题或建议");
                return;
            }
            commonAdvice.setContent(det);
            if (progressDialog == null) {
                progressDialog = DialogUitl.progressDialog(mContext);
            }
            if (showLists != null && showLists.size() > 0) {
                // Restarts the index for each submit so the loop begins at the first image.
                picNum = 0;
                mListSize = showLists.size();
                progressDialog.show();
                // Starts the chain; each later step is posted from the upload callbacks in
                // `UpLoadImg`.
                mHandler.sendEmptyMessage(SUCCESS);
            } else {
                //无图片直接提交
                setCommonAdvice();
            }
        }
    }

    @Override
    public void onItemClick(View view, int pos, String entity) {
        if (pos == IMAGE_ITEM_ADD) {

            ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                    .setMaxCount(9)//设置选择的最大数

                    .setColumnCount(4)//设置列数
                    .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                    .filterMimeTypes(MimeType.GIF)//设置要过滤的文件类型
                    .showCamera(true)//显示拍照
                    .setPreview(true)//显示预览
                    .setSinglePickImageOrVideoType(true)//视频和图片不能同时选择
                    .setOriginal(true)//显示原图
                    .setDefaultOriginal(false)//默认不选原图
                    .setLastImageList(showLists)//上一次的已选数据
                    .pick(this, new OnImagePickCompleteListener() {
                        @Override
                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                            // The earlier selection is passed in through `setLastImageList`, so
                            // the returned list is the full new selection and replaces the old
                            // one.
                            showLists = items;
                            backImgAdapter.setImages(showLists);
                        }
                    });

        } else {
            // `"del"` from the adapter means remove the image at `pos`; any other value previews
            // the selection starting at `pos`.
            if (entity.equals("del")) {
                showLists.remove(pos);
                backImgAdapter.setImages(showLists);
            } else {
                ImagePicker.preview(this, new WeChatPresenter(), showLists, pos, null);
            }
        }
    }


    /**
     * Uploads one file, then decides the next step from `size`. With three images, the third
     * callback makes `picNum` 3, which is not below 3, so `EDN` is posted. A success reply with
     * empty data counts as a failure, but the loop still goes on.
     */
    public void UpLoadImg(String path, int size) {
        CommonHttpUtil.updateFields(new File(path), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                picNum++;
                if (!TextUtils.isEmpty(data)) {
                    // The reply data is read as a JSON object whose `"url"` field is the stored
                    // image address.
                    String url = JSON.parseObject(data).getString("url");
                    uploadSuccess.add(url);
                } else {
                    // `picNum` was already incremented, so the count shown is 1-based.
                    ToastUtil.show("第" + picNum + "张上传失败");
                    uploadFailure.add(path);
                }
                if (picNum < size) {
                    mHandler.sendEmptyMessage(SUCCESS);
                } else {
                    //图片上传完毕
                    mHandler.sendEmptyMessage(EDN);
                }
            }

            @Override
            public void onError() {
                // The index moves forward on error too, so one bad image never stops the rest or
                // the final submit.
                picNum++;
                ToastUtil.show("第" + picNum + "张上传失败");
                uploadFailure.add(path);
                if (picNum < size) {
                    mHandler.sendEmptyMessage(FAILURE);
                } else {
                    mHandler.sendEmptyMessage(EDN);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels uploads still in flight under this request path, so no callback posts to the
        // handler after the screen is gone.
        CommonHttpUtil.cancel("/api/common/upload");
        super.onDestroy();
    }
}
