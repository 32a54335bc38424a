/*
 * Lists waiting patients on the home screen and opens a consultation for a tapped one. loadData
 * triggers the first waitPatient request, and afterwards every post on the "consultation"
 * LiveDataBus key reruns refreshData. refreshData parses the response into PatientsBean objects
 * and hands the new list to the adapter. A tap sends the doctor to the profile screen instead when
 * their profile info is incomplete.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.activity.ImgConsultationDetailsActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.MainHomePatientsAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class PatientsViewHolder extends AbsMainViewHolder implements OnItemClickListener<PatientsBean> {

    RecyclerView recyclerView;
    private List<PatientsBean> mList;
    MainHomePatientsAdapter mPatientsAdapter;

    public PatientsViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_patients;
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.rcy_Item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mList = new ArrayList<>();
        // The adapter starts with an empty list that refreshData later replaces; the "1" argument
        // is passed through as-is.
        mPatientsAdapter = new MainHomePatientsAdapter(mContext, mList, "1");
        recyclerView.setAdapter(mPatientsAdapter);
        mPatientsAdapter.setOnItemClickListener(this);
        // The cast requires the hosting context to be a LifecycleOwner, otherwise init throws
        // ClassCastException; the observer is tied to that owner's lifecycle.
        LiveDataBus
                .get()
                .with("consultation")
                .observe((LifecycleOwner) mContext, o -> refreshData());
    }

    public void refreshData() {
        MainHttpUtil.waitPatient(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<PatientsBean> list = JSON.parseArray(info, PatientsBean.class);
                // mList is repointed to the freshly parsed list, and that same list is the one
                // handed to setList.
                mList = list;
                mPatientsAdapter.setList(mList);
            }
        });
    }

    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        refreshData();
    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {
        // With an incomplete profile the tap opens the profile screen and returns, so the
        // consultation details never open.
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
            return;
        }
        ImgConsultationDetailsActivity.forward(mContext, bean.getConId(), bean.getName(), 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
