/*
 * Shows the images of one medical record as a three-column grid that the user can tap to preview.
 * The forward method passes the record id and a type in the intent. initView reads them back,
 * binds the adapter to showLists and asks the server for that record's image URLs. The callback
 * turns each URL into an item, appends it to showLists and refreshes the adapter. A tap previews
 * that same list, and onDestroy cancels the request by its path.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.adapter.UploadImgAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片病历夹
 */

public class CaseImgActivity extends DoctorBaseActivity implements UploadImgAdapter.OnRecyclerViewItemClickListener {

    private RecyclerView rcy_img;
    private UploadImgAdapter uploadImgAdapter;
    /**
     * One list instance is shared by the adapter, the server callback that fills it and the
     * preview that reads it, so positions in the grid match positions here.
     */
    private ArrayList<ImageItem> showLists = new ArrayList<ImageItem>();
    int type;
    String mMedicalRecordId;

    public static void forward(Context mContext, String medicalRecordId, int type) {
        Intent intent = new Intent(mContext, CaseImgActivity.class);
        intent.putExtra("id", medicalRecordId);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_case;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initView() {
        setTitle("图片病历");
        mMedicalRecordId = getIntent().getStringExtra("id");
        // If the caller passed no type, this is -1, and it is sent to the server unchanged.
        type = getIntent().getIntExtra("type", -1);

        rcy_img = findViewById(R.id.rcy_img);
        rcy_img.setHasFixedSize(true);
        rcy_img.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        uploadImgAdapter = new UploadImgAdapter(this, showLists, 9);
        uploadImgAdapter.setOnItemClickListener(this);
        rcy_img.setAdapter(uploadImgAdapter);
        MainHttpUtil.selectFileTypeImg(mMedicalRecordId, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

                // An empty or null response leaves the grid empty.
                if (!TextUtils.isEmpty(info)) {
                    // The response body must be a JSON array of URL strings; each string becomes
                    // one grid item in array order.
                    List<String> urls = (List<String>) JSONArray.parse(info);
                    for (int i = 0; i < urls.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setPath(urls.get(i));// 图片路径
                        imageItem.setPress(true); //是否被按下-》多选用
                        imageItem.setId(0);
                        // Items are appended, not replacing what is already in the list.
                        showLists.add(imageItem);
                    }
                    uploadImgAdapter.setImages(showLists, false);
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, String str) {
        // The position indexes showLists directly, so tapping the third cell opens the preview at
        // index 2.
        ImagePicker.preview(this, new WeChatPresenter(), showLists, position, null);
    }

    @Override
    protected void onDestroy() {
        // Cancels the request by the same path before teardown, so no reply arrives for a
        // destroyed screen.
        MainHttpUtil.cancel("/patient/info/selectFileTypeImgs");
        super.onDestroy();
    }
}
