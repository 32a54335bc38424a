/*
 * Shows a patient's avatar, name, sex and age with a list of medical records, and optionally a
 * button that opens an AI analysis page. setPatients must be called before loadData, which runs
 * initData only on the first load. initData fills the header and starts two independent requests:
 * one fills the record list, and one decides whether the AI button appears and keeps the id the
 * button opens. An update event calls initData again, and init and onDestroy pair the event-bus
 * registration.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.http.AiHttpCallBack;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.activity.OnlyCheckCaseActivity;
import com.cydevex.main.activity.UploadCaseHistoryActivity;
import com.cydevex.main.activity.WebViewAiActivity;
import com.cydevex.main.adapter.InspectionRecordAdapter;
import com.cydevex.main.bean.MedicalRecordBean;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InspectionRecordViewHolder extends AbsMainViewHolder implements OnItemClickListener<MedicalRecordBean>, View.OnClickListener {

    private ImageView mAvatar;
    private TextView mName, tv_ai;
    private TextView mSex;
    private RecyclerView rcy_record;
    private LinearLayout no_data_container;
    private LinearLayout ll_isShow;
    /**
     * List adapter; init creates it, and the records callback replaces its data.
     */
    InspectionRecordAdapter mAdapter;
    /**
     * Patient shown by this holder; initData and onItemClick read its id, and nothing is loaded
     * while it is null.
     */
    PatientsBean patients;
    /**
     * Edit mode from the constructor. It decides whether the add-record row is shown and whether
     * tapping a record opens the editable or view-only screen.
     */
    boolean isEdit;
    private ActionListener mActionListener;
    /**
     * Plan id from the AI request. It is null until that request succeeds, and the AI button
     * appends it to the page address.
     */
    String id_2;

    public InspectionRecordViewHolder(Context context, ViewGroup parentView, boolean isEdit) {
        super(context, parentView, isEdit);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // init reads isEdit, so it relies on this having stored the constructor argument first.
        isEdit = (boolean) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_patient_inspection_record;
    }

    @Override
    public void init() {
        // Registered here so chooseHospital receives update events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mName = (TextView) findViewById(R.id.tv_name);
        mSex = (TextView) findViewById(R.id.tv_sex);
        tv_ai = (TextView) findViewById(R.id.tv_ai);

        no_data_container = (LinearLayout) findViewById(R.id.no_data_container);
        ll_isShow = (LinearLayout) findViewById(R.id.ll_isShow);
        findViewById(R.id.tv_add_patient_record).setOnClickListener(this);
        findViewById(R.id.tv_ai).setOnClickListener(this);

        rcy_record = (RecyclerView) findViewById(R.id.rcy_record);
        rcy_record.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new InspectionRecordAdapter(mContext);
        rcy_record.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Only the true case sets visibility, so in view mode the row keeps its layout default.
        if (isEdit) {
            ll_isShow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // Later calls return early, so a reload has to go through initData, as the event handler
        // does.
        if (!isFirstLoadData()) {
            return;
        }
        initData();
    }

    public void setPatients(PatientsBean patients) {
        this.patients = patients;
    }

    public void initData() {
        /*初始化头像、姓名等数据
         * */
        if (patients != null) {
            ImgLoader.displayAvatar(mContext, patients.getHeader(), mAvatar);
            String sex = "";
            // Sex code "1" maps to male and "2" to female; any other value shows unknown. The code
            // calls equals on the value directly.
            if (patients.getSex().equals("1")) {
                sex = "男  ";
            } else if (patients.getSex().equals("2")) {
                sex = "女  ";
            } else {
                sex = "未知  ";
            }
            mName.setText(patients.getName());
            // For example, sex "2" and age 30 give the female label, two spaces, then 30 and the
            // age unit.
            mSex.setText(sex + patients.getAge() + "岁");

            /*初始化检查记录
             * */
            MainHttpUtil.getPatientMedicalRecordsByDoctor(patients.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // An empty response and a parsed empty list both show the no-data panel;
                    // otherwise the list replaces the adapter data.
                    if (!TextUtils.isEmpty(info)) {
                        List<MedicalRecordBean> datas = JSON.parseArray(info, MedicalRecordBean.class);
                        mAdapter.refreshData(datas);
                        if (datas.size() == 0) {
                            no_data_container.setVisibility(View.VISIBLE);
                        } else {
                            no_data_container.setVisibility(View.GONE);
                        }
                    } else {
                        no_data_container.setVisibility(View.VISIBLE);
                    }
                }
            });
            /*
             * 是否显示查看ai按钮
             * */
            MainHttpUtil.getAi(patients.getUnionid(), new AiHttpCallBack() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // The response is used only when code is 1 and info is non-empty. The id is
                    // stored before is_success is checked.
                    if (code == 1 && !TextUtils.isEmpty(info)) {
                        JSONObject jsonObject = JSON.parseObject(info);
                        id_2 = jsonObject.getString("id");
                        String is_success = jsonObject.getString("is_success");
                        // The button is shown only when is_success is "1"; this callback never
                        // hides it.
                        if (is_success.equals("1")) {
                            tv_ai.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseHospital(UpdateInfoEvent event) {
        if (event.getUpdateKey().equals("update_InspectionRecord")) {
            initData();
        }
    }
    @Override
    public void onDestroy() {
        // Cancels pending requests under this path, then unregisters from the event bus before the
        // parent cleanup.
        MainHttpUtil.cancel("/prescription/info/prescriptionByPatient");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(MedicalRecordBean bean, int position) {
        // Both screens receive the patient id, the record id and the record type. Edit mode opens
        // the upload screen, and otherwise the view-only one opens.
        if (isEdit) {
            UploadCaseHistoryActivity.forward(mContext, patients.getId(), bean.getId(),bean.getType());
        } else {
            OnlyCheckCaseActivity.forward(mContext, patients.getId(), bean.getId(),bean.getType());
        }
    }

    /**
     * Callback the add-record button reports to; the holder only signals the tap and leaves the
     * action to the owner.
     */
    public interface ActionListener {
        void onConfirmClick();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_patient_record) {
            // With no listener set, tapping add-record does nothing.
            if (mActionListener != null) {
                mActionListener.onConfirmClick();
            }
        }
        else if(view.getId() == R.id.tv_ai){
            // The page address ends with the stored plan id. The button only becomes visible after
            // the AI request has set that id.
            WebViewAiActivity.forward(mContext,"https://ai.example/analysis/treatment_plan_page?source=1&plan_id="+id_2);
        }
    }

}
