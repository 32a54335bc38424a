/*
 * Shows a patient's care team as three swipeable tabs: a group chat, the patient's records and the
 * patient's prescriptions. The static forward method packs a patient and a start tab into the
 * launching Intent. initView reads them back and sets up the title bar, and initData builds the
 * tab titles. loadView then builds one fragment per title, hands them to the pager and binds the
 * tab strip to it. The title bar's right button opens the team member screen for the same group
 * id.
 */
package com.belvero.nccndoctor.section.doctor_team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.doctor_chat.fragment.MyChatFragment;
import com.belvero.nccndoctor.section.doctor_main.adapter.BaseFragmentPagerAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.fragment.InspectionRecordFragment;
import com.belvero.nccndoctor.section.doctor_main.fragment.PatientPrescriptionFragment;
import com.belvero.nccndoctor.section.group.activity.GroupMemberAuthorityActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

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

public class TeamCommunicationActivity extends BaseInitActivity implements ViewPager.OnPageChangeListener, EaseTitleBar.OnRightClickListener {

    /**
     * Group id taken from the patient; it is passed both to the chat fragment and to the member
     * screen.
     */
    String conversationId;
    /**
     * Index of the tab to open first; 0 when the Intent does not carry it.
     */
    int loadPage;
    PatientsBean patients;
    private MagicIndicator mIndicator;
    /**
     * Tab titles. Title i labels fragment i in the fragments list, so both lists must keep the
     * same order and length.
     */
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    MyChatFragment chatFragment;
    InspectionRecordFragment inspectionRecordFragment;
    PatientPrescriptionFragment patientPrescriptionFragment;
    private ViewPager mViewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private EaseTitleBar titleBar;

    /**
     * The patient must be non-null, since initView reads its group id and name without a check.
     * loadPage picks the first tab shown, e.g. 2 opens the prescriptions tab.
     */
    public static void forward(Context context, PatientsBean patient, int loadPage) {
        Intent intent = new Intent(context, TeamCommunicationActivity.class);
        intent.putExtra("patients", patient);
        intent.putExtra("loadPage", loadPage);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        patients = getIntent().getParcelableExtra("patients");
        conversationId=patients.getHxGroupId();
        loadPage = getIntent().getIntExtra("loadPage", 0);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        titleBar = findViewById(R.id.title_bar);
        // The title is the patient's name followed by a fixed suffix; the right button shows an
        // icon plus a label and sends clicks to onRightClick.
        titleBar.setTitle(patients.getName()+"的团队");
        titleBar.setRightImageResource(R.drawable.chat_group_info);
        titleBar.setRightTitle("团队成员");
        titleBar.setOnRightClickListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Back in the title bar behaves like the system back key.
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {

        mClassBeanList = new ArrayList<>();
        // Each title carries a fixed id code; this class reads only the names.
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.consulting_communication)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.patient_records)));
        mClassBeanList.add(2, new ClassBean("3003", WordUtil.getString(R.string.electronic_prescribing)));
        // loadView uses mViewPager and mIndicator, so initView must have run before this.
        loadView();
    }

    private void loadView() {
        // Cleared first so a repeat call does not leave old fragments ahead of the new ones.
        fragments.clear();

        chatFragment = new MyChatFragment();
        Bundle arguments = new Bundle();
        arguments.putString("conversationId", conversationId);
        // 2: group chat
        arguments.putInt("chatType", 2);
        arguments.putBoolean("isRoaming", true);
        arguments.putString("from_type", "type_patients");
        chatFragment.setArguments(arguments);
        fragments.add(chatFragment);

        inspectionRecordFragment = new InspectionRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("patients", patients);
        // The records tab gets isEdit set to true; the prescriptions tab gets only the patient.
        bundle.putBoolean("isEdit", true);
        inspectionRecordFragment.setArguments(bundle);
        fragments.add(inspectionRecordFragment);

        patientPrescriptionFragment = new PatientPrescriptionFragment();
        Bundle bundles = new Bundle();
        bundles.putParcelable("patients", patients);
        patientPrescriptionFragment.setArguments(bundles);
        fragments.add(patientPrescriptionFragment);

        mViewPager.setOffscreenPageLimit(0);

        // A new adapter is made on every call, so the pager always serves the freshly built
        // fragment list.
        BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);

        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(this);

        // The tab strip is built only once; later calls reuse it and only replace the pager
        // adapter.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    // Titles use the gray color when idle and black when their page is selected.
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Tapping a title jumps straight to its page without the sliding
                                // animation.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The line spans the title's width, inset 5 dp on each side, with ends rounded
                    // by 2 dp.
                    indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode splits the strip's width evenly among the three titles instead of
            // letting them scroll.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Binding makes the strip follow pager swipes and scrolls, so the page listener
            // methods below need no code for that.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }

        if (mViewPager != null) {
            // Opens the requested tab without animation; for example, loadPage 1 shows the records
            // fragment.
            mViewPager.setCurrentItem(loadPage, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Left empty; tab highlighting comes from the binding made in loadView.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRightClick(View view) {
        // Opens the team member screen for the group this chat belongs to.
        GroupMemberAuthorityActivity.actionStart(mContext,conversationId);
    }


    @Override
    protected int getLayoutId() {
        // The layout must contain the viewPager, indicator and title_bar views that initView looks
        // up.
        return R.layout.activity_patient_communication;
    }
}
