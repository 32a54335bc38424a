/*
 * Shows one patient's header (avatar, name, sex and age, tumour name), the patient's medical
 * records fetched from the server, and an AI result button that appears only when a separate
 * lookup reports success. Arguments are read in onCreateView, before the layout is inflated. init
 * then binds the views and calls initData, and it calls initData again whenever the
 * "update_InspectionRecord" event is posted while the view is alive. The fields patients, isEdit
 * and remind, plus the id saved from the AI lookup, decide where a record click leads and what
 * each button does.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.AiHttpCallBack;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.dialog.CustomerServiceDialog;
import com.belvero.nccndoctor.section.doctor_main.activity.OnlyCheckCaseActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.UploadCaseHistoryActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.WebViewAiActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.InspectionRecordAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.MedicalRecordBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.dialog.MedicalRecordsDialog;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class InspectionRecordFragment extends Fragment implements OnItemClickListener<MedicalRecordBean>, View.OnClickListener{
    
    private ImageView mAvatar;
    private TextView mName;
    private TextView mSex;
    private TextView tv_tumName;
    private RecyclerView rcy_record;
    InspectionRecordAdapter mAdapter;

    private LinearLayout no_data_container;
    private TextView tv_add_patient_record;
    private TextView tv_ai,tv_improve_records;
    public View rootView;
    public Activity mContext;
    PatientsBean patients;
    boolean isEdit,remind; // isEdit 编辑 ,remind 是否显示提醒完善病历

    /**
     * Only the getAi callback assigns this, and that callback makes tv_ai visible only after the
     * assignment. It stays null until that lookup succeeds.
     */
    String id; // 生成ai 后的数据id

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity or this cast throws. onClick also casts it to BaseActivity
        // for the customer-service dialog.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        // Uses container's context, so this needs a non-null container. getLayoutId supplies the
        // layout.
        rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();

    }

    /**
     * If no arguments are set, isEdit and remind keep the field default false. With a bundle,
     * remind defaults to true instead.
     */
    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            patients = bundle.getParcelable("patients");
            isEdit = bundle.getBoolean("isEdit", false);
           remind  = bundle.getBoolean("remind", true);
        }
    }


    public void init() {

        mAvatar = rootView.findViewById(R.id.avatar);
        mName =  rootView.findViewById(R.id.tv_name);
        mSex = rootView.findViewById(R.id.tv_sex);
        tv_ai =  rootView.findViewById(R.id.tv_ai);
        tv_tumName =  rootView.findViewById(R.id.tv_tumName);
        tv_improve_records = rootView.findViewById(R.id.tv_improve_records);

        no_data_container = rootView.findViewById(R.id.no_data_container);
        tv_add_patient_record = rootView.findViewById(R.id.tv_add_patient_record);
        tv_add_patient_record.setOnClickListener(this);
        rootView.findViewById(R.id.tv_ai).setOnClickListener(this);
        rootView.findViewById(R.id.tv_improve_records).setOnClickListener(this);

        rcy_record = rootView.findViewById(R.id.rcy_record);
        rcy_record.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new InspectionRecordAdapter(mContext);
        rcy_record.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Only edit mode may add records, so the add button is hidden otherwise.
        if(isEdit){
            tv_add_patient_record.setVisibility(View.VISIBLE);
        } else {
            tv_add_patient_record.setVisibility(View.GONE);
        }

        initData();

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. Each
        // event re-runs both server requests and rewrites the header.
        LiveDataBus.get().with("update_InspectionRecord").observe(getViewLifecycleOwner(), o -> {
            initData();
        });
    }

    public void initData() {

        // With no patient argument, the header stays empty and no request is sent.
        if (patients != null) {
            ImgLoader.displayAvatar(mContext, patients.getHeader(), mAvatar);
            String sex = "未知  ";
            // Sex code "1" maps to the male label and "2" to the female label, and any other code
            // keeps the unknown label. For example, sex "2" and age 45 give the female label
            // followed by "45岁".
            if(patients.getSex().equals("1")){
                 sex = "男  ";
            } else if(patients.getSex().equals("2")){
                 sex = "女  ";
            }
            mName.setText(patients.getName());
            mSex.setText(sex+patients.getAge()+"岁");
            tv_tumName.setText(patients.getTumName());

            MainHttpUtil.getPatientMedicalRecordsByDoctor(patients.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {

                    // An empty response and an empty parsed list both end in showNoData. A
                    // non-empty list hides the empty-state container and the reminder button.
                    if(!TextUtils.isEmpty(info)){
                        List<MedicalRecordBean> list =JSON.parseArray(info, MedicalRecordBean.class);
                        mAdapter.refreshData(list);
                        if (list.size() == 0) {
                            showNoData();
                        } else {
                            no_data_container.setVisibility(View.GONE);
                            tv_improve_records.setVisibility(View.GONE);
                        }
                        return;
                    }
                    showNoData();

                }
            });

             MainHttpUtil.getAi(patients.getUnionid(), new AiHttpCallBack() {
                 @Override
                 public void onSuccess(int code, String msg, String info) {

                     // The button is shown only when code is 1 and is_success is "1". This
                     // callback never hides it, so it keeps whatever visibility it already had.
                     if (code == 1 && !TextUtils.isEmpty(info)){
                         JSONObject jsonObject = JSON.parseObject(info);
                         id = jsonObject.getString("id");
                         String is_success = jsonObject.getString("is_success");
                         if(is_success.equals("1")){
                             tv_ai.setVisibility(View.VISIBLE);
                         }
                     }
                 }
             });

        }


    }

    /**
     * Shows the empty-state container, and the reminder button only when remind is set.
     */
    private void showNoData() {
        no_data_container.setVisibility(View.VISIBLE);

        if(remind){
            tv_improve_records.setVisibility(View.VISIBLE);
        } else {
            tv_improve_records.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        // Cancels pending requests registered under this path before the fragment is torn down.
        MainHttpUtil.cancel("/prescription/info/prescriptionByPatient");
        super.onDestroy();
    }

    @Override
    public void onItemClick(MedicalRecordBean bean, int position) {
        // In edit mode a record opens the editing screen, otherwise a read-only view. Both get the
        // patient id, record id and record type.
        if(isEdit){
            UploadCaseHistoryActivity.forward(mContext,patients.getId(),bean.getId(),bean.getType()); // 跳转诊中
        } else {
            OnlyCheckCaseActivity.forward(mContext,patients.getId(),bean.getId(),bean.getType()); //跳转单纯查看

        }
    }



    @Override
    public void onClick(View view) {
        // This local id shadows the field, which is why the AI branch uses this.id.
        int id = view.getId();
        if (id == R.id.tv_add_patient_record) {
            // Until the doctor's account passes the isExamine check, adding a record only shows
            // the customer-service dialog and stops here.
            if(!CommonAppConfig.getInstance().isExamine()){
                CustomerServiceDialog.showDialog((BaseActivity) mContext, "您的资料正在等待认证，如有需要请联系客服");
               return;
            }

            MedicalRecordsDialog dialog = new MedicalRecordsDialog();
            dialog.setData(patients.getId());
            dialog.show(getParentFragmentManager(), "LoginTipDialogFragment");

        } else if (id == R.id.tv_ai) {

            // Opens the AI page with the id stored from the getAi response appended to the
            // address.
            WebViewAiActivity.forward(mContext,"https://records.example/analysis/treatment_plan_page?source=1&plan_id="+this.id);

        } else if (id == R.id.tv_improve_records) {
           // Sends the patient a reminder to complete their records, and shows a success toast
           // when the callback fires.
           MainHttpUtil.sendPerfectCase(patients.getId(), new HttpCallback() {
               @Override
               public void onSuccess(int code, String msg, String info) {
                   ToastUtils.show("提醒成功");
               }
           });
        }
    }

    private int getLayoutId() {

        return R.layout.view_patient_inspection_record;
    }



}
