/*
 * Lists the doctors of a team in a vertical SwipeRecyclerView. The adapter is created empty in
 * initView and is filled only from the view model's doctor-list LiveData, observed in
 * initViewModel. Each emission replaces the list shown. startAction passes the team id as an
 * intent extra.
 */
package com.belvero.nccndoctor.section.doctor_team.activity;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_team.adapter.TeamDetailsDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_team.viewmodels.TeamViewModel;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.List;

public class TeamDoctorListActivity extends DoctorBaseActivity {

    /**
     * Stores teamId under the "teamId" extra.
     */
    public static void startAction(Context context, String teamId) {
        Intent intent = new Intent(context, TeamDoctorListActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    private String teamId;
    private SwipeRecyclerView rcy_doctor;
    private TeamDetailsDoctorAdapter mAdapter;
    private List<DoctorBean> doctorBeans;
    private TeamViewModel teamViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.create_team_dactor_activity;
    }

    @Override
    protected void initView() {
        setTitle("团队医生");

        rcy_doctor = findViewById(R.id.rcy_doctor);
        // The flag tells RecyclerView that adapter changes do not resize the list itself, so data
        // refreshes skip a full re-layout of the parent.
        rcy_doctor.setHasFixedSize(true);
        rcy_doctor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The decoration uses a transparent colour, so rows are separated by empty space of the
        // given size rather than by a visible line.
        rcy_doctor.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.transparent)
                , 100, getResources().getDimensionPixelSize(R.dimen.adaptive_12dp)));
        mAdapter = new TeamDetailsDoctorAdapter(mContext);
        rcy_doctor.setAdapter(mAdapter);

    }

    @Override
    protected void initViewModel() {
        // Uses the view model scoped to mContext as owner. Any other screen or fragment sharing
        // that owner gets the same instance and its doctor list.
        teamViewModel = new ViewModelProvider(mContext).get(TeamViewModel.class);
        teamViewModel.getDoctorListObservable().observe(this, new Observer<List<DoctorBean>>() {
            @Override
            public void onChanged(List<DoctorBean> value) {
                // The latest list is kept in doctorBeans and handed to the adapter. The observer
                // runs only while this activity's lifecycle is active.
                doctorBeans = value;
                mAdapter.refreshData(value);
            }
        });
    }

    public void initListData() {
    }

}
