/*
 * Shows a vertical list of prescription drugs and hands a tapped drug to a registered callback.
 * init builds the adapter and refresh view, and the owner then pushes data in through setDrugs.
 * loadData only starts the refresh view's initial load, and only on the first call. Taps come from
 * the adapter through onItemClick and go straight to the OnSaveClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.section.doctor_main.adapter.ImDrugAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;

import java.util.List;

public class ImDrugsViewHolder extends AbsMainViewHolder implements ImDrugAdapter.ActionListener {

    /**
     * Created in init and reused by setDrugs, so setDrugs must be called only after init has run.
     */
    ImDrugAdapter mAdapter;
    private String mClassId;
    private CommonRefreshView mRefreshView;
    private OnSaveClickListener onSaveClickListener;

    /**
     * Receives the drug picked in the list; it is registered through setOnSaveListener.
     */
    public interface OnSaveClickListener {
        void onDrugCallBack(PrescriptionsDrugBean drugBean);
    }

    public ImDrugsViewHolder(Context context, ViewGroup parentView, String classId) {
        super(context, parentView, classId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_already_patients;
    }


    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // Casts the first forwarded argument to String, matching the classId constructor
        // parameter.
        mClassId = (String) args[0];
    }

    @Override
    public void init() {
        mAdapter = new ImDrugAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Refresh and load-more are both switched off, so the list changes only through setDrugs.
        mRefreshView.setRefreshEnable(false);
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        // Later calls return early, so the refresh view's initData runs at most once.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    public void setDrugs(List<PrescriptionsDrugBean> drugsBeanList) {
        mAdapter.refreshData(drugsBeanList);
        // A null or zero-size list still goes to the adapter first, and then the refresh view
        // switches to its empty state.
        if (drugsBeanList == null || drugsBeanList.size() == 0) {
            mRefreshView.showEmpty();
        }
    }

    public void setOnSaveListener(OnSaveClickListener onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }

    @Override
    public void onItemClick(PrescriptionsDrugBean drugBean, int position) {
        onSaveClickListener.onDrugCallBack(drugBean);
    }
}
