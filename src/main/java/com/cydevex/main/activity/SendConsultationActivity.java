/*
 * Runs the screen for creating a consultation. The integer type from the launch intent picks the
 * title, whether several doctors can be chosen, and the category code for the recommended-doctor
 * request. Recommended doctors load into a list. A list tap or a "doctor" ConsultationEvent goes
 * through setDoctorList, which updates selectedDoctorList and pushes the whole list to
 * SendConsultationViewHolder. Patient picks arrive as "patient" events, and any UpdateInfoEvent
 * closes the screen. EventBus is registered in main and unregistered in onDestroy, which also
 * cancels the recommend request.
 */
package com.cydevex.main.activity;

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
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.DoctorBean;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.ConsultationEvent;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.DoctorAdapter;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.views.SendConsultationViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基本信息（可本人）
 */

public class SendConsultationActivity extends AbsActivity implements OnItemClickListener<DoctorBean> {
    /**
     * Built once in main and then used by setDoctorList and the patient event. The null check in
     * main stops a second holder being added to the container.
     */
    SendConsultationViewHolder sendConsultationViewHolder;

    //下级医生 近期匹配的 话题中我的 推荐医生
    private RecyclerView recyclerView;
    private DoctorAdapter recommendDoctorAdapter;
    /**
     * doctorList holds the server's recommendations. selectedDoctorList holds the chosen doctors
     * and is the list handed to the view holder.
     */
    List<DoctorBean> doctorList, selectedDoctorList;
    /**
     * Category code for the recommend-doctor request, derived from mConsultationType in main.
     */
    String type;

    /**
     * Consultation type from the intent. It is -1 when the extra is missing, which gives the
     * default title and request type "1".
     */
    int mConsultationType;
    private LinearLayout ll_empty;  //没有推荐医生布局

    /**
     * consultationTypeId drives the title, type 3's multi-select behaviour and the recommendation
     * category.
     */
    public static void forward(Context context, int consultationTypeId) {
        Intent intent = new Intent(context, SendConsultationActivity.class);
        intent.putExtra("consultationTypeId", consultationTypeId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_consultation;
    }

    @Override
    protected void main() {
        // For example, an extra of 2 gives the surgery title here and request type "5" below.
        mConsultationType = getIntent().getIntExtra("consultationTypeId", -1);
        String title = "创建云刀";
        if (mConsultationType == 1) {
            title = "创建远程会诊";
        } else if (mConsultationType == 2) {
            title = "创建手术会诊";
        } else if (mConsultationType == 3) {
            title = "创建多学科会诊";
        } else if (mConsultationType == 4) {
            title = "创建云查房";
        }
        setTitle(title);
        // Registered before any picker can post, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ll_empty = findViewById(R.id.ll_empty);

        selectedDoctorList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rcy_doctor);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        doctorList = new ArrayList<>();
        recommendDoctorAdapter = new DoctorAdapter(mContext);
        recyclerView.setAdapter(recommendDoctorAdapter);
        recommendDoctorAdapter.setOnItemClickListener(this);

        if (sendConsultationViewHolder == null) {
            sendConsultationViewHolder = new SendConsultationViewHolder(mContext, (ViewGroup) findViewById(R.id.container), mConsultationType);
            sendConsultationViewHolder.addToParent();
            sendConsultationViewHolder.subscribeActivityLifeCycle();


        }

        // For type 3 the signed-in user is prefilled as the first selected doctor, flagged with
        // setMySelf(true), so later picks are appended after it.
        if (mConsultationType == 3) {    //多学科会诊  首先将自己默认设为选中的医生
            UserBean userBean = CommonAppConfig.getInstance().getUserBean();
            DoctorBean selectedDoctorBean = new DoctorBean();
            selectedDoctorBean.setHeader(userBean.getHeader());
            selectedDoctorBean.setId(userBean.getId());
            selectedDoctorBean.setName(userBean.getRealName());
            selectedDoctorBean.setHosName(userBean.getHospitalName());
            selectedDoctorBean.setMySelf(true);
            DoctorLog.e(JSON.toJSONString(selectedDoctorBean));
            setDoctorList(selectedDoctorBean);
        }

        // Maps screen type to request type: 1→"2", 2→"5", 4→"3", 5→"4", and 3, -1 or any other
        // value→"1". Type 5 therefore keeps the default title but requests "4".
        if (mConsultationType == 1) {  //类型1：远程，2：手术
            type = "2";
        } else if (mConsultationType == 2) {
            type = "5";
        } else if (mConsultationType == 4) {
            type = "3";
        } else if (mConsultationType == 5) {
            type = "4";
        } else {
            type = "1";
        }

        // Only page 1 is requested; nothing here loads further pages.
        MainHttpUtil.getRecommendDoctor(1, type,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The array is read from the response's "data" field. If that field is empty or
                // missing, doctorList stays a fresh empty list, so the size check shows the empty
                // layout.
                String listDoctor = JSONObject.parseObject(info).getString("data");
                doctorList = new ArrayList<>();
                if (!TextUtils.isEmpty(listDoctor)) {
                    doctorList = JSON.parseArray(listDoctor, DoctorBean.class);
                }
                if (doctorList.size() > 0) {
                    recommendDoctorAdapter.insertList(doctorList);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Handles picker results. For "patient", the JSON is parsed into PatientsBean for the view
     * holder. For "doctor", it takes the same selection path as a list tap. Any other msgType is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUnReadCountEvent(ConsultationEvent event) {
        String msgType = event.getMsgType();
        if (msgType.equals("patient")) {
            PatientsBean patientsBean = JSON.parseObject(event.getJsonObject(), PatientsBean.class);
            sendConsultationViewHolder.setPatient(patientsBean);
        } else if (msgType.equals("doctor")) {
            DoctorBean doctorBean = JSON.parseObject(event.getJsonObject(), DoctorBean.class);
            setDoctorList(doctorBean);
        }
    }

    /**
     * 提交成功后 关闭当前页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateInfoEvent(UpdateInfoEvent event) {
        // Any UpdateInfoEvent closes this screen, whatever its content, including the one the
        // surgery details screen posts after an action.
        finish();
    }

    @Override
    public void onItemClick(DoctorBean bean, int position) {
        setDoctorList(bean);
    }

    /**
     * For type 3, starting from [self], picking A gives [self, A], and picking A again only shows
     * a toast. For other types, picking A then B leaves just [B]. Either way the holder receives
     * the full list again.
     */
    public void setDoctorList(DoctorBean selectedDoctorBean) {
        if (mConsultationType == 3) {
            if (!hasBean(selectedDoctorBean)) {
                selectedDoctorList.add(selectedDoctorBean);
            } else {
                ToastUtil.show("请勿重复选择医生");
            }
        } else {
            selectedDoctorList.clear();
            selectedDoctorList.add(selectedDoctorBean);
        }

        sendConsultationViewHolder.setList(selectedDoctorList);

    }

    /**
     * A doctor counts as already selected when any selected entry has an equal name. Ids are not
     * compared, so two doctors sharing a name count as duplicates.
     */
    public boolean hasBean(DoctorBean bean) {
        boolean hasBean = false;
        if (selectedDoctorList != null) {
            for (int i = 0; i < selectedDoctorList.size(); i++) {
                if (selectedDoctorList.get(i).getName().equals(bean.getName())) {
                    hasBean = true;
                    break;
                }
            }
        }
        return hasBean;
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event handler runs during teardown, then cancels the
        // recommend-doctor request by its path.
        EventBus.getDefault().unregister(this);
        MainHttpUtil.cancel("/patient/info/recommendDoctor");
        super.onDestroy();

    }
}
