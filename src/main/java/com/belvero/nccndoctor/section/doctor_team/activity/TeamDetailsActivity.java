/*
 * Shows one team's details as two swipeable tabs, one for its doctors and one for its patients,
 * and lets the user disband the team. The team id comes in through the launch intent and is handed
 * to both tab fragments and to every request. initView fills the tab-name list before loadPageView
 * builds the pager and indicator, because the navigator reads that list. initViewModel must run
 * before initData, which calls the view model. Posting "update_team" on LiveDataBus repeats the
 * details request. A confirmed disband calls deleteTeam, then broadcasts "update_team_list" and
 * closes the screen.
 */
package com.belvero.nccndoctor.section.doctor_team.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.BaseFragmentPagerAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_team.fragment.TeamDoctorFragment;
import com.belvero.nccndoctor.section.doctor_team.fragment.TeamPatientFragment;
import com.belvero.nccndoctor.section.doctor_team.viewmodels.TeamViewModel;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TeamDetailsActivity extends DoctorBaseActivity implements View.OnClickListener {

    private TextView titleMenu;

    /**
     * Puts value under the "teamId" extra, which initView reads back; that same string is what the
     * fragments, the details request and the delete request receive.
     */
    public static void startAction(Context context, String value) {
        Intent intent = new Intent(context, TeamDetailsActivity.class);
        intent.putExtra("teamId", value);
        context.startActivity(intent);
    }

    private String teamId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_team;
    }

    @Override
    protected void initView() {
        setTitle("团队详情");
        // When the extra is missing, getStringExtra returns null, and that null is passed
        // unchanged to both fragments and to the requests.
        teamId = getIntent().getStringExtra("teamId");
        titleMenu = findViewById(R.id.titleMenu);
        titleMenu.setVisibility(View.VISIBLE);
        titleMenu.setText("解散团队");
        // onClick checks for this view's id, so registering here is what lets the disband action
        // fire.
        titleMenu.setOnClickListener(this);

        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        // The layout is shared with TeamDoctorActivity, which uses this create-team button; this
        // screen hides it.
        findViewById(R.id.tv_create_team).setVisibility(View.GONE);
        // The list order has to match the fragment order in loadPageView. Entry 0 labels the
        // doctor fragment and entry 1 the patient fragment, since the navigator picks each title
        // by pager index.
        mClassBeanList = new ArrayList<>();
        mClassBeanList.add(0, new ClassBean("2002", "医生管理"));
        mClassBeanList.add(1, new ClassBean("1001", "患者管理"));
        loadPageView();
    }

    TeamDoctorFragment teamDoctorFragment;
    TeamPatientFragment teamPatientFragment;

    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Each call clears and rebuilds the fragment list and the pager adapter. The indicator's
     * navigator is created only on the first call and then reads mClassBeanList live.
     */
    private void loadPageView() {
        fragments.clear();
        teamDoctorFragment = new TeamDoctorFragment();
        Bundle teamDoctorFragmentBundle = new Bundle();
        teamDoctorFragmentBundle.putString("teamId", teamId);
        teamDoctorFragment.setArguments(teamDoctorFragmentBundle);
        fragments.add(teamDoctorFragment);

        teamPatientFragment = new TeamPatientFragment();
        Bundle teamPatientFragmentBundle = new Bundle();
        teamPatientFragmentBundle.putString("teamId", teamId);
        teamPatientFragment.setArguments(teamPatientFragmentBundle);
        fragments.add(teamPatientFragment);

        // With two fragments the limit is 2, so both pages stay alive and switching tabs does not
        // recreate either fragment.
        mViewPager.setOffscreenPageLimit(fragments.size());
        BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, null);
        mViewPager.setAdapter(mAdapter);
        // The guard keeps repeat calls from creating a second navigator or binding the indicator
        // to the pager a second time.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView view = new ScaleTransitionPagerTitleView(context);
                    view.setNormalColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    view.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
                    // index is the pager position, so mClassBeanList needs at least as many
                    // entries as the adapter has fragments.
                    view.setText(mClassBeanList.get(index).getName());
                    view.setTextSize(16);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // The false argument jumps straight to the tapped tab with no
                                // scroll animation.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return view;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // In wrap-content mode the underline follows the width of the selected title's
                    // text. The 5dp x offset and 2dp corner radius shape it.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlue));
                    return indicator;
                }
            };

            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode spreads the two titles evenly across the bar instead of letting them
            // scroll.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Binding forwards pager scroll and selection events to the indicator, so the
            // highlight follows swipes as well as taps.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (mViewPager != null) {
            // Every rebuild goes back to the doctor tab at index 0.
            mViewPager.setCurrentItem(0, false);
        }
    }

    private TeamViewModel teamViewModel;

    @Override
    protected void initViewModel() {
        teamViewModel = new ViewModelProvider(mContext).get(TeamViewModel.class);
        // The observer is tied to this activity's lifecycle. Each "update_team" post re-runs
        // initData, which requests the team details again.
        LiveDataBus.get().with("update_team").observe(this, value -> {
            initData();
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // teamViewModel is assigned only in initViewModel. If this ran first, the call would throw
        // a NullPointerException.
        teamViewModel.getDoctorTeamDetails(teamId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleMenu) {
            // Nothing is deleted until the user confirms. The content argument of the callback is
            // not used.
            DialogUtil.showSimpleDialog(mContext, "是否解散当前团队？", new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    MainHttpUtil.deleteTeam(teamId, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // Only the success path is handled here. On success the list-refresh
                            // event is posted and the activity closes; any other outcome leaves
                            // the screen open.
                            LiveDataBus.get().with("update_team_list").postValue("update_team_list");
                            finish();
                        }
                    });
                }
            });
        }
    }
}
