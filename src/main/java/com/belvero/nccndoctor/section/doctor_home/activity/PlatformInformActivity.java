/*
 * Shows a paged, scrolling list of platform notification messages and opens a clicked message in a
 * web view. initView sets up a CommonRefreshView with a vertical layout and a data helper that
 * supplies one shared adapter, fetches a page by number through MainHttpUtil, and parses the
 * response string into PlatformMsgBean objects. initData then starts loading. The activity itself
 * serves as the adapter's item click listener.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.PlatformMsgAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PlatformMsgBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台通知
 */
public class PlatformInformActivity extends DoctorBaseActivity implements OnItemClickListener<PlatformMsgBean> {

    private CommonRefreshView mRefreshView;
    private PlatformMsgAdapter mAdapter;

    /**
     * Starts this screen from any context without extras, so the list's content depends only on
     * what the server returns.
     */
    public static void startAction(Context context) {
        context.startActivity(new Intent(context, PlatformInformActivity.class));
    }

    @Override
    protected int getLayoutId() {
        // Reuses the to-do list layout, which must hold a view with the id refreshView for the
        // lookup below.
        return R.layout.activity_todo_list;
    }


    @Override
    protected void initView() {
        setTitle("平台通知");
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PlatformMsgBean>() {

            @Override
            public RefreshAdapter<PlatformMsgBean> getAdapter() {
                // Creates the adapter lazily on the first call and returns that same instance
                // afterwards, so the click listener is attached only once.
                if (mAdapter == null) {
                    mAdapter = new PlatformMsgAdapter(mContext);
                    mAdapter.setOnItemClickListener(PlatformInformActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number handed in by the refresh view, passed on unchanged together
                // with its callback.
                MainHttpUtil.getPlatformList(p, callback);
            }

            @Override
            public List<PlatformMsgBean> processData(String s) {
                // A null or empty string gives an empty list rather than null. Any other string is
                // parsed as a JSON array of PlatformMsgBean.
                List<PlatformMsgBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(s)) {
                    list = JSON.parseArray(s, PlatformMsgBean.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<PlatformMsgBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<PlatformMsgBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        // Called last, once the layout manager, data helper and skeleton layout are all set.
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(PlatformMsgBean bean, int position) {
        // Opens the clicked message by appending its id to a fixed article-detail address. The
        // position argument is not used.
        WebViewActivity.forward(mContext, "https://test-w1.portal.example/#/articleDetail?id=" + bean.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
