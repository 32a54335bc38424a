/*
 * Shows a refreshable list of patients fetched from the server with MainHttpUtil.getToTreat,
 * parsed from JSON into PatientsBean items and rendered by a lazily created
 * PatientsToBeSeenAdapter. initView gives CommonRefreshView a DataHelper that supplies the
 * adapter, the loader and the parser, then starts the first load. Every "update_home" event on
 * LiveDataBus reloads the list, and tapping a row opens AcceptsPatientCommunicationActivity for
 * that patient.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.PatientsToBeSeenAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class PatientToBeSeenActivity extends DoctorBaseActivity implements OnItemClickListener<PatientsBean> {

    private CommonRefreshView mRefreshView;
    PatientsToBeSeenAdapter mAdapter;

    /**
     * Does nothing when toUid is null or empty; otherwise the id travels as the "toUid" extra,
     * which initView here does not read.
     */
    public static void forward(Context context, String toUid) {
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        Intent intent = new Intent(context, PatientToBeSeenActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_await_patient;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.fans_ta_fans));

        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {

            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The adapter is built once and returned on every later call, so the click
                // listener is attached only once.
                if (mAdapter == null) {
                    mAdapter = new PatientsToBeSeenAdapter(mContext);
                    mAdapter.setOnItemClickListener(PatientToBeSeenActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not passed on, so each load, including load-more, issues
                // the same request.
                MainHttpUtil.getToTreat(callback);
            }

            @Override
            public List<PatientsBean> processData(String info) {
                // info must be a JSON array; each element becomes one PatientsBean.
                return JSON.parseArray(info, PatientsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PatientsBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<PatientsBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        // The observer is tied to this activity's lifecycle, so it stops reloading once the
        // activity is destroyed.
        LiveDataBus.get().with("update_home").observe(this, o -> mRefreshView.initData());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemClick(PatientsBean bean, int position) {
        AcceptsPatientCommunicationActivity.forward(mContext, bean);
    }
}
