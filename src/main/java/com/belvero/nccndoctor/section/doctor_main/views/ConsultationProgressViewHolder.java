/*
 * Shows the timeline of one consultation. The id passed to the constructor is stored by
 * processArguments, init sets up a vertical list with its adapter, and loadData fetches the
 * timeline. The response's JSON array is parsed into ConsultationProgressBean items and handed to
 * the adapter.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.doctor_main.adapter.ConsultationProgressAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ConsultationProgressBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsultationProgressViewHolder extends AbsMainViewHolder {
    ConsultationProgressAdapter consultationProgressAdapter;
    RecyclerView rcy_progress;
    private String consultationId;
    private List<ConsultationProgressBean> mList;

    public ConsultationProgressViewHolder(Context context, ViewGroup parentView, String id) {
        super(context, parentView, id);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // Throws ClassCastException if the first argument is not a String; the id is passed on to
        // getTimeline unchecked.
        consultationId = (String) args[0];
    }

    @Override
    public void init() {
        // Starts empty so mList is not null before the first response arrives.
        mList = new ArrayList<>();
        rcy_progress = findViewById(R.id.rcy_progress);
        rcy_progress.setLayoutManager(new LinearLayoutManager(mContext));
        consultationProgressAdapter = new ConsultationProgressAdapter(mContext);
        rcy_progress.setAdapter(consultationProgressAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_consultation_progress;
    }
    @Override
    public void loadData() {
        // Has no first-load guard, so every call issues a new request; an empty or null response
        // leaves the shown list unchanged.
        MainHttpUtil.getTimeline(consultationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    // Replaces mList with the newly parsed list instead of appending to it.
                    mList = JSON.parseArray(info, ConsultationProgressBean.class);
                    consultationProgressAdapter.setList(mList);
                }
            }
        });
    }
}
