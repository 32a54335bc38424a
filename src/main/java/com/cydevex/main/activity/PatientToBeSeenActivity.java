/*
 * Lists patients waiting to be seen in a CommonRefreshView and opens the communication screen for
 * a tapped patient. main() registers with EventBus, wires a DataHelper that lazily builds the
 * adapter, fetches the to-treat list and parses it as a JSON array, then starts the first load. An
 * UpdateInfoEvent keyed "update_to_see", which PrescriptionSetActivity posts after a prescription
 * is issued, reloads the list. The EventBus registration made in main() is released in
 * onDestroy().
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.PatientsToBeSeenAdapter;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientToBeSeenActivity extends AbsActivity implements OnItemClickListener<PatientsBean> {

    private CommonRefreshView mRefreshView;
    PatientsToBeSeenAdapter mAdapter;

    public static void forward(Context context, String toUid) {
        // An empty or null id starts nothing and returns silently.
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
    protected void main() {
        setTitle(WordUtil.getString(R.string.fans_ta_fans));
        // Registration has to be in place for a posted "update_to_see" event to trigger the
        // reload, and it is undone in onDestroy().
        EventBus.getDefault().register(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The adapter is created on first request and reused afterwards, with this
                // activity as its item click listener.
                if (mAdapter == null) {
                    mAdapter = new PatientsToBeSeenAdapter(mContext);
                    mAdapter.setOnItemClickListener(PatientToBeSeenActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not used, so every load makes the same to-treat request.
                MainHttpUtil.getToTreat(callback);
            }

            @Override
            public List<PatientsBean> processData(String info) {
                // The response body is expected to be a JSON array of patient objects.
                return JSON.parseArray(info, PatientsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PatientsBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }


            @Override
            public void onLoadMoreSuccess(List<PatientsBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInspectionRecordEvent(UpdateInfoEvent event) {
        // Any other update key is ignored; for this one, initData() runs the same load as at
        // startup.
        if (event.getUpdateKey().equals("update_to_see")) {
            mRefreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy() stops events from reaching the activity once it
        // is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {

        // The tapped patient bean is passed on unchanged; the row position is not used.
        AcceptsPatientCommunicationActivity.forward(mContext, bean);
    }
}
