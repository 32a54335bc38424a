/*
 * Builds the screen for creating a consultation. The type id passed to forward picks the title,
 * the type code sent with the recommended-doctor request, and whether several doctors may be
 * selected. Taps on recommended doctors and "doctor" events from LiveDataBus both feed
 * setDoctorList. setDoctorList keeps selectedDoctorList and hands it to
 * SendConsultationViewHolder, which also receives patients from "patient" events. A "consultation"
 * event closes the screen, and onDestroy cancels the recommendation request.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.event.ConsultationEvent;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.doctor_main.adapter.DoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.views.SendConsultationViewHolder;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class SendConsultationActivity extends DoctorBaseActivity implements OnItemClickListener<DoctorBean> {
    private RecyclerView recyclerView;
    private DoctorAdapter recommendDoctorAdapter;
    List<DoctorBean> doctorList ;
    private LinearLayout ll_empty;
    List<DoctorBean> selectedDoctorList ;
    int mConsultationType;
    SendConsultationViewHolder sendConsultationViewHolder;
    String  type;


    /**
     * initView reads this id back under the same extra key, so the two keys must stay equal.
     */
    public static void forward(Context context,int  consultationTypeId) {
        Intent intent = new Intent(context, SendConsultationActivity.class);
        intent.putExtra("consultationTypeId", consultationTypeId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_consultation;
    }



    @Override
    protected void initView() {
        // A missing extra gives -1. Any value outside 1–4, including -1, gets the last title and
        // sends request type "1".
        mConsultationType = getIntent().getIntExtra("consultationTypeId", -1);
        setTitle(mConsultationType == 1 ? "创建远程会诊"
                : mConsultationType == 2 ? "创建手术会诊"
                : mConsultationType == 3 ? "创建多学科会诊"
                :mConsultationType == 4 ? "创建云查房"
                :"创建云刀");

        ll_empty = findViewById(R.id.ll_empty);
        selectedDoctorList = new ArrayList<>();

        recyclerView = findViewById(R.id.rcy_doctor);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        doctorList = new ArrayList<>();
        recommendDoctorAdapter = new DoctorAdapter(mContext);
        recyclerView.setAdapter(recommendDoctorAdapter);
        recommendDoctorAdapter.setOnItemClickListener(this);


        // The holder must exist before the type-3 block below, because setDoctorList passes the
        // list to it straight away.
        if (sendConsultationViewHolder == null) {
            sendConsultationViewHolder = new SendConsultationViewHolder(mContext, (ViewGroup) findViewById(R.id.container),mConsultationType);
            sendConsultationViewHolder.addToParent();
            sendConsultationViewHolder.subscribeActivityLifeCycle();
        }
        // Type 3 starts its selection with the logged-in user, built from the stored UserBean and
        // flagged with setMySelf(true).
        if (mConsultationType == 3 ){
            UserBean userBean = CommonAppConfig.getInstance().getUserBean();
            DoctorBean doctorBean=new DoctorBean();
            doctorBean.setHeader(userBean.getHeader());
            doctorBean.setId(userBean.getId());
            doctorBean.setName(userBean.getRealName());
            doctorBean.setHosName(userBean.getHospitalName());
            doctorBean.setMySelf(true);
            DoctorLog.e(JSON.toJSONString(doctorBean));
            setDoctorList(doctorBean);
        }

        // Maps the screen type to the code sent with the recommendation request. For example, type
        // 4 sends "3" and type 5 sends "4", while type 3 and unknown types send "1".
        if (mConsultationType == 1) {
            type="2";
        } else if (mConsultationType==2) {
            type="5";
        }else if (mConsultationType==4){
            type="3";
        }else if (mConsultationType==5){
            type="4";
        }else {
            type="1";
        }

        //获取推荐医生
        MainHttpUtil.getRecommendDoctor(1,type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // A missing or empty "data" field leaves doctorList empty, which shows the
                // empty-state view instead of inserting rows.
                JSONObject object = JSONObject.parseObject(info);
                String dataJson = object.getString("data");
                doctorList = new ArrayList<>();
                if (!TextUtils.isEmpty(dataJson)) {
                    doctorList = JSON.parseArray(dataJson, DoctorBean.class);
                }
                if (doctorList.size() > 0){
                    recommendDoctorAdapter.insertList(doctorList);
                }else {
                    ll_empty.setVisibility(View.VISIBLE);
                }

            }



        });

        initLiveDate();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending recommendation request, identified by its path, before the activity
        // is torn down.
        MainHttpUtil.cancel("/patient/info/recommendDoctor");
        super.onDestroy();
    }

    /**
     * Observers use the activity as lifecycle owner. Null events are ignored, msgType "patient"
     * goes to the view holder, and "doctor" goes through setDoctorList just like a list tap. Other
     * msgType values do nothing.
     */
    private void initLiveDate() {
        LiveDataBus.get().with("consultation").observe(mContext, result -> {
            finish();
        });
        LiveDataBus.get().with("consultation_info", ConsultationEvent.class)
                .observe(mContext, result -> {
                    if (result == null){
                        return;
                    }
                    String msgType = result.getMsgType();
                    if (msgType.equals("patient")){
                        PatientsBean patient = JSON.parseObject(result.getJsonObject(), PatientsBean.class);
                        sendConsultationViewHolder.setPatient(patient);
                    }else if (msgType.equals("doctor")){
                        setDoctorList(JSON.parseObject(result.getJsonObject(), DoctorBean.class));
                    }

                });

    }


    @Override
    public void onItemClick(DoctorBean bean, int position) {
        setDoctorList(bean);

    }

    /**
     * Type 3 appends the doctor unless hasBean finds a match, in which case it shows a toast.
     * Other types clear the list first, so at most one doctor stays selected. For example, picking
     * A then B leaves [B] in type 1 and [A, B] in type 3. Either way, the whole list is pushed to
     * the view holder.
     */
    public void setDoctorList(DoctorBean bean) {
        if(mConsultationType==3){
            if (!hasBean(bean)) {
                selectedDoctorList.add(bean);
            } else {
                CustomToastUtils.showToast("请勿重复选择医生");
            }
        }else{
            selectedDoctorList.clear();
            selectedDoctorList.add(bean);
        }

        sendConsultationViewHolder.setList(selectedDoctorList);
    }

    /**
     * Duplicates are found by name alone, so two doctors with equal names count as the same pick
     * even if their ids differ.
     */
    public boolean hasBean(DoctorBean bean) {
        if (selectedDoctorList != null) {
            for (int i = 0; i < selectedDoctorList.size(); i++) {
                if (selectedDoctorList.get(i).getName().equals(bean.getName())) {
                    return true;
                }
            }
        }
        return false;
    }



}
