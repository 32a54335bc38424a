/*
 * Shows a vertical list of patients fetched from the server. The list is fetched on first load and
 * again whenever an UpdateInfoEvent with key "consultation" arrives on the EventBus. init must run
 * first, since it registers for events and creates the adapter that refreshData and the click
 * handler use; onDestroy unregisters. Tapping a row opens the image-text consultation screen for
 * that patient's conId when the app config reports the profile as complete, and otherwise sends
 * the user to fill in the profile.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.activity.ImgConsultationDetailsActivity;
import com.cydevex.main.adapter.MainHomePatientsAdapter;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待接诊
 *
 */
public class PatientsViewHolder extends AbsMainViewHolder implements OnItemClickListener<PatientsBean> {

    MainHomePatientsAdapter mPatientsAdapter;
    RecyclerView recyclerView;
    private List<PatientsBean> mList;

    public PatientsViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_patients;
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy, so the holder receives events only
        // between those two calls.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_Item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                false));
        mList = new ArrayList<>();
        // The adapter starts with the empty list; fetched results reach it later through setList.
        mPatientsAdapter = new MainHomePatientsAdapter(mContext, mList, "1");
        recyclerView.setAdapter(mPatientsAdapter);
        mPatientsAdapter.setOnItemClickListener(this);

    }


    public void refreshData() {

        MainHttpUtil.waitPatient(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

                // fastjson parses the info payload as a JSON array of PatientsBean, and the parsed
                // list replaces both the held list and the adapter's contents.
                List<PatientsBean> mListData = JSON.parseArray(info, PatientsBean.class);
                mList = mListData;
                mPatientsAdapter.setList(mListData);

            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateInfoEvent(UpdateInfoEvent mUpdateInfoEvent) {
        // Events with any other update key are ignored.
        if (mUpdateInfoEvent.getUpdateKey().equals("consultation")) {
            refreshData();
        }

    }

    @Override
    public void loadData() {

        // Only a call for which isFirstLoadData() returns true fetches; other calls return without
        // a request, leaving later refreshes to the event handler.
        if (!isFirstLoadData()) {
            return;
        }

        refreshData();

    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {
        if (CommonAppConfig.getInstance().isPerfectInfo()) {
            //跳转图文问诊
            ImgConsultationDetailsActivity.forward(mContext,bean.getConId(),bean.getName(),2);
        } else {
            CommonAppConfig.gotoProfileInfo(mContext);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

}
