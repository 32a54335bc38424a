/*
 * Fragment base that passes loading, toast and Resource-parsing calls to its host BaseActivity,
 * which is captured in onAttach.
 */
package com.belvero.nccndoctor.section.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belvero.nccndoctor.common.interfaceOrImplement.OnResourceParseCallback;
import com.belvero.nccndoctor.common.net.Resource;

/**
 * Fragment基类：加载框、提示和Resource解析交给所在的BaseActivity
 */
public class BaseFragment extends Fragment {

    public BaseActivity mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mContext = (BaseActivity) context;
    }

    protected <T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }

    public void showLoading() {
        mContext.showLoading();
    }

    public void showLoading(String message) {
        mContext.showLoading(message);
    }

    public void dismissLoading() {
        // Only this method checks mContext, so it does nothing before attach. The other methods
        // need an attached host.
        if (mContext != null) {
            mContext.dismissLoading();
        }
    }

    public void showToast(String message) {
        mContext.showToast(message);
    }

    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        mContext.parseResource(response, callback);
    }
}
