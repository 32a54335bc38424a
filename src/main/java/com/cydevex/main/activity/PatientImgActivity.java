/*
 * Shows the images of one medical record in a three-column grid and lets the user preview them.
 * main() reads the record id, type and isHave flag from the launching intent. When isHave is true,
 * it fetches the record's image paths from the server and wraps each path in an ImageItem for the
 * adapter. Tapping an item opens the picker's preview, and the list that comes back replaces
 * showLists.
 */
package com.cydevex.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.main.R;
import com.cydevex.main.adapter.UploadImgAdapter;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.presenter.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class PatientImgActivity extends AbsActivity implements UploadImgAdapter.OnRecyclerViewItemClickListener {

    private RecyclerView rcy_img;
    private UploadImgAdapter uploadImgAdapter;
    /**
     * The adapter and the preview both work from this list; it is reassigned after each preview,
     * so the adapter must be handed the new reference.
     */
    private ArrayList<ImageItem> showLists = new ArrayList<>();

    String mMedicalRecordId;
    Boolean isHaveOldPic;
    int type;


    /**
     * The extra keys "id", "type" and "isHave" must match the ones read in main(), where a missing
     * type falls back to -1 and a missing isHave to false.
     */
    public static void forward(Context context, String id, int type, boolean isHave) {
        Intent intent = new Intent(context, PatientImgActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("isHave", isHave);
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

        mMedicalRecordId = getIntent().getStringExtra("id");
        isHaveOldPic = getIntent().getBooleanExtra("isHave", false);
        type = getIntent().getIntExtra("type", -1);
        rcy_img = findViewById(R.id.rcy_img);
        rcy_img.setHasFixedSize(true);
        rcy_img.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        uploadImgAdapter = new UploadImgAdapter(this, showLists, 9);
        uploadImgAdapter.setOnItemClickListener(this);
        rcy_img.setAdapter(uploadImgAdapter);
        // Without old pictures, no request is made and the grid starts empty.
        if (isHaveOldPic) {
            MainHttpUtil.selectFileTypeImg(mMedicalRecordId, type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // An empty response leaves the grid as it is; otherwise every element must be
                    // a string path, so ["a.jpg","b.jpg"] yields two items.
                    if (!TextUtils.isEmpty(info)) {
                        List imgs = (List) JSONArray.parse(info);
                        for (int i = 0; i < imgs.size(); i++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setPath((String) imgs.get(i));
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
        // Cancels requests registered under this path, so a late response does not touch a
        // destroyed activity.
        MainHttpUtil.cancel("/patient/info/selectFileTypeImgs");
        super.onDestroy();
    }


    @Override
    public void onItemClick(View view, int position, String data) {
        ImagePicker.preview(PatientImgActivity.this, new WeChatPresenter(), showLists, position, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                // Whatever the preview returns replaces the shown images outright.
                showLists = items;
                uploadImgAdapter.setImages(showLists, false);
            }
        });
    }

}
