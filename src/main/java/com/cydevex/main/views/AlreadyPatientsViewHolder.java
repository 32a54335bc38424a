/*
 * Lists the patients returned by MainHttpUtil.alreadyPatient in a vertical RecyclerView and opens
 * a consultation detail screen when one is tapped. init must run first, because it creates the
 * list, the adapter and the click wiring that refreshData and onItemClick use. loadData fetches
 * only when isFirstLoadData() returns true, while refreshData can be called directly to fetch
 * again.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.activity.ImgConsultationDetailsActivity;
import com.cydevex.main.adapter.MainHomePatientsAdapter;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已接患者
 */
public class AlreadyPatientsViewHolder extends AbsMainViewHolder implements OnItemClickListener<PatientsBean> {

    RecyclerView recyclerView;
    MainHomePatientsAdapter homePatientsAdapter;
    /**
     * Starts as the empty list handed to the adapter in init, and is replaced by each successful
     * response.
     */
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
        recyclerView = findViewById(R.id.rcy_Item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mList = new ArrayList<>();
        homePatientsAdapter = new MainHomePatientsAdapter(mContext, mList, "2");
        recyclerView.setAdapter(homePatientsAdapter);
        homePatientsAdapter.setOnItemClickListener(this);
    }

    public void refreshData() {
        // Only onSuccess is overridden, so a failed request leaves the current rows on screen.
        MainHttpUtil.alreadyPatient(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String data) {
                List<PatientsBean> patientList = JSON.parseArray(data, PatientsBean.class);
                // The parsed list replaces the field rather than filling the old one, so setList
                // must pass the new reference on to the adapter.
                mList = patientList;
                homePatientsAdapter.setList(mList);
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
        // Users whose profile is not complete go to the profile screen instead of the details.
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
            return;
        }
        ImgConsultationDetailsActivity.forward(mContext, bean.getConId(), bean.getName(), 2);
    }
}
