/*
 * Shows a drug catalogue in two modes: a tabbed pager with one page per category, and a flat
 * search list shown while the input field has focus. Loading runs as a chain: getAllDrugs fetches
 * every drug, its success callback fetches the categories, and that callback builds the pages in
 * loadView. As a result, tabs appear only after the drug request succeeds. Each page's view holder
 * is created lazily on its first selection and filled by filtering allDrugsList by category id.
 * Typing schedules a search 500 ms after the last change through mHandler, while the keyboard
 * search key runs it at once.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.ViewPagerAdapter;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.DrugShowAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.views.AbsMainViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.DrugsShowViewHolder;
import com.hyphenate.easeui.utils.HanziToPinyin;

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

public class DrugShowActivity extends DoctorBaseActivity {

    String patientId;
    /**
     * Id of the category whose page was loaded most recently; loadPageData overwrites it on every
     * page visit.
     */
    String classId;
    private ViewPager mViewPager;
    /**
     * One FrameLayout per category, kept at the same index as mClassBeanList and mViewHolders.
     */
    private List<FrameLayout> mViewList;
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private MagicIndicator mIndicator;
    /**
     * Parallel to mViewList, holding null placeholders until loadPageData builds the holder for
     * that index.
     */
    private List<DrugsShowViewHolder> mViewHolders;
    private ViewPagerAdapter mViewPagerAdapter;
    private EditText mEditText;
    private RecyclerView rcy_search;
    /**
     * Mirrors the search field's focus so onBackPressed can decide whether to leave search mode or
     * close the screen.
     */
    private boolean ediTextFocusable;
    private InputMethodManager imm;
    /**
     * Any message posted here runs doSearch; what 0 is used as the delayed-search token so it can
     * be cancelled.
     */
    private Handler mHandler;
    private DrugShowAdapter mAdapter;

    List<PrescriptionsDrugBean> allDrugsList;    //进入页面获取所有的药品数据
    List<PrescriptionsDrugBean> searchList;     //搜索的数据
    List<PrescriptionsDrugBean> classList;    //获取对应的类型的数据

    public static void forward(Context context) {
        context.startActivity(new Intent(context, DrugShowActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_show;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.prescriptions));
        //初始化
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mViewList = new ArrayList<>();
        mViewHolders = new ArrayList<>();
        searchList = new ArrayList<>();
        classList = new ArrayList<>();
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        rcy_search = findViewById(R.id.rcy_search);
        rcy_search.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new DrugShowAdapter(mContext);
        rcy_search.setAdapter(mAdapter);
        getAllDrugs();
        // A Handler built with no Looper argument is bound to the thread running initView, so
        // doSearch runs on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };

        mEditText = findViewById(R.id.edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The pending delayed search is removed first so a search already scheduled by
                // typing does not run a second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                    }
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke cancels the previous pending search and schedules a new one. For
                // example, typing "a" at t and "b" at t+200 ms runs a single search at t+700 ms.
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(charSequence)) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        // Clearing the field restores the full list directly instead of calling
                        // doSearch, which would show the empty-content toast.
                        mAdapter.refreshData(allDrugsList);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus swaps the tabs and pager out for the search list; losing focus
                // swaps them back.
                if (b) {
                    ediTextFocusable = true;
                    rcy_search.setVisibility(View.VISIBLE);
                    mIndicator.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                } else {
                    ediTextFocusable = false;
                    mIndicator.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    rcy_search.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取所有的药品数据
     */
    private void getAllDrugs() {
        // The loading indicator shown here is dismissed either in onError below or in
        // getAllClass's onFinish.
        showLoading();
        // Starts as an empty list so search and category filtering have a list even when the
        // response body is empty.
        allDrugsList = new ArrayList<>();
        MainHttpUtil.getAllDrugsList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    allDrugsList = JSON.parseArray(info, PrescriptionsDrugBean.class);
                }
                // Categories are requested only after the drugs arrive, so the first page built in
                // loadView can filter real data.
                getAllClass();
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }


    /**
     * Matches the trimmed query either as a substring of getNameSubtitle or, upper-cased, against
     * the pinyin of that name. Typing "ab" is therefore compared as "AB". An empty query shows a
     * toast and leaves the current list unchanged.
     */
    private void doSearch() {
        String content = mEditText.getText().toString().trim();
        searchList.clear();
        if (!TextUtils.isEmpty(content)) {
            for (int i = 0; i < allDrugsList.size(); i++) {
                String name = allDrugsList.get(i).getNameSubtitle();
                if (name.contains(content) || getPinYin(name).contains(content.toUpperCase())) {
                    searchList.add(allDrugsList.get(i));
                }
            }
            // The adapter is refreshed even with zero hits so earlier results disappear before the
            // no-result toast.
            mAdapter.refreshData(searchList);
            if (searchList == null || searchList.size() == 0) {
                CustomToastUtils.showToast(WordUtil.getString(R.string.search_empty));
            }
        } else {
            CustomToastUtils.showToast(WordUtil.getString(R.string.content_empty));
        }
    }

    /**
     * 汉字转拼音
     */
    private String getPinYin(String name) {
        // Joins each token's target with no separator, giving one continuous string that a query
        // can match across syllables.
        String pinYin = "";
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
        for (int j = 0; j < tokens.size(); j++) {
            HanziToPinyin.Token token = tokens.get(j);
            pinYin += token.target;
        }
        return pinYin;
    }

    private void getAllClass() {
        // An empty list is kept when the body is empty, so loadView sees size 0, builds no pages
        // and loads nothing.
        mClassBeanList = new ArrayList<>();
        MainHttpUtil.getProductClassList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    mClassBeanList = JSON.parseArray(info, ClassBean.class);
                }
                loadView();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * Adds one FrameLayout and one null holder slot per category, then sets up the pager adapter,
     * page listener and tab navigator. Finally it loads page 0 by hand.
     */
    private void loadView() {
        //把数据给viewpager
        int size = mClassBeanList.size();
        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
            mViewHolders.add(null);
        }
        if (size > 1) {
            // Keeps every page alive so built holders are not destroyed when swiped away. For
            // example, 4 categories give a limit of 3, so all 4 pages stay attached.
            mViewPager.setOffscreenPageLimit(size - 1);
        }
        // The adapter and navigator are created only once, guarded by these null checks.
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
                // Loads or refreshes the selected page, then marks only that page's holder as
                // shown and all other built holders as hidden.
                loadPageData(position);
                int size = mViewHolders.size();
                for (int i = 0; i < size; i++) {
                    AbsMainViewHolder vh = mViewHolders.get(i);
                    if (vh != null) {
                        vh.setShowed(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Tab count follows mClassBeanList, so it matches the number of pages added
                    // above.
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setPadding((DpUtil.dp2px(24)), 0, (DpUtil.dp2px(24)), 0);
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Tapping a title jumps straight to that page without the scroll
                                // animation; onPageSelected still loads it.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setMode(1);
                    linePagerIndicator.setXOffset(DpUtil.dp2px(5));
                    linePagerIndicator.setRoundRadius(DpUtil.dp2px(2));
                    linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return linePagerIndicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // With adjust mode off, titles keep their padded width and the strip scrolls instead
            // of splitting the screen width evenly.
            commonNavigator.setAdjustMode(false);
            mIndicator.setNavigator(commonNavigator);
            // Links the indicator to the pager so swipes move the tab underline and highlight.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (size > 0) {
            // Page 0 is loaded by hand because setting the adapter does not fire onPageSelected
            // for the initial item.
            loadPageData(0);
        }
    }

    /**
     * Expects position to be a valid index into both mViewHolders and mClassBeanList. On the first
     * visit it creates the holder, attaches it to the page's FrameLayout and subscribes it to the
     * activity lifecycle. Every visit then gives the holder a freshly filtered list and calls
     * loadData.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        DrugsShowViewHolder vh = mViewHolders.get(position);
        ClassBean classBean = mClassBeanList.get(position);
        classId = classBean.getId();
        classList = getClassDrugs(classId);
        if (vh == null && mViewList != null) {
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            vh = new DrugsShowViewHolder(mContext, frameLayout, classId);
            vh.setDrugs(classList);
            mViewHolders.set(position, vh);
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            //获取子数据
            vh.setDrugs(getClassDrugs(classId));
            vh.loadData();
        }
    }

    /**
     * Linear scan of allDrugsList that keeps drugs whose class id equals classId. It returns a new
     * list on each call, which is empty when allDrugsList is null or nothing matches.
     */
    private List<PrescriptionsDrugBean> getClassDrugs(String classId) {
        List<PrescriptionsDrugBean> classDrugsList = new ArrayList<>();
        if (allDrugsList != null) {
            for (int i = 0; i < allDrugsList.size(); i++) {
                if (allDrugsList.get(i).getClassId().equals(classId)) {
                    classDrugsList.add(allDrugsList.get(i));
                }
            }
        }
        return classDrugsList;
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("/api/common/indivAuthUrl");
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // While the search field has focus, the first back press only clears it; the focus
        // listener then restores the tabs. A second press finishes the activity.
        if (ediTextFocusable) {
            ediTextFocusable = false;
            mEditText.clearFocus();
        } else {
            this.finish();
        }
    }


}
