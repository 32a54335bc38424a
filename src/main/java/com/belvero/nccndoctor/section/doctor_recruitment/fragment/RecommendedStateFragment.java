/*
 * Shows a paged, pull-to-refresh list of patients filtered by a status string taken from the
 * fragment's arguments. initArgument stores that status, and initView gives CommonRefreshView a
 * DataHelper. The helper builds the adapter, asks MainHttpUtil for page p with the same status,
 * and turns each response body into PatientsBean objects. initData then sets a skeleton
 * placeholder and starts the first load. The status must already be set when the adapter is first
 * built and when data is first loaded, because both read it at that moment.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_recruitment.adapter.RecommendedStateAdapter;

import java.util.List;

/**
 * 推荐状态
 */
public class RecommendedStateFragment extends BaseInitFragment implements OnItemClickListener<PatientsBean> {

    private CommonRefreshView mRefreshView;
    RecommendedStateAdapter mAdapter;
    /**
     * Read from the "doctor_type" argument and passed to both the adapter and every page request;
     * stays null when there are no arguments or the key is absent.
     */
    private String status;


    @Override
    protected void initArgument() {
        Bundle bundle = getArguments();
        if (bundle != null)
            status = bundle.getString("doctor_type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // Built only on the first call and reused afterwards, so the click listener is
                // registered once and the adapter keeps the status value it was built with.
                if (mAdapter == null) {
                    mAdapter = new RecommendedStateAdapter(mContext, status);
                    mAdapter.setOnItemClickListener(RecommendedStateFragment.this);
                }
                return mAdapter;
            }
            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number that the refresh view supplies for refreshes and for
                // load-more requests.
                MainHttpUtil.getRecruitPatientLis(p, status, callback);
            }
            @Override
            public List<PatientsBean> processData(String info) {
                // The response info is expected to be a JSON array whose elements map onto
                // PatientsBean fields.
                return  JSON.parseArray(info, PatientsBean.class);
            }
            @Override
            public void onRefreshSuccess(List<PatientsBean> list, int listCount) {
            }
            @Override
            public void onRefreshFailure() {
            }
            @Override
            public void onLoadMoreSuccess(List<PatientsBean> list, int listCount) {
            }
            @Override
            public void onLoadMoreFailure() {
            }
        });


    }

    @Override
    protected void initData() {
        // Set before initData so the placeholder layout is already in place when the first load
        // begins.
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        mRefreshView.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommended_management;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViewModel() {

    }


    /**
     * Receives item taps from the adapter, which registers this fragment in getAdapter, but takes
     * no action on them.
     */
    @Override
    public void onItemClick(PatientsBean bean, int position) {

    }

}
