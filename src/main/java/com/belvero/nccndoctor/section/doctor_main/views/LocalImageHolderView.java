/*
 * Binds one banner page to a BannerModel by loading the model's image path into an ImageView
 * through ImgLoader, stretched to the page with FIT_XY.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.belvero.nccndoctor.CommonApplication;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.section.doctor_main.bean.BannerModel;

public class LocalImageHolderView extends Holder<BannerModel> {
    private ImageView mImageView;

    public LocalImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mImageView = (ImageView) itemView.findViewById(R.id.iv_banner_page);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void updateUI(BannerModel data) {
        // Loads with the application context, not the view's, so the request is not tied to an
        // Activity.
        ImgLoader.display(CommonApplication.getInstance(), data.getImg_path(), mImageView);
    }

}
