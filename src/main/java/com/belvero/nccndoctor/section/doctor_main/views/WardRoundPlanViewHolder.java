/*
 * Shows a ward-round plan as a vertical list of CloudLookDTO entries inside a main-page view
 * holder. The consultation id and category given to the constructor are read back in
 * processArguments. init passes consultationCategory to the adapter, so init must run after
 * processArguments has stored it. Item clicks from the adapter are forwarded to whatever listener
 * setOnItemDoubleClickListener stored, and setList hands new data straight to the adapter.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.common.interfaces.OnItemDoubleClickListener;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.adapter.WardRoundPlanAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.WardRoundDetailsBean;

import java.util.List;

public class WardRoundPlanViewHolder extends AbsMainViewHolder {
    private String consultationId;
    /**
     * 会诊类目分类(1：云查房，2：远程会诊)
     */
    private int consultationCategory;
    WardRoundPlanAdapter wardRoundPlanAdapter;
    RecyclerView rcy_progress;
    protected OnItemDoubleClickListener<WardRoundDetailsBean.CloudLookDTO> mOnItemClickListener;

    public WardRoundPlanViewHolder(Context context, ViewGroup parentView, String consultationId, int consultationCategory) {
        super(context, parentView, consultationId, consultationCategory);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args follow the constructor order: index 0 is the consultation id and index 1 is the
        // category. A different order or different types fail at these casts.
        consultationId = (String) args[0];
        consultationCategory = (int) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ward_round_plan;
    }

    @Override
    public void init() {
        rcy_progress = findViewById(R.id.rcy_progress);
        rcy_progress.setLayoutManager(new LinearLayoutManager(mContext));
        wardRoundPlanAdapter = new WardRoundPlanAdapter(mContext, consultationCategory);
        rcy_progress.setAdapter(wardRoundPlanAdapter);
        // Forwarding through this wrapper lets callers set or replace the listener at any time,
        // even after init. Clicks that arrive before a listener is set are dropped by the null
        // check.
        wardRoundPlanAdapter.setOnItemDoubleClickListener(new OnItemDoubleClickListener<WardRoundDetailsBean.CloudLookDTO>() {
            @Override
            public void onItemClick(WardRoundDetailsBean.CloudLookDTO bean, String type, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, type, position);
                }
            }
        });
    }

    public void setList(List<WardRoundDetailsBean.CloudLookDTO> list) {
        // Only valid after init, because the adapter is created there.
        wardRoundPlanAdapter.setList(list);
    }

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener<WardRoundDetailsBean.CloudLookDTO> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
