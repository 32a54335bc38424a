/*
 * Lists the teams the doctor created or joined, page by page through CommonRefreshView, and opens
 * TeamDetailsActivity for a tapped team. The DataHelper supplies the adapter lazily, loads page p
 * with MainHttpUtil.teamList, and parses the response text into TeamBean items with fastjson.
 * initData does the first load, and events on two LiveDataBus keys reload from the start.
 */
package com.belvero.nccndoctor.section.doctor_team.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_team.activity.TeamDetailsActivity;
import com.belvero.nccndoctor.section.doctor_team.bean.TeamBean;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

/**
 * 已有团队：我创建和加入的医生团队，点击进入团队详情
 */
public class TeamManagementFragment extends BaseInitFragment {
    private CommonRefreshView mRefreshView;
    private TeamAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_management;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<TeamBean>() {
            @Override
            public RefreshAdapter<TeamBean> getAdapter() {
                // Created on the first request and then reused, so the click listener set here
                // stays attached across every refresh and page load.
                if (mAdapter == null) {
                    mAdapter = new TeamAdapter(mContext);
                    // Only the team id is passed on; the detail screen loads the rest itself.
                    mAdapter.setOnItemClickListener((bean, position) -> TeamDetailsActivity.startAction(mContext, bean.getId()));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by CommonRefreshView, and the callback hands the
                // response back to it for processData.
                MainHttpUtil.teamList(p, callback);
            }

            @Override
            public List<TeamBean> processData(String info) {
                // Expects the info text to be a JSON array of team objects.
                return JSON.parseArray(info, TeamBean.class);
            }

            // The refresh and load-more callbacks add nothing; CommonRefreshView fills the adapter
            // itself.
            @Override
            public void onRefreshSuccess(List<TeamBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<TeamBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    @Override
    protected void initViewModel() {
        // 创建、解散团队或邀请成员后刷新
        LiveDataBus.get().with("update_team").observe(getViewLifecycleOwner(), o -> mRefreshView.initData());
        // Both keys trigger the same full reload. LiveDataBus drops values posted before
        // observing, so only events sent after this view exists cause a reload.
        LiveDataBus.get().with("update_team_list").observe(getViewLifecycleOwner(), o -> mRefreshView.initData());
    }

    @Override
    protected void initData() {
        // First page load when the fragment starts.
        mRefreshView.initData();
    }

    /**
     * Static nested class, so it holds no reference to the fragment; click handling goes through
     * the listener given in getAdapter.
     */
    static class TeamAdapter extends RefreshAdapter<TeamBean> {

        TeamAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_team, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            ((Vh) vh).setData(mList.get(position), position);
        }

        class Vh extends RecyclerView.ViewHolder {
            TextView tv_name, tv_number, tv_date;

            Vh(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_number = itemView.findViewById(R.id.tv_number);
                tv_date = itemView.findViewById(R.id.tv_date);
                itemView.setOnClickListener(v -> {
                    // The position comes from the tag written in setData.
                    int position = (int) v.getTag();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                });
            }

            void setData(TeamBean bean, int position) {
                itemView.setTag(position);
                StringBuilder names = new StringBuilder();
                List<DoctorBean> doctors = bean.getDoctorList();
                if (doctors != null) {
                    for (DoctorBean doctor : doctors) {
                        // The separator 、 is added only before the second and later names, so
                        // doctors A, B and C read "A、B、C".
                        names.append(names.length() > 0 ? "、" : "").append(doctor.getName());
                    }
                }
                // An isSelf value of "1" adds the "[我创建的] " prefix; any other value, null
                // included, shows the names alone.
                tv_name.setText(("1".equals(bean.getIsSelf()) ? "[我创建的] " : "") + names);
                // Null lists count as zero. Three doctors and no patient list shows "医生3名  患者0名".
                tv_number.setText("医生" + (doctors == null ? 0 : doctors.size()) + "名  患者"
                        + (bean.getPatientList() == null ? 0 : bean.getPatientList().size()) + "名");
                // The creation date is shown exactly as the server text provides it.
                tv_date.setText("创建时间：" + bean.getCreateDate());
            }
        }
    }
}
