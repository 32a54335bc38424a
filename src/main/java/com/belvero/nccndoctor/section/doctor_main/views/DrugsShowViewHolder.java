/*
 * Read-only list of prescription drugs. init turns off pull-to-refresh and load-more on the
 * refresh view and attaches the adapter. The rows arrive only through setDrugs, which refreshes
 * the adapter and switches to the empty view when the list is null or empty.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.section.doctor_main.adapter.DrugShowAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;

import java.util.List;

public class DrugsShowViewHolder extends AbsMainViewHolder {
    DrugShowAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    private String mClassId;


    public DrugsShowViewHolder(Context context, ViewGroup parentView, String classId) {
        super(context, parentView, classId);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        mClassId = (String) args[0];
    }

    @Override
    public void init() {
        mAdapter = new DrugShowAdapter(mContext);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setRefreshEnable(false);
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setRecyclerViewAdapter(mAdapter);

    }
    @Override
    public void loadData() {
        // Only the first call reaches initData; later calls return at once.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }
    /**
     * Must be called after init, because it uses the adapter and refresh view created there.
     */
    public void setDrugs(List<PrescriptionsDrugBean> data) {
        mAdapter.refreshData(data);
        if (data == null || data.size() == 0) {
            mRefreshView.showEmpty();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_already_patients;
    }
}
