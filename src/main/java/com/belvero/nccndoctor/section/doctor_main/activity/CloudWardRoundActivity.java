/*
 * Lets the user pick one doctor for the form shown by CloudWardRoundViewHolder. The pick comes
 * either from a tapped row in the recommended-doctor list or from a "consultation_info"
 * LiveDataBus event whose msgType is "doctor". Any value posted on "consultation" closes the
 * screen. The recommendation request is cancelled by its path in onDestroy.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.event.ConsultationEvent;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.section.doctor_main.adapter.DoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.views.CloudWardRoundViewHolder;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class CloudWardRoundActivity extends DoctorBaseActivity implements OnItemClickListener<DoctorBean> {
    private RecyclerView recyclerView;
    /**
     * Holds at most one doctor, because setDoctorList clears it before adding.
     */
    List<DoctorBean> selectedDoctorList;
    List<DoctorBean> doctorList;
    CloudWardRoundViewHolder cloudWardRoundViewHolder;
    int mConsultationType;
    private DoctorAdapter recommendDoctorAdapter;
    String type;
    private LinearLayout ll_empty;

    public static void forward(Context context, int consultationTypeId) {
        Intent intent = new Intent(context, CloudWardRoundActivity.class);
        intent.putExtra("consultationTypeId", consultationTypeId);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_ward_round;
    }


    @Override
    protected void initView() {
        mConsultationType = getIntent().getIntExtra("consultationTypeId", -1);
        setTitle("创建云查房");
        ll_empty = findViewById(R.id.ll_empty);
        selectedDoctorList = new ArrayList<>();
        recyclerView = findViewById(R.id.rcy_doctor);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        doctorList = new ArrayList<>();
        recommendDoctorAdapter = new DoctorAdapter(mContext);
        recyclerView.setAdapter(recommendDoctorAdapter);
        recommendDoctorAdapter.setOnItemClickListener(this);
        // The null check ensures only one holder is attached to the container per activity
        // instance.
        if (cloudWardRoundViewHolder == null) {
            cloudWardRoundViewHolder = new CloudWardRoundViewHolder(mContext, findViewById(R.id.container), mConsultationType);
            cloudWardRoundViewHolder.addToParent();
            cloudWardRoundViewHolder.subscribeActivityLifeCycle();
        }
        // The response is a JSON object whose "data" field holds the doctor array. A missing or
        // empty field leaves an empty list and shows ll_empty instead of the list.
        MainHttpUtil.getRecommendDoctor(1, "4", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                String info = jsonObject.getString("data");
                doctorList = new ArrayList<>();
                if (!TextUtils.isEmpty(info)) {
                    doctorList = JSON.parseArray(info, DoctorBean.class);
                }
                if (doctorList.size() > 0) {
                    recommendDoctorAdapter.insertList(doctorList);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }
        });
        initLiveDate();
    }

    private void initLiveDate() {

        LiveDataBus.get().with("consultation").observe(mContext, o -> finish());
        LiveDataBus.get().with("consultation_info", ConsultationEvent.class).observe(mContext, event -> {
            if (event == null) return;
            // Only "doctor" events are handled; their JSON payload is parsed into a DoctorBean and
            // replaces the selection.
            if (event.getMsgType().equals("doctor")) {
                setDoctorList(JSON.parseObject(event.getJsonObject(), DoctorBean.class));
            }
        });

    }

    @Override
    public void onItemClick(DoctorBean doctorBean, int position) {
        setDoctorList(doctorBean);
    }

    /**
     * Replaces the selection rather than appending. For example, picking A and then B leaves only
     * [B], which is handed to the view holder.
     */
    public void setDoctorList(DoctorBean doctorBean) {
        selectedDoctorList.clear();
        selectedDoctorList.add(doctorBean);
        cloudWardRoundViewHolder.setList(selectedDoctorList);
    }

    @Override
    protected void onDestroy() {
        // Cancels the recommend-doctor request by its path, so its callback does not run against
        // this closing screen.
        MainHttpUtil.cancel("/patient/info/recommendDoctor");
        super.onDestroy();
    }
}
