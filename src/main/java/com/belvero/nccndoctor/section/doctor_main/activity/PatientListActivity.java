/*
 * Lists the doctor's patients in a paged refresh view so one can be picked for a task named by the
 * "toUid" extra. The refresh view pulls each page through the DataHelper, which fetches with an
 * empty keyword and parses the response's "data" array. Tapping a patient with mode "prescription"
 * opens the prescription drug screen for that patient. Mode "consultation" instead posts the
 * patient as JSON on the "consultation_info" bus. Both close the list. The search bar opens
 * SearchPatientActivity with the same mode, and a successful result from it closes this list too.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.event.ConsultationEvent;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.SearchPatientAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者列表选择
 */
public class PatientListActivity extends DoctorBaseActivity implements OnItemClickListener<PatientsBean>, View.OnClickListener {

    private CommonRefreshView mRefreshView;

    private SearchPatientAdapter mAdapter;
    /**
     * Holds the mode string compared in onItemClick, and is passed on unchanged to the search
     * screen.
     */
    private String mToUid;
    private LinearLayout ll_search;

    public static void actionStart(Context context, String toUid) {
        Intent intent = new Intent(context, PatientListActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mToUid = getIntent().getStringExtra("toUid");
        setTitle(WordUtil.getString(R.string.choose_patient));
        ll_search = findViewById(R.id.ll_search);
        ll_search.setVisibility(View.VISIBLE);
        ll_search.setOnClickListener(this);
        initListData();
    }

    public void initListData() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The adapter is built once and reused on every refresh or load-more.
                if (mAdapter == null) {
                    mAdapter = new SearchPatientAdapter(mContext);
                    mAdapter.setOnItemClickListener(PatientListActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The keyword is empty, so the whole list is requested. p is the page number the
                // refresh view asks for.
                MainHttpUtil.getPatientByDoctorList("", p, callback);
            }

            @Override
            public List<PatientsBean> processData(String info) {
                // A missing or empty "data" field yields an empty list instead of null. For
                // example, {"data":""} returns [].
                JSONObject obj = JSON.parseObject(info);
                String data = obj.getString("data");
                List<PatientsBean> datas = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) datas = JSON.parseArray(data, PatientsBean.class);
                return datas;
            }

            @Override
            public void onRefreshSuccess(List<PatientsBean> modelList, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<PatientsBean> modelList, int listCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // initData starts the first page load through the helper above.
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_search) {
            Intent intent = new Intent(mContext, SearchPatientActivity.class);
            intent.putExtra("toUid", mToUid);
            // The request code 10010 is matched in onActivityResult to recognise the search
            // screen's reply.
            startActivityForResult(intent, 10010);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending list request is cancelled by its path before the activity is torn down.
        cancelHttp();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_list;
    }

    public void cancelHttp() {
        MainHttpUtil.cancel("/patient/info/patientByDoctorList");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the search request closes this list. A cancelled search leaves it
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10010) {
                finish();
            }
        }
    }


    @Override
    public void onItemClick(PatientsBean bean, int position) {
        // Any mode other than the two handled leaves the tap with no effect and keeps the list
        // open.
        switch (mToUid) {
            case "prescription":
                //开电子处方
                PrescriptionsDrugActivity.forward(mContext, bean.getId());
                finish();
                break;
            case "consultation":
                //发会诊
                LiveDataBus.get().with("consultation_info").
                        postValue(new ConsultationEvent("patient", JSON.toJSONString(bean)));
                finish();
                break;
        }
    }
}
