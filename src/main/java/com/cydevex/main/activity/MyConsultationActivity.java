/*
 * Hosts two tabbed pages of consultations of one type, taken from the "consultationTypeId" intent
 * extra, with a tab strip bound to a ViewPager. main() reads the type, sets the title and button
 * text, and builds the pages through initData() and loadView(). It may then show an agreement
 * dialog, and it wires the send button. Each page's view holder is built by loadPageData() the
 * first time its position is loaded and reused after that. mViewList and mViewHolders stay
 * index-aligned with mClassBeanList.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.adapter.ViewPagerAdapter;
import com.cydevex.common.bean.ConfigBean;
import com.cydevex.common.custom.ScaleTransitionPagerTitleView;
import com.cydevex.common.utils.DpUtil;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.ClassBean;
import com.cydevex.main.dialog.LoginTipDialogFragment;
import com.cydevex.main.views.AbsMainViewHolder;
import com.cydevex.main.views.ICreateConsultationViewHolder;
import com.cydevex.main.views.ParticipateConsultationViewHolder;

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

/**
 * Registered under this ARouter path, so the screen can be opened by path string rather than by
 * class.
 */
@Route(path = "/main/MyConsultationActivity")
public class MyConsultationActivity extends AbsActivity{

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private List<FrameLayout> mViewList;
    /**
     * One holder slot per page, at the same index as mViewList; a slot stays null until
     * loadPageData() builds that page.
     */
    private List<AbsMainViewHolder> mViewHolders;
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private ViewPagerAdapter mViewPagerAdapter;
    Button tvSendConsultation;
    ParticipateConsultationViewHolder patientsViewHolder;
    ICreateConsultationViewHolder iCreateConsultationViewHolder;
    /**
     * Passed to both page holders and to SendConsultationActivity, so every part of the screen
     * works on the same type.
     */
    int mConsultationType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_consultation;
    }

    @Override
    protected void main() {
        mConsultationType = getIntent().getIntExtra("consultationTypeId", -1);
        // Types 1 to 4 pick their own titles; every other value, including the -1 default for a
        // missing extra, falls through to the last title.
        String title = mConsultationType == 1 ? "远程会诊" : mConsultationType == 2 ? "手术会诊" : mConsultationType == 3 ? "多学科会诊" : mConsultationType == 4 ? "云查房" : "云刀";
        setTitle(title);
        mViewList = new ArrayList<>();
        mViewHolders = new ArrayList<>();
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        tvSendConsultation = findViewById(R.id.tv_send_consultation);
        // Only types 4 and 5 relabel the send button; other types keep the text from the layout.
        if (mConsultationType == 4) {
            tvSendConsultation.setText("创建云查房");
        }
        if (mConsultationType == 5) {
            tvSendConsultation.setText("发起云刀");
        }
        // Must run after the lists are created and the views are found, because loadView() fills
        // the lists and binds mViewPager and mIndicator.
        initData();
        // Shows the agreement text from the config's many-agreement field when
        // isFirstConsultation() reports true.
        if (CommonAppConfig.getInstance().isFirstConsultation()) {
            ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
            LoginTipDialogFragment loginTipDialogFragment = new LoginTipDialogFragment();
            loginTipDialogFragment.setData(WordUtil.getString(R.string.consultation_agreement), configBean.getManyAgreement());
            loginTipDialogFragment.setActionListener(new LoginTipDialogFragment.ActionListener() {
                @Override
                public void onConfirmClick() {
                    CommonAppConfig.getInstance().setIsFirstConsultation(true);
                }
            });
            loginTipDialogFragment.show(getSupportFragmentManager(), "LoginTipDialogFragment");
        }
        tvSendConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when isExamine() is true does the send screen open; otherwise a toast is
                // shown and the user stays here.
                if (CommonAppConfig.getInstance().isExamine()) {
                    SendConsultationActivity.forward(mContext, mConsultationType);
                } else {
                    ToastUtil.show("您的资料正在审核或审核未通过，暂时不可操作");
                }
            }
        });
    }
    private void initData() {
        mClassBeanList = new ArrayList<>();
        // The insertion order fixes the page positions: index 0 becomes the launched page and
        // index 1 the participated page, which is the mapping loadPageData() relies on.
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.my_launch)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.my_participate)));


        loadView();
    }
    private void loadView() {
        int size = mClassBeanList.size();
        // Adds one empty full-size FrameLayout and one null holder slot per tab, so both lists
        // have size entries before any page index is read.
        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
            mViewHolders.add(null);
        }
        if (size > 1) {
            // With two tabs the limit is 1, so the other page stays alive offscreen and a built
            // holder's view is not torn down by swiping.
            mViewPager.setOffscreenPageLimit(size - 1);
        }
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(mViewList);
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the first visit this builds the holder; on later visits loadData() runs
                // again, so returning to a tab reloads its data.
                loadPageData(position);
                int size = mViewHolders.size();
                for (int i = 0; i < size; i++) {
                    AbsMainViewHolder absMainViewHolder = mViewHolders.get(i);
                    if (absMainViewHolder != null) {
                        // Non-null holders are told whether they are the current page; unbuilt
                        // slots are skipped.
                        absMainViewHolder.setShowed(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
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
                    simplePagerTitleView.setPadding(DpUtil.dp2px(30), 0, DpUtil.dp2px(30), 0);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Jumps without animation; the page listener then loads the page
                                // if the position actually changed.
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
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode makes the two titles share the navigator's width instead of scrolling.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Binding forwards the pager's scroll and selection events to the indicator so the
            // line follows the page.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        // The pager does not report the initial page 0 as selected, so the first page is loaded
        // explicitly here.
        loadPageData(0);
    }

    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        // The position must be 0 or 1, because only two slots exist.
        AbsMainViewHolder viewHolder = mViewHolders.get(position);
        if (viewHolder == null) {
            if (mViewList == null) {
                return;
            }
            FrameLayout container = mViewList.get(position);
            if (container == null) {
                return;
            }
            // 0: consultations I launched, 1: consultations I participate in
             if (position == 0) {
                 iCreateConsultationViewHolder = new ICreateConsultationViewHolder(mContext, container, mConsultationType);
                 viewHolder = iCreateConsultationViewHolder;
            }
            else if (position == 1) {
                patientsViewHolder = new ParticipateConsultationViewHolder(mContext, container, mConsultationType);
                viewHolder = patientsViewHolder;
            }
            // The holder is cached first, then attached to its container and subscribed to this
            // activity's lifecycle, so later visits skip straight to loadData().
            mViewHolders.set(position, viewHolder);
            viewHolder.addToParent();
            viewHolder.subscribeActivityLifeCycle();
        }
        if (viewHolder != null) {
            // Runs for both a newly built holder and a cached one.
            viewHolder.loadData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
