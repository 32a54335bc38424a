/*
 * Bottom navigation tab that centres its content and, when checked, marks itself selected with
 * blue text; otherwise the text is grey. It starts unchecked.
 */
package com.belvero.nccndoctor.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;

/**
 * 底部导航的一个Tab（文字和图标来自布局的 android:text / android:drawableTop）：
 * 选中时为 selected 状态（图标可用 selector）且文字变蓝
 */
public class TabButton extends AppCompatTextView {

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        // The selected state lets a selector drawable on the icon change along with the text
        // colour.
        setSelected(checked);
        setTextColor(ContextCompat.getColor(getContext(), checked ? R.color.textColorBlue : R.color.textColor99));
    }
}
