/*
 * Hosts a two-tab patient home screen whose pages are view holders swapped inside one FrameLayout
 * instead of fragments in a ViewPager. onViewCreated calls init, which builds the tab list and the
 * MagicIndicator navigator and then opens tab 0. Each tab click goes through loadPageData, which
 * moves the indicator by hand, creates that tab's holder on first use, adds and loads it, and
 * removes the other one. mCurPosition records the shown tab so refreshData can forward to the
 * visible holder.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseFragment;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.views.AlreadyPatientsViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.PatientsViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ImageDoctorHomeFragment  extends BaseFragment {

    private MagicIndicator mIndicator;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private List<ClassBean> mClassBeanList;
    /**
     * Index last passed to loadPageData: 0 means PatientsViewHolder is shown, 1 means
     * AlreadyPatientsViewHolder.
     */
    private int mCurPosition;
    private FrameLayout page_container; //自定义fragment容器
    PatientsViewHolder patientsViewHolder; // 初诊病人所需类
    AlreadyPatientsViewHolder alreadyPatientsViewHolder; // 复诊所需类
    public Activity mContext;
    public View rootView;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; the holders and the tab colors all use
        // this reference.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_home_image_doctor, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void init() {

        page_container = rootView.findViewById(R.id.page_container);
        mIndicator = (MagicIndicator) rootView.findViewById(R.id.indicator);// mIndicator副标题

        // List order is the tab index: position 0 is the recommend tab backed by
        // PatientsViewHolder, position 1 the hot tab backed by AlreadyPatientsViewHolder.
        mClassBeanList = new ArrayList<>();
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.recommend)));

        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.hot)));

        loadView();
    }

    /**
     * Reloads only the visible page. It must run after init, because loadPageData(0) there is what
     * creates patientsViewHolder.
     */
    public void refreshData() {

        if (mCurPosition == 0) {
            patientsViewHolder.refreshData();
        } else if (mCurPosition == 1) {
            alreadyPatientsViewHolder.refreshData();
        }

    }

    private void loadView() {
        // The navigator is built only on the first call; later calls just reopen tab 0.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView tabTitleView = new ScaleTransitionPagerTitleView(context);
                    tabTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    tabTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    tabTitleView.setText(mClassBeanList.get(index).getName());
                    tabTitleView.setTextSize(16);
                    tabTitleView.setPadding(DpUtil.dp2px(30), 0, DpUtil.dp2px(30), 0);
                    tabTitleView.getPaint().setFakeBoldText(true);
                    tabTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoctorLog.e("index" + index);
                            // With no ViewPager behind the indicator, the click itself switches
                            // pages; tapping the tab already shown runs loadPageData again and
                            // reloads it.
                            loadPageData(index);
                        }
                    });
                    return tabTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(DpUtil.dp2px(5));//距离两边宽度
                    indicator.setRoundRadius(DpUtil.dp2px(2));//圆角弧度
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));//滑块颜色
                    return indicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // With adjust mode off, each tab keeps its own width (text plus 30 dp padding per
            // side) instead of being stretched to share the indicator's width.
            commonNavigator.setAdjustMode(false);
            mIndicator.setNavigator(commonNavigator);
        }
        loadPageData(0);
    }

    private void loadPageData(int position) {

        mCurPosition = position;
        // No pager drives the indicator, so both calls are made by hand: onPageSelected marks the
        // chosen title, and onPageScrolled with offset 0 moves the line fully under it.
        mIndicator.onPageSelected(position);
        mIndicator.onPageScrolled(position, 0, 0);

        if (position == 0) {
            // Created once and reused; later visits only re-add, re-subscribe and reload it, so
            // loadData runs on every switch.
            if (patientsViewHolder == null) {
                patientsViewHolder = new PatientsViewHolder(mContext, page_container);
            }
            patientsViewHolder.addToParent();
            patientsViewHolder.subscribeActivityLifeCycle();
            patientsViewHolder.loadData();



            // Removing the other holder after adding this one leaves page_container with only the
            // selected page; on the first call there is nothing yet to remove.
            if (alreadyPatientsViewHolder != null) {
                alreadyPatientsViewHolder.removeFromParent();
            }

        } else if (position == 1) {
            if (alreadyPatientsViewHolder == null) {
                alreadyPatientsViewHolder = new AlreadyPatientsViewHolder(mContext, page_container);
            }
            alreadyPatientsViewHolder.addToParent();
            alreadyPatientsViewHolder.subscribeActivityLifeCycle();
            alreadyPatientsViewHolder.loadData();

            if (patientsViewHolder != null) {
                patientsViewHolder.removeFromParent();
            }

        }

    }


}
