/*
 * Lets a doctor pick a follow-up plan template for one patient and assign it with a date for the
 * first review reminder. The patient arrives as a Parcelable extra and fills a header card. One
 * template request fills two lists, custom and system, and each is shown in its own RecyclerView
 * through a PlanAdapter. Tapping a row, or receiving a template on the "choose_follow" bus, runs
 * setTemplate, which records planId and marks that row selected. The submit button then asks for a
 * date and saves through the view model, and the save observer posts "update_follow" and closes
 * the screen.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnTemplateItemClickListener;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.PlanAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.FollowTemplateBean;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.TemplateBean;
import com.belvero.nccndoctor.section.doctor_follow_up.viewModel.FollowUpCenterViewModel;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientPrescriptionActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AllocationTemplateActivity extends DoctorBaseActivity implements View.OnClickListener {
    private PlanAdapter customSchemeAdapter;
    private PlanAdapter templateSchemeAdapter;
    /**
     * Read from the intent in initView before initPatientInfo runs. Later steps read its name and
     * id without a null check, so the activity expects the extra to be present.
     */
    PatientsBean patient;
    /**
     * Both lists start empty, so marking a selection before the template request answers loops
     * over nothing. onSuccess then replaces both with the lists from the response.
     */
    List<TemplateBean> custom;
    List<TemplateBean> system;
    private RoundedImageView img_patient;
    private TextView tumName, tv_name, tv_data, sex, age, submit_template;
    /**
     * setTemplate fills this with a confirmation text, but useTemplate replaces it with the date
     * prompt before any dialog shows it.
     */
    private String dialogContent;
    /**
     * Id of the chosen template. Null or empty means nothing is chosen and blocks submission, and
     * it is cleared again after a successful save.
     */
    private String planId;
    private RecyclerView custom_scheme;
    private RecyclerView template_scheme;
    FollowUpCenterViewModel followUpCenterViewModel;
    /**
     * The last template passed to setSelectedForList. It is handed to MorePlanActivity whichever
     * of the two list types is opened.
     */
    private TemplateBean selectedTemplateBean;
    private LinearLayout ll_no_data;
    private LinearLayout ll_custom_scheme;
    private LinearLayout ll_system_scheme;

    /**
     * The patient must be Parcelable because initView reads it back with getParcelableExtra under
     * the same "patient" key.
     */
    public static void startAction(Context context, PatientsBean patient) {
        Intent intent = new Intent(context, AllocationTemplateActivity.class);
        intent.putExtra("patient", patient);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("配置随访方案");
        // Must be read before initPatientInfo, which dereferences the patient straight away.
        patient = getIntent().getParcelableExtra("patient");
        initPatientInfo();
        submit_template = findViewById(R.id.submit_template);
        ll_system_scheme = findViewById(R.id.ll_system_scheme);
        ll_custom_scheme = findViewById(R.id.ll_custom_scheme);
        ll_no_data = findViewById(R.id.ll_no_data);
        custom = new ArrayList<>();
        system = new ArrayList<>();
        custom_scheme = findViewById(R.id.custom_scheme);
        template_scheme = findViewById(R.id.template_scheme);
        customSchemeAdapter = new PlanAdapter(mContext);
        custom_scheme.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        custom_scheme.setAdapter(customSchemeAdapter);
        customSchemeAdapter.setOnTemplateItemClickListener(new OnTemplateItemClickListener() {
            @Override
            public void onItemClick(TemplateBean template, int position, String name) {
                // The adapter reports which control was tapped by name. "check" opens the
                // template's details, and any other name makes it the current choice.
                if (name.equals("check")) {
                    TemplateDetailsActivity.startAction(mContext, template);
                } else {
                    setTemplate(template);
                }
            }
        });
        templateSchemeAdapter = new PlanAdapter(mContext);
        template_scheme.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        template_scheme.setAdapter(templateSchemeAdapter);
        // System templates get the same handling as custom ones, so a choice from either list ends
        // in setTemplate.
        templateSchemeAdapter.setOnTemplateItemClickListener(new OnTemplateItemClickListener() {
            @Override
            public void onItemClick(TemplateBean template, int position, String name) {
                if (name.equals("check")) {
                    TemplateDetailsActivity.startAction(mContext, template);
                } else {
                    setTemplate(template);
                }
            }
        });
        findViewById(R.id.custom_scheme_more).setOnClickListener(this);
        findViewById(R.id.system_solutions).setOnClickListener(this);
        findViewById(R.id.submit_template).setOnClickListener(this);
        // One request returns both template groups. The checks below show each section only when
        // its list has items.
        MainHttpUtil.getFollowTemplate(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                FollowTemplateBean followTemplateBean = JSON.parseObject(data, FollowTemplateBean.class);
                if (followTemplateBean != null) {
                    custom = followTemplateBean.getCustom();
                    system = followTemplateBean.getSystem();
                    // A non-empty group both shows its own section and hides the empty
                    // placeholder, so the placeholder stays hidden if either group has data.
                    if (custom.size() > 0) {
                        ll_no_data.setVisibility(View.GONE);
                        ll_custom_scheme.setVisibility(View.VISIBLE);
                        customSchemeAdapter.refreshData(custom);
                    } else {
                        ll_custom_scheme.setVisibility(View.GONE);
                    }
                    if (system.size() > 0) {
                        ll_no_data.setVisibility(View.GONE);
                        ll_system_scheme.setVisibility(View.VISIBLE);
                        templateSchemeAdapter.refreshData(system);
                    } else {
                        ll_system_scheme.setVisibility(View.GONE);
                    }
                    // The placeholder shows only when both groups are empty. For example, 0 custom
                    // and 3 system templates leave the system section visible and the placeholder
                    // hidden.
                    if(custom.size()==0&&system.size()==0){
                        ll_no_data.setVisibility(View.VISIBLE);
                        ll_custom_scheme.setVisibility(View.GONE);
                        ll_system_scheme.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initPatientInfo() {
        img_patient = findViewById(R.id.img_patient);
        tumName = findViewById(R.id.tumName);
        tv_name = findViewById(R.id.tv_name);
        tv_data = findViewById(R.id.tv_data);
        sex = findViewById(R.id.sex);
        age = findViewById(R.id.age);
        ImgLoader.displayPatientAvatar(mContext, patient.getHeader(), img_patient);
        tv_name.setText(patient.getName());
        // Sex code "1" shows the male label, "2" the female label, and any other value the unknown
        // label.
        sex.setText(patient.getSex().equals("1") ? "男" : patient.getSex().equals("2") ? "女" : "未知");
        age.setText(patient.getAge() + "岁");
        tv_data.setText("最近联系：" + patient.getDate());

        tumName.setText(patient.getTumor());
        findViewById(R.id.tv_case_history).setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.prescribe).setOnClickListener(this);
    }

    @Override
    protected void initViewModel() {
        followUpCenterViewModel = new ViewModelProvider(mContext).get(FollowUpCenterViewModel.class);
        // Fires after savePatientFollow succeeds. It clears the choice, posts on "update_follow"
        // for any listeners, and closes this screen.
        followUpCenterViewModel.getSavePatientFollow().observe(this, s -> {
            planId = null;
            showToast("方案使用成功");
            submit_template.setText("请先选择方案");
            LiveDataBus.get().with("update_follow").postValue("update_follow");
            finish();
        });
        // A template chosen on the more-plans screen arrives here and takes the same path as a tap
        // in either list.
        LiveDataBus.get().with("choose_follow", TemplateBean.class).observe(this,
                tabInfo -> setTemplate(tabInfo));
    }

    /**
     * Stores the plan id and labels the submit button and a toast with the template name. It then
     * syncs the selection flags in both lists.
     */
    private void setTemplate(TemplateBean template) {
        planId = template.getId();
        dialogContent = WordUtil.getString(R.string.use_follow, patient.getName(), template.getName());
        submit_template.setText(WordUtil.getString(R.string.use_template, template.getName()));
        showToast(WordUtil.getString(R.string.use_template, template.getName()));
        setSelectedForList(template);

    }

    /**
     * Matches by id rather than by object, so a template that comes back from another screen still
     * marks the matching row. For example, choosing id 7 sets every row with id 7 in both lists as
     * selected and clears all the others. A null argument is stored but leaves the flags
     * untouched.
     */
    private void setSelectedForList(TemplateBean selectedTemplateBean) {
        this.selectedTemplateBean = selectedTemplateBean;
        if (this.selectedTemplateBean != null) {
            for (int i = 0; i < custom.size(); i++) {
                if (custom.get(i).getId().equals(this.selectedTemplateBean.getId())) {
                    custom.get(i).setSelected(true);
                } else {
                    custom.get(i).setSelected(false);
                }
            }
            // A full refresh is needed because any row may have changed its flag.
            customSchemeAdapter.notifyDataSetChanged();
            for (int i = 0; i < system.size(); i++) {
                if (system.get(i).getId().equals(this.selectedTemplateBean.getId())) {
                    system.get(i).setSelected(true);
                } else {
                    system.get(i).setSelected(false);
                }
            }
            templateSchemeAdapter.notifyDataSetChanged();
        }
    }

    private void useTemplate() {
        // Submission needs a chosen plan. Without one, only a hint toast shows.
        if (TextUtils.isEmpty(planId)) {
            showToast("请先选择方案");
            return;
        }
        dialogContent = "请选择患者首次复查提醒时间";
        // The save starts only once a date is confirmed in the picker. The result comes back
        // through the getSavePatientFollow observer set up in initViewModel.
        DialogUtil.showSurgeryDatePickerDialog(mContext, dialogContent, 0, new DialogUtil.DataPickerCallback() {
            @Override
            public void onConfirmClick(String time) {
                followUpCenterViewModel.savePatientFollow(patient.getId(), planId, time);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The header buttons open the patient's prescription, records and chat screens. The two
        // more-links open MorePlanActivity with type "1" for custom or "2" for system templates,
        // along with the current selection.
        switch (view.getId()) {
            case R.id.prescribe:
                PatientPrescriptionActivity.forward(mContext, patient);
                break;
            case R.id.tv_case_history:
                PatientRecordsActivity.forward(mContext, patient, false);
                break;
            case R.id.submit_template:
                useTemplate();
                break;
            case R.id.custom_scheme_more:
                MorePlanActivity.startAction(mContext, "1", selectedTemplateBean);
                break;
            case R.id.system_solutions:
                MorePlanActivity.startAction(mContext, "2", selectedTemplateBean);
                break;
            case R.id.tv_chat:
                PatientCommunicationActivity.forward(mContext, patient, 0);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_allocation_plan;
    }
}
