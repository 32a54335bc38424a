/*
 * Lists the consultations the user initiated for one consultation type, which is passed to the
 * constructor. CommonRefreshView pages through MainHttpUtil.getImInitiateConsultation via a
 * DataHelper that parses the response's data array into ConsultationBean items. The type chooses
 * the empty-state layout, the adapter's mode and the details screen that an item tap opens. Two
 * listeners also act on the list. An EventBus update keyed "consultation" reloads it, and a
 * LiveDataBus row index opens that row's patient records. init registers with EventBus and
 * onDestroy unregisters.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.main.R;
import com.cydevex.main.activity.CloudKnifeActivity;
import com.cydevex.main.activity.ImgConsultationDetailsActivity;
import com.cydevex.main.activity.MultidisciplinaryConsultationActivity;
import com.cydevex.main.activity.PatientRecordsActivity;
import com.cydevex.main.activity.SurgeryConsultationDetailsActivity;
import com.cydevex.main.activity.WardRoundDetailsActivity;
import com.cydevex.main.adapter.ICreateConsultationAdapter;
import com.cydevex.main.bean.ConsultationBean;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发起的会诊
 */

public class ICreateConsultationViewHolder extends AbsMainViewHolder implements OnItemClickListener<ConsultationBean> {

    private int mConsultationType;
    private CommonRefreshView mRefreshView;
    ICreateConsultationAdapter mAdapter;
    public ICreateConsultationViewHolder(Context context, ViewGroup parentView, int consultationType) {
        super(context, parentView, consultationType);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The constructor's consultationType arrives as args[0]. init, the adapter and onItemClick
        // all branch on it.
        mConsultationType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_already_patients;
    }

    @Override
    public void init() {
        // Paired with the unregister in onDestroy. Without this call, the UpdateInfoEvent
        // subscriber below would never receive events.
        EventBus.getDefault().register(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Types 1 to 5 each get their own empty-state layout. Any other value keeps the refresh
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
                // The adapter is created on the first request and reused afterwards. The
                // LiveDataBus observer below also reads mAdapter's list.
                if (mAdapter == null) {
                    mAdapter = new ICreateConsultationAdapter(mContext,mConsultationType);
                    mAdapter.setOnItemClickListener(ICreateConsultationViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index chosen by CommonRefreshView, and the type filters the
                // request.
                MainHttpUtil.getImInitiateConsultation(p, mConsultationType, callback);
            }

            @Override
            public List<ConsultationBean> processData(String info) {
                // A missing or empty data field yields an empty list rather than null. For
                // example, {"data":""} returns an empty ArrayList.
                JSONObject object = JSONObject.parseObject(info);
                String result = object.getString("data");
                List<ConsultationBean> list = new ArrayList();
                if (!TextUtils.isEmpty(result)) {
                    list = JSON.parseArray(result, ConsultationBean.class);
                }
                return list;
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
        // The observer is bound to the hosting activity's lifecycle, so mContext has to be a
        // LifecycleOwner. Each value is a row index into the adapter's loaded list.
        LiveDataBus.get().with("message_patient_c",Integer.class).observe(((LifecycleOwner)mContext), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer value) {
                if (value==null) {
                    return;
                }

                // value has to be a valid index into the list currently held by the adapter.
                final ConsultationBean bean = mAdapter.getList().get(value);
                // Copies the patient fields carried by the consultation into a PatientsBean for
                // the records screen.
                PatientsBean mPatientsBean = new PatientsBean();
                mPatientsBean.setAge(bean.getAge());
                mPatientsBean.setId(bean.getPatId());
                mPatientsBean.setSex(bean.getSex());
                mPatientsBean.setHeader(bean.getPatHeader());
                mPatientsBean.setName(bean.getPatName());
                mPatientsBean.setUnionid(bean.getUnionid());
                PatientRecordsActivity.forward(mContext, mPatientsBean, false);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateInfoEvent(UpdateInfoEvent event) {
        // Only events keyed "consultation" reload the list; all other keys are ignored.
        if (event.getUpdateKey().equals("consultation")) {
            if (mRefreshView != null) {
                mRefreshView.initData();
            }
        }
    }


    @Override
    public void loadData() {
        // Only the first call starts loading. Later reloads come from UpdateInfoEvent.
        if (!isFirstLoadData()) {
            return;
        }

        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onItemClick(ConsultationBean bean, int position) {
        // Each type opens its own details screen with the item id and patient name. Only type 5
        // also passes the type on, and any other value does nothing.
        switch (mConsultationType) {
            case 1:
                ImgConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatName(), 1);
                break;
            case 2:
                SurgeryConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatName(), 1);
                break;
            case 3:
                MultidisciplinaryConsultationActivity.forward(mContext, bean.getId(), bean.getPatName(), 1);
                break;
            case 4:
                WardRoundDetailsActivity.forward(mContext, bean.getId(), bean.getPatName(), 1);

                break;
            case 5:
                CloudKnifeActivity.forward(mContext, bean.getId(), bean.getPatName(), 1,mConsultationType);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
