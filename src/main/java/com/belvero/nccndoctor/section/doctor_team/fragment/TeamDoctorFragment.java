/*
 * Team detail tab that lists the team's doctors and offers an invite button. It reads teamId from
 * its arguments and shows the list with TeamDetailsDoctorAdapter. It observes the doctor list of a
 * TeamViewModel obtained from mContext, so it redraws each time getDoctorTeamDetails delivers a
 * new list there.
 */
package com.belvero.nccndoctor.section.doctor_team.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_team.activity.DoctorListForTeamActivity;
import com.belvero.nccndoctor.section.doctor_team.adapter.TeamDetailsDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_team.viewmodels.TeamViewModel;

/**
 * 团队详情-医生管理：团队医生列表，邀请医生
 */
public class TeamDoctorFragment extends BaseInitFragment {
    private String teamId;
    private TeamDetailsDoctorAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_member;
    }

    @Override
    protected void initArgument() {
        // Arguments must be set before the fragment starts. teamId is passed unchanged to the
        // invite screen.
        teamId = getArguments().getString("teamId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new TeamDetailsDoctorAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        TextView tv_add = findViewById(R.id.tv_add);
        tv_add.setText("邀请医生");
        // Opens the doctor picker for this team; the list here only changes when the view model
        // delivers new data.
        tv_add.setOnClickListener(v -> DoctorListForTeamActivity.startAction(mContext, teamId));
    }

    @Override
    protected void initViewModel() {
        // 与 TeamDetailsActivity 共用，团队详情由它加载
        TeamViewModel teamViewModel = new ViewModelProvider(mContext).get(TeamViewModel.class);
        // Uses mAdapter, so initView must already have created it. Observing with the view
        // lifecycle owner stops delivery when the view is destroyed and avoids stacking observers
        // when the view is recreated.
        teamViewModel.getDoctorListObservable().observe(getViewLifecycleOwner(), mAdapter::refreshData);
    }
}
