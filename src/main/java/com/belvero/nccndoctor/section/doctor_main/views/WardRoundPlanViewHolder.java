package com.cydevex.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.adapter.WardRoundPlanAdapter;
import com.cydevex.main.bean.WardRoundDetailsBean;

import java.util.List;

public class WardRoundPlanViewHolder extends AbsMainViewHolder {
    private String consultationId;
    WardRoundPlanAdapter wardRoundPlanAdapter;
    RecyclerView rcy_progress;
    protected OnItemClickListener<WardRoundDetailsBean.CloudLookDTO> mOnItemClickListener;

    public WardRoundPlanViewHolder(Context context, ViewGroup parentView, String consultationId) {
        super(context, parentView, consultationId);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        consultationId = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ward_round_plan;
    }

    @Override
    public void init() {
        rcy_progress = findViewById(R.id.rcy_progress);
        rcy_progress.setLayoutManager(new LinearLayoutManager(mContext));
        wardRoundPlanAdapter = new WardRoundPlanAdapter(mContext);
        rcy_progress.setAdapter(wardRoundPlanAdapter);
        wardRoundPlanAdapter.setOnItemClickListener(new OnItemClickListener<WardRoundDetailsBean.CloudLookDTO>() {
            @Override
            public void onItemClick(WardRoundDetailsBean.CloudLookDTO bean, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    public void setList(List<WardRoundDetailsBean.CloudLookDTO> list) {
        wardRoundPlanAdapter.setList(list);
    }

    public void setOnItemClickListener(OnItemClickListener<WardRoundDetailsBean.CloudLookDTO> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
