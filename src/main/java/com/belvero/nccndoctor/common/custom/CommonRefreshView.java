/*
 * Wraps a RecyclerView in a SmartRefreshLayout and lays an empty-state container over it. Pages
 * are fetched through a DataHelper that supplies the adapter, the request and the parsing. refresh
 * requests page 1 and replaces the list, while loadMore requests the page after mPage and appends
 * it; both throw away replies that a newer request has overtaken. setDataHelper must come before
 * initData, which shows the skeleton and then refreshes, and results go back to the helper through
 * its success and failure hooks.
 */
package com.belvero.nccndoctor.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.skeleton.Skeleton;
import com.belvero.nccndoctor.common.skeleton.SkeletonScreen;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用分页列表：下拉刷新、上拉加载更多的 RecyclerView，加上空数据页和加载中的骨架屏。
 * initData() 和下拉刷新加载第1页并替换数据，加载更多请求下一页并追加；第1页为空时显示空数据页。
 * 数据的请求和解析由 DataHelper 提供。
 */
public class CommonRefreshView extends FrameLayout {

    private final SmartRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final FrameLayout mEmptyContainer;
    /**
     * Kept in a field so that setRefreshEnable can remove and later restore this same listener.
     */
    private final OnRefreshListener mOnRefreshListener = refreshLayout -> refresh();
    private DataHelper mDataHelper;
    private RefreshAdapter mAdapter;
    /**
     * The last page that loaded successfully; loadMore requests mPage + 1.
     */
    private int mPage = 1;
    // 每次请求加1，过期请求的结果丢弃
    private int mRequestId;
    /**
     * Set from the moment a request is sent until the newest one finishes. loadMore is refused
     * while it is set, and setSkeletonId uses it to show the skeleton partway through a load.
     */
    private boolean mLoading;
    private int mEmptyLayoutId;
    private CharSequence mEmptyText;
    private int mSkeletonId;
    private SkeletonScreen mSkeletonScreen;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshLayout = new SmartRefreshLayout(context, null);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyContainer = new FrameLayout(context);
        mEmptyContainer.setVisibility(GONE);
        addView(mEmptyContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setDataHelper(DataHelper<?> dataHelper) {
        mDataHelper = dataHelper;
        // The helper's adapter becomes the one that the skeleton, refresh and loadMore work on.
        mAdapter = dataHelper.getAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 不经 DataHelper、由页面自己填数据时直接设置adapter
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter<?> adapter) {
        // mAdapter is not changed here, so refresh, loadMore and the skeleton still use the
        // helper's adapter, if one was set.
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshEnable(boolean enable) {
        // 没有刷新监听时不能下拉
        mRefreshLayout.setOnRefreshListener(enable ? mOnRefreshListener : null);
    }

    public void setLoadMoreEnable(boolean enable) {
        mRefreshLayout.setEnableLoadMore(enable);
    }

    public void setEmptyLayoutId(int layoutId) {
        setEmptyLayoutId(layoutId, null);
    }

    /**
     * @param text 空数据页里 tv_empty 显示的文字
     */
    public void setEmptyLayoutId(int layoutId, CharSequence text) {
        mEmptyLayoutId = layoutId;
        mEmptyText = text;
    }

    /**
     * 加载中显示的骨架屏item布局，数据回来后换成真实列表
     */
    public void setSkeletonId(int skeletonId) {
        mSkeletonId = skeletonId;
        // A skeleton id set after loading has begun still takes effect for the current load.
        if (mLoading) {
            showSkeleton();
        }
    }

    /**
     * 加载第1页
     */
    public void initData() {
        if (mDataHelper == null) {
            return;
        }
        showSkeleton();
        refresh();
    }

    /**
     * 显示空数据页
     */
    public void showEmpty() {
        mEmptyContainer.removeAllViews();
        View empty;
        if (mEmptyLayoutId != 0) {
            // Inflated without attaching so it can be added once below; a layout without tv_empty
            // keeps its own text.
            empty = LayoutInflater.from(getContext()).inflate(mEmptyLayoutId, mEmptyContainer, false);
            TextView tv = empty.findViewById(R.id.tv_empty);
            if (tv != null && mEmptyText != null) {
                tv.setText(mEmptyText);
            }
        } else {
            TextView tv = new TextView(getContext());
            // Without a custom layout, a centred grey TextView is built that shows the given text
            // or the default one.
            tv.setText(mEmptyText != null ? mEmptyText : "暂无数据");
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor99));
            tv.setGravity(Gravity.CENTER);
            empty = tv;
        }
        mEmptyContainer.addView(empty);
        mEmptyContainer.setVisibility(VISIBLE);
    }

    private void hideEmpty() {
        mEmptyContainer.setVisibility(GONE);
        mEmptyContainer.removeAllViews();
    }

    private void showSkeleton() {
        // Shown once at most, and only over an empty list, so pulling to refresh over existing
        // rows keeps them visible.
        if (mSkeletonId != 0 && mSkeletonScreen == null && mAdapter != null && mAdapter.getItemCount() == 0) {
            mSkeletonScreen = Skeleton.bind(mRecyclerView).adapter(mAdapter).load(mSkeletonId).show();
        }
    }

    private void hideSkeleton() {
        if (mSkeletonScreen != null) {
            mSkeletonScreen.hide();
            mSkeletonScreen = null;
        }
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        // Incrementing first turns every pending reply stale. For example, a loadMore sent as
        // request 4 is ignored once this refresh becomes request 5.
        final int requestId = ++mRequestId;
        mLoading = true;
        mDataHelper.loadData(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (requestId != mRequestId) {
                    return;
                }
                hideSkeleton();
                List list = processData(info);
                // The page counter resets only on success, so a failed refresh leaves paging where
                // it was.
                mPage = 1;
                mAdapter.refreshData(list);
                // Clears the no-more-data state left by an earlier empty load-more page, so
                // pulling up works again.
                mRefreshLayout.resetNoMoreData();
                if (list.isEmpty()) {
                    showEmpty();
                } else {
                    hideEmpty();
                }
                mDataHelper.onRefreshSuccess(list, list.size());
            }

            @Override
            public void onError() {
                if (requestId != mRequestId) {
                    return;
                }
                hideSkeleton();
                // On failure, rows already on screen stay; the empty page appears only when there
                // is nothing to show.
                if (mAdapter.getItemCount() == 0) {
                    showEmpty();
                }
                mDataHelper.onRefreshFailure();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The pull animation ends even for a stale reply, but mLoading stays set because
                // the newer request still owns it.
                mRefreshLayout.finishRefresh();
                if (requestId == mRequestId) {
                    mLoading = false;
                    hideSkeleton();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadMore() {
        // Refused before a DataHelper is set and while any request is still outstanding; in both
        // cases the pull-up gesture ends at once.
        if (mDataHelper == null || mLoading) {
            // 第1页还没回来时不加载下一页
            mRefreshLayout.finishLoadMore();
            return;
        }
        final int requestId = ++mRequestId;
        // Worked out up front but stored in mPage only when the page brings items. For example,
        // after page 2, a failed page 3 is asked for as page 3 again next time.
        final int page = mPage + 1;
        mLoading = true;
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (requestId != mRequestId) {
                    return;
                }
                List list = processData(info);
                if (list.isEmpty()) {
                    // An empty page marks the end, and load-more stays off until a refresh resets
                    // it.
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mPage = page;
                    mAdapter.insertList(list);
                    mRefreshLayout.finishLoadMore(true);
                }
                mDataHelper.onLoadMoreSuccess(list, list.size());
            }

            @Override
            public void onError() {
                if (requestId != mRequestId) {
                    return;
                }
                mRefreshLayout.finishLoadMore(false);
                mDataHelper.onLoadMoreFailure();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.finishLoadMore();
                if (requestId == mRequestId) {
                    mLoading = false;
                }
            }
        });
    }

    /**
     * Turns a null result or a RuntimeException from the helper's parser into an empty list, so
     * callers can always use isEmpty and size.
     */
    private List processData(String info) {
        List list = null;
        try {
            list = mDataHelper.processData(info);
        } catch (RuntimeException e) {
            // 数据格式不对时按没有数据处理
            DoctorLog.e("CommonRefreshView", "processData: " + e);
        }
        return list == null ? new ArrayList() : list;
    }

    /**
     * Supplies the adapter, the page requests and the parsing; its hooks are called only for
     * replies that are still current.
     */
    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        /**
         * 请求第p页（从1开始），结果交给callback
         */
        void loadData(int p, HttpCallback callback);

        /**
         * 把接口返回的data解析成列表
         */
        List<T> processData(String info);

        /**
         * listCount equals list.size(), and the list passed here is never null.
         */
        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
