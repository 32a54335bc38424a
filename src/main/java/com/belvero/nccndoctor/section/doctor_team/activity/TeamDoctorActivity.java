/*
 * A team hub screen that reuses the team layout to show two tabs, the user's existing teams and
 * patient management, and opens team creation from a button. initView fills the tab-name list and
 * then calls loadPageView, which creates both fragments without arguments and binds the pager to
 * the tab indicator. Tapping a title or swiping changes the page, and the indicator follows
 * through ViewPagerHelper. The create button is the only view onClick acts on.
 */
package com.belvero.nccndoctor.section.doctor_team.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.BaseFragmentPagerAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_team.fragment.PatientManagementForTeamFragment;
import com.belvero.nccndoctor.section.doctor_team.fragment.TeamManagementFragment;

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

public class TeamDoctorActivity extends DoctorBaseActivity implements View.OnClickListener {

    /**
     * Needs no extras, because neither fragment receives arguments from this screen.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, TeamDoctorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_team;
    }

    @Override
    protected void initView() {
        setTitle("团队医生");

        // The same layout's button is hidden in TeamDetailsActivity but is active here.
        findViewById(R.id.tv_create_team).setOnClickListener(this);

        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);

        // Titles are looked up by pager index, so entry 0 labels TeamManagementFragment and entry
        // 1 labels PatientManagementForTeamFragment. Both lists must keep the same order and
        // length.
        mClassBeanList = new ArrayList<>();
        mClassBeanList.add(0, new ClassBean("2002", "已有团队"));
        mClassBeanList.add(1, new ClassBean("1001", "患者管理"));
        loadPageView();
    }

    TeamManagementFragment teamManagementFragment;
    PatientManagementForTeamFragment patientManagementForTeamFragment;

    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Rebuilds the fragments and pager adapter on every call, but builds the navigator only when
     * mNavigatorAdapter is still null.
     */
    private void loadPageView() {
        fragments.clear();
        //管理团队
        teamManagementFragment = new TeamManagementFragment();
        fragments.add(teamManagementFragment);

        patientManagementForTeamFragment = new PatientManagementForTeamFragment();
        fragments.add(patientManagementForTeamFragment);

        // With two pages the limit is 2, so both fragments stay in memory while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, null);
        mViewPager.setAdapter(mAdapter);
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
                    // Throws if the navigator asks for an index beyond mClassBeanList, which is
                    // why the list is filled before loadPageView.
                    view.setText(mClassBeanList.get(index).getName());
                    view.setTextSize(16);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Switches pages without animation; the null check only matters if
                                // a click arrives while the pager reference is unset.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return view;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlue));
                    return indicator;
                }
            };

            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Links pager scrolling to the indicator so swipes move the highlight too.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (mViewPager != null) {
            // Always opens on the existing-teams tab, index 0.
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the create-team button is handled; clicks from any other view registered here do
        // nothing.
        if (v.getId() == R.id.tv_create_team) {
            CreateTeamActivity.startAction(mContext);
        }
    }
}
