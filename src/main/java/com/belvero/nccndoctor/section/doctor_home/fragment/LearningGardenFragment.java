/*
 * Hosts the learning area: a search box, a horizontal grid of tumor categories, a tab strip, and
 * one of three child lists (materials, video, PDF) shown below them. Tab titles from
 * GardenViewModel decide which child lists exist and which one shows first. Typing, the search key
 * and tumor picks all update the shared key and tumorIds, then push them to every child list
 * already created. Children created later pick up the current filter through per-child dirty flags
 * when they are first switched to. Child fragments are swapped by hiding and showing them, so each
 * list keeps its state.
 */
package com.belvero.nccndoctor.section.doctor_home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.TumorBean;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.base.BaseFragment;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.GardenViewModel;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.fragment.LearningMaterialsFragment;
import com.belvero.nccndoctor.section.doctor_main.fragment.LearningPDFFragment;
import com.belvero.nccndoctor.section.doctor_main.fragment.LearningVideoFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_recruitment.adapter.DiseasesAdapter;
import com.belvero.nccndoctor.section.doctor_recruitment.viewmodels.RecruitmentViewModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LearningGardenFragment extends BaseInitFragment implements View.OnClickListener, OnItemClickListener<TumorBean> {

    private MagicIndicator mIndicator;
    /**
     * Created once in loadView; its getCount and getTitleView read mClassBeanList each time they
     * run.
     */
    private CommonNavigatorAdapter mNavigatorAdapter;

    /**
     * True when exactly two tab titles arrive; the tabs are then materials and PDF, with no video
     * tab.
     */
    private boolean isHuaWei;
    /**
     * The child fragment now shown in fl_main_fragment; replace compares against it to skip
     * redundant transactions.
     */
    private BaseFragment mCurrentFragment;
    private LearningMaterialsFragment learningMaterialsFragment;
    private LearningVideoFragment learningVideoFragment;
    private LearningPDFFragment learningPDFFragment;

    private List<ClassBean> mClassBeanList;
    private GardenViewModel gardenViewModel;

    private EditText mEditText;
    private View mBtnClear;
    private InputMethodManager imm;

    /**
     * Current search keyword, trimmed; an empty string means no keyword filter.
     */
    private String key;

    private Handler mHandler;
    private RecruitmentViewModel recruitmentViewModel;
    private List<TumorBean> tumorBeans;
    private RelativeLayout lineParent;
    private View lineChild;
    private RecyclerView mRcyField;
    private DiseasesAdapter diseasesAdapter;

    /**
     * Holds at most one id, because onItemClick clears it before adding. It is sent to the
     * children as its toString form, for example "[12]" or "[]".
     */
    private List<String> tumorIds; //肿瘤分类集合

    /**
     * Each flag marks that the key or tumor filter changed since that child last received it; the
     * matching switchTo method pushes the filter and clears the flag.
     */
    private boolean isChangeLearningMaterials; //切换了肿瘤分类
    private boolean isChangeLearningVideo; //切换了肿瘤分类
    private boolean isChangeLearningPDF; //切换了肿瘤分类

    @Override
    protected int getLayoutId() {

        return R.layout.studying_garden_fragmnet;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        gardenViewModel = new ViewModelProvider(this).get(GardenViewModel.class);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // A delayed message 0 is the debounce for typing. The text is read when the message fires,
        // so only the final text after a pause is searched.
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                key = mEditText.getText().toString().trim();
                sendRefreshMessage();
            }
        };

        mIndicator = findViewById(R.id.indicator);
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);


        // Must exist before any text change or tumor click, because sendRefreshMessage and the
        // switch methods call tumorIds.toString().
        tumorIds = new ArrayList<>();

        //初始化搜索框
        initSearch();
        //初始化页面数据源
        initLiveDate();
        //初始化筛选肿瘤
        initScreenTumor();
        //获取分类标题
        gardenViewModel.getTitle();
        //请求全部肿瘤
        recruitmentViewModel.getTumors();
    }

    /**
     * 初始化筛选肿瘤
     */
    private void initScreenTumor() {
        tumorBeans = new ArrayList<>();
        lineParent = findViewById(R.id.rl_line_parent);
        lineChild = findViewById(R.id.view_line_child);
        mRcyField = findViewById(R.id.rcy_field);
        // Two rows laid out horizontally, so items fill column by column and the grid scrolls
        // sideways.
        mRcyField.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false));

        diseasesAdapter = new DiseasesAdapter(mContext, tumorBeans);
        mRcyField.setAdapter(diseasesAdapter);
        diseasesAdapter.setOnItemClickListener(this);

        //设置滑动监听
        mRcyField.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves lineChild inside lineParent as a scroll position marker. Example: range
                // 1000, width 400, extent 400, offset 300 gives rate 300 / (1000 - 400) = 0.5.
                // With a 60 px parent and a 20 px child, the child moves 0.5 × 40 = 20 px.
                int computeHorizontalScrollRange = recyclerView.computeHorizontalScrollRange();
                int widthInner = recyclerView.getWidth();

                // Uses the larger of the content range and the view width as the denominator's
                // base.
                if (computeHorizontalScrollRange > widthInner) {
                    widthInner = computeHorizontalScrollRange;
                }
                float rate = (float) (recyclerView.computeHorizontalScrollOffset() * 1.0 / (widthInner - recyclerView.computeHorizontalScrollExtent()));
                float horizontal = (float) (lineParent.getWidth() - lineChild.getWidth());
                lineChild.setTranslationX(rate * horizontal);
            }
        });

    }

    private void initLiveDate() {
        //标题
        gardenViewModel.getTitleObservable().observe(this, mClassBeanList -> {
            if (mClassBeanList != null) {
                this.mClassBeanList = mClassBeanList;
                // Two titles select the materials/PDF layout; any other count selects the
                // video/materials/PDF layout.
                isHuaWei = mClassBeanList.size() == 2;
                // Each title emission rebuilds the tab wiring if needed and switches to the
                // default tab.
                loadView();
            }
        });

        //全部肿瘤
        recruitmentViewModel = new ViewModelProvider(this).get(RecruitmentViewModel.class);
        // Empty or null results are ignored, so the last non-empty tumor list stays on screen.
        recruitmentViewModel.getTumorObservable().observe(mContext, tumorBeans -> {
            if (tumorBeans != null && tumorBeans.size() > 0) {
                this.tumorBeans = tumorBeans;
                diseasesAdapter.setList(tumorBeans);
            }
        });


    }


    private void initSearch() {
        mEditText = findViewById(R.id.edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConsume = false;
                // Search runs at once: in-flight requests are cancelled and any pending debounce
                // message is dropped, so the same key is not sent twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                    /** 隐藏软键盘 */
                    cancelHttp();
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                    }

                    key = mEditText.getText().toString().trim();
                    sendRefreshMessage();
                    isConsume = true;
                }
                return isConsume;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mBtnClear != null) {
                    // INVISIBLE rather than GONE keeps the clear button's space, so the text field
                    // does not resize while typing.
                    if (TextUtils.isEmpty(s)) {
                        if (mBtnClear.getVisibility() == View.VISIBLE) {
                            mBtnClear.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (mBtnClear.getVisibility() != View.VISIBLE) {
                            mBtnClear.setVisibility(View.VISIBLE);
                        }
                    }
                }


                // Marks all three children as stale so one created later receives the new key when
                // it is first shown.
                isChangeLearningMaterials = true;
                isChangeLearningVideo = true;
                isChangeLearningPDF = true;

                cancelHttp();
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    // Non-empty text waits 500 ms, and each keystroke restarts the wait. Clearing
                    // the field refreshes at once with an empty key, so the unfiltered lists come
                    // back immediately.
                    if (!TextUtils.isEmpty(s)) {//这里防止全部删除的时候不加载搜索页
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        key = "";
                        sendRefreshMessage();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * Pushes the current key and tumor filter only to children that already exist. Children not
     * yet created get it later through their dirty flag in the switchTo methods.
     */
    private void sendRefreshMessage() {
        if (null != learningMaterialsFragment)
            learningMaterialsFragment.setKeyWordsAndTumor(key, tumorIds.toString());

        if (null != learningVideoFragment)
            learningVideoFragment.setKeyWordsAndTumor(key, tumorIds.toString());

        if (null != learningPDFFragment)
            learningPDFFragment.setKeyWordsAndTumor(key, tumorIds.toString());
    }


    private void loadView() {
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
                    simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                    simplePagerTitleView.setTextSize(16f);

                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tab indices map differently by layout. With two tabs, 0 is materials
                            // and 1 is PDF. Otherwise 0 is video, 1 is materials and 2 is PDF.
                            // Leaving the video tab releases the players tagged "list" and
                            // "seamless".
                            switch (index) {
                                case 0:
                                    if (isHuaWei) {
                                        switchToMaterials();
                                        getVideoViewManager().releaseByTag("list");
                                        getVideoViewManager().releaseByTag("seamless", false);
                                    } else {
                                        switchToVideo();
                                    }
                                    break;
                                case 1:
                                    if (isHuaWei) {
                                        switchToPDF();
                                    } else {
                                        switchToMaterials();
                                    }
                                    getVideoViewManager().releaseByTag("list");
                                    getVideoViewManager().releaseByTag("seamless", false);
                                    break;
                                case 2:
                                    getVideoViewManager().releaseByTag("list");
                                    getVideoViewManager().releaseByTag("seamless", false);
                                    switchToPDF();
                                    break;
                            }
                            // No ViewPager drives the indicator, so selection and scroll position
                            // are set by hand to move the underline to the clicked tab.
                            mIndicator.onPageSelected(index);
                            mIndicator.onPageScrolled(index, 0, 0);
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
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlue));
                    return indicator;
                }
            };

            // Adjust mode spreads the titles across the strip's width instead of letting it
            // scroll.
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
        }

        // Shows the first tab's content for the chosen layout; the indicator starts at index 0,
        // which matches it.
        if (isHuaWei) {
            switchToMaterials();
        } else {
            switchToVideo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DoctorLog.e("LearningGardenFragment+hidden===" + hidden);
        // Video players stop when this fragment is hidden by its host, not only when the tab
        // changes.
        if (hidden) {
            //切换到其他页面
            getVideoViewManager().releaseByTag("list");
            getVideoViewManager().releaseByTag("seamless", false);
        }
    }


    private void switchToMaterials() {
        if (learningMaterialsFragment == null) {
            learningMaterialsFragment = new LearningMaterialsFragment();
        }
        // Only sends the filter when it changed since this child last received it, so returning to
        // an unchanged tab does not trigger a new query.
        if (isChangeLearningMaterials) {
            learningMaterialsFragment.setKeyWordsAndTumor(key, tumorIds.toString());
            isChangeLearningMaterials = false;
        }
        replace(learningMaterialsFragment, "learningMaterials");
    }

    private void switchToVideo() {
        if (learningVideoFragment == null) {
            learningVideoFragment = new LearningVideoFragment();
        }
        if (isChangeLearningVideo) {
            learningVideoFragment.setKeyWordsAndTumor(key, tumorIds.toString());
            isChangeLearningVideo = false;
        }
        replace(learningVideoFragment, "learningVideo");
    }

    private void switchToPDF() {
        if (learningPDFFragment == null) {
            learningPDFFragment = new LearningPDFFragment();
        }
        if (isChangeLearningPDF) {
            // The flag is cleared before the call here and after it in the other two switch
            // methods; either way it is false once the filter is set.
            isChangeLearningPDF = false;
            learningPDFFragment.setKeyWordsAndTumor(key, tumorIds.toString());
        }
        replace(learningPDFFragment, "learningPDF");
    }

    /**
     * 替换不同fragment
     *
     * @param fragment
     * @param tag
     */
    private void replace(BaseFragment fragment, String tag) {
        // Switching to the fragment already shown does nothing. Otherwise the old one is hidden,
        // not removed, so its scroll position and loaded data survive.
        if (mCurrentFragment != fragment) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                fragmentTransaction.hide(mCurrentFragment);
            }
            mCurrentFragment = fragment;
            // The first switch adds the fragment under its tag; later switches only show it again.
            if (!fragment.isAdded()) {
                fragmentTransaction
                        .add(R.id.fl_main_fragment, fragment, tag)
                        .show(fragment)
                        .commit();
            } else {
                fragmentTransaction
                        .show(fragment)
                        .commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                clearEditText();
                break;
        }
    }

    private void clearEditText() {
        // Nothing happens when the field is already empty, so no extra refresh is sent.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        /** 请求焦点 */
        mEditText.requestFocus();
        /** 弹出软键盘 */
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // Setting empty text also fires onTextChanged, which takes its own empty-text path and
        // refreshes at once.
        mEditText.setText("");
        key = "";
        sendRefreshMessage();
    }


    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops any pending debounce message so no refresh runs after destruction. Setting
            // mHandler to null makes the text and search listeners skip their handler work.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(TumorBean item, int position) {
        //刷新网络
        //切换了肿瘤
        cancelHttp();
        // Single selection: tapping an unselected tumor selects only it, and tapping the selected
        // one deselects it. Example: with A chosen, tapping A leaves tumorIds empty ("[]");
        // tapping B unchecks A and gives [B].
        tumorIds.clear();
        for (int i = 0; i < tumorBeans.size(); i++) {
            if (tumorBeans.get(i).getId().equals(item.getId())) {
                // Checked before the toggle below, so the id is added only when this tap turns the
                // selection on.
                if (!tumorBeans.get(i).isChoose()) {
                    tumorIds.add(tumorBeans.get(i).getId());
                }
                tumorBeans.get(i).setChoose(!tumorBeans.get(i).isChoose());
            } else {
                tumorBeans.get(i).setChoose(false);
            }
        }
        diseasesAdapter.notifyDataSetChanged();
        DoctorLog.e("选中的ids", JSON.toJSONString(tumorIds));
        // Existing children get the new filter right away through sendRefreshMessage; the flags
        // cover children created later.
        isChangeLearningMaterials = true;
        isChangeLearningVideo = true;
        isChangeLearningPDF = true;
        sendRefreshMessage();

    }


    /**
     * 取消网络请求
     */
    public void cancelHttp() {
        // Cancels requests issued under this path through MainHttpUtil. It runs before each new
        // keyword or tumor change so older results are dropped.
        MainHttpUtil.cancel("/doctor/info/loadLearningField");
    }
}
