/*
 * Shows one patient in three tabs: consultation chat, inspection records and electronic
 * prescriptions, switched by a swipeable pager under a tab indicator. initView reads the patient
 * and the starting page from the intent and finds the views. initData builds the tab titles and
 * then calls loadView, which creates the three fragments with their arguments, attaches them to
 * the pager, binds the indicator and jumps to the starting page. loadView reads fields that
 * initView sets, so initView has to have run first.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydevex.common.custom.ScaleTransitionPagerTitleView;
import com.cydevex.common.utils.DpUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.MainFragmentAdapter;
import com.cydevex.main.bean.ClassBean;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.fragment.InspectionRecordFragment;
import com.cydevex.main.fragment.MyChatFragment;
import com.cydevex.main.fragment.PatientPrescriptionFragment;
import com.hyphenate.easeim.section.base.BaseInitActivity;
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
    /**
     * Pages in tab order: chat, inspection records, prescriptions. loadView clears the list before
     * refilling it, so a second call does not add duplicate pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MagicIndicator mIndicator;
    /**
     * Tab titles; the title at index i labels the fragment at the same index in fragments, and the
     * navigator's tab count comes from this list's size.
     */
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private EaseTitleBar titleBar;

    String conversationId;
    PatientsBean patients;
    MyChatFragment chatFragment;
    /**
     * 检验指标
     */
    InspectionRecordFragment inspectionRecordFragment;

    /**
     * 电子处方
     */
    PatientPrescriptionFragment patientPrescriptionFragment;
    /**
     * Page to show first; 0 if the intent has no value, so forward(ctx, p, 2), for example, opens
     * on the prescription tab.
     */
    int loadPage;

    /**
     * Puts the patient and the start page into the extras that initView reads back under the same
     * keys.
     */
    public static void forward(Context context, PatientsBean patients, int loadPage) {
        Intent intent = new Intent(context, PatientCommunicationActivity.class);
        intent.putExtra("patients", patients);
        intent.putExtra("loadPage", loadPage);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_communication;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        patients = getIntent().getParcelableExtra("patients");
        // The chat conversation is keyed by the patient's hx account, so a missing "patients"
        // extra makes this line throw before any view is set up.
        conversationId = patients.getHxAccount();
        loadPage = getIntent().getIntExtra("loadPage", 0);
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The title bar's back arrow goes through the same back handling as the system back key.
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        //分类个数
        mClassBeanList = new ArrayList<>();
        // The order of these adds has to match the order of the fragments added in loadView,
        // because tapping a tab selects the page with the same index.
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.consulting_communication)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.patient_records)));
        mClassBeanList.add(2, new ClassBean("3003", WordUtil.getString(R.string.electronic_prescribing)));
        loadView();
    }

    private void loadView() {
        fragments.clear();
        // The chat page gets the patient's conversation id plus a chat type and a roaming flag in
        // its arguments, which must be set before the fragment is attached.
        chatFragment = new MyChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        bundle.putInt("chatType", 1);
        bundle.putBoolean("isRoaming", true);
        chatFragment.setArguments(bundle);
        fragments.add(chatFragment);

        // Both the records page and the prescriptions page receive the same patient parcel; only
        // the records page also gets the isEdit flag.
        inspectionRecordFragment = new InspectionRecordFragment();
        Bundle inspectionRecord = new Bundle();
        inspectionRecord.putParcelable("patients", patients);
        inspectionRecord.putBoolean("isEdit", true);
        inspectionRecordFragment.setArguments(inspectionRecord);
        fragments.add(inspectionRecordFragment);

        patientPrescriptionFragment = new PatientPrescriptionFragment();
        Bundle prescriptionBundle = new Bundle();
        prescriptionBundle.putParcelable("patients", patients);
        patientPrescriptionFragment.setArguments(prescriptionBundle);
        fragments.add(patientPrescriptionFragment);

        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one is
        // still kept loaded.
        mViewPager.setOffscreenPageLimit(0);//fragment预加载一个
        MainFragmentAdapter mAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(mAdapter);
        // This activity's page-change callbacks are empty, so registering it adds no behaviour
        // yet.
        mViewPager.addOnPageChangeListener(this);

        // The navigator is built and bound only once per activity instance; a later loadView call
        // reuses the existing binding and title list.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a title jumps straight to that page without the scroll
                            // animation.
                            if (mViewPager != null) {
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
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }
            };
            CommonNavigator navigator = new CommonNavigator(mContext);
            navigator.setAdapter(mNavigatorAdapter);
            navigator.setAdjustMode(true);
            mIndicator.setNavigator(navigator);
            // Binding makes the indicator follow the pager's scrolling and selection, so the
            // indicator line moves whenever the page changes.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        // Selecting the page after the indicator is bound keeps the highlighted tab in step with
        // the page that opens first.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(loadPage, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The three callbacks below do nothing.
     */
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
