/*
 * Shows a patient record's images in a three-column grid and lets the user preview them. The
 * record id, a type code and an old-pictures flag arrive as intent extras written by forward and
 * read back in initView. When the flag is set, the server is asked for the record's images of that
 * type, and each returned path is added to the shared showLists before the adapter is refreshed.
 * Tapping an image opens the picker's preview, and whatever list it returns replaces showLists.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.doctor_main.adapter.UploadImgAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class PatientImgActivity extends DoctorBaseActivity implements UploadImgAdapter.OnRecyclerViewItemClickListener {

    private RecyclerView rcy_img;
    private ArrayList<ImageItem> showLists = new ArrayList<>();
    private UploadImgAdapter uploadImgAdapter;
    String mMedicalRecordId;
    int type;
    Boolean isHaveOldPic;

    /**
     * The extra keys "id", "type" and "isHave" must match the keys read in initView, or the screen
     * falls back to the defaults there.
     */
    public static void forward(Context context, String id, int type, boolean isHaveOldPic) {
        Intent intent = new Intent(context, PatientImgActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("isHave", isHaveOldPic);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("图片上传");
        mMedicalRecordId = getIntent().getStringExtra("id");
        // A missing flag defaults to false, which skips the server lookup and leaves the grid
        // empty; a missing type defaults to -1 and is still sent with any lookup.
        isHaveOldPic = getIntent().getBooleanExtra("isHave", false);
        type = getIntent().getIntExtra("type", -1);


        rcy_img = findViewById(R.id.rcy_img);
        rcy_img.setHasFixedSize(true);
        rcy_img.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        uploadImgAdapter = new UploadImgAdapter(this, showLists, 9);
        uploadImgAdapter.setOnItemClickListener(this);
        rcy_img.setAdapter(uploadImgAdapter);

        // The lookup is asynchronous, so the grid first shows the empty list and fills only when
        // onSuccess runs.
        if (isHaveOldPic) {
            MainHttpUtil.selectFileTypeImg(mMedicalRecordId, type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (!TextUtils.isEmpty(info)) {
                        // The info payload is parsed as a JSON array of strings; each one becomes
                        // an ImageItem whose path is that string and whose id is 0, so three
                        // strings give three grid cells.
                        List<String> urls = (List<String>) JSONArray.parse(info);
                        for (int i = 0; i < urls.size(); i++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setPath(urls.get(i));
                            imageItem.setId(0);
                            showLists.add(imageItem);
                        }
                        uploadImgAdapter.setImages(showLists, false);
                    }
                }

            });
        }

    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("/patient/info/selectFileTypeImgs");
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_upload;
    }


    @Override
    public void onItemClick(View view, int position, String path) {
        ImagePicker.preview(this, new WeChatPresenter(), showLists, position, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                // The returned list replaces the field itself, so later code works on the
                // preview's list rather than the original one.
                showLists = items;
                uploadImgAdapter.setImages(showLists, false);
            }
        });
    }
}
