/*
 * Shows a paged list of learning materials filtered by keyWords and tumor and plays videos inline
 * with one shared VideoView. That player is moved into whichever row is tapped. Refresh resets the
 * page to 1, and its callback replaces the adapter data and toggles the empty and failure views.
 * Load-more advances the page, and its callback appends data or rolls the page back when nothing
 * is added. A tap goes through startPlay, which either opens a web activity for file type "0" or
 * inserts the player into the row and registers it under the "list" tag. mCurPos and mLastPos
 * track the playing row and are cleared when the player is released, goes idle or scrolls away.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_main.activity.WebLiveActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.VideoRecyclerViewAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.listener.OnItemChildClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.LearningMaterialsModel;
import com.belvero.nccndoctor.section.doctor_main.custom.CustomVideoController;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.utils.ProgressManagerImpl;
import com.belvero.nccndoctor.section.doctor_main.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

public class RecyclerViewFragment extends BaseInitFragment implements OnItemChildClickListener {

    /**
     * Given to the adapter at creation and reassigned from mAdapter.getVideos() in startPlay, so a
     * click position is looked up in the list the adapter currently shows.
     */
    protected List<LearningMaterialsModel> mVideos = new ArrayList<>();//数据集合
    protected RecyclerView mRecyclerView;//视频列表
    protected SmartRefreshLayout mSmartRefreshLayout;//下拉刷新、加载更多
    protected VideoRecyclerViewAdapter mAdapter;//适配器
    private LinearLayout mEmptyLayout, mLoadFailureView;//没有数据、加载失败
    /**
     * Both filters go into every page request and stay null until setKeyWordsAndTumor is called.
     */
    private String keyWords, tumor;//热门搜索关键字
    protected VideoView mVideoView;//视频播放器
    protected CustomVideoController mController;//播放器控制器
    protected ErrorView mErrorView;//错误
    protected CompleteView mCompleteView;//播放完成
    protected TitleView mTitleView;//标题、
    /**
     * A page holding fewer items than this marks the list as having no more data; for example, a
     * refresh returning 7 items disables load-more.
     */
    private int mItemCount = 10;//每页数量
    /**
     * Refresh sets this to 1 and loadMore increments it before requesting. mLoadMoreCallback
     * decrements it on any error or empty result, so the same page is requested again on the next
     * pull.
     */
    private int mPageCount;//页码
    /**
     * -1 means no row is playing. startPlay uses this to ignore a second tap on the same row and
     * to decide whether to release the player first.
     */
    protected int mCurPos = -1;//当前播放视频的位置
    /**
     * Takes mCurPos each time the player goes idle, so resume knows which row to restart.
     */
    protected int mLastPos = mCurPos;//上次播放的位置
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Last value passed to onHiddenChanged; resume restarts playback only while this is true.
     */
    private boolean hidden;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DoctorLog.e("LearningVideoFragment+hidden===" + hidden);
        this.hidden = hidden;
        // While hidden, the players registered under the "list" and "seamless" tags are released;
        // the idle listener in initVideoView then clears mCurPos.
        if (hidden) {
            //不可见的时候释放
            getVideoViewManager().releaseByTag("list");
            getVideoViewManager().releaseByTag("seamless", false);

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_video_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mEmptyLayout = (LinearLayout) findViewById(R.id.no_data_container);
        mLoadFailureView = (LinearLayout) findViewById(R.id.load_failure);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // The player must exist before the detach listener below compares rows against mVideoView.
        initVideoView();
        mVideoView.setProgressManager(new ProgressManagerImpl());
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new VideoRecyclerViewAdapter(mVideos);

        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // When a row leaves the window and its player_container holds the shared player, the
        // player is released so it does not keep playing in a recycled row. Fullscreen is excluded
        // because the player is then shown outside the list.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                View itemView = view.findViewById(R.id.player_container);
                // startPlay always inserts the player at index 0, so that is where it is looked
                // for; the cast assumes every row's player_container is a FrameLayout.
                View v = ((FrameLayout) itemView).getChildAt(0);
                if (v != null) {
                    if (v == mVideoView && !mVideoView.isFullScreen()) {
                        releaseVideoView();
                    }
                }
            }
        });
        // Fires the refresh listener above, which loads page 1.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Replaces both filters and reloads from page 1 so the list matches the new search.
     */
    public void setKeyWordsAndTumor(String keyWords, String tumor) {
        this.keyWords = keyWords;
        this.tumor = tumor;
        refresh();
    }

    protected void initVideoView() {
        mVideoView = new VideoView(getActivity());
        // On STATE_IDLE the player is removed from its row, and the playing position moves into
        // mLastPos before being cleared to -1.
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoViewManager释放，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    VideoUtils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        // The row's own prepare view is not added here; startPlay adds it for each playback.
        mController = new CustomVideoController(getActivity());
        mErrorView = new ErrorView(getActivity());
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(getActivity());
        mController.addControlComponent(mCompleteView);
        mTitleView = new TitleView(getActivity());
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(getActivity()));
        mController.addControlComponent(new GestureView(getActivity()));
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    /**
     * Clears any no-more-data state left by an earlier short page; without this, load-more would
     * stay disabled after a refresh.
     */
    private void refresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.resetNoMoreData();
        }
        mPageCount = 1;
        loadData(mPageCount, mRefreshCallback);
    }

    /**
     * For example, if page 3 returns nothing, the callback sets the page back to 2 and the next
     * pull asks for 3 again.
     */
    private void loadMore() {
        mPageCount++;
        loadData(mPageCount, mLoadMoreCallback);
    }

    public void showEmpty() {
        if (mEmptyLayout != null && mEmptyLayout.getVisibility() != View.VISIBLE) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each callback object keeps its own mLoadSuccess and mDataCount, set in onSuccess or onError
     * and read in onFinish.
     */
    private HttpCallback mRefreshCallback = new HttpCallback() {
        private boolean mLoadSuccess;
        private int mDataCount;

        @Override
        public void onSuccess(int code, String msg, String info) {
            mLoadSuccess = true;
            // Any response that arrives hides the failure view first, even one with a nonzero
            // code.
            if (mLoadFailureView != null && mLoadFailureView.getVisibility() == View.VISIBLE) {
                mLoadFailureView.setVisibility(View.INVISIBLE);
            }
            if (code == 0) {
                if (info != null) {
                    JSONObject jsonObject = JSONObject.parseObject(info);
                    // The items sit in the response's "data" field as a JSON array; a null parse
                    // leaves the adapter and views unchanged.
                    List<LearningMaterialsModel> videoList = JSON.parseArray(jsonObject.getString("data"), LearningMaterialsModel.class);
                    if (videoList == null) {
                        return;
                    }
                    // Kept for onFinish: a page shorter than mItemCount ends paging.
                    mDataCount = videoList.size();
                    if (mDataCount > 0) {
                        if (mEmptyLayout != null && mEmptyLayout.getVisibility() == View.VISIBLE) {
                            mEmptyLayout.setVisibility(View.INVISIBLE);
                        }
                        mAdapter.refreshData(videoList);
                    } else {
                        mAdapter.clearData();
                        if (mEmptyLayout != null && mEmptyLayout.getVisibility() != View.VISIBLE) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (mAdapter != null) {
                        mAdapter.clearData();
                    }
                    if (mEmptyLayout != null && mEmptyLayout.getVisibility() != View.VISIBLE) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // On a nonzero code the server message is shown as a toast and the empty view
                // appears, while existing rows stay in the adapter.
                CustomToastUtils.showToast(msg);
                if (mEmptyLayout != null && mEmptyLayout.getVisibility() != View.VISIBLE) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFinish() {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.finishRefresh(mLoadSuccess);
                // For example, 10 items keep load-more enabled, while 4 or 0 items mark the list
                // as having no more data.
                if (mDataCount < mItemCount) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }

        @Override
        public void onError() {
            mLoadSuccess = false;
            // On a network error the empty view is hidden. If rows are already shown, only a toast
            // appears so they stay visible; otherwise the failure view replaces the list. If the
            // failure view is already up, a repeated failure only shows a toast.
            if (mEmptyLayout != null && mEmptyLayout.getVisibility() == View.VISIBLE) {
                mEmptyLayout.setVisibility(View.INVISIBLE);
            }
            if (mLoadFailureView != null) {
                if (mLoadFailureView.getVisibility() != View.VISIBLE) {
                    if (mAdapter != null && mAdapter.getItemCount() > 0) {
                        CustomToastUtils.showToast(R.string.load_failure);
                    } else {
                        mLoadFailureView.setVisibility(View.VISIBLE);
                    }
                } else {
                    CustomToastUtils.showToast(R.string.load_failure);
                }
            }
        }
    };

    /**
     * Appends later pages and rolls mPageCount back on every outcome that adds no rows.
     */
    private HttpCallback mLoadMoreCallback = new HttpCallback() {
        private boolean mLoadSuccess;
        private int mDataCount;

        @Override
        public void onSuccess(int code, String msg, String info) {
            mLoadSuccess = true;
            if (code == 0) {
                // Unlike the refresh callback, this one hides the failure view only on code 0.
                if (mLoadFailureView != null && mLoadFailureView.getVisibility() == View.VISIBLE) {
                    mLoadFailureView.setVisibility(View.INVISIBLE);
                }
                if (info != null) {
                    JSONObject jsonObject = JSONObject.parseObject(info);
                    List<LearningMaterialsModel> videoList = JSON.parseArray(jsonObject.getString("data"), LearningMaterialsModel.class);
                    if (videoList == null) {
                        mPageCount--;
                        return;
                    }
                    mDataCount = videoList.size();
                    if (mDataCount > 0) {
                        if (mAdapter != null) {
                            mAdapter.addData(videoList);
                        }
                    } else {
                        mPageCount--;
                    }
                } else {
                    //请求成功，但是info为空，页数-1
                    mPageCount--;
                }
            } else {
                //服务器请求异常，页数-1
                CustomToastUtils.showToast(msg);
                mPageCount--;
            }
        }

        @Override
        public void onFinish() {
            if (mSmartRefreshLayout != null) {
                // A short page, including an empty one, ends paging; a full page finishes the load
                // with the success flag.
                if (mDataCount < mItemCount) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mSmartRefreshLayout.finishLoadMore(mLoadSuccess);
                }
            }
        }

        @Override
        public void onError() {
            mLoadSuccess = false;
            // Rolls back so the failed page is requested again on the next pull.
            mPageCount--;
        }
    };

    /**
     * Refresh and load-more both go through here with the current filters; subclasses can override
     * it to load from another source.
     */
    protected void loadData(int p, HttpCallback callback) {
        MainHttpUtil.getLearningField(p, "0", keyWords, tumor, callback);
    }

    /**
     * 在onStop之前调用
     */
    @Override
    public void onPause() {
        super.onPause();

        // Each pause releases the player, which also leaves fullscreen and forces portrait.
        pause();
    }

    protected void pause() {
        releaseVideoView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Restarts the last played row with autoPlay false, so a file type "0" item is not reopened in
     * the web activity.
     */
    protected void resume() {
        if (mLastPos == -1) {
            return;
        }
        //点击播放的时候不需要重新播放，在onPause中保存了mLastPos
        if (hidden) {
            startPlay(mLastPos, false);
        }
    }

    /**
     * The adapter reports a tap inside a row; taps always pass autoPlay true.
     */
    @Override
    public void onItemChildClick(int position) {
        startPlay(position, true);
    }

    /**
     * A tap on the row already playing is ignored; if another row is playing, it is released
     * first.
     */
    protected void startPlay(int position, boolean autoPlay) {
        if (mCurPos == position) {
            return;
        }
        if (mCurPos != -1) {
            releaseVideoView();
        }
        // Reading the adapter's list keeps positions in line with what is displayed after a
        // refresh or load-more.
        mVideos = mAdapter.getVideos();
        final LearningMaterialsModel video = mVideos.get(position);
        // File type "0" items are not played inline. With autoPlay, the QbSdk settings are
        // applied, a browse count is recorded and WebLiveActivity opens the item URL; without
        // autoPlay nothing happens. mCurPos is left unchanged in both cases.
        if (video.getFileType().equals("0")) {
            if (autoPlay) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("use_speedy_classloader", true);
                map.put("use_dexloader_service", true);
                QbSdk.initTbsSettings(map);
                MainHttpUtil.insertBrowseCount(video.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                    }
                });
                WebLiveActivity.forward(mContext, video.getUrl());
            }
            return;
        }
        // The browse count is recorded before playback, and its result is ignored.
        MainHttpUtil.insertBrowseCount(video.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
            }
        });

        mVideoView.setUrl(video.getUrl());
        mTitleView.setTitle(video.getMainTitle());
        // Only a row that is laid out has a view. If the position is off-screen, the URL and title
        // are set but playback does not start and mCurPos is unchanged.
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        // The row's VideoHolder is read from the item view's tag.
        final VideoRecyclerViewAdapter.VideoHolder viewHolder = (VideoRecyclerViewAdapter.VideoHolder) itemView.getTag();
        //把列表中预置的PrepareView添加到控制器中
        mController.addControlComponent(viewHolder.mPrepareView, true);
        // A View can have only one parent, and addView throws if the player is still in an earlier
        // row, so it is detached first.
        VideoUtils.removeViewFormParent(mVideoView);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        //播放之前将VideoView添加到VideoViewManager以便在别的页面也能操作它
        getVideoViewManager().add(mVideoView, "list");
        mVideoView.start();
        // Set only after start, so a row with no view never becomes current.
        mCurPos = position;
    }

    /**
     * 释放VideoView
     */
    private void releaseVideoView() {
        // After releasing, the player leaves fullscreen and the activity returns to portrait.
        // mCurPos is cleared, so the next tap on any row, including the same one, starts playback.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

}
