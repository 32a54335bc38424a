/*
 * Shows one patient's communication screen as two swipeable tabs: a chat fragment and a records
 * fragment, with a tab strip above them. forward packs the PatientsBean into the Intent, and
 * initView reads it together with an optional starting tab. initData builds the two tab titles and
 * hands off to loadView, which creates both fragments, wires the pager adapter and the indicator,
 * and opens the starting tab. initData relies on the patient, conversation id and views that
 * initView has already set, so initView must run first.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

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
import com.cydevex.main.fragment.DoctorChatFragment;
import com.cydevex.main.fragment.InspectionRecordFragment;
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

/************************************************************************

 功能： 医生沟通

***********************************************************************/
public class DoctorCommunicationActivity extends BaseInitActivity implements ViewPager.OnPageChangeListener {

    private EaseTitleBar titleBar;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Tab titles for the indicator, whose count comes from this list's size. Its order must match
     * the fragments list, so index 0 is the chat tab and index 1 is the records tab.
     */
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    /**
     * Pages given to the pager adapter, in tab order; loadView clears it before adding, so it
     * always holds exactly the two fragments built there.
     */
    private List<Fragment> fragments = new ArrayList<>();
    DoctorChatFragment    chatFragment;
    InspectionRecordFragment inspectionRecordFragment;
    TextView          rightText;
    /**
     * The patient's getHxAccount value, passed to the chat fragment as its conversationId
     * argument.
     */
    String conversationId;
    /**
     * Index of the tab selected after setup, read from the "loadPage" extra and defaulting to 0;
     * forward never sets it, so screens opened through forward start on the chat tab.
     */
    int    loadPage;
    PatientsBean         patients;

    /**
     * Only the patient is put in the Intent, so a caller that needs another starting tab must add
     * the "loadPage" extra itself.
     */
    public static void forward(Context context,PatientsBean patients) {
        Intent intent = new Intent(context, DoctorCommunicationActivity.class);
        intent.putExtra("patients",patients);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_communication;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The patient extra is required: the next line dereferences it, so starting this screen
        // without it fails here.
        patients=getIntent().getParcelableExtra("patients");
        conversationId=patients.getHxAccount();
        loadPage=getIntent().getIntExtra("loadPage",0);
        mViewPager =findViewById(R.id.viewPager);
        mIndicator =findViewById(R.id.indicator);
        titleBar =findViewById(R.id.title_bar);
        rightText = titleBar.getRightText();
        titleBar.setTitle("医生沟通");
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
        // Titles are added at explicit positions 0 and 1 so they line up with the fragment order
        // built in loadView.
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.consulting_communication)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.patient_records)));
        loadView();
    }

    private void loadView() {
        // Clearing first keeps a repeated call from appending a second pair of fragments behind
        // the first.
        fragments.clear();
        //咨询沟通
        chatFragment = new DoctorChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        // single chat
        bundle.putInt("chatType", 1);
        bundle.putBoolean("isRoaming", true);
        // The message input is shown only when the patient status equals "1"; any other value
        // hides it, and a null status would throw on this comparison.
        if (patients.getStatus().equals("1")){
            bundle.putBoolean("isShowInput", true);
        }else {
            bundle.putBoolean("isShowInput", false);
        }
        chatFragment.setArguments(bundle);
        fragments.add(chatFragment);

        //病历记录
        inspectionRecordFragment = new InspectionRecordFragment();
        Bundle bundle2 = new Bundle();
        // The records fragment gets the whole patient object, and isEdit false opens it without
        // editing.
        bundle2.putParcelable("patients",patients);
        bundle2.putBoolean("isEdit", false);
        inspectionRecordFragment.setArguments(bundle2);
        fragments.add(inspectionRecordFragment);
        // ViewPager treats any limit below 1 as 1, so the neighbouring page is still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        MainFragmentAdapter mainAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(mainAdapter);
        mViewPager.addOnPageChangeListener(this);

        // The navigator is built only once; on a later call the existing indicator keeps working
        // from the unchanged title list.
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
                    TextPaint tp = simplePagerTitleView.getPaint();
                    tp.setFakeBoldText(true);
                    // Tapping a title jumps straight to its page without a scroll animation; the
                    // index is captured per title when it is created.
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    // The line indicator fits the title width in MODE_WRAP_CONTENT, shifted by 5dp
                    // with 2dp rounded ends.
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode spreads the two titles evenly across the strip's width.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Binding forwards the pager's scroll and selection events to the indicator so the
            // underline follows swipes.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (mViewPager!=null){
            // The starting tab is selected only after the adapter is set; ViewPager clamps an
            // index outside 0..1 to the nearest valid page.
            mViewPager.setCurrentItem(loadPage,false);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The pager calls back into the listener methods below, but they do nothing, so page changes
     * trigger no extra work here.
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
