/*
 * ProgressDialog with a fluent Builder that configures a single dialog instance and shows it.
 */
package com.belvero.nccndoctor.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class EaseProgressDialog extends ProgressDialog {

    public EaseProgressDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Created once in the constructor, and each setter changes this same dialog. Setters
         * called after show() therefore still affect the visible dialog.
         */
        private final EaseProgressDialog mDialog;

        public Builder(Context context) {
            mDialog = new EaseProgressDialog(context);
        }

        public Builder setLoadingMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public EaseProgressDialog show() {
            mDialog.show();
            // Returned so the caller can dismiss it later. Calling show() again reshows the same
            // instance.
            return mDialog;
        }
    }
}
