/*
 * Shows a full-screen banner dialog over a BaseActivity. showDialog stores the BannerModel in the
 * arguments, initArgument reads it back, initView finds the image view and initData loads the
 * banner's image into it. Tapping the image opens the banner's jump path in WebViewAiActivity and
 * dismisses the dialog. Tapping the close button or the background also finishes the host
 * activity. A missing BannerModel leaves the image empty and makes an image tap only dismiss.
 */
package com.belvero.nccndoctor.section.doctor_main.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.base.BaseDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.activity.WebViewAiActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.BannerModel;
import com.hyphenate.easeui.utils.StatusBarCompat;
import com.makeramen.roundedimageview.RoundedImageView;

public class DialogUseIMFragment extends BaseDialogFragment implements View.OnClickListener {
    RoundedImageView img_ad;
    BannerModel bannerModel;
    public static void showDialog( BaseActivity activity,BannerModel bannerModel) {
        DialogUseIMFragment dialogUseIMFragment = new DialogUseIMFragment();
        Bundle bundle=new Bundle();
        // The model goes into the arguments so that initArgument can read it back when the
        // fragment is rebuilt.
        bundle.putSerializable("bannerModel",bannerModel);
        dialogUseIMFragment.setArguments(bundle);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The null tag means the dialog cannot later be found by tag through the fragment manager.
        dialogUseIMFragment.show(ft, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setLightStatusBar(mContext,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so the size is set here: full width and full height.
        setDialogParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.6f);
    }


    @Override
    public void initArgument() {
        super.initArgument();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is missing, bannerModel stays null, and initData and onClick check for
            // that.
            bannerModel = (BannerModel) bundle.getSerializable("bannerModel");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        img_ad = findViewById(R.id.img_ad);
    }

    @Override
    public void initListener() {
        findViewById(R.id.out_parent).setOnClickListener(this);
        findViewById(R.id.img_ad).setOnClickListener(this);
        findViewById(R.id.img_closed).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // img_ad comes from initView, so loading needs that view to have been found first.
        if (bannerModel != null) {
            DoctorLog.e("path===",bannerModel.getImg_path());
            ImgLoader.display(mContext, bannerModel.getImg_path(), img_ad);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ad:
                 if (bannerModel !=null){
                     WebViewAiActivity.forward(mContext, bannerModel.getJump_path());
                 }
                // The dialog is dismissed even when there is no model to open.
                dismiss();
                break;
            case R.id.img_closed:
            case R.id.out_parent:
                // Closing finishes the host activity as well as the dialog, so the screen behind
                // it closes too.
                mContext. finish();
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_use;
    }
}
