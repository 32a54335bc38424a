/*
 * Forces each measured height to a fixed ratio of the width given by the parent, while the width
 * spec passes through unchanged.
 */
package com.belvero.nccndoctor.section.doctor_main.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomeItemLayout extends RelativeLayout {

    public HomeItemLayout(@NonNull Context context) {
        super(context);
    }

    public HomeItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 高度固定为宽度的 50/37
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates: a width of 370 gives 500, while 100 gives 5000 / 37 = 135; a
        // width spec of size 0 gives height 0.
        int height = width * 50 / 37;
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }
}
