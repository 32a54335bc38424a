/*
 * Shows the list of patients already connected to the doctor. init sets up a vertical RecyclerView
 * whose adapter starts on an empty list. loadData requests the data only on the first load, while
 * refreshData can be called at any time to fetch again. The JSON array in the response is parsed
 * into PatientsBean items and passed to the adapter. Tapping a patient opens the image
 * consultation details, unless the doctor's profile is incomplete.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.ViewGroup;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 已连接的患者列表
 */
public class AlreadyPatientsViewHolder extends AbsMainViewHolder implements OnItemClickListener<PatientsBean> {
    RecyclerView recyclerView;// 列表
    MainHomePatientsAdapter homePatientsAdapter;
    private List<PatientsBean> mList;

    public AlreadyPatientsViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_patients;
    }

    @Override
    public void init() {
        recyclerView = (RecyclerView) findViewById(R.id.rcy_Item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mList = new ArrayList<>();
        // The literal "2" is passed to the adapter as is; onItemClick passes 2 to the details
        // screen as well.
        homePatientsAdapter = new MainHomePatientsAdapter(mContext, mList, "2");
        recyclerView.setAdapter(homePatientsAdapter);
        homePatientsAdapter.setOnItemClickListener(this);
    }

    public void refreshData() {
        // Only onSuccess is overridden, so a failed request leaves the current list unchanged.
        MainHttpUtil.alreadyPatient(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<PatientsBean> patientsBeans = JSON.parseArray(info, PatientsBean.class);
                // Replaces the list reference with the parsed one instead of filling the original
                // list, and hands the new list to the adapter.
                mList = patientsBeans;
                homePatientsAdapter.setList(mList);
            }
        });
    }

    @Override
    public void loadData() {
        // Returns early when isFirstLoadData is false, so repeated loadData calls do not repeat
        // the request. Use refreshData to reload.
        if (!isFirstLoadData()) {
            return;
        }
        refreshData();
    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {
        // An incomplete profile sends the user to the profile screen, and the details screen is
        // not opened.
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
            return;
        }
        ImgConsultationDetailsActivity.forward(mContext, bean.getConId(), bean.getName(),2);
    }
}
