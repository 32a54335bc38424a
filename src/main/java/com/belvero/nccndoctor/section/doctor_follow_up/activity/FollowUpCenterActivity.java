/*
 * Hosts the follow-up center as three tabbed pages (patient management, follow-up management and
 * questionnaires) in a ViewPager driven by a MagicIndicator tab strip. initView builds the list of
 * tab titles, and loadPageView builds the matching fragments and the strip. Titles and fragments
 * are paired by list index, so both lists must keep the same order and length. Binding the strip
 * to the pager makes swipes move the indicator and tab taps move the pager.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_follow_up.fragment.FollowUpManagementFragment;
import com.belvero.nccndoctor.section.doctor_follow_up.fragment.PatientManagementFragment;
import com.belvero.nccndoctor.section.doctor_follow_up.fragment.QuestionnaireFragment;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.BaseFragmentPagerAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;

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

public class FollowUpCenterActivity extends DoctorBaseActivity {


    /**
     * Kept as fields as well as in the fragments list, but the pager reads only the list.
     */
    PatientManagementFragment patientManagementFragment;
    FollowUpManagementFragment followUpManagementFragment;
    QuestionnaireFragment questionnaireFragment;

    private CommonNavigatorAdapter mNavigatorAdapter;
    private List<ClassBean> mClassBeanList;

    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    /**
     * Order here sets page order and must match mClassBeanList index by index.
     */
    private List<Fragment> fragments = new ArrayList<>();


    public static void startAction(Context context) {
        context.startActivity(new Intent(context, FollowUpCenterActivity.class));
    }

    @Override
    protected void initView() {
        setTitle("随访中心");
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        mClassBeanList = new ArrayList<>();
        // Only the names are read in this file, as tab titles; the ids are not used here.
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.patient_management)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.follow_up_management)));
        mClassBeanList.add(2, new ClassBean("2002", WordUtil.getString(R.string.patient_questionnaire)));
        loadPageView();
    }


    private void loadPageView() {
        // Cleared first so a repeat call does not append a second set of pages.
        fragments.clear();

        patientManagementFragment = new PatientManagementFragment();
        fragments.add(patientManagementFragment);

        followUpManagementFragment = new FollowUpManagementFragment();
        fragments.add(followUpManagementFragment);

        questionnaireFragment = new QuestionnaireFragment();
        fragments.add(questionnaireFragment);

        // A limit equal to the page count, here 3, keeps all three pages in memory, so switching
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(fragments.size());

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(adapter);
        // The navigator is built and bound only once. Later calls replace just the pager adapter.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The tab count follows the title list, not the fragments list.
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
                            if (mViewPager != null) {
                                // Jumps straight to the tapped page without smooth scrolling.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The line's width follows the title text, and its offset and corner radius
                    // are converted from dp to pixels.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlue));
                    return indicator;
                }
            };

            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode spreads the titles evenly across the full width instead of letting them
            // scroll.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);

            // Keeps the indicator and the pager in step in both directions.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (mViewPager != null) {
            // Every call opens on the first tab, patient management.
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_up_center;
    }
}
