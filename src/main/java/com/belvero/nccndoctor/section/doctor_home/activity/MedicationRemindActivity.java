/*
 * Shows a paged, pull-to-refresh list of medication reminders. The refresh view is given a
 * DataHelper that builds the adapter once, fetches each page through MainHttpUtil.drugsRemindList
 * and parses the returned JSON array into MedicationRemindBean items. The list reloads from the
 * start when true is posted on the "prescription" LiveDataBus channel. Tapping an item opens that
 * patient's reminder details.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_home.adapter.MedicationRemindAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.MedicationRemindBean;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

/**
 * 用药提醒
 */
public class MedicationRemindActivity extends DoctorBaseActivity implements OnItemClickListener<MedicationRemindBean> {
    private CommonRefreshView mRefreshView;
    /**
     * Created on the first getAdapter call and reused afterwards, with this activity registered as
     * its item click listener.
     */
    private MedicationRemindAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_todo_list;
    }

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MedicationRemindActivity.class));
    }

    @Override
    protected void initView() {
        setTitle("用药提醒");
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MedicationRemindBean>() {

            @Override
            public RefreshAdapter<MedicationRemindBean> getAdapter() {
                // The guard makes repeated getAdapter calls return the same instance instead of
                // building a new adapter each time.
                if (mAdapter == null) {
                    mAdapter = new MedicationRemindAdapter(mContext);
                    mAdapter.setOnItemClickListener(MedicationRemindActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index chosen by the refresh view, and the callback is passed
                // through unchanged.
                MainHttpUtil.drugsRemindList(p, callback);
            }

            @Override
            public List<MedicationRemindBean> processData(String info) {
                // fastjson maps each element of the JSON array string info to one
                // MedicationRemindBean.
                return JSON.parseArray(info, MedicationRemindBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MedicationRemindBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MedicationRemindBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load as soon as the helper is in place.
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);

        // The subscription is tied to this activity's lifecycle. A null or false value is ignored,
        // and only true triggers a full reload.
        LiveDataBus.get().with("prescription", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean == null) return;
            if (aBoolean){
                mRefreshView.initData();
            }
        });
    }

    @Override
    public void onItemClick(MedicationRemindBean bean, int position) {
        // TextUtils.isEmpty treats both null and "" as missing, so such an item shows a toast
        // instead of opening details without a patient.
        if (TextUtils.isEmpty(bean.getPatientId())){
            showToast("患者信息异常");
        }else {
            MedicationRemindDetailsActivity.forward(mContext,bean.getPatientId(),bean.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
