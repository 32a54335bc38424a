package com.belvero.nccndoctor.section.doctor_team.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_team.activity.SigningPatientListActivity;
import com.belvero.nccndoctor.section.doctor_team.adapter.TeamPatientAdapter;
import com.belvero.nccndoctor.section.doctor_team.viewmodels.TeamViewModel;

/**
 * 团队详情-患者管理：团队患者列表，邀请签约患者
 */
public class TeamPatientFragment extends BaseInitFragment {
    /**
     * Read from the fragment's arguments in initArgument and handed to the invite screen on each
     * tap.
     */
    private String teamId;
    private TeamPatientAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_member;
    }

    @Override
    protected void initArgument() {
        // The fragment must be created with arguments holding "teamId". Without arguments,
        // getArguments() returns null and this line throws.
        teamId = getArguments().getString("teamId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The team's patients are listed one under another in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new TeamPatientAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        TextView tv_add = findViewById(R.id.tv_add);
        tv_add.setText("邀请患者");
        tv_add.setOnClickListener(v -> SigningPatientListActivity.actionStart(mContext, teamId));
    }

    @Override
    protected void initViewModel() {
        // 与 TeamDetailsActivity 共用，团队详情由它加载
        TeamViewModel teamViewModel = new ViewModelProvider(mContext).get(TeamViewModel.class);
        // mAdapter is read when the method reference is made, so initView must already have
        // created it, or this throws. Observing with the view's lifecycle stops updates once the
        // view is destroyed.
        teamViewModel.getPatientListObservable().observe(getViewLifecycleOwner(), mAdapter::refreshData);
    }
}
