/*
 * Lays out child views left to right and wraps to a new row when the next child would pass the
 * available width, with one fixed gap between items and between rows. setAdapter builds the
 * children from a FlowAdapter and routes their clicks to OnItemClickListener. onMeasure counts
 * rows and sizes the view; in single-line mode it uses only the first row's height. onLayout
 * repeats the same wrapping rule to place the children and collapses those past row one in
 * single-line mode. Row-count changes reach OnRowsChangeListener after measuring.
 */
package com.belvero.nccndoctor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，一行放不下换行；单行模式只显示第一行
 */
public class AutoFlowLayout extends ViewGroup {

    /**
     * 8dp rounded to whole pixels, used both between items and between rows; at density 3 it is
     * 24px.
     */
    private final int mSpacing;
    private boolean mSingleLine;
    /**
     * -1 means no count has been reported yet, so the next measure always notifies.
     */
    private int mRowCount = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnRowsChangeListener mOnRowsChangeListener;

    public AutoFlowLayout(Context context) {
        this(context, null);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按adapter重新生成全部子View
     */
    public void setAdapter(FlowAdapter<?> adapter) {
        // No view is reused, so call this again after the adapter's list changes.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Captured per item so each click listener reports its own index and view.
            final int position = i;
            final View view = adapter.getView(i);
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, view);
                }
            });
            addView(view);
        }
    }

    public void clearViews() {
        removeAllViews();
    }

    public boolean isSingleLine() {
        return mSingleLine;
    }

    public void setSingleLine(boolean singleLine) {
        mSingleLine = singleLine;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnRowsChangeListener(OnRowsChangeListener listener) {
        mOnRowsChangeListener = listener;
        // Reset so that the new listener receives the current row count on the next measure, even
        // if the count has not changed.
        mRowCount = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every child fits in one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int rows = 0, rowWidth = 0, rowHeight = 0, usedWidth = 0, height = 0, shownHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first visible child always opens row 1, and each new row adds the finished row's
            // height plus one gap. Example with width 300px, spacing 8 and children 100px wide:
            // the row grows to 100, then 208, then would reach 316 > 300, so the third child
            // starts row 2.
            if (rows == 0 || rowWidth + mSpacing + w > maxWidth) {
                // 换行
                height += rows == 0 ? 0 : rowHeight + mSpacing;
                if (rows == 1) {
                    // When row 2 starts, height is row 1's height plus one gap. Removing the gap
                    // leaves row 1's height, which single-line mode reports.
                    shownHeight = height - mSpacing;
                }
                rows++;
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth += mSpacing + w;
                rowHeight = Math.max(rowHeight, h);
            }
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        // The last row is never closed inside the loop, so its height is added here. With no
        // visible children it stays 0 and notifyRows receives 0.
        height += rowHeight;
        // With one row or none, the full height is also the single-line height.
        if (rows <= 1) {
            shownHeight = height;
        }
        notifyRows(rows);
        int contentHeight = mSingleLine ? shownHeight : height;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width the parent finally gave. Measuring made each row fit, and here x minus
        // the left padding equals the row width plus one gap, so rows break at the same children
        // as in onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (row == 0) {
                row = 1;
            } else if (x - getPaddingLeft() + w > maxWidth) {
                row++;
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            // A zero-size box hides later rows without changing their visibility, so they reappear
            // when single-line mode is turned off.
            if (mSingleLine && row > 1) {
                // 单行模式下第一行之后的不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    // 行数变化时告诉监听者第一行之外还有几行（0表示一行就放下了）
    private void notifyRows(int rows) {
        if (rows != mRowCount) {
            mRowCount = rows;
            if (mOnRowsChangeListener != null) {
                final int more = Math.max(0, rows - 1);
                // Posted so the listener runs after the current measure pass and can change views
                // without doing so inside onMeasure. It reports rows minus one, never below 0.
                post(() -> mOnRowsChangeListener.onLongItemClick(more));
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Children must carry margins because measuring and layout cast their params to
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnRowsChangeListener {
        /**
         * @param moreRows 第一行之外的行数，0表示一行就能放下全部
         */
        void onLongItemClick(int moreRows);
    }
}
