/*
 * Shows a vertical list of prescription drugs that callers supply through setDrugs.
 * Pull-to-refresh and load-more are both turned off. Tapping an item opens its detail page in
 * WebViewActivity. Tapping its settings control opens DrugSetDialogFragment, whose save callback
 * updates that row and forwards the edited drug to the listener registered with setOnSaveListener,
 * which is called without a null check.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.main.R;
import com.cydevex.main.activity.AbsActivity;
import com.cydevex.main.adapter.DrugAdapter;
import com.cydevex.main.bean.PrescriptionsDrugBean;
import com.cydevex.main.dialog.DrugSetDialogFragment;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;

import java.util.List;

/**
 * 在用药品
 */

public class DrugsViewHolder extends AbsMainViewHolder implements DrugAdapter.ActionListener
        , DrugSetDialogFragment.OnDialogSaveClickListener {

    DrugAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    private String mClassId;
    private OnSaveClickListener onSaveClickListener;

    public DrugsViewHolder(Context context, ViewGroup parentView, String cardId) {
        super(context, parentView, cardId);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The cardId passed to the constructor arrives here as args[0].
        mClassId = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_already_patients;
    }

    @Override
    public void init() {
        mAdapter = new DrugAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setRefreshEnable(false);
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        // Only the first call triggers the initial load; later calls return at once.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * Replaces the adapter's whole list. A null or empty list also switches the view to its empty
     * layout.
     */
    public void setDrugs(List<PrescriptionsDrugBean> drugs) {
        mAdapter.refreshData(drugs);
        if (drugs == null || drugs.size() == 0) {
            mRefreshView.showEmpty();
        }
    }

    public void setOnSaveListener(OnSaveClickListener onSaveListener) {
        this.onSaveClickListener = onSaveListener;
    }

    @Override
    public void onItemClick(PrescriptionsDrugBean bean, int position) {
        // The drug's id is appended as the id query parameter of the detail page address.
        String drugDetailsUrl = "https://web.example/#/drugDetails?id=" + bean.getId();
        WebViewActivity.forward(mContext, drugDetailsUrl);
    }

    @Override
    public void onItemSetClick(PrescriptionsDrugBean bean, int position) {
        DrugSetDialogFragment drugSetDialogFragment = new DrugSetDialogFragment();
        drugSetDialogFragment.setPrescriptionsDrugBean(bean);
        drugSetDialogFragment.setPosition(position);
        drugSetDialogFragment.setOnSaveListener(this);
        // mContext is cast to AbsActivity to reach its fragment manager, so this holder has to be
        // built with such an activity as its context.
        drugSetDialogFragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "DrugSetDialogFragment");
    }

    @Override
    public void onDialogDrugCallBack(PrescriptionsDrugBean bean, int position) {
        // position is the one handed to the dialog in onItemSetClick, so the edited bean replaces
        // the same row before it is passed on.
        mAdapter.refreshItem(position, bean);
        onSaveClickListener.onDrugCallBack(bean);
    }

    public interface OnSaveClickListener {
        void onDrugCallBack(PrescriptionsDrugBean prescriptionsDrugBean);
    }
}
