/*
 * Shows recommendation status in three tabs, screening, not enrolled and enrolled, taken from a
 * fixed ClassBean list and drawn by a MagicIndicator CommonNavigator. A tab click lazily creates a
 * RecommendedStateFragment with its own doctor_type argument. replace then swaps that fragment
 * into the container by hiding the current one and showing or adding the new one. mCurrentFragment
 * is the shared state that tells replace what to hide, and the screening tab is shown on open.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.base.BaseFragment;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_recruitment.fragment.RecommendedStateFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * @Description: 推荐状态
 */
public class RecommendedStateActivity extends DoctorBaseActivity {

    /**
     * Each tab has one fragment, created on its first visit and kept, so going back to a tab
     * reuses the same instance.
     */
    private RecommendedStateFragment patientManagementFragment;// 筛选中
    private RecommendedStateFragment notIntoGroupFragment;// 未入组
    private RecommendedStateFragment intoGroupFragment;// 已入组
    /**
     * Holds the fragment now visible in fl_main_fragment. It stays null until the first replace
     * call, which is why replace checks it before hiding.
     */
    private BaseFragment mCurrentFragment;
    private MagicIndicator mIndicator;
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommended_state;
    }

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, RecommendedStateActivity.class));
    }

    @Override
    protected void initView() {
        setTitle("推荐状态");
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        mClassBeanList = new ArrayList<>();
        // This class reads only the names and the list order. A tab's position decides which
        // fragment it opens, and the id strings are not read here.
        mClassBeanList.add(0, new ClassBean("1001", "筛选中"));
        mClassBeanList.add(1, new ClassBean("3003", "未入组"));
        mClassBeanList.add(2, new ClassBean("2002", "已入组"));
        loadPageView();
    }

    private void loadPageView() {
        // The navigator is built only once. A repeat call skips straight to showing the screening
        // tab.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
                    simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tab position maps to fragment as follows: 0 is screening
                            // (doctor_type 1), 1 is not enrolled (doctor_type 0) and 2 is enrolled
                            // (doctor_type 2). The doctor_type values therefore do not follow tab
                            // order.
                            switch (index) {
                                case 0:
                                    switchToScreenIng();
                                    break;
                                case 1:
                                    switchToNotInto();
                                    break;
                                case 2:
                                    switchToIntoGroup();
                                    break;
                            }
                            // No pager drives this indicator, so the click must report the
                            // selection and a zero scroll offset itself. Without these two calls
                            // the highlight and underline stay on the old tab.
                            mIndicator.onPageSelected(index);
                            mIndicator.onPageScrolled(index, 0, 0);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The underline matches the title's content width, with a 5 dp x offset and a
                    // 2 dp corner radius.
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
        }
        // Runs on every call so the screening fragment is visible as soon as the screen opens.
        switchToScreenIng();


    }

    /**
     * 切换到筛选中
     */
    private void switchToScreenIng() {
        if (patientManagementFragment == null) {
            patientManagementFragment = new RecommendedStateFragment();
            Bundle bundle = new Bundle();
            // Arguments are attached once, at creation, before the fragment is ever added.
            bundle.putString("doctor_type", "1");
            patientManagementFragment.setArguments(bundle);
        }
        replace(patientManagementFragment, "patientManagement");
    }

    /**
     * 切换到已入组
     */
    private void switchToIntoGroup() {
        if (intoGroupFragment == null) {
            intoGroupFragment = new RecommendedStateFragment();
            Bundle bundle = new Bundle();
            bundle.putString("doctor_type", "2");
            intoGroupFragment.setArguments(bundle);
        }
        replace(intoGroupFragment, "intoGroup");
    }

    /**
     * 切换到未入组
     */
    private void switchToNotInto() {
        if (notIntoGroupFragment == null) {
            notIntoGroupFragment = new RecommendedStateFragment();
            Bundle bundle = new Bundle();
            bundle.putString("doctor_type", "0");
            notIntoGroupFragment.setArguments(bundle);
        }
        replace(notIntoGroupFragment, "notIntoGroup");
    }

    /**
     * Switching to the fragment already shown does nothing. Otherwise the current fragment is
     * hidden, not removed, so it stays in the manager. The target is added under tag on its first
     * visit and only shown after that. Example: tabs 0, then 2, then 0 first hide screening and
     * add intoGroup, then hide intoGroup and show the existing screening fragment.
     */
    private void replace(BaseFragment to, String tag) {
        if (mCurrentFragment != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            // Set before commit so the next replace call hides this fragment.
            mCurrentFragment = to;
            if (!to.isAdded()) {
                transaction.add(R.id.fl_main_fragment, to, tag).show(to).commit();
            } else {
                transaction.show(to).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }


}
