/*
 * Lists the consultations a doctor takes part in, for one consultation type given at construction,
 * in a paged pull-to-refresh list. CommonRefreshView drives paging through the DataHelper: it asks
 * for the adapter, calls loadData with a page number, then turns each response into
 * ConsultationBeans with processData. Tapping a row opens the detail screen for that type. Two
 * LiveDataBus channels tie in other screens: "consultation" reloads the list, and
 * "message_patient_p" carries a row position whose patient records are opened.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.doctor_main.activity.CloudKnifeActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.ImgConsultationDetailsActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.MultidisciplinaryConsultationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.SurgeryConsultationDetailsActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.WardRoundDetailsActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.ParticipateConsultationAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ConsultationBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与会诊
 **/
public class ParticipateConsultationViewHolder extends AbsMainViewHolder implements OnItemClickListener<ConsultationBean> {

    private CommonRefreshView mRefreshView;
    ParticipateConsultationAdapter mAdapter;
    /**
     * Selects the empty-state layout, the request filter and the detail screen; the values 1 to 5
     * are the ones handled here.
     */
    private int mConsultationType;

    public ParticipateConsultationViewHolder(Context context, ViewGroup parentView, int consultationType) {
        super(context, parentView, consultationType);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The type arrives as the first construction argument, so the constructor must be given an
        // int there or this cast fails.
        mConsultationType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_already_patients;
    }

    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Values other than 1–5 set no empty layout here.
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
        }
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ConsultationBean>() {
            @Override
            public RefreshAdapter<ConsultationBean> getAdapter() {
                // Created once and reused on later refreshes, so the click listener is attached
                // only once.
                if (mAdapter == null) {
                    mAdapter = new ParticipateConsultationAdapter(mContext, mConsultationType);
                    mAdapter.setOnItemClickListener(ParticipateConsultationViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view; the callback receives the raw
                // response, which is then run through processData.
                MainHttpUtil.getImParticipateConsultation(p, mConsultationType, callback);
            }

            @Override
            public List<ConsultationBean> processData(String info) {
                // Reads the "data" field of the response JSON; if it is empty or missing, an empty
                // list is returned so the refresh view can show the empty layout.
                String text = JSONObject.parseObject(info).getString("data");
                List<ConsultationBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(text)) {
                    list = JSON.parseArray(text, ConsultationBean.class);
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

        //刷新监听
        LiveDataBus.get().with("consultation").observe((LifecycleOwner) mContext, o -> {
            if (mRefreshView != null)
                mRefreshView.initData();
        });
        // The Integer is a row position in the adapter's current list; a null value is ignored.
        LiveDataBus.get().with("message_patient_p", Integer.class).observe((LifecycleOwner) mContext, element -> {
            //进入患者病历详情页面
            DoctorLog.e("mTag", "这里添加 患者病历");
            if (element == null) return;
            // Guards only against an empty list; the position must still be less than the list
            // size or get throws.
            if (mAdapter.getList().size()>0){
                // Copies the patient fields of the consultation row into a PatientsBean, the form
                // the patient records screen takes.
                ConsultationBean item = mAdapter.getList().get(element);
                PatientsBean bean = new PatientsBean();
                bean.setAge(item.getAge());
                bean.setId(item.getPatId());
                bean.setSex(item.getSex());
                bean.setHeader(item.getPatHeader());
                bean.setName(item.getPatName());
                bean.setUnionid(item.getUnionid());
                PatientRecordsActivity.forward(mContext,bean,false);
            }
        });
    }

    @Override
    public void loadData() {
        // Only the first call fetches; later calls leave the list as is, and refreshes come from
        // pull-to-refresh or the "consultation" event.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(ConsultationBean bean, int position) {
        // Each type opens its own detail screen with the consultation id, patient name and the
        // value 2; type 5 also passes the type itself.
        switch (mConsultationType) {
            case 1:
                ImgConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatName(), 2);
                break;
            case 2:
                SurgeryConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatName(), 2);
                break;
            case 3:
                MultidisciplinaryConsultationActivity.forward(mContext, bean.getId(), bean.getPatName(), 2);
                break;
            case 4:
                WardRoundDetailsActivity.forward(mContext, bean.getId(), bean.getPatName(), 2);
                break;
            case 5:
                CloudKnifeActivity.forward(mContext, bean.getId(), bean.getPatName(), 2,mConsultationType);
                break;
        }
    }
}
