/*
 * Shows a two-tab screen: a MagicIndicator title strip built from a fixed two-entry tab list,
 * above a frame container that holds one of two page view holders at a time. init finds the views,
 * builds the list and calls loadView, which builds the navigator adapter once and then selects tab
 * 0. Both the initial selection and every title tap go through loadPageData. It records
 * mCurPosition, moves the indicator, creates the page holder for that tab if needed, attaches it
 * and detaches the other one. refreshData uses mCurPosition to refresh only the page currently
 * shown.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ImageDoctorHomeViewHolder extends AbsMainViewHolder {
    private List<ClassBean> mClassBeanList;
    private MagicIndicator mIndicator;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private FrameLayout page_container;
    /**
     * Index of the tab whose page is attached. Only loadPageData sets it, and refreshData reads
     * it.
     */
    private int mCurPosition;
    /**
     * Created the first time tab 0 is selected and kept afterwards, so switching back reuses the
     * same instance and its state.
     */
    PatientsViewHolder patientsViewHolder;
    AlreadyPatientsViewHolder alreadyPatientsViewHolder;

    public ImageDoctorHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_image_doctor;
    }

    @Override
    public void init() {
        page_container = (FrameLayout) findViewById(R.id.page_container);
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        // Order in this list fixes each tab's index: entry 0 is shown first and maps to the
        // patients page in loadPageData, and entry 1 maps to the already-patients page.
        mClassBeanList = new ArrayList<>();
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.recommend)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.hot)));
        loadView();
    }

    /**
     * Refreshes only the visible page. The holder for the current index already exists because
     * loadPageData created it when it set mCurPosition. Any other index is ignored.
     */
    public void refreshData() {
        switch (mCurPosition) {
            case 0:
                patientsViewHolder.refreshData();
                break;
            case 1:
                alreadyPatientsViewHolder.refreshData();
                break;
            default:
                break;
        }
    }

    private void loadView() {
        // The guard builds the navigator only once, even if loadView runs again. loadPageData(0)
        // still runs on every call.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // One title view is built per tab. It switches between the normal and selected
                    // colors as the indicator moves, and its 30dp side padding sets its width.
                    SimplePagerTitleView commonPagerTitleView = new ScaleTransitionPagerTitleView(context);
                    commonPagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    commonPagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    commonPagerTitleView.setText(mClassBeanList.get(index).getName());
                    commonPagerTitleView.setTextSize(16);
                    commonPagerTitleView.setPadding(DpUtil.dp2px(30), 0, DpUtil.dp2px(30), 0);
                    commonPagerTitleView.getPaint().setFakeBoldText(true);
                    // index is captured per title, so each click selects its own tab. No ViewPager
                    // is involved, and the click drives the page swap directly through
                    // loadPageData.
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoctorLog.e("index" + index);
                            loadPageData(index);
                        }
                    });
                    return commonPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // In wrap-content mode the underline follows the title's content width,
                    // adjusted by the 5dp X offset, rather than filling the whole title view.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }
            };

            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // With adjust mode off, titles keep their padded widths instead of sharing the strip
            // equally.
            commonNavigator.setAdjustMode(false);
            mIndicator.setNavigator(commonNavigator);
        }
        // Selects the first tab and attaches its page as part of init.
        loadPageData(0);
    }

    private void loadPageData(int position) {
        mCurPosition = position;
        // No ViewPager feeds the indicator, so it is told about the selection by hand. A scroll
        // call with zero offset snaps the underline onto the chosen title.
        mIndicator.onPageSelected(position);
        mIndicator.onPageScrolled(position, 0, 0);
        switch (position) {
            case 0:
                if (patientsViewHolder == null) {
                    patientsViewHolder = new PatientsViewHolder(mContext, page_container);
                }
                // The chosen page is attached, subscribed and asked to load before the other page
                // is removed from the container.
                patientsViewHolder.addToParent();
                patientsViewHolder.subscribeActivityLifeCycle();
                patientsViewHolder.loadData();
                // The null check covers the case where tab 1 has never been opened, so its holder
                // does not exist yet.
                if (alreadyPatientsViewHolder != null) {
                    alreadyPatientsViewHolder.removeFromParent();
                }
                break;
            case 1:
                if (alreadyPatientsViewHolder == null) {
                    alreadyPatientsViewHolder = new AlreadyPatientsViewHolder(mContext, page_container);
                }
                alreadyPatientsViewHolder.addToParent();
                alreadyPatientsViewHolder.subscribeActivityLifeCycle();
                alreadyPatientsViewHolder.loadData();
                if (patientsViewHolder != null) {
                    patientsViewHolder.removeFromParent();
                }
                break;
            default:
                break;
        }
    }
}
