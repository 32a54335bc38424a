/*
 * Shows one patient's consultation chat, examination records and electronic prescriptions as three
 * swipeable tabs under a title bar carrying the patient's name. The forward helper packs the
 * patient and a starting tab index into the intent. initView reads them and finds the views.
 * initData builds the three tab labels and calls loadView, which creates the matching fragments,
 * attaches the pager adapter and the tab indicator, and then opens the requested tab. loadView
 * reads the patient, conversation id, starting index and pager set in initView, so it only works
 * after initView has run.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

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

public class PatientCommunicationActivity extends BaseInitActivity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    private EaseTitleBar titleBar;
    private List<Fragment> fragments = new ArrayList<>();
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    MyChatFragment chatFragment;
    String conversationId;
    PatientsBean patients;
    InspectionRecordFragment inspectionRecordFragment;
    PatientPrescriptionFragment patientPrescriptionFragment;
    int loadPage;

    /**
     * loadPage is a tab index that follows the fragment order in loadView: 0 opens the chat, 1 the
     * records and 2 the prescriptions.
     */
    public static void forward(Context context, PatientsBean patients, int loadPage) {
        Intent intent = new Intent(context, PatientCommunicationActivity.class);
        intent.putExtra("patients", patients);
        intent.putExtra("loadPage", loadPage);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        patients = getIntent().getParcelableExtra("patients");
        // The patient's chat account doubles as the conversation id handed to the chat fragment as
        // a one-to-one conversation.
        conversationId = patients.getHxAccount();
        // With no extra present the screen opens on tab 0, the chat.
        loadPage = getIntent().getIntExtra("loadPage", 0);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(patients.getName());
    }

    @Override
    protected void initListener() {
        super.initListener();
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
        // The label order must match the fragment order in loadView, because the indicator takes
        // titles and the pager takes pages by the same position. getCount also reads this list's
        // size. Adding at indices 0, 1 and 2 on an empty list simply appends in that order.
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.consulting_communication)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.patient_records)));
        mClassBeanList.add(2, new ClassBean("3003", WordUtil.getString(R.string.electronic_prescribing)));

        loadView();
    }

    private void loadView() {
        // Emptying the list first stops a second call from adding another three fragments after
        // the old ones.
        fragments.clear();

        chatFragment = new MyChatFragment();
        Bundle bundle = new Bundle();
        // The chat fragment is given the conversation id, the single-chat type, a flag to load
        // earlier messages, and a source marker saying it was opened from a patient.
        bundle.putString("conversationId", conversationId);
        // 会话类型，单聊
        bundle.putInt("chatType", 1);
        // 显示以前的聊天记录
        bundle.putBoolean("isRoaming", true);
        bundle.putString("from_type", "type_patients");
        chatFragment.setArguments(bundle);
        fragments.add(chatFragment);

        inspectionRecordFragment = new InspectionRecordFragment();
        Bundle inspectionRecordBundle = new Bundle();
        inspectionRecordBundle.putParcelable("patients", patients);
        // The records tab is opened in edit mode. The prescription tab below gets only the
        // patient.
        inspectionRecordBundle.putBoolean("isEdit", true);
        inspectionRecordFragment.setArguments(inspectionRecordBundle);
        fragments.add(inspectionRecordFragment);

        patientPrescriptionFragment = new PatientPrescriptionFragment();
        Bundle patientPrescriptionBundle = new Bundle();
        patientPrescriptionBundle.putParcelable("patients", patients);
        patientPrescriptionFragment.setArguments(patientPrescriptionBundle);
        fragments.add(patientPrescriptionFragment);

        mViewPager.setOffscreenPageLimit(0);
        BaseFragmentPagerAdapter mScreenFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, null);
        // Every call builds a fresh adapter over the rebuilt fragment list.
        mViewPager.setAdapter(mScreenFragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        // The navigator is built and bound only once. A later call replaces only the pager
        // adapter, and the existing navigator keeps reading titles and count from mClassBeanList.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // Each title starts grey and turns black when selected, in 16sp text, using
                    // the scaling title view.
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Tapping a title jumps straight to its page without a smooth
                                // scroll. index is captured per title, so tapping the third title
                                // selects page 2.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(1);
                    // The underline is offset 5dp horizontally and drawn with 2dp rounded corners
                    // in black.
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }

            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode spreads the three titles evenly across the indicator's width instead of
            // letting them scroll.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Binding makes the indicator follow the pager's scrolling and selection.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (mViewPager != null) {
            // ViewPager clamps the index to the pages it has, so a loadPage of 5 lands on the last
            // tab, index 2.
            mViewPager.setCurrentItem(loadPage, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_communication;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
