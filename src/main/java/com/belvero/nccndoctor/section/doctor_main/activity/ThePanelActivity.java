/*
 * Shows an expert group as a horizontal row of its doctors above a vertical list of the patients
 * submitted to it, with both lists filled from one group-details request. initView builds the two
 * lists and the pull-to-refresh, and each refresh runs initData again. initData parses the
 * response, hands the new doctor and patient lists to their adapters, keeps the group id, and ends
 * the loading and refresh indicators when the request finishes. Tapping a patient joins that
 * patient's chat group through the Hyphenate client and opens the group chat, with error 601
 * handled the same as success.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.cache.UserCacheManager;
import com.belvero.nccndoctor.section.doctor_chat.activity.DoctorChatActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.PanelDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.PatientDataAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.GroupModel;
import com.belvero.nccndoctor.section.doctor_main.bean.GroupPatientModel;
import com.belvero.nccndoctor.section.doctor_main.bean.PanelDoctorModel;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in initView as the patient adapter's click listener, so onItemClick receives each
 * tapped GroupPatientModel.
 */
public class ThePanelActivity extends DoctorBaseActivity implements OnItemClickListener<GroupPatientModel> {

    private RecyclerView rcy_doctor;
    private RecyclerView rcy_patient;
    private PanelDoctorAdapter panelDoctorAdapter;
    private List<PanelDoctorModel> panelDoctorModels;
    private PatientDataAdapter patientDataAdapter;
    private List<GroupPatientModel> patientsBeans;
    private SmartRefreshLayout refreshLayout;
    private String mGroupId;

    /**
     * The intent carries no extras, because all content on this screen comes from the
     * group-details request.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ThePanelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("专家组");
        rcy_doctor = findViewById(R.id.rcy_doctor);
        rcy_patient = findViewById(R.id.rcy_patient);

        //查看专家组
        panelDoctorModels = new ArrayList<>();
        panelDoctorAdapter = new PanelDoctorAdapter(mContext, panelDoctorModels);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Horizontal orientation makes the doctor list a single row that scrolls sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcy_doctor.setLayoutManager(manager);
        rcy_doctor.setAdapter(panelDoctorAdapter);
        //查看提交的患者

        patientDataAdapter = new PatientDataAdapter(mContext);
        rcy_patient.setLayoutManager(new LinearLayoutManager(mContext));
        rcy_patient.setAdapter(patientDataAdapter);
        patientDataAdapter.setOnItemClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is enabled, since each request returns the whole group and there
        // is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reusing initData also shows the loading dialog, and the request's onFinish ends
                // this refresh.
                initData();
            }
        });


    }

    @Override
    protected void initData() {

        super.initData();
        showLoading();
        MainHttpUtil.getGroupDetails(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {

                // An empty payload skips the whole update, so both lists keep their previous
                // contents.
                if (!TextUtils.isEmpty(data)) {
                    GroupModel modelResponse = JSON.parseObject(data, GroupModel.class);
                    // The field is replaced by the parsed list rather than filled in place, which
                    // is why setList must pass the new list to the adapter.
                    panelDoctorModels = modelResponse.getDoctorArr();
                    panelDoctorAdapter.setList(panelDoctorModels);
                    //组信息
                    mGroupId = modelResponse.getId();
                    //组内患者
                    patientsBeans = modelResponse.getPatientArr();
                    patientDataAdapter.refreshData(patientsBeans);


                }
            }

            @Override
            public void onFinish() {
                // Stopping the spinner here rather than in onSuccess also ends it when the payload
                // is empty and nothing is parsed.
                refreshLayout.finishRefresh();
                dismissLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_the_panel;
    }

    @Override
    public void onItemClick(GroupPatientModel bean, int position) {
        // The cache lookup runs only when the patient has a chat account, so an empty account is
        // never passed to it.
        if (!TextUtils.isEmpty(bean.getHxAccount())) {
            UserCacheManager.getEaseUser(bean.getHxAccount());
        }
        //加入群组后进入群聊，601 时同样进入群聊
        EMClient.getInstance().groupManager().asyncJoinGroup(bean.getHxGroupId(), new EMCallBack() {
            @Override
            public void onSuccess() {

                DoctorChatActivity.actionStart(mContext, bean.getHxGroupId(), 2, "");

            }

            @Override
            public void onError(int code, String error) {
                DoctorLog.e("code==" + code + "error==" + error);
                // Any error code other than 601 shows a toast and leaves the user on this screen
                // without opening the chat.
                if (code != 601) {
                    ToastUtils.show("群组信息异常，请稍后在试");
                } else {
                    DoctorChatActivity.actionStart(mContext, bean.getHxGroupId(), 2, "");

                }


            }

            @Override
            public void onProgress(int i, String s) {

            }
        });


    }
}
