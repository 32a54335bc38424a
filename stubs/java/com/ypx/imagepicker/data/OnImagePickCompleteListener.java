// Stand-in for YImagePicker (com.ypx.imagepicker): not served by any registry; written from this
// app's calls: picking goes through Android's own picker (ACTION_GET_CONTENT).
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface OnImagePickCompleteListener {
    void onImagePickComplete(ArrayList<ImageItem> items);
}
