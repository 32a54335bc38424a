/*
 * Dialog with one text field whose title text doubles as the field's hint. Confirm passes the
 * trimmed text to the listener and then closes; cancel only closes. Builder writes the title and
 * listener straight into the fragment's fields rather than into arguments, and show attaches the
 * fragment.
 */
package com.belvero.nccndoctor.section.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.base.BaseDialogFragment;

/**
 * 输入框对话框：确定时把输入内容回调给调用方
 */
public class EditTextDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private String mTitle;
    private ConfirmClickListener mConfirmClickListener;
    private EditText etInput;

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
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        // Kept in a field because onClick reads the text after initView has finished.
        etInput = findViewById(R.id.et_input);
        etInput.setHint(mTitle);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && mConfirmClickListener != null) {
            // Input is trimmed, e.g. "  abc " arrives as "abc"; an empty field still calls the
            // listener with "".
            mConfirmClickListener.onConfirmClick(v, etInput.getText().toString().trim());
        }
        // Runs for both buttons, after the listener returns.
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_text;
    }

    public interface ConfirmClickListener {
        void onConfirmClick(View view, String input);
    }

    public static class Builder {
        private final BaseActivity mContext;
        /**
         * Created with the builder, so each Builder configures and shows this one instance.
         */
        private final EditTextDialogFragment mFragment = new EditTextDialogFragment();

        public Builder(BaseActivity context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mFragment.mTitle = title;
            return this;
        }

        public Builder setConfirmClickListener(ConfirmClickListener listener) {
            mFragment.mConfirmClickListener = listener;
            return this;
        }

        /**
         * Setters must be called before show, since initView reads the fields when the view is
         * built.
         */
        public void show() {
            mFragment.show(mContext.getSupportFragmentManager(), "EditTextDialogFragment");
        }
    }
}
