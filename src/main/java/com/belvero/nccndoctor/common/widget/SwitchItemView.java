/*
 * Horizontal settings row built in code, with a title from the android:text attribute on the left
 * and a SwitchCompat on the right. Clicking anywhere on the row toggles the switch. Checked
 * changes are passed on with this row as the source.
 */
package com.belvero.nccndoctor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;

/**
 * 设置项：左边标题（布局里的 android:text），右边开关；点整行也会切换开关
 */
public class SwitchItemView extends LinearLayout {

    private final SwitchCompat mSwitch;

    public SwitchItemView(Context context) {
        this(context, null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        // Reads only android:text from the XML attributes. recycle hands the TypedArray back and
        // must follow the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        // setTextSize without a unit treats 15 as sp.
        title.setTextSize(15);
        title.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
        // Width 0 with weight 1 makes the title take all the space the switch does not use, which
        // pushes the switch to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new SwitchCompat(context);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // toggle() fires the switch's checked-change listener, just as a tap on the switch does.
        setOnClickListener(v -> mSwitch.toggle());
    }

    public SwitchCompat getSwitch() {
        return mSwitch;
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // Wraps the listener so callers get this row instead of the inner switch. There is one
        // slot, so a later call replaces the earlier one. Changes made through
        // getSwitch().setChecked also reach it.
        mSwitch.setOnCheckedChangeListener((button, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchItemView itemView, boolean isChecked);
    }
}
