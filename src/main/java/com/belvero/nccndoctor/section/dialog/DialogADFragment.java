/*
 * Full-screen popup that shows one banner image from a serialized BannerModel argument. Tapping
 * the image opens its jump link in WebViewActivity when the link is not empty, and every tap on
 * the image, the close icon or the outer area dismisses the dialog. Dismissal posts "update" on
 * LiveDataBus, whatever caused it. initView reads bannerModel, so it relies on initArgument having
 * filled it from the arguments first.
 */
package com.belvero.nccndoctor.section.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.base.BaseDialogFragment;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.BannerModel;
import com.hyphenate.easeui.livedatas.LiveDataBus;

/**
 * 首页弹窗广告：点击图片打开广告链接，关闭后检查更新
 */
public class DialogADFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Null until initArgument reads it from the arguments.
     */
    private BannerModel bannerModel;

    /**
     * The banner is passed as a Serializable argument, so it must be serializable.
     */
    public static void showDialog(BaseActivity activity, BannerModel bannerModel) {
        DialogADFragment fragment = new DialogADFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bannerModel", bannerModel);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "DialogADFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Matching the parent on both sides lets out_parent cover the screen and catch taps
        // outside the image.
        setDialogParams(MATCH_PARENT, MATCH_PARENT, 0.6f);
    }

    @Override
    public void initArgument() {
        bannerModel = (BannerModel) getArguments().getSerializable("bannerModel");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImageView imgAd = findViewById(R.id.img_ad);
        ImgLoader.display(mContext, bannerModel.getImg_path(), imgAd);
        imgAd.setOnClickListener(this);
        findViewById(R.id.img_closed).setOnClickListener(this);
        findViewById(R.id.out_parent).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty or null jump path makes an image tap behave like the close icon.
        if (v.getId() == R.id.img_ad && !TextUtils.isEmpty(bannerModel.getJump_path())) {
            WebViewActivity.forward(mContext, bannerModel.getJump_path());
        }
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, including back presses.
        LiveDataBus.get().with("update").postValue("update");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_use;
    }
}
