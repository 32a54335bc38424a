/*
 * Shows one consultation category's screen with two swipeable tabs, "my launch" and "my
 * participation", each filled lazily by its own view holder inside a FrameLayout page. The
 * category id from the launching intent sets the title, the action button text and which screen
 * that button opens. initView finds the views, initViewModel wires the config observer, and
 * initData builds the tab list, may request the config, and calls loadView. loadView needs
 * mainViewModel and the lists from initView to exist already. mViewList and mViewHolders share
 * indices with mClassBeanList, and loadPageData fills a holder slot the first time its page is
 * shown.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.ViewPagerAdapter;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.model.ConfigBean;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.dialog.CustomerServiceDialog;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.MainViewModel;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.dialog.LoginTipDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.views.AbsMainViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.ICreateConsultationViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.ParticipateConsultationViewHolder;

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

public class MyConsultationActivity extends DoctorBaseActivity {

    /**
     * Tab definitions. Their order sets the page order, and their count sets how many pages and
     * holder slots loadView creates.
     */
    private List<ClassBean> mClassBeanList;

    /**
     * Created once and reused if loadView runs again.
     */
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Created only once. Its null check also makes the indicator setup and pager binding run a
     * single time.
     */
    private CommonNavigatorAdapter mNavigatorAdapter;
    /**
     * 1 远程会诊  2 专家主刀  3 多学科会诊  4 云查房  5 云刀
     */
    int mConsultationType;
    /**
     * 借用mainHome请求服务器获取申明的接口
     */
    MainViewModel mainViewModel;


    /**
     * The extra key must match the one read in initView.
     */
    public static void actionStart(Context context, int consultationTypeId) {
        Intent intent = new Intent(context, MyConsultationActivity.class);
        intent.putExtra("consultationTypeId", consultationTypeId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_consultation;
    }


    @Override
    protected void initView() {
        // Reads -1 when the extra is missing.
        mConsultationType = getIntent().getIntExtra("consultationTypeId", -1);
        // Any value other than 1 to 4, including the default -1, falls through to the last title.
        String txt = (mConsultationType == 1 ? "远程会诊" :
                (mConsultationType == 2 ? "专家主刀" : (mConsultationType == 3 ? "多学科会诊" : (mConsultationType == 4 ? "云查房" : "云刀"))));

        setTitle(txt);
        mViewList = new ArrayList<>();
        mViewHolders = new ArrayList<>();
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        tvSendConsultation = findViewById(R.id.tv_send_consultation);
        // Only types 4 and 5 replace the button text; other types keep the text from the layout.
        if (mConsultationType == 4) {
            tvSendConsultation.setText("创建云查房");
        }
        if (mConsultationType == 5) {
            tvSendConsultation.setText("发起云刀");
        }
        tvSendConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accounts whose examination flag is false get the customer-service dialog and
                // stop here.
                if (!CommonAppConfig.getInstance().isExamine()) {
                    CustomerServiceDialog.showDialog(mContext, "您的资料正在等待认证，如有需要请联系客服");
                    return;
                }
                // Type 4 opens the ward-round creation screen. Every other type, including 5 and
                // the default, goes to the send-consultation screen.
                if (mConsultationType == 4) {
                    CloudWardRoundActivity.forward(mContext, mConsultationType);
                } else {
                    SendConsultationActivity.forward(mContext, mConsultationType);
                }


            }
        });
    }

    @Override
    protected void initViewModel() {
        // Scoped to this activity, so the same instance is returned for the screen's lifetime and
        // survives configuration changes.
        mainViewModel = new ViewModelProvider(MyConsultationActivity.this).get(MainViewModel.class);
        // Bound to this activity's lifecycle, so updates arrive only while it is active and stop
        // after destroy.
        mainViewModel.getConfigBeanObservable().observe(this, new Observer<ConfigBean>() {
            @Override
            public void onChanged(ConfigBean configBean) {
                // A null config shows no dialog.
                if (configBean != null) {
                    LoginTipDialogFragment dialogFragment = new LoginTipDialogFragment();
                    dialogFragment.setData(
                            WordUtil.getString(R.string.consultation_agreement),
                            "拒绝并退出"
                            ,
                            configBean.getManyAgreement()

                    );
                    dialogFragment.setActionListener(new LoginTipDialogFragment.ActionListener() {
                        @Override
                        public void onConfirmClick() {
                            // Accepting the agreement sets the first-consultation flag to true.
                            CommonAppConfig.getInstance().setIsFirstConsultation(true);
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(), "LoginTipDialogFragment");
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The config, and with it the agreement dialog, is requested only while
        // isFirstConsultation() returns true. initViewModel must already have set mainViewModel,
        // or this throws.
        if (CommonAppConfig.getInstance().isFirstConsultation()) {
            mainViewModel.getConfigInfo();
        }
        mClassBeanList = new ArrayList<>();
        // The ids are fixed labels. Page position, not id, decides which holder loadPageData
        // builds.
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.my_launch)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.my_participate)));
        loadView();
    }


    private void loadView() {
        int size = mClassBeanList.size();
        FrameLayout frameLayout;
        // Each tab gets an empty full-size FrameLayout page and a null holder slot. This keeps
        // both lists index-aligned so loadPageData can fill the slots later.
        for (int i = 0; i < size; i++) {
            frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
            mViewHolders.add(null);
        }
        if (size > 1) {
            // Keeps every page alive. With two tabs the limit is 1, so neither page is destroyed
            // when swiping.
            mViewPager.setOffscreenPageLimit(size - 1);
        }
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(mViewList);
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Builds the holder on the first visit and reloads its data on every selection.
                loadPageData(position);
                int size = mViewHolders.size();
                AbsMainViewHolder vh;
                // Tells each built holder whether it is now the visible one; slots that are still
                // null are skipped.
                for (int i = 0; i < size; i++) {
                    vh = mViewHolders.get(i);
                    if (vh != null) {
                        vh.setShowed(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The navigator and indicator are set up only on the first loadView call.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                    titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    // The title text comes from the ClassBean at the same index as the page.
                    titleView.setText(mClassBeanList.get(index).getName());
                    titleView.setTextSize(16);
                    titleView.setPadding(DpUtil.dp2px(30), 0, DpUtil.dp2px(30), 0);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Passing false jumps straight to the tab without the swipe
                                // animation.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode spreads the titles across the indicator's width instead of letting them
            // scroll.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Links the two views: the indicator follows pager swipes, and tapping a title moves
            // the pager.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        // The page listener does not fire for the page shown at start, so the first tab is loaded
        // here directly.
        loadPageData(0);
    }


    /**
     * 两个列表
     */
    private List<AbsMainViewHolder> mViewHolders;
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    private List<FrameLayout> mViewList;
    ICreateConsultationViewHolder iCreateConsultationViewHolder;
    ParticipateConsultationViewHolder patientsViewHolder;
    Button tvSendConsultation;

    private void loadPageData(int position) {
        // Returns early if called before initView has created the lists.
        if (mViewHolders == null) {
            return;
        }
        // position must be a valid index; with the two tabs it is 0 or 1.
        AbsMainViewHolder vh = mViewHolders.get(position);
        if (vh == null) {
            if (mViewList == null) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            //  我发起
            if (position == 0) {
                // Position 0 is the launched-by-me list. The typed reference is also kept in its
                // own field.
                vh = new ICreateConsultationViewHolder(mContext, frameLayout, mConsultationType);
                iCreateConsultationViewHolder = (ICreateConsultationViewHolder) vh;
            }
            //  我参与
            else if (position == 1) {
                vh = new ParticipateConsultationViewHolder(mContext, frameLayout, mConsultationType);
                patientsViewHolder = (ParticipateConsultationViewHolder) vh;
            }

            // Stored first so later selections reuse this holder instead of building a new one.
            mViewHolders.set(position, vh);
            // The holder is attached to its page and tied to the activity lifecycle before its
            // first load.
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            // Runs on every call, so returning to a tab fetches its data again.
            vh.loadData();
        }
    }

}
