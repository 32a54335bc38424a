/*
 * Lists patients a doctor can recommend for one recruitment, identified by the recruitId extra.
 * initView reads that id, then builds a CommonRefreshView whose DataHelper fetches pages through
 * MainHttpUtil.getRecommendPatient and parses them into PatientsBean items for a lazily created
 * PatientAdapter. Tapping a patient opens a confirmation dialog, and confirming asks
 * RecruitmentViewModel to recommend that patient. The observer from initLiveData then toasts,
 * posts on the user_recommend bus channel and closes the screen. An OK result from the search
 * screen also closes it.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.StringNoticeUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.SearchPatientActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_recruitment.adapter.PatientAdapter;
import com.belvero.nccndoctor.section.doctor_recruitment.viewmodels.RecruitmentViewModel;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class RecommendedPatientActivity extends DoctorBaseActivity implements OnItemClickListener<PatientsBean>, View.OnClickListener {

    private CommonRefreshView mRefreshView;
    private PatientAdapter mAdapter;
    /**
     * Every page request and every recommendation sends this id, so it must be set before the list
     * starts loading.
     */
    private String recruitId;
    private RecruitmentViewModel recruitmentViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_list;
    }

    /**
     * The extra key "recruitId" must match the key that initView reads, or recruitId ends up null.
     */
    public static void actionStart(Context context, String recruitId) {
        Intent intent = new Intent(context, RecommendedPatientActivity.class);
        intent.putExtra("recruitId", recruitId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // This is read first because initListData below starts loading and its loadData uses
        // recruitId. The view model is created before initLiveData subscribes to it for the same
        // reason.
        recruitId = getIntent().getStringExtra("recruitId");
        recruitmentViewModel = new ViewModelProvider(mContext).get(RecruitmentViewModel.class);

        setTitle(WordUtil.getString(R.string.choose_patient));
        findViewById(R.id.ll_search).setOnClickListener(this);
        initListData();
        initLiveData();
    }

    public void initListData() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.empty_no_patient, StringNoticeUtil.getChoosePatientText());
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The adapter is created only on the first call, so later getAdapter calls return
                // the same instance with this activity already set as its item click listener.
                if (mAdapter == null) {
                    mAdapter = new PatientAdapter(mContext);
                    mAdapter.setOnItemClickListener(RecommendedPatientActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Passes on the int p that the refresh view supplies, together with the
                // recruitment id.
                MainHttpUtil.getRecommendPatient("", recruitId, p, callback);
            }

            @Override
            public List<PatientsBean> processData(String info) {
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


    private void initLiveData() {
        // Tied to this activity's lifecycle, so LiveData delivers results only while the screen is
        // active. Each result posts "user_recommend" on the bus channel of the same name before
        // the screen finishes.
        recruitmentViewModel.getDoctorRecommendPatientObservable().observe(this, result -> {
            showToast("推荐成功");
            LiveDataBus.get().with("user_recommend").postValue("user_recommend");
            finish();
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(mContext, SearchPatientActivity.class);
                // onActivityResult checks for 10010, so both values must stay equal.
                startActivityForResult(intent, 10010);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The endpoint's pending request is cancelled before the base class teardown runs.
        cancelHttp();
        super.onDestroy();
    }

    public void cancelHttp() {
        MainHttpUtil.cancel("/api/recruit/doctorRecommendPatientList");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the search screen closes this one; a cancelled search returns to
        // the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 10010) {
            finish();
        }
    }


    @Override
    public void onItemClick(PatientsBean patientsBean, int position) {
        // Nothing is sent until confirm is pressed. The confirm click only starts the
        // recommendation, and closing the screen happens in the initLiveData observer.
        DialogUtil.showSimpleDialog(mContext, WordUtil.getString(R.string.use_recommend, patientsBean.getName()), new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                recruitmentViewModel.setDoctorRecommendPatient(recruitId, patientsBean.getId());

            }
        });
    }
}
