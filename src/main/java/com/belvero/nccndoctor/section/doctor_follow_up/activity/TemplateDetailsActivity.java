/*
 * Shows one follow-up template's plan details and lets the doctor pick that template. initView
 * reads the TemplateBean passed by startAction. initViewModel must run before initData, because
 * initData calls the ViewModel to request the plan by the template id. Each PlanDetailsBean the
 * ViewModel emits fills the name, the explanation and three lists. The use_template button posts
 * the template on the "choose_follow" LiveDataBus channel and closes the screen.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.EntrustsAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.KnowLedgesAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.QuestionnairesAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.PlanDetailsBean;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.TemplateBean;
import com.belvero.nccndoctor.section.doctor_follow_up.viewModel.FollowUpCenterViewModel;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.hyphenate.easeui.livedatas.LiveDataBus;

/**
 * 方案详情
 */
public class TemplateDetailsActivity extends DoctorBaseActivity implements View.OnClickListener {
    private TextView plan_name, tv_explain;

    /**
     * 问卷
     */
    RecyclerView rcy_questionnaires;
    RecyclerView rcy_Know_ledges;
    RecyclerView rcy_education;

    /**
     * Created in initViewModel and scoped to mContext; initData needs it.
     */
    FollowUpCenterViewModel followUpCenterViewModel;
    /**
     * 问卷
     */
    QuestionnairesAdapter questionnairesAdapter;
    /**
     * Created on the first setData call and reused on later emissions, so only their data is
     * refreshed.
     */
    KnowLedgesAdapter knowLedgesAdapter;
    EntrustsAdapter entrustsAdapter;

    /**
     * Its id drives the details request, and the whole bean is what gets posted on selection.
     */
    private TemplateBean templateBean;

    /**
     * The "template" key must match the one initView reads.
     */
    public static void startAction(Context context, TemplateBean templateBean) {
        Intent intent = new Intent(context, TemplateDetailsActivity.class);
        intent.putExtra("template", templateBean);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_details;
    }

    @Override
    protected void initView() {
        // The extra is required: this line and initData both dereference it without a check.
        templateBean = getIntent().getParcelableExtra("template");
        setTitle(templateBean.getName() + "方案详情");
        plan_name = findViewById(R.id.plan_name);
        tv_explain = findViewById(R.id.tv_explain);


        rcy_questionnaires = findViewById(R.id.rcy_questionnaires);
        rcy_Know_ledges = findViewById(R.id.rcy_Know_ledges);
        rcy_education = findViewById(R.id.rcy_education);

        findViewById(R.id.use_template).setOnClickListener(this);

    }


    @Override
    protected void initViewModel() {
        followUpCenterViewModel = new ViewModelProvider(mContext).get(FollowUpCenterViewModel.class);
        // The observer is tied to this activity's lifecycle, so setData runs for each emission
        // while the screen is active.
        followUpCenterViewModel.getPlanDetailsObservable().observe(this, this::setData);
    }

    @Override
    protected void initData() {
        // The result arrives through the observer registered in initViewModel, not as a return
        // value.
        followUpCenterViewModel.getPlanDetails(templateBean.getId());
    }


    private void setData(PlanDetailsBean planDetailsBean) {
        plan_name.setText(planDetailsBean.getName());
        tv_explain.setText(planDetailsBean.getExplain());
        // A new layout manager is set on every emission, even when the adapters are reused.
        rcy_questionnaires.setLayoutManager(new LinearLayoutManager(mContext));
        rcy_Know_ledges.setLayoutManager(new LinearLayoutManager(mContext));
        rcy_education.setLayoutManager(new LinearLayoutManager(mContext));

        if(questionnairesAdapter==null)
         questionnairesAdapter = new QuestionnairesAdapter(mContext);
        rcy_questionnaires.setAdapter(questionnairesAdapter);
        questionnairesAdapter.refreshData(planDetailsBean.getQuestionnaires());

        if(entrustsAdapter==null)
         entrustsAdapter = new EntrustsAdapter(mContext);
        // The rcy_education list shows the plan's entrusts.
        rcy_education.setAdapter(entrustsAdapter);
        entrustsAdapter.refreshData(planDetailsBean.getEntrusts());

        if(knowLedgesAdapter==null)
         knowLedgesAdapter = new KnowLedgesAdapter(mContext);
        rcy_Know_ledges.setAdapter(knowLedgesAdapter);
        knowLedgesAdapter.refreshData(planDetailsBean.getKnowLedges());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.use_template) {
            // postValue delivers the template to "choose_follow" observers asynchronously, so it
            // may arrive after finish() has run.
            LiveDataBus.get().with("choose_follow").postValue(templateBean);
            finish();
        }
    }
}
