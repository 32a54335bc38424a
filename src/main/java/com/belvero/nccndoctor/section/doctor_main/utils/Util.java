/*
 * Converts a bitmap to PNG bytes at full quality, optionally recycling it afterwards.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class Util {

    /**
     * 图片转为PNG字节数组（微信缩略图），needRecycle为true时转换后回收图片
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        if (bmp == null) {
            // Null gives an empty array rather than null, so callers need no null check on the
            // result.
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress has written every byte, so the output is complete;
            // the bitmap must not be used after this.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
