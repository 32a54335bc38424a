/*
 * Shows a paged list of platform messages in a refresh view and opens a message's web page when an
 * item is tapped. The host activity is captured on attach and the layout is inflated in
 * onCreateView. Once the view exists, init gives the refresh view a data helper that builds one
 * adapter, requests each page through MainHttpUtil and parses the returned JSON into beans.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.PlatformMsgAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PlatformMsgBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgViewFragment extends Fragment implements OnItemClickListener<PlatformMsgBean> {
    /**
     * Assigned in onAttach and used as the context for the layout manager, the adapter and the web
     * page launch.
     */
    public Activity mContext;
    public View rootView;
    private CommonRefreshView mRefreshView;
    private String mClassId;
    PlatformMsgAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), null);
        return rootView;
    }

    public void initArguments() {
        getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned rootView, which init searches for the refresh view.
        init();
    }

    public void init() {
        mRefreshView = rootView.findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PlatformMsgBean>() {
            @Override
            public RefreshAdapter<PlatformMsgBean> getAdapter() {
                // Created once and then reused, so every page goes into the same adapter, with
                // this fragment registered as its click listener.
                if (mAdapter == null) {
                    mAdapter = new PlatformMsgAdapter(mContext);
                    mAdapter.setOnItemClickListener(MsgViewFragment.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p comes from the refresh view and is passed through unchanged;
                // the callback receives the response string that processData parses.
                MainHttpUtil.getPlatformList(p, callback);
            }

            @Override
            public List<PlatformMsgBean> processData(String info) {
                List<PlatformMsgBean> list = new ArrayList<>();
                // A null or empty info gives an empty list without parsing; otherwise fastjson
                // maps the JSON array onto PlatformMsgBean, so two objects give a two-element
                // list.
                if (!TextUtils.isEmpty(info)) {
                    list = JSON.parseArray(info, PlatformMsgBean.class);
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
        // Called last, once the layout manager, data helper and skeleton layout are all set on the
        // refresh view.
        mRefreshView.initData();
    }

    /**
     * Opens the detail page in the app's web view, with the tapped bean's id appended as the id
     * query parameter.
     */
    @Override
    public void onItemClick(PlatformMsgBean item, int position) {
        // 跳转H5链接
        WebViewActivity.forward(mContext, "https://h5.example/#/articleDetail?id=" + item.getId());
    }


    private int getLayoutId() {
        return R.layout.view_already_patients;
    }
}
