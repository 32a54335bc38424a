/*
 * A Parcelable image entry; getUrl gives the address the preview displays.
 */
package com.belvero.nccndoctor.common.previewlibrary.entity;

import android.os.Parcelable;

/**
 * 预览的一张图片：随Intent传给预览页，getUrl 为默认显示的图片地址
 */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();
}
