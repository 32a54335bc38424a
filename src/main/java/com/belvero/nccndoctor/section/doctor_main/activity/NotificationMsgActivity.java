/*
 * Hosts a two-tab message screen in which tab 0 is the conversation list and tab 1 is the system
 * message list, switched by a ViewPager under a MagicIndicator tab strip. The starting tab comes
 * from the index intent extra, which initView reads and loadView applies at its end. initData
 * builds the tab titles in the same order as the fragments added in loadView, so title position i
 * labels fragment i. The title bar's right button marks everything read on the server, then
 * refreshes both fragments and posts update_home through LiveDataBus.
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
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.doctor_chat.fragment.CustomConversationListFragment;
import com.belvero.nccndoctor.section.doctor_main.adapter.BaseFragmentPagerAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.fragment.SysMsgViewFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;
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

public class NotificationMsgActivity extends BaseInitActivity implements ViewPager.OnPageChangeListener {
    /**
     * Pages handed to the pager adapter; their order must match mClassBeanList, or the titles will
     * label the wrong pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    /**
     * Tab to open, taken from the index extra; it defaults to 0, the conversation tab.
     */
    private int index;
    private EaseTitleBar titleBar;
    /**
     * Kept as fields so the mark-all-read callback can refresh the live instances; both are null
     * until loadView creates them.
     */
    private SysMsgViewFragment sysMsgViewFragment;
    private CustomConversationListFragment chatFragment;

    /**
     * Callers pass 0 to open conversations or 1 for system messages, matching the order built in
     * loadView.
     */
    public static void forward(Context context, int index) {
        Intent intent = new Intent(context, NotificationMsgActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        index = getIntent().getIntExtra("index", 0);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightTitle("全部已读");
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local refresh happens only in onSuccess, so the lists are refreshed only
                // after the server accepts the bulk read.
                MainHttpUtil.setAllReadLog(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // The null checks skip any fragment that has not been created yet.
                        if (sysMsgViewFragment!=null){
                            sysMsgViewFragment.refreshData();
                        }
                        if (chatFragment!=null){
                            chatFragment.setConversionRead();
                        }
                        // Posts update_home on the bus so observers elsewhere can refresh after
                        // the bulk read.
                        LiveDataBus.get().with("update_home").postValue("update_home");
                    }
                });
            }
        });

    }

    @Override
    protected void initData() {
        mClassBeanList = new ArrayList<>();
        // Each ClassBean also carries an id, but this screen reads only the names, in
        // getTitleView.
        mClassBeanList.add(0, new ClassBean("3003", WordUtil.getString(R.string.transaction_msg)));
        mClassBeanList.add(1, new ClassBean("1001", WordUtil.getString(R.string.msg_sys)));
        // Called after the list is built because getCount and getTitleView read mClassBeanList.
        loadView();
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

    private void loadView() {
        // Clearing first keeps the list at exactly two pages if loadView runs again.
        fragments.clear();
        chatFragment = new CustomConversationListFragment();
        fragments.add(chatFragment);
        sysMsgViewFragment = new SysMsgViewFragment();
        fragments.add(sysMsgViewFragment);
        mViewPager.setOffscreenPageLimit(0);
        BaseFragmentPagerAdapter mViewPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // The tab strip is built and bound to the pager only once; later loadView calls reuse it
        // and only replace the pager adapter.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Tab count follows the title list, which holds two entries; it must equal the
                    // fragment count, or titles and pages fall out of step.
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    // Unselected titles are drawn in the grey textColor99 and the selected one in
                    // black.
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Switches pages without the slide animation.
                                mViewPager.setCurrentItem(index, false);
                            }

                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    // Wrap-content mode makes the underline follow the title text width, adjusted
                    // by the 5 dp x offset, and its corners are rounded by 2 dp.
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    linePagerIndicator.setXOffset(DpUtil.dp2px(5));
                    linePagerIndicator.setRoundRadius(DpUtil.dp2px(2));
                    linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return linePagerIndicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode spreads the two titles evenly across the strip width instead of
            // scrolling them.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Binding makes the indicator follow pager swipes, while title clicks drive the pager
            // in the other direction.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (mViewPager != null) {
            // Opens the tab the caller asked for; ViewPager clamps an index outside 0..1 to the
            // nearest page.
            mViewPager.setCurrentItem(index, false);
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_msg_system;
    }
}
