/*
 * Shows one image in a zoomable preview page and lets the user fetch the full-size original for a
 * chat message. When the view is created, the original is shown straight away if its file already
 * exists on the device; otherwise a "view original" label is shown. Tapping that label looks up
 * the chat message by id, registers a status callback, and then starts the attachment download.
 * Progress updates the label, and success shows the local image and posts a refresh event.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.previewlibrary.ZoomMediaLoader;
import com.belvero.nccndoctor.common.previewlibrary.view.BasePhotoFragment;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.section.doctor_main.utils.UserViewInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.util.UriUtils;
import com.lzy.okgo.utils.HttpUtils;

public class UserPreViewFragment extends BasePhotoFragment{
    private UserViewInfo userViewInfo;
    private TextView tv_original_image;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preview info supplied by the base fragment must be a UserViewInfo, or this cast
        // throws ClassCastException.
        userViewInfo = ((UserViewInfo) getBeanViewInfo());
        tv_original_image = view.findViewById(R.id.tv_original_image);
        Uri fileUri = Uri.parse(userViewInfo.getOriginalImage());
        // This existence check is the only thing that picks between showing the local original and
        // offering the download label.
        boolean fileExist = UriUtils.isFileExistByUri(getContext(), fileUri);
        if (fileExist){
            tv_original_image.setVisibility(View.GONE);
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, userViewInfo.getOriginalImage(), imageView, mySimpleTarget);
        } else {
            tv_original_image.setVisibility(View.VISIBLE);
        }
        //查看原图
        tv_original_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("原图服务器地址== ", "原图服务器地址"+userViewInfo.getOriginalImageUrl());
                Log.e("getMsgId== ", "getMsgId1"+userViewInfo.getmMsgId());
                downloadImage(userViewInfo.getmMsgId());
            }
        });
    }
    /**
     * The label text is replaced before the download starts, so the user sees feedback even before
     * the first progress update arrives.
     */
    private void downloadImage(String msgId) {
        String DownloadTheImage = getResources().getString(R.string.Download_the_pictures);
        tv_original_image.setText(DownloadTheImage);
        final EMMessage msg = EMClient.getInstance().chatManager().getMessage(msgId);
        // The callback is attached before downloadAttachment is called, so no status event can be
        // missed.
        msg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Callbacks can arrive after the screen has closed, so this returns early
                        // instead of touching views of a finished or destroyed activity.
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        EMImageMessageBody imgBody = (EMImageMessageBody) msg.getBody();
                        Uri localUri = imgBody.getLocalUri();
                        Glide.with(UserPreViewFragment.this).load(localUri).into(imageView);
                        tv_original_image.setVisibility(View.GONE);
                        // Posts on the "message_ref_img" channel so that observers elsewhere can
                        // refresh once the original is stored locally.
                        LiveDataBus.get().with("message_ref_img").postValue("message_ref_img");
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // On failure only a toast is shown, and the label keeps its last download text.
                CustomToastUtils.showToast("原图下载失败");
            }

            @Override
            public void onProgress(final int progress, String status) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        final String Download_the_pictures_new = getResources().getString(R.string.Download_the_pictures_new);
                        // For example, a progress value of 42 gives the label the prefix string
                        // followed by "42%".
                        tv_original_image.setText(Download_the_pictures_new+progress+"%");
                    }
                });
            }
        });
        EMClient.getInstance().chatManager().downloadAttachment(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot set to false because the fragment manager adds
        // the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_custom_photo_layout,container,false);
    }
}
