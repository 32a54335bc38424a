/*
 * Lets the user pick one drug for a patient, either by browsing per-category tabs or by searching
 * the full drug list by name or pinyin. The chosen drug's name, image, price and id go back as the
 * activity result and the screen closes. Loading is chained: initView calls getAllDrugs, its
 * success calls getAllClass, and that success calls loadView, which builds one page per category
 * and fills page views only when first shown. Focus on the search box swaps the tab pager for the
 * search list. Text changes are debounced through mHandler before doSearch runs.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Activity;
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
import com.belvero.nccndoctor.section.doctor_main.adapter.ImDrugAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.CreatePrescription;
import com.belvero.nccndoctor.section.doctor_main.bean.DrugTemplateBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.views.AbsMainViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.ImDrugsViewHolder;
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

/**
 * 选择药品
 */
public class DrugActivity extends DoctorBaseActivity implements View.OnClickListener, ImDrugsViewHolder.OnSaveClickListener, ImDrugAdapter.ActionListener {

    /**
     * Gets the patient id in initView and is set to null in onDestroy.
     */
    private CreatePrescription createPrescription;
    List<PrescriptionsDrugBean> allDrugsList;
    List<PrescriptionsDrugBean> templateDrugs;
    List<DrugTemplateBean> templates;
    List<PrescriptionsDrugBean> classList;
    /**
     * Reused by every search: cleared at the start of doSearch, then refilled and handed to the
     * search adapter.
     */
    List<PrescriptionsDrugBean> searchList;//搜索list
    private DrugTemplateBean drugTemplateBean;
    /**
     * One entry per tab; index i here matches index i in mViewList and mViewHolders, and
     * loadPageData relies on that alignment.
     */
    private List<ClassBean> mClassBeanList;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private ViewPagerAdapter mViewPagerAdapter;
    private List<FrameLayout> mViewList;
    /**
     * Holds null for a page until loadPageData first builds its holder, so entries must be
     * null-checked before use.
     */
    private List<ImDrugsViewHolder> mViewHolders;
    /**
     * Any message runs doSearch; the typing debounce uses message what 0, so removeMessages(0)
     * cancels a pending search.
     */
    private Handler mHandler;
    private EditText mEditText;
    private InputMethodManager imm;
    private RecyclerView rcy_search;//搜索列表
    private ImDrugAdapter mAdapter;
    /**
     * Tracks whether the search box has focus; set by the focus listener and read by onBackPressed
     * to decide between leaving search mode and finishing.
     */
    private boolean ediTextFocusable;
    /**
     * Category id of the page most recently loaded by loadPageData.
     */
    String classId;
    String patientId;
    public static final int REQUEST_PERMISSION_CAMERA = 1;


    /**
     * Passes the patient id under the "patientId" key, which initView reads back.
     */
    public static void forward(Context context, String patientId) {
        Intent intent = new Intent(context, DrugActivity.class);
        intent.putExtra("patientId", patientId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_list;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.prescriptions));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        patientId = getIntent().getStringExtra("patientId");
        createPrescription = new CreatePrescription();
        drugTemplateBean = new DrugTemplateBean();
        createPrescription.setPatientId(patientId);
        mViewList = new ArrayList<>();
        mViewHolders = new ArrayList<>();
        searchList = new ArrayList<>();
        classList = new ArrayList<>();
        templateDrugs = new ArrayList<>();
        templates = new ArrayList<>();

        // The pager and the search list share the screen; only one is visible at a time, as set by
        // the focus listener below.
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        rcy_search = (RecyclerView) findViewById(R.id.rcy_search);
        rcy_search.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ImDrugAdapter(mContext);
        rcy_search.setAdapter(mAdapter);
        mAdapter.setActionListener(this);

        //显示全部药品，在里面按类别筛选展示
        getAllDrugs();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText = (EditText) findViewById(R.id.edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An explicit search key press cancels any pending debounced search so the search
                // does not run twice, then searches at once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                    }
                    showLoading();
                    doSearch();
                    return true;
                }
                return false;

            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    // Each keystroke restarts a 500 ms timer; typing three characters 200 ms apart
                    // runs one search 500 ms after the last character. The loading shown here is
                    // dismissed only inside doSearch.
                    if (!TextUtils.isEmpty(s)) {
                        showLoading();
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        // Clearing the box shows the full drug list in the search list without
                        // filtering.
                        mAdapter.refreshData(allDrugsList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus enters search mode: the search list shows and the tabs and pager
                // hide; losing focus reverses this.
                if (hasFocus) {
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
     * Shows loading and starts the chain. Loading is dismissed here on error, or later in
     * getAllClass's onFinish. An error stops the chain, so no tabs are built.
     */
    private void getAllDrugs() {
        showLoading();
        // Reset to an empty list before the request, so searching and filtering find an empty list
        // rather than null while the request is pending or after an empty reply.
        allDrugsList = new ArrayList<>();
        MainHttpUtil.getAllDrugsList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    allDrugsList = JSON.parseArray(info, PrescriptionsDrugBean.class);
                }
                // Categories are fetched only after the drug list arrives, so each tab filters a
                // loaded list.
                getAllClass();

            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    //搜索方法
    private void doSearch() {
        // Trimmed query. A drug matches if its nameSubtitle contains the query as typed, or if the
        // pinyin of nameSubtitle contains the uppercased query. Uppercasing affects only the
        // pinyin check.
        String searchText = mEditText.getText().toString().trim();
        searchList.clear();
        if (!TextUtils.isEmpty(searchText)) {
            for (int i = 0; i < allDrugsList.size(); i++) {
                String nameSubtitle = allDrugsList.get(i).getNameSubtitle();
                if (nameSubtitle.contains(searchText) || getPinYin(nameSubtitle).contains(searchText.toUpperCase())) {
                    searchList.add(allDrugsList.get(i));
                }
            }
            mAdapter.refreshData(searchList);
            // searchList is never null here, so only the size check decides the "no results"
            // toast. An empty query instead shows a different toast and leaves the list as it was.
            if (searchList == null || searchList.size() == 0) {
                CustomToastUtils.showToast(WordUtil.getString(R.string.search_empty));
            }
        } else {
            CustomToastUtils.showToast(WordUtil.getString(R.string.content_empty));
        }
        dismissLoading();
    }


    /**
     * 获取字符串对应的拼音
     *
     * @param inputString 输入的字符串
     * @return 返回输入的字符串的拼音
     */
    private String getPinYin(String inputString) {

        // Joins the target text of each token with no separator, so a two-character name yields
        // both pinyin syllables run together. A query can therefore span syllable borders.
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(inputString);
        String outputString = "";
        for (int i = 0; i < tokens.size(); i++) {
            outputString += tokens.get(i).target;
        }
        return outputString;
    }


    /**
     * A null parse result becomes an empty list, so loadView then builds zero pages and loads
     * nothing.
     */
    private void getAllClass() {
        mClassBeanList = new ArrayList<>();
        MainHttpUtil.getProductClassList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mClassBeanList = JSON.parseArray(info, ClassBean.class);
                if (mClassBeanList == null) {
                    mClassBeanList = new ArrayList<>();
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
     * Creates one full-size container per category and a null holder placeholder for each. The
     * holder is built later in loadPageData.
     */
    private void loadView() {
        int size = mClassBeanList.size();
        FrameLayout frameLayout;
        for (int i = 0; i < size; i++) {
            frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
            mViewHolders.add(null);
        }
        if (size > 1) {
            // Keeps every page alive once built. With 4 categories the limit is 3, so swiping
            // never destroys a page's view.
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
                // Builds or refreshes the selected page, then marks only the holder at the
                // selected index as shown and every other built holder as hidden.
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
        // The navigator and its binding to the pager are created only once; later calls reuse the
        // existing adapter.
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
                    simplePagerTitleView.setPadding(DpUtil.dp2px(24), 0, DpUtil.dp2px(24), 0);
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Jumps straight to the tapped tab's page without scrolling
                                // animation.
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
            commonNavigator.setAdjustMode(false);
            mIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        // Page 0 is loaded explicitly because ViewPager does not call onPageSelected for the
        // initially shown page.
        if (size > 0) {
            loadPageData(0);
        }
    }

    /**
     * Requires position to be within mViewHolders, mViewList and mClassBeanList, which loadView
     * sizes equally. On first visit it builds the holder in that page's container, stores it,
     * attaches it and subscribes it to the lifecycle. On every visit it then resets the drugs and
     * reloads.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        ImDrugsViewHolder vh = mViewHolders.get(position);

        //加载出来的是分类的信息
        classId = mClassBeanList.get(position).getId();
        // Also stores the filtered list in the classList field, replacing the previous page's
        // list.
        classList = getClassDrugs(classId);
        if (vh == null) {
            if (mViewList != null) {
                FrameLayout container = mViewList.get(position);
                if (container == null) {
                    return;
                }
                vh = new ImDrugsViewHolder(mContext, container, classId);
                vh.setOnSaveListener(this);

                vh.setDrugs(classList);
                mViewHolders.set(position, vh);
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
            }
        }
        if (vh != null) {
            vh.setDrugs(getClassDrugs(classId));
            vh.loadData();
        }
    }

    /**
     * Linear scan of the full list keeping drugs whose class id equals id. Returns an empty list
     * when allDrugsList is null or nothing matches.
     */
    private List<PrescriptionsDrugBean> getClassDrugs(String id) {
        List<PrescriptionsDrugBean> classdrug = new ArrayList<>();
        if (allDrugsList != null) {
            for (int i = 0; i < allDrugsList.size(); i++) {
                //按照分类筛选出药品
                if (allDrugsList.get(i).getClassId().equals(id)) {
                    classdrug.add(allDrugsList.get(i));
                }
            }
        }
        return classdrug;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request registered under this path before the activity is torn down.
        MainHttpUtil.cancel("/api/common/indivAuthUrl");
        createPrescription = null;
        super.onDestroy();

    }

    //点击了搜索列表
    @Override
    public void onItemClick(PrescriptionsDrugBean bean, int position) {
        if (bean == null) {
            return;
        }
        Intent backIntent = getIntent();
        backIntent.putExtra("drug_name", bean.getName());
        backIntent.putExtra("drug_img", bean.getImg());
        backIntent.putExtra("drug_price", bean.getPrice());
        backIntent.putExtra("drug_id", bean.getId());

        //返回选中的药品
        setResult(Activity.RESULT_OK, backIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With the search box focused, the first back press only clears focus; the focus listener
        // then restores the tabs. A second press finishes.
        if (ediTextFocusable) {
            ediTextFocusable = false;
            mEditText.clearFocus();
        } else {
            finish();
        }

    }

    //点击了分类药品列表
    @Override
    public void onDrugCallBack(PrescriptionsDrugBean drugBean) {
        if (drugBean == null) {
            return;
        }
        Intent backIntent = getIntent();
        backIntent.putExtra("drug_name", drugBean.getName());
        backIntent.putExtra("drug_img", drugBean.getImg());
        backIntent.putExtra("drug_price", drugBean.getPrice());
        backIntent.putExtra("drug_id", drugBean.getId());

        //返回选中的药品
        setResult(Activity.RESULT_OK, backIntent);
        finish();
    }
}
