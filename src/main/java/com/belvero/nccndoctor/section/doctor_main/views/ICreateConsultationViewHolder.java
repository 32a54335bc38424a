/*
 * Paged list of consultations for one type number from 1 to 5. init picks a type-specific empty
 * layout and gives CommonRefreshView a DataHelper. The DataHelper builds the adapter on first use,
 * requests page p for the type and parses the response's "data" field. Two LiveDataBus channels
 * are also observed: "consultation" reloads the list, and "message_patient_c" carries a row index
 * used to open that patient's records. Tapping a row opens the details screen that matches the
 * type.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.activity.CloudKnifeActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.ImgConsultationDetailsActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.MultidisciplinaryConsultationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.SurgeryConsultationDetailsActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.WardRoundDetailsActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.ICreateConsultationAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ConsultationBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class ICreateConsultationViewHolder extends AbsMainViewHolder implements OnItemClickListener<ConsultationBean> {
    private CommonRefreshView mRefreshView;
    ICreateConsultationAdapter mAdapter;
    /**
     * Expected to be 1 to 5; for any other value no type-specific empty layout is set and row
     * clicks do nothing.
     */
    private int mConsultationType;
    public ICreateConsultationViewHolder(Context context, ViewGroup parentView, int consultationType) {
        super(context, parentView, consultationType);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // Throws ClassCastException if the first argument is not an Integer.
        mConsultationType = (int) args[0];
    }

    @Override
    public void init() {
        mRefreshView = findViewById(R.id.refreshView);
        // Each type gets its own empty-state layout; a value outside 1 to 5 leaves the refresh
        // view's setting as it was.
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
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ConsultationBean>() {
            @Override
            public RefreshAdapter<ConsultationBean> getAdapter() {
                // Built on the first request and reused afterwards, so the click listener is
                // attached only once.
                if (mAdapter == null) {
                    mAdapter = new ICreateConsultationAdapter(mContext, mConsultationType);
                    mAdapter.setOnItemClickListener(ICreateConsultationViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view, and the type narrows the
                // request.
                MainHttpUtil.getImInitiateConsultation(p, mConsultationType, callback);
            }

            @Override
            public List<ConsultationBean> processData(String info) {
                // The rows sit under the response's "data" key. For example {"data":[{…},{…}]}
                // gives two beans, while a missing or empty "data" returns an empty list rather
                // than null.
                String data = JSONObject.parseObject(info).getString("data");
                List<ConsultationBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    list = JSON.parseArray(data, ConsultationBean.class);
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
            public void onLoadMoreSuccess(List<ConsultationBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        // Requires mContext to be a LifecycleOwner, because the observer is tied to its lifecycle.
        // Each post, such as the one CloudWardRoundViewHolder sends after a successful submit,
        // reloads the list.
        LiveDataBus.get().with("consultation").observe((LifecycleOwner) mContext, value -> {
            if (mRefreshView != null) {
                mRefreshView.initData();
            }
        });

        LiveDataBus.get().with("message_patient_c", Integer.class).observe((LifecycleOwner) mContext, value -> {
            // The value is a row position in the adapter's current list, and a null value is
            // ignored. That row's patient fields are copied into a new PatientsBean for the
            // records screen.
            if (value == null) {
                return;
            }
            ConsultationBean consultationBean = mAdapter.getList().get(value);
            PatientsBean patientsBean = new PatientsBean();
            patientsBean.setAge(consultationBean.getAge());
            patientsBean.setId(consultationBean.getPatId());
            patientsBean.setSex(consultationBean.getSex());
            patientsBean.setHeader(consultationBean.getPatHeader());
            patientsBean.setName(consultationBean.getPatName());
            patientsBean.setUnionid(consultationBean.getUnionid());
            PatientRecordsActivity.forward(mContext, patientsBean, false);
        });
    }
    @Override
    public void loadData() {
        // Only the first call reaches initData; later reloads come from the "consultation"
        // channel.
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
    protected int getLayoutId() {
        return R.layout.view_already_patients;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onItemClick(ConsultationBean bean, int position) {
        // The type picks the details screen. Each screen gets the consultation id, the patient
        // name and 1, and type 5 also receives the type number itself.
        switch (mConsultationType) {
            case 1:
                //图文会诊
                ImgConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatName(), 1);
                break;
            case 2:
                //手术会诊
                SurgeryConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getPatName(), 1);
                break;
            case 3:
                //多学科会诊
                MultidisciplinaryConsultationActivity.forward(mContext, bean.getId(), bean.getPatName(), 1);
                break;
            case 4:
                //云查房
                WardRoundDetailsActivity.forward(mContext, bean.getId(), bean.getPatName(), 1);
                break;
            case 5:
                //云手术
                CloudKnifeActivity.forward(mContext, bean.getId(), bean.getPatName(), 1, mConsultationType);
                break;
        }
    }
}
