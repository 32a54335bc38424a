/*
 * Download progress dialog whose setters write to views found in its content layout, so they take
 * effect only after a layout with those ids has been set.
 */
package com.belvero.nccndoctor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvero.nccndoctor.R;

/**
 * 文件下载进度框：内容布局里的 progressbar 显示0-100进度，text 显示进度文字
 */
public class DownloadProgressDialog extends Dialog {

    public DownloadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setProgress(int progress) {
        ProgressBar bar = findViewById(R.id.progressbar);
        // Does nothing when the view is missing. Progress uses a fixed 0 to 100 scale, so callers
        // pass a percentage.
        if (bar != null) {
            bar.setMax(100);
            bar.setProgress(progress);
        }
    }

    public void setTvProgress(String text) {
        TextView tv = findViewById(R.id.text);
        if (tv != null) {
            tv.setText(text);
        }
    }
}
