/*
 * Shows a paged, pull-to-refresh list of consultations of one type, picked by an integer type
 * code, and opens the matching detail screen when a row is tapped. init sets up CommonRefreshView
 * with a DataHelper. The helper fetches pages through MainHttpUtil, turns the response's "data"
 * array into ConsultationBean objects and hands them to one shared adapter. loadData fetches only
 * once, while an EventBus "consultation" update event reloads the list at any time. A LiveDataBus
 * channel carrying a row position turns that row's patient into a PatientsBean and opens the
 * patient records screen. init registers with EventBus and onDestroy unregisters, so the two calls
 * come as a pair.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.main.R;
import com.cydevex.main.activity.CloudKnifeActivity;
import com.cydevex.main.activity.ImgConsultationDetailsActivity;
import com.cydevex.main.activity.MultidisciplinaryConsultationActivity;
import com.cydevex.main.activity.PatientRecordsActivity;
import com.cydevex.main.activity.SurgeryConsultationDetailsActivity;
import com.cydevex.main.activity.WardRoundDetailsActivity;
import com.cydevex.main.adapter.ParticipateConsultationAdapter;
import com.cydevex.main.bean.ConsultationBean;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已接诊
 */
public class ParticipateConsultationViewHolder extends AbsMainViewHolder implements OnItemClickListener<ConsultationBean> {

    private CommonRefreshView mRefreshView;
    /**
     * Built on the first getAdapter call and read later by the click handling and the LiveDataBus
     * observer, so it is null until the refresh view first asks for it.
     */
    ParticipateConsultationAdapter mAdapter;
    /**
     * Type code set in processArguments; it picks the empty layout, filters the request and
     * selects which detail screen opens.
     */
    private int mConsultationType;

    public ParticipateConsultationViewHolder(Context context, ViewGroup parentView, int consultationType) {
        super(context, parentView, consultationType);
    }


    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The first extra argument must be an Integer; the cast unboxes it, so a missing or
        // non-integer argument throws here.
        mConsultationType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_already_patients;
    }

    @Override
    public void init() {
        // Paired with unregister in onDestroy; without that call the bus would keep a reference to
        // this holder and keep delivering UpdateInfoEvent to it.
        EventBus.getDefault().register(this);
        mRefreshView = (CommonRefreshView)
                findViewById(R.id.refreshView);

        // Types 1 to 5 each get their own empty-state layout; any other value leaves the refresh
        // view's default.
        switch (mConsultationType) {
            case 1:
                mRefreshView.setEmptyLayoutId(R.layout.no_data_pic);
                break;
            case 2:
                mRefreshView.setEmptyLayoutId(R.layout.no_data_surgery);
                break;
            case 3:
                mRefreshView.setEmptyLayoutId(R.layout.no_data_dxk);
                break;
            case 4:
                mRefreshView.setEmptyLayoutId(R.layout.no_data_yxf);
                break;
            case 5:
                mRefreshView.setEmptyLayoutId(R.layout.no_data_yd);
                break;
                default:
                break;
        }
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ConsultationBean>() {
            @Override
            public RefreshAdapter<ConsultationBean> getAdapter() {

                // Created once and reused, so every refresh and page load fills the same adapter
                // that the observer below reads from.
                if (mAdapter == null) {
                    mAdapter = new ParticipateConsultationAdapter(mContext, mConsultationType);
                    mAdapter.setOnItemClickListener(ParticipateConsultationViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view; the type code limits the
                // request to one consultation kind.
                MainHttpUtil.getImParticipateConsultation(p, mConsultationType, callback);

            }

            @Override
            public List<ConsultationBean> processData(String info) {
                // Only the "data" field is parsed; when it is missing or empty the method returns
                // a new empty list, so the refresh view gets no items rather than null.
                JSONObject jsonObject = JSONObject.parseObject(info);
                String data = jsonObject.getString("data");
                List<ConsultationBean> mList = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    mList = JSON.parseArray(data, ConsultationBean.class);

                }
                return mList;
            }

            @Override
            public void onRefreshSuccess(List<ConsultationBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ConsultationBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.setSkeletonId(R.layout.item_skeleton);

        // Kept so the anonymous Observer can reach this holder's adapter and context directly.
        ParticipateConsultationViewHolder holder = this;

        // The observation follows the lifecycle of the hosting context, so mContext must be a
        // LifecycleOwner or the cast throws; each posted Integer is the index of a row in the
        // adapter's list.
        LiveDataBus.get().with("message_patient_p", Integer.class)
                .observe((LifecycleOwner) mContext, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer position) {
                        DoctorLog.e("mTag", "这里添加 患者病历");
                        if (position == null) return;
                        // Copies the row's patient fields only when the list holds items; the
                        // bean's patient id, header and name become the PatientsBean id, header
                        // and name.
                        if (holder.mAdapter.getList().size() > 0) {
                            ConsultationBean bean = (ConsultationBean) holder.mAdapter.getList().get(position);
                            PatientsBean patientsBean = new PatientsBean();
                            patientsBean.setAge(bean.getAge());
                            patientsBean.setId(bean.getPatId());
                            patientsBean.setSex(bean.getSex());
                            patientsBean.setHeader(bean.getPatHeader());
                            patientsBean.setName(bean.getPatName());
                            patientsBean.setUnionid(bean.getUnionid());
                            PatientRecordsActivity.forward(holder.mContext,patientsBean,false);
                        }

                    }
                });

    }



    @Override
    public void loadData() {
        // Only the first call fetches; later calls return at once and keep the loaded list.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * 收到会诊更新事件后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateInfoEvent(UpdateInfoEvent e) {
        // Only the "consultation" key reloads the list; all other keys are ignored.
        if (e.getUpdateKey().equals("consultation")) {
            if (mRefreshView != null) {
                mRefreshView.initData();
            }
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(ConsultationBean bean, int position) {
        // Each type code from 1 to 5 opens its own detail screen with the consultation id and
        // patient name, and type 5 also passes the type code itself; other values do nothing.
        switch (mConsultationType) {
            case 1:
                ImgConsultationDetailsActivity.forward(mContext,
                        bean.getId(), bean.getPatName(),2);
                break;
            case 2:
                SurgeryConsultationDetailsActivity.forward(mContext,
                        bean.getId(), bean.getPatName(),2);
                break;
            case 3:
                MultidisciplinaryConsultationActivity.forward(mContext,
                        bean.getId(), bean.getPatName(),2);
                break;
            case 4:
                WardRoundDetailsActivity.forward(mContext,
                        bean.getId(),bean.getPatName(),2);
                break;
            case 5:
                CloudKnifeActivity.forward(mContext,
                        bean.getId(),bean.getPatName(),2,mConsultationType);
                break;
            default:
                break;
        }
    }

}
