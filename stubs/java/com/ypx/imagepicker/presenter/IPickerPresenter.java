// Stand-in for YImagePicker (com.ypx.imagepicker): not served by any registry; written from this
// app's calls: picking goes through Android's own picker (ACTION_GET_CONTENT).
package com.ypx.imagepicker.presenter;

import android.content.Context;
import android.view.View;

import com.ypx.imagepicker.bean.ImageItem;

/** What the app supplies to the picker: image loading and messages. */
public interface IPickerPresenter {
    /**
     * Loads item (path: local file or URL) into view (an ImageView).
     * size: wanted size in px, 0 for the original; fullSize: shown full screen (preview).
     */
    void displayImage(View view, ImageItem item, int size, boolean fullSize);

    /** Shows a short message to the user. */
    void tip(Context context, String msg);
}
