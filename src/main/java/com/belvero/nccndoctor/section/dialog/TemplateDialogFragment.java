/*
 * Shows a titled dialog that lists drug templates as radio buttons with the first one preselected.
 * The left button reports the chosen template's id, and the right button reports the whole
 * template. The Builder fills the fragment's fields directly before show. initView gives button i
 * the view id i + 1, and onClick turns the checked id back into list index id - 1, so both places
 * must keep that offset. An instance the system recreates without data dismisses itself.
 */
package com.belvero.nccndoctor.section.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.base.BaseDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.bean.DrugTemplateBean;

import java.util.List;

/**
 * 常用药模板列表：单选一个模板，左按钮回调模板id，右按钮回调模板
 */
public class TemplateDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Templates in display order; the template at position i has the radio button with id i + 1.
     */
    private List<DrugTemplateBean> mData;
    private String mTitle;
    private String mCancel;
    private String mDelete;
    private int mCancelColorRes;
    private int mDeleteColorRes;
    private OnDialogSelectedClickListener mOnSelectedClickListener;
    private OnDialogCancelClickListener mOnCancelClickListener;
    /**
     * Kept from initView so onClick can read which button is checked.
     */
    private RadioGroup mRadioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogParams(DpUtil.dp2px(300), WRAP_CONTENT, 0.5f);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (mData == null) {// recreated by the system, without the builder's templates and callbacks
            dismiss();
            return;
        }
        TextView title = findViewById(R.id.tv_title);
        title.setText(mTitle);
        title.setVisibility(View.VISIBLE);
        mRadioGroup = findViewById(R.id.rg_list);
        for (int i = 0; i < mData.size(); i++) {
            RadioButton button = new RadioButton(mContext);
            // The id is the index plus 1, so the third template gets id 3; onClick subtracts 1 to
            // get back to index 2.
            button.setId(i + 1);
            button.setText(mData.get(i).getTemplateName());
            button.setPadding(0, DpUtil.dp2px(8), 0, DpUtil.dp2px(8));
            mRadioGroup.addView(button);
        }
        // Preselects id 1, the first template, so onClick can read a checked id even if the user
        // picks nothing.
        mRadioGroup.check(1);
        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setText(mCancel);
        cancel.setOnClickListener(this);
        TextView delete = findViewById(R.id.tv_delete);
        delete.setText(mDelete);
        delete.setOnClickListener(this);
        if (mCancelColorRes != 0) {
            cancel.setTextColor(ContextCompat.getColor(mContext, mCancelColorRes));
        }
        if (mDeleteColorRes != 0) {
            delete.setTextColor(ContextCompat.getColor(mContext, mDeleteColorRes));
        }
    }

    @Override
    public void onClick(View v) {
        // Read before branching, so both buttons act on the same selected template; for example,
        // checked id 2 gives mData.get(1).
        DrugTemplateBean template = mData.get(mRadioGroup.getCheckedRadioButtonId() - 1);
        // The view labelled with mCancel sends only the id. Any other clicked view, which here is
        // the one labelled with mDelete, sends the whole template.
        if (v.getId() == R.id.tv_cancel) {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.OnCancel(template.getId());
            }
        } else if (mOnSelectedClickListener != null) {
            mOnSelectedClickListener.OnSelected(template);
        }
        // Closes whether or not a listener was set.
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_list_choose;
    }

    /**
     * Right-button callback; it receives the whole selected template bean.
     */
    public interface OnDialogSelectedClickListener {
        void OnSelected(DrugTemplateBean drugTemplate);
    }

    /**
     * Left-button callback; it receives only the selected template's id.
     */
    public interface OnDialogCancelClickListener {
        void OnCancel(String templateId);
    }

    /**
     * Creates one fragment up front; its setters write that fragment's fields directly and return
     * the Builder for chaining.
     */
    public static class Builder {
        private final BaseActivity mContext;
        private final TemplateDialogFragment mFragment = new TemplateDialogFragment();

        public Builder(BaseActivity context) {
            mContext = context;
        }

        public Builder setData(List<DrugTemplateBean> data) {
            mFragment.mData = data;
            return this;
        }

        public Builder setTitle(String title) {
            mFragment.mTitle = title;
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

        public Builder setOnSelectedClickListener(OnDialogSelectedClickListener listener) {
            mFragment.mOnSelectedClickListener = listener;
            return this;
        }

        public Builder setOnCancelClickListener(OnDialogCancelClickListener listener) {
            mFragment.mOnCancelClickListener = listener;
            return this;
        }

        public void show() {
            // The fixed tag lets callers find the shown dialog through the activity's fragment
            // manager.
            mFragment.show(mContext.getSupportFragmentManager(), "TemplateDialogFragment");
        }
    }
}
