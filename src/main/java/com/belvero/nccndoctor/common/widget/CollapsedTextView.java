/*
 * TextView that starts at four lines ending in an ellipsis and switches between that and unlimited
 * lines on each click.
 */
package com.belvero.nccndoctor.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可折叠文本：默认最多显示4行，超出部分省略；点击展开全部，再点收起
 */
public class CollapsedTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;
    private boolean mExpanded;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        // Setting another click listener on this view replaces this one and stops the toggle.
        setOnClickListener(v -> {
            mExpanded = !mExpanded;
            // Integer.MAX_VALUE lifts the line limit so all the text shows.
            setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }
}
