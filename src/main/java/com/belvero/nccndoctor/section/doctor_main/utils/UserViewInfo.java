/*
 * Parcelable description of one preview image. The one-argument constructor fills only the
 * displayed URL and leaves the other three fields null; the four-argument one adds the message id
 * and both original-image locations. writeToParcel and the Parcel constructor must use the same
 * order, url, originalImage, originalImageUrl, mMsgId, or values would land in the wrong fields.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

import android.os.Parcel;

import com.belvero.nccndoctor.common.previewlibrary.entity.IThumbViewInfo;

/**
 * 大图预览的一张图片：url为显示的图（聊天里是本地缩略图），
 * 聊天图片另有本地原图、服务器原图地址和消息id（用于下载原图）
 */
public class UserViewInfo implements IThumbViewInfo {

    private String url;
    private String originalImage;
    private String originalImageUrl;
    private String mMsgId;

    public UserViewInfo(String url) {
        this.url = url;
    }

    public UserViewInfo(String msgId, String url, String originalImage, String originalImageUrl) {
        this.mMsgId = msgId;
        this.url = url;
        this.originalImage = originalImage;
        this.originalImageUrl = originalImageUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    /**
     * Null for instances built with the one-argument constructor.
     */
    public String getmMsgId() {
        return mMsgId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(originalImage);
        dest.writeString(originalImageUrl);
        dest.writeString(mMsgId);
    }

    protected UserViewInfo(Parcel in) {
        url = in.readString();
        originalImage = in.readString();
        originalImageUrl = in.readString();
        mMsgId = in.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel; single
     * instances are built by the protected constructor.
     */
    public static final Creator<UserViewInfo> CREATOR = new Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
