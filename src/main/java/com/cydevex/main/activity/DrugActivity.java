/*
 * Shows the drug catalogue as one tab per product category and returns the drug the user picks to
 * whichever screen started this activity. main() finds the views and calls initData, which
 * requests the category list. On success, loadView builds one empty page and one empty holder slot
 * per category, wires up the pager, the tab strip and the page listener, then loads the first
 * page. loadPageData builds a page's ImDrugsViewHolder the first time that page is shown and
 * reloads its data on every later call. A drug click from any holder arrives in onDrugCallBack,
 * which ends the activity with that drug as its result.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.adapter.ViewPagerAdapter;
import com.cydevex.common.custom.ScaleTransitionPagerTitleView;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.DpUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.ClassBean;
import com.cydevex.main.bean.PrescriptionsDrugBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.views.AbsMainViewHolder;
import com.cydevex.main.views.ImDrugsViewHolder;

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

public class DrugActivity extends AbsActivity implements View.OnClickListener, ImDrugsViewHolder.OnDrugClickListener {
    TextView tv_prescribe;
    /**
     * One full-size container per category, in the same order as mClassBeanList and mViewHolders,
     * so a single position indexes all three lists.
     */
    private List<FrameLayout> mViewList;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private List<ClassBean> mClassBeanList;
    /**
     * Each entry stays null until loadPageData first builds the holder for that position, so a
     * null entry means the page has never been shown.
     */
    private List<AbsMainViewHolder> mViewHolders;
    private ViewPagerAdapter mViewPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescriptions_drug;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.prescriptions));
        tv_prescribe = findViewById(R.id.tv_prescribe);
        tv_prescribe.setOnClickListener(this);

        mViewList = new ArrayList<>();
        mViewHolders=new ArrayList<>();
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        initData();
    }

    private void initData() {
        mClassBeanList = new ArrayList<>();
        MainHttpUtil.getProductClassList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The parsed list sets the tab order and the page count. loadView relies on its
                // size for every list it builds.
                mClassBeanList = JSON.parseArray(info, ClassBean.class);
                loadView();
            }

        });

    }

    private void loadView() {
        int size = mClassBeanList.size();
        // Adds a container and a null placeholder for each category so the index-aligned lists
        // match in length; for example, 3 categories give 3 frames and 3 nulls.
        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
            mViewHolders.add(null);
        }

        // A limit of size - 1 keeps every page alive once it is created; for example, 4 categories
        // give a limit of 3. With a single page the pager's default limit is already enough.
        if(size>1) {
            mViewPager.setOffscreenPageLimit(size - 1);
        }
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(mViewList);
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        // On each selection this builds the page if it is new and reloads its data. It then marks
        // only the selected holder as shown and skips slots whose holder has not been built yet.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                loadPageData(position);
                int size = mViewHolders.size();
                for (int i=0; i<size; i++){
                    AbsMainViewHolder mViewHolder = mViewHolders.get(i);
                    if(mViewHolder != null){
                        mViewHolder.setShowed(position==i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mNavigatorAdapter == null) {
            // getCount and getTitleView read mClassBeanList when they are called, so the tab count
            // and the titles follow the fetched list.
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
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Passing false jumps straight to the page without smooth
                                // scrolling. The change of page then reaches loadPageData through
                                // onPageSelected.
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
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // With adjust mode off, tabs keep their own width and the strip scrolls, rather than
            // sharing the width equally.
            commonNavigator.setAdjustMode(false);
            mIndicator.setNavigator(commonNavigator);
            // Binds the pager to the indicator so that scrolling and selecting a page move the tab
            // highlight.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        // Page 0 is loaded directly because the pager does not report the initial item through
        // onPageSelected. The size check avoids reading index 0 from empty lists.
        if (size > 0) {
            loadPageData(0);
        }
    }
    /**
     * position must be a valid index into mViewHolders, mViewList and mClassBeanList. A holder is
     * created, attached and subscribed only once per page, while loadData runs on every call.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsMainViewHolder mViewHolder= mViewHolders.get(position);
        if (mViewHolder == null) {
            if (mViewList == null) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            mViewHolder = mViewHolders.get(position);
            if (mViewHolder == null) {
                // The holder is given this position's category id, so each page lists only that
                // category's drugs. This activity is registered as its click listener.
                mViewHolder = new ImDrugsViewHolder(mContext, frameLayout, mClassBeanList.get(position).getId());
                ((ImDrugsViewHolder) mViewHolder).setOnDrugClickListener(this);
                mViewHolders.set(position, mViewHolder);
                mViewHolder = mViewHolders.get(position);
            }
            mViewHolders.set(position, mViewHolder);
            // These steps run only when the holder is first built, so selecting the same page
            // again skips them and only reloads its data.
            mViewHolder.addToParent();
            mViewHolder.subscribeActivityLifeCycle();
        }
        if (mViewHolder != null) {
            mViewHolder.loadData();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request under this path tag before the activity is destroyed.
        MainHttpUtil.cancel("/api/common/indivAuthUrl");
        super.onDestroy();

    }

    @Override
    public void onDrugCallBack(PrescriptionsDrugBean drugBean) {
        if(drugBean!=null){
            Intent data = getIntent();
            data.putExtra("drug_name", drugBean.getName());
            data.putExtra("drug_img", drugBean.getImg());
            data.putExtra("drug_price", drugBean.getPrice());
            data.putExtra("drug_id", drugBean.getId());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
