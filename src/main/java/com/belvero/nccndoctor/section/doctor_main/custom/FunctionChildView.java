/*
 * Inflates a function item layout into itself, shows the bean's function name beside a fixed
 * mipmap image, and can attach itself to a parent group given at construction or detach from its
 * current parent.
 */
package com.belvero.nccndoctor.section.doctor_main.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.bean.FunctionBean;

public class FunctionChildView extends ConstraintLayout {
    ImageView avatar;
    TextView button;
    protected ViewGroup mParentView;
    protected View mContentView;

    public FunctionChildView(@NonNull Context context) {
        super(context);
    }

    public FunctionChildView(FunctionBean attentionBean, final Context mContext, ViewGroup mParentView) {
        super(mContext);
        this.mParentView = mParentView;
        setWillNotDraw(false);
        // Because this view is passed as the root and attached, inflate returns this same view, so
        // mContentView refers to the FunctionChildView itself.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.item_functions, this);
        avatar=mContentView.findViewById(R.id.img_function);
        button=mContentView.findViewById(R.id.tv_name);
        button.setText(attentionBean.getFunctionName());
    avatar.setBackgroundResource(R.mipmap.icon_my_patient);
    }

    public void addToParent() {
        if (mParentView != null && mContentView != null) {
            // Detaching first avoids the exception Android throws when a view that already has a
            // parent is added again.
            removeFromParent();
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        ViewParent viewParent = mContentView.getParent();
        if (null != viewParent) {
            ((ViewGroup) viewParent).removeView(mContentView);
        }

    }
}
