/*
 * Editable list of prescription drugs, set up like a fixed list with refresh and load-more turned
 * off. A row click opens a web detail page for that drug, and the row's settings action opens
 * DrugSetDialogFragment on it. When the dialog saves, onDialogDrugCallBack replaces that row and
 * forwards the updated drug to the listener registered through setOnSaveListener.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.DrugAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import com.belvero.nccndoctor.section.doctor_main.dialog.DrugSetDialogFragment;

import java.util.List;

public class DrugsViewHolder extends AbsMainViewHolder implements DrugAdapter.ActionListener, DrugSetDialogFragment.OnDialogSaveClickListener {
    DrugAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    private String mClassId;
    /**
     * Must be set through setOnSaveListener before any dialog save, since onDialogDrugCallBack
     * calls it directly.
     */
    private OnSaveClickListener onSaveClickListener;


    public DrugsViewHolder(Context context, ViewGroup parentView, String classId) {
        super(context, parentView, classId);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        mClassId = (String) args[0];
    }

    @Override
    public void init() {
        mAdapter = new DrugAdapter(mContext);
        // Routes row clicks to onItemClick and settings clicks to onItemSetClick.
        mAdapter.setActionListener(this);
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
     * Must be called after init, because it uses the adapter and refresh view created there; null
     * or empty data shows the empty view.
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

    public void setOnSaveListener(OnSaveClickListener onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }

    @Override
    public void onItemClick(PrescriptionsDrugBean bean, int position) {
        // The detail page address is built by appending the drug id as a query parameter.
        WebViewActivity.forward(mContext, "https://h5.example/#/drugDetails?id=" + bean.getId());
    }

    @Override
    public void onItemSetClick(PrescriptionsDrugBean bean, int position) {
        // The row position is stored on the dialog so its save callback can name the row to
        // replace. The cast requires the context to be a DoctorBaseActivity, for its fragment
        // manager.
        DrugSetDialogFragment dialog = new DrugSetDialogFragment();
        dialog.setPrescriptionsDrugBean(bean);
        dialog.setPosition(position);
        dialog.setOnSaveListener(this);
        dialog.show(((DoctorBaseActivity) mContext).getSupportFragmentManager(), "DrugSetDialogFragment");
    }
    @Override
    public void onDialogDrugCallBack(PrescriptionsDrugBean bean, int position) {
        // Updates only the saved row, then passes the same bean to the registered listener.
        mAdapter.refreshItem(position,  bean);
        onSaveClickListener.onDrugCallBack(bean);
    }

    /**
     * Lets the hosting screen receive each drug saved through the dialog.
     */
    public interface OnSaveClickListener {
        void onDrugCallBack(PrescriptionsDrugBean prescriptionsDrugBean);
    }
}
