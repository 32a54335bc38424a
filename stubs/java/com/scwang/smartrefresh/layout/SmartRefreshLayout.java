// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by a registry;
// written from this app's calls. Wraps one content view (its first child). Pulling the content down past
// the trigger distance while it is at its top calls OnRefreshListener; pulling up at its bottom calls
// OnLoadMoreListener, unless load more is off or there is no more data. No header/footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    private final float mTrigger;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    /** 1 while the content is pulled down, -1 while pulled up, else 0. */
    private int mPull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mLoadMoreWhenContentNotFull = enabled;
    }

    /** No footer is drawn here, so there is nothing to follow. */
    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
    }

    /** The content never bounces here. */
    public void setEnableOverScrollBounce(boolean enabled) {
    }

    /**
     * This stub calls the listener on the next frame without showing anything. The real layout
     * first animates the header into view and then reports the refresh.
     */
    public void autoRefresh() {
        post(() -> {
            if (mRefreshListener != null && !mRefreshing && !mLoading) {
                mRefreshing = true;
                mRefreshListener.onRefresh(this);
            }
        });
    }

    public void finishRefresh() {
        mRefreshing = false;
    }

    /**
     * The success flag is ignored in this stub. The real layout passes it to the header, which
     * shows whether the refresh succeeded before it closes.
     */
    public void finishRefresh(boolean success) {
        mRefreshing = false;
    }

    public void finishLoadMore() {
        mLoading = false;
    }

    public void finishLoadMore(boolean success) {
        mLoading = false;
    }

    /**
     * Here this only blocks further load-more pulls. The real layout also switches its footer to a
     * no-more-data state.
     */
    public void finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
    }

    public void resetNoMoreData() {
        mNoMoreData = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPull == 0 && !mRefreshing && !mLoading) {
                    if (dy > mTouchSlop && mRefreshListener != null && !content.canScrollVertically(-1)) {
                        mPull = 1;
                    } else if (dy < -mTouchSlop && canLoadMore(content)) {
                        mPull = -1;
                    }
                }
                if (mPull != 0) {
                    content.setTranslationY((mPull > 0 ? Math.max(dy, 0) : Math.min(dy, 0)) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean triggered = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(content.getTranslationY()) >= mTrigger;
                content.animate().translationY(0);
                if (triggered && mPull > 0) {
                    mRefreshing = true;
                    mRefreshListener.onRefresh(this);
                } else if (triggered && mPull < 0) {
                    mLoading = true;
                    mLoadMoreListener.onLoadMore(this);
                }
                mPull = 0;
                break;
        }
        return mPull != 0;
    }

    private boolean canLoadMore(View content) {
        return mEnableLoadMore && mLoadMoreListener != null && !mNoMoreData && !content.canScrollVertically(1)
                && (mLoadMoreWhenContentNotFull || content.canScrollVertically(-1));
    }
}
