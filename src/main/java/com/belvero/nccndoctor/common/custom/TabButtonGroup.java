/*
 * Finds every TabButton inside it once inflation finishes, including ones nested in inner groups,
 * and forwards each click as that tab's index. A click never changes the highlight by itself; the
 * listener calls setCheck to check and uncheck tabs.
 */
package com.belvero.nccndoctor.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：按顺序收集其中的 TabButton，点击时把序号交给监听者（由监听者决定是否 setCheck 切换），
 * 初始选中第一个
 */
public class TabButtonGroup extends LinearLayout {

    private final List<TabButton> mTabs = new ArrayList<>();
    private ActionListener mActionListener;

    public TabButtonGroup(Context context) {
        this(context, null);
    }

    public TabButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after XML inflation, so tabs added in code afterwards are neither collected
        // nor wired up.
        collectTabs(this);
        for (int i = 0; i < mTabs.size(); i++) {
            // The index follows depth-first child order, which is the order the tabs appear in the
            // layout.
            final int position = i;
            mTabs.get(i).setOnClickListener(v -> {
                if (mActionListener != null) {
                    mActionListener.onItemClick(position);
                }
            });
        }
        if (!mTabs.isEmpty()) {
            // Only the first tab is checked at the start; the others keep the unchecked state
            // their constructor set.
            mTabs.get(0).setChecked(true);
        }
    }

    private void collectTabs(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TabButton) {
                mTabs.add((TabButton) child);
            } else if (child instanceof ViewGroup) {
                collectTabs((ViewGroup) child);
            }
        }
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setCheck(int position, boolean checked) {
        // Positions out of range are ignored instead of throwing.
        if (position >= 0 && position < mTabs.size()) {
            mTabs.get(position).setChecked(checked);
        }
    }

    public interface ActionListener {
        void onItemClick(int position);
    }
}
