/*
 * Shows one image in the photo preview with a tap target for the full-size version. onCreateView
 * inflates the custom layout, and onViewCreated reads the bean held by the base class and finds
 * the tap target in that layout. A tap logs the original image address, hides the target and asks
 * the shared ZoomMediaLoader to draw that address into the inherited imageView through
 * mySimpleTarget.
 */
package com.cydevex.main.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydevex.common.previewlibrary.ZoomMediaLoader;
import com.cydevex.common.previewlibrary.view.BasePhotoFragment;
import com.cydevex.main.R;
import com.cydevex.main.utils.UserViewInfo;

public class UserPreViewFragment extends BasePhotoFragment {
    private UserViewInfo viewInfo;
    private TextView tv_original_image;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException unless the bean given to this fragment is a
        // UserViewInfo; the click handler below reads this field.
        viewInfo = (UserViewInfo) getBeanViewInfo();
        tv_original_image = view.findViewById(R.id.tv_original_image);
        tv_original_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("原图服务器地址== ", "原图服务器地址" + viewInfo.getOriginalImageUrl());
                tv_original_image.setVisibility(View.GONE);
                ZoomMediaLoader.getInstance().getLoader().displayImage(UserPreViewFragment.this,
                        viewInfo.getOriginalImageUrl()
                , imageView, mySimpleTarget);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_custom_photo_layout, container, false);
    }

}
