/*
 * Shows a dialog that lists follow-up plans as check boxes and passes the ids of the ticked plans
 * to a callback when the delete button is pressed. The Builder creates one fragment and writes the
 * plans, button texts, colours and listener straight into its fields, then shows it under a fixed
 * tag. initView builds one check box per plan in list order, and onClick maps ticked boxes back to
 * plans by that shared index. An instance the system recreates has none of these fields, so it
 * dismisses itself at once.
 */
package com.belvero.nccndoctor.section.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.base.BaseDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除随访方案：多选方案，删除时回调选中方案的id
 */
public class FollowDeleteDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Plans in display order; the plan at index i belongs to the check box at index i in
     * mCheckBoxes.
     */
    private List<ClassBean> mData;
    private String mCancel;
    private String mDelete;
    /**
     * Colour resource ids; 0, the unset default, keeps the layout's own colour.
     */
    private int mCancelColorRes;
    private int mDeleteColorRes;
    private OnDialogDeleteClickListener mOnDeleteClickListener;
    /**
     * Filled in initView in the same order as mData, so position is the only link between a box
     * and its plan.
     */
    private final List<CheckBox> mCheckBoxes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 300 dp converted to pixels and height wraps the content, applied again on every
        // start.
        setDialogParams(DpUtil.dp2px(300), WRAP_CONTENT, 0.5f);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (mData == null) {// recreated by the system, without the builder's plans and callback
            dismiss();
            return;
        }
        // The group only hosts the boxes here: a RadioGroup makes only RadioButton children
        // exclusive, so several CheckBoxes can be ticked at once.
        RadioGroup list = findViewById(R.id.rg_list);
        for (ClassBean bean : mData) {
            CheckBox checkBox = new CheckBox(mContext);
            checkBox.setText(bean.getName());
            checkBox.setPadding(0, DpUtil.dp2px(8), 0, DpUtil.dp2px(8));
            list.addView(checkBox);
            mCheckBoxes.add(checkBox);
        }
        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setText(mCancel);
        cancel.setOnClickListener(this);
        TextView delete = findViewById(R.id.tv_delete);
        delete.setText(mDelete);
        delete.setOnClickListener(this);
        // A colour is replaced only when the Builder set a non-zero resource id.
        if (mCancelColorRes != 0) {
            cancel.setTextColor(ContextCompat.getColor(mContext, mCancelColorRes));
        }
        if (mDeleteColorRes != 0) {
            delete.setTextColor(ContextCompat.getColor(mContext, mDeleteColorRes));
        }
    }

    @Override
    public void onClick(View v) {
        // Any other click, including cancel or delete with no listener set, only closes the
        // dialog.
        if (v.getId() == R.id.tv_delete && mOnDeleteClickListener != null) {
            List<String> ids = new ArrayList<>();
            // Walks the boxes by index and reads mData at the same index. For example, with three
            // plans and boxes 0 and 2 ticked, ids holds the first and third plan ids. With none
            // ticked, the listener still receives an empty list.
            for (int i = 0; i < mCheckBoxes.size(); i++) {
                if (mCheckBoxes.get(i).isChecked()) {
                    ids.add(mData.get(i).getId());
                }
            }
            mOnDeleteClickListener.OnDelete(ids);
        }
        // Dismisses in both branches, after the callback when one runs.
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_list_choose;
    }

    public interface OnDialogDeleteClickListener {
        void OnDelete(List<String> ids);
    }

    /**
     * Each Builder owns the single fragment created with it; every setter writes into that
     * instance and returns the Builder for chaining.
     */
    public static class Builder {
        private final BaseActivity mContext;
        private final FollowDeleteDialogFragment mFragment = new FollowDeleteDialogFragment();

        public Builder(BaseActivity context) {
            mContext = context;
        }

        public Builder setData(List<ClassBean> data) {
            mFragment.mData = data;
            return this;
        }

        public Builder setCancel(String cancel) {
            mFragment.mCancel = cancel;
            return this;
        }

        public Builder setCancelColorRes(int colorRes) {
            mFragment.mCancelColorRes = colorRes;
            return this;
        }

        public Builder setDelete(String delete) {
            mFragment.mDelete = delete;
            return this;
        }

        public Builder setDeleteColorRes(int colorRes) {
            mFragment.mDeleteColorRes = colorRes;
            return this;
        }

        public Builder setOnDeleteClickListener(OnDialogDeleteClickListener listener) {
            mFragment.mOnDeleteClickListener = listener;
            return this;
        }

        public void show() {
            // The fixed tag lets callers find the shown dialog through the activity's fragment
            // manager.
            mFragment.show(mContext.getSupportFragmentManager(), "FollowDeleteDialogFragment");
        }
    }
}
