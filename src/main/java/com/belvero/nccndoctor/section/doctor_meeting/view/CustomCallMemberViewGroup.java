/*
 * ViewGroup that arranges member tiles in a grid, or lets one tile fill the whole area. Each added
 * child gets a click listener that reports its index, toggles fullScreenView, requests layout and
 * then reports the new mode; removing the fullscreen child returns to the grid. onMeasure and
 * onLayout both take the column count from getColumns and both branch on fullScreenView.
 */
package com.belvero.nccndoctor.section.doctor_meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 会议成员宫格：1-2 人一列，3-4 人两列，更多三列；点击成员切换为全屏显示，再点回到宫格
 */
public class CustomCallMemberViewGroup extends ViewGroup {
    private OnItemClickListener onItemClickListener;
    private OnScreenModeChangeListener onScreenModeChangeListener;
    //全屏显示的成员，null 为宫格显示
    private CustomCallMemberView fullScreenView;

    public CustomCallMemberViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener {
        void onItemClick(CustomCallMemberView view, int position);
    }

    public interface OnScreenModeChangeListener {
        /**
         * @param isSmallMode true 宫格，false 全屏
         */
        void onScreenModeChange(boolean isSmallMode, CustomCallMemberView view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnScreenModeChangeListener(OnScreenModeChangeListener onScreenModeChangeListener) {
        this.onScreenModeChangeListener = onScreenModeChangeListener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Children must be CustomCallMemberView, because the click handler casts to that type.
        child.setOnClickListener(v -> onMemberClick((CustomCallMemberView) v));
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Without this reset fullScreenView would point at a detached view, and every remaining
        // child would measure to zero size.
        if (child == fullScreenView) {
            fullScreenView = null;
        }
    }

    private void onMemberClick(CustomCallMemberView view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, indexOfChild(view));
        }
        // In grid mode the clicked tile becomes fullscreen; while one tile is fullscreen, a click
        // clears it and the grid returns.
        fullScreenView = fullScreenView == null ? view : null;
        requestLayout();
        if (onScreenModeChangeListener != null) {
            onScreenModeChangeListener.onScreenModeChange(fullScreenView == null, view);
        }
    }

    private int getColumns() {
        int count = getChildCount();
        // Examples: 2 children give 1 column, 4 give 2, and 5 or more give 3.
        return count <= 2 ? 1 : count <= 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int columns = getColumns();
        // Rows round up, so 5 children in 3 columns need 2 rows; the max keeps rows at 1 with no
        // children so the height division never divides by zero.
        int rows = Math.max(1, (getChildCount() + columns - 1) / columns);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // In fullscreen the chosen child gets the whole size and the others are measured 0x0,
            // so they stay attached but take no space.
            int w = fullScreenView == null ? width / columns : child == fullScreenView ? width : 0;
            int h = fullScreenView == null ? height / rows : child == fullScreenView ? height : 0;
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getColumns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // In grid mode every child has the same measured size, so offsets come from the
            // child's own size; with 3 columns, child 4 sits at column 1, row 1.
            int left = fullScreenView == null ? (i % columns) * child.getMeasuredWidth() : 0;
            int top = fullScreenView == null ? (i / columns) * child.getMeasuredHeight() : 0;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
