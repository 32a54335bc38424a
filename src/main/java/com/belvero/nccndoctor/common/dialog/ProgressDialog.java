/*
 * Dialog that shows upload progress, reading its progress bar and text view from the content
 * layout set on it and updating both on each setProgress call.
 */
package com.belvero.nccndoctor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvero.nccndoctor.R;

/**
 * 多张图片上传进度框：内容布局里的 progressbar 显示进度，text 显示"已传/总数"
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param current 已上传张数
     * @param total   总张数
     */
    public void setProgress(int current, int total) {
        // Views are looked up on every call, and a missing view is skipped, so calling this before
        // a content layout is set does nothing. For example, current 3 and total 5 sets max 5,
        // progress 3 and the text "正在上传 3/5".
        ProgressBar bar = findViewById(R.id.progressbar);
        if (bar != null) {
            bar.setMax(total);
            bar.setProgress(current);
        }
        TextView text = findViewById(R.id.text);
        if (text != null) {
            text.setText("正在上传 " + current + "/" + total);
        }
    }
}
