/*
 * Base dialog fragment that builds its Dialog from the layout, theme, cancel policy and window
 * settings that each subclass supplies. It tells the host activity when the dialog is shown and
 * destroyed, but only if that host is a DoctorBaseActivity. onCreateDialog sets mContext and
 * mRootView, and findViewById and both lifecycle hooks read them later.
 */
package com.belvero.nccndoctor.section.doctor_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.belvero.nccndoctor.common.utils.ClickUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;

public abstract class AbsDialogFragment extends DialogFragment {

    protected View mRootView;
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract boolean canCancel();

    protected abstract int getDialogStyle();

    protected abstract void setWindowAttributes(Window window);

    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // There is no parent, so the root view's layout params in the XML are not applied; the
        // window set up by the subclass decides the size.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // The single canCancel value controls both back-key cancelling and cancelling on a touch
        // outside the dialog.
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        Window window = dialog.getWindow();
        setWindowAttributes(window);
        return dialog;
    }

    /**
     * Returns null until onCreateDialog has inflated mRootView.
     */
    protected <T extends View> T findViewById(int viewId) {
        if (mRootView != null) {
            return mRootView.findViewById(viewId);
        }
        return null;
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is only set in onCreateDialog, and the host is told nothing if it is not a
        // DoctorBaseActivity.
        if (mContext instanceof DoctorBaseActivity) {
            ((DoctorBaseActivity) mContext).onDialogFragmentShow(this);
        }
    }

    @Override
    public void onDestroy() {
        // The hide notice goes out before super.onDestroy, while this fragment is still intact.
        if (mContext instanceof DoctorBaseActivity) {
            ((DoctorBaseActivity) mContext).onDialogFragmentHide(this);
        }
        super.onDestroy();
    }


}
