/*
 * Shows a patient's header (avatar, name, sex and age) above a list of that patient's medical
 * records, with buttons to add a record and to open an AI treatment-plan page. Arguments are read
 * in onCreateView, and views are bound in onViewCreated before initData runs two requests through
 * MainHttpUtil: one fills the record list and one fetches the AI plan. Tapping a record opens an
 * editing screen or a read-only screen depending on the isEdit argument. An EventBus event with
 * key "update_InspectionRecord" reruns both requests, and onDestroy unregisters from the bus.
 */
package com.cydevex.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.http.AiHttpCallBack;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.OnlyCheckCaseActivity;
import com.cydevex.main.activity.UploadCaseHistoryActivity;
import com.cydevex.main.activity.WebViewAiActivity;
import com.cydevex.main.adapter.InspectionRecordAdapter;
import com.cydevex.main.bean.MedicalRecordBean;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.dialog.MedicalRecordsDialog;
import com.cydevex.main.http.MainHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InspectionRecordFragment extends Fragment implements OnItemClickListener<MedicalRecordBean>, View.OnClickListener {
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casts to Activity, so the fragment must be attached to an Activity host; any other
        // Context would throw ClassCastException here.
        mContext = (Activity) context;
    }

    /**
     * Set in onCreateView; init relies on it being non-null to find every child view.
     */
    public View rootView;

    /**
     * Read from the "patients" parcelable argument; when it is absent, initData shows and requests
     * nothing.
     */
    PatientsBean patients;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mSex;
    private TextView tv_ai;
    private LinearLayout ll_isShow;
    public Activity mContext;
    private LinearLayout no_data_container;
    private RecyclerView rcy_record;
    InspectionRecordAdapter mAdapter;
    /**
     * Filled by the getAi callback and appended to the AI page URL when tv_ai is clicked.
     */
    String planId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before init, so patients and isEdit are ready by the time initData and onItemClick
        // use them.
        initArguments();
        rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), null);
        return rootView;
    }

    private int getLayoutId() {
        return R.layout.view_patient_inspection_record;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * From the "isEdit" argument, defaulting to false; it selects which activity a record tap
     * opens.
     */
    boolean isEdit;
    boolean isShow;

    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            patients = bundle.getParcelable("patients");
            isEdit = bundle.getBoolean("isEdit", false);
        }
    }

    public void init() {
        // init can run again whenever the view is recreated, and EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAvatar = rootView.findViewById(R.id.avatar);
        mName = rootView.findViewById(R.id.tv_name);
        mSex = rootView.findViewById(R.id.tv_sex);
        tv_ai = rootView.findViewById(R.id.tv_ai);
        ll_isShow = rootView.findViewById(R.id.ll_isShow);
        no_data_container = rootView.findViewById(R.id.no_data_container);

        rootView.findViewById(R.id.tv_add_patient_record).setOnClickListener(this);
        rootView.findViewById(R.id.tv_ai).setOnClickListener(this);
        rcy_record = rootView.findViewById(R.id.rcy_record);
        rcy_record.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new InspectionRecordAdapter(mContext);
        rcy_record.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        if (isShow) {
            ll_isShow.setVisibility(View.VISIBLE);
        } else {
            ll_isShow.setVisibility(View.GONE);
        }
        // The adapter must exist before this call because the records callback writes into
        // mAdapter.
        initData();
    }


    public void initData() {
        if (patients != null) {
            ImgLoader.displayAvatar(mContext, patients.getHeader(), mAvatar);
            String sex = "";
            // Maps sex code "1" or "2" to a label and anything else to an unknown label. For
            // example, code "2" with age 30 shows the second label followed by "30岁".
            if (patients.getSex().equals("1")) {
                sex = "男  ";
            } else if (patients.getSex().equals("2")) {
                sex = "女  ";
            } else {
                sex = "未知  ";
            }
            mName.setText(patients.getName());
            mSex.setText(sex + patients.getAge() + "岁");
            MainHttpUtil.getPatientMedicalRecordsByDoctor(patients.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // An empty or null info string is treated as having no records, and the
                    // empty-state container is shown.
                    if (!TextUtils.isEmpty(info)) {
                        // fastjson parses the JSON array into one MedicalRecordBean per element
                        // before the list is handed to the adapter.
                        List<MedicalRecordBean> medicalRecordBeans = JSON.parseArray(info, MedicalRecordBean.class);
                        mAdapter.refreshData(medicalRecordBeans);
                        if (medicalRecordBeans.size() == 0) {
                            no_data_container.setVisibility(View.VISIBLE);
                        }
                    } else {
                        no_data_container.setVisibility(View.VISIBLE);
                    }
                }

            });
            MainHttpUtil.getAi(patients.getUnionid(), new AiHttpCallBack() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // Only a result code of 1 with a non-empty body is used; any other result
                    // leaves planId and tv_ai unchanged.
                    if (code == 1 && !TextUtils.isEmpty(info)) {
                        JSONObject jsonObject = JSON.parseObject(info);
                        // planId is stored before tv_ai becomes visible, so a click after the
                        // button appears builds the URL with this id.
                        planId = jsonObject.getString("id");
                        //处理ai设置隐藏 需要显示ai
                        if(jsonObject.getString("is_success").equals("1")){
                            tv_ai.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }


    /**
     * Handles events on the main thread because initData touches views; any other update key is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseHospital(UpdateInfoEvent event) {
        if (event.getUpdateKey().equals("update_InspectionRecord")) {

            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending MainHttpUtil requests tagged with this path before the fragment goes
        // away.
        MainHttpUtil.cancel("/prescription/info/prescriptionByPatient");
        // Balances the registration in init so that refresh events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(MedicalRecordBean bean, int position) {
        // Both destinations receive the patient id together with the record's id and type; only
        // the target screen differs.
        if (isEdit) {
            UploadCaseHistoryActivity.forward(mContext, patients.getId(), bean.getId(),bean.getType());
            return;
        }
        OnlyCheckCaseActivity.forward(mContext, patients.getId(), bean.getId(),bean.getType());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_patient_record) {

            // Blocks adding records unless CommonAppConfig reports the account as approved, and
            // shows a toast instead.
            if (!CommonAppConfig.getInstance().isExamine()) {
                ToastUtil.show("您的资料正在审核或审核未通过，暂时不可操作");
                return;
            }
            MedicalRecordsDialog dialog = new MedicalRecordsDialog();
            dialog.setData(patients.getId());
            dialog.show(getParentFragmentManager(), "LoginTipDialogFragment");
        } else if (v.getId() == R.id.tv_ai) {
            // planId is concatenated as is, so it reads "null" if the AI request has not set it.
            WebViewAiActivity.forward(mContext, "https://analysis.example/analysis/treatment_plan_page?source=1&plan_id="+planId);
        }
    }
}
