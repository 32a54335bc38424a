/*
 * Vertical index strip whose first entry is always the up arrow, with the other entries coming
 * from setData, one row each. Touching or dragging maps the finger's y to a row and reports its
 * position to the listener, where 0 is the arrow and n is the nth supplied index.
 * setSelectionIndex lets a scrolling list highlight the matching entry without calling the
 * listener back.
 */
package com.belvero.nccndoctor.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条：第0项"↑"回到顶部，后面是 setData 给的索引字母；
 * 按住滑动时回调所在的项，列表滚动时 setSelectionIndex 高亮当前字母
 */
public class SideIndexBar extends View {

    private static final String TOP = "↑";
    private final List<String> mItems = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    private int mSelection = -1;
    private ActionListener mActionListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The preferred row height is 18 dp rounded to whole pixels, for example 36 px at density
        // 2; it also sets the strip's width.
        mItemHeight = (int) (18 * density + 0.5f);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mItems.add(TOP);
    }

    public void setData(List<String> data) {
        mItems.clear();
        // The arrow is added again so that index 0 is always the up entry, whatever the data.
        mItems.add(TOP);
        if (data != null) {
            mItems.addAll(data);
        }
        mSelection = -1;
        requestLayout();
        invalidate();
    }

    /**
     * 高亮某个索引字母（列表滚动时调用）
     */
    public void setSelectionIndex(String index) {
        int selection = mItems.indexOf(index);
        // Ignores entries not in the list and the arrow at 0, and skips the redraw when the
        // highlight is unchanged.
        if (selection > 0 && selection != mSelection) {
            mSelection = selection;
            invalidate();
        }
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + mItemHeight;
        // Asks for one row per entry; 27 entries at 36 px come to 972 px plus padding.
        int height = getPaddingTop() + getPaddingBottom() + mItemHeight * mItems.size();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mItems.size(); i++) {
            mPaint.setColor(ContextCompat.getColor(getContext(), i == mSelection ? R.color.textColorBlue : R.color.textColor99));
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Subtracting the average of ascent and descent puts the text's vertical middle on the
            // row's centre.
            canvas.drawText(mItems.get(i), x, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Rows are counted from the top padding and clamped, so dragging above or below
                // the strip selects the first or last entry. For example, y 50 with 20 px rows
                // gives row 2.
                int position = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                position = Math.max(0, Math.min(mItems.size() - 1, position));
                // A down event always reports, so tapping the letter that is already highlighted
                // still reaches the listener; moves report only when the row changes.
                if (position != mSelection || event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSelection = position;
                    invalidate();
                    if (mActionListener != null) {
                        mActionListener.onSelectionPosition(position);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger counts as a click, so click listeners and accessibility click
                // handling run.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // 高度不够时压缩每项的高度
    private float itemHeight() {
        // For example, 27 entries in 540 px leave 20 px each, which is less than the 36 px
        // preferred height, so the rows shrink to fit.
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        return mItems.isEmpty() ? mItemHeight : Math.min(mItemHeight, available / mItems.size());
    }

    public interface ActionListener {
        void onSelectionPosition(int position);
    }
}
