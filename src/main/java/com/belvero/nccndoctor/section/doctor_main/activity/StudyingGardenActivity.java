/*
 * Shows three learning-content tabs (materials, video, PDF) in a ViewPager with a MagicIndicator
 * title strip, a search box, and a right-side drawer of tumor filter choices loaded through
 * GardenViewModel. The search text is kept in key and the confirmed filter in tumor.
 * sendRefreshMessage pushes both to all three fragments after a search action, a cleared box, a
 * filter confirm or a reset. Typing is debounced with a Handler message. The static mCurrentIndex
 * lets the page listener release video players when the user leaves the video tab.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.GardenViewModel;
import com.belvero.nccndoctor.section.doctor_main.adapter.BaseFragmentPagerAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.ScreenAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.ScreenIngBean;
import com.belvero.nccndoctor.section.doctor_main.fragment.LearningMaterialsFragment;
import com.belvero.nccndoctor.section.doctor_main.fragment.LearningPDFFragment;
import com.belvero.nccndoctor.section.doctor_main.fragment.LearningVideoFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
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

//学习园地
public class StudyingGardenActivity extends BaseVideoActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Static, so it is shared by every instance and keeps its last value across launches of this
     * screen. onPageSelected compares it with the new page to detect leaving tab 1.
     */
    public static int mCurrentIndex;
    private EaseTitleBar titleBar;
    private DrawerLayout drawerLayout;

    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    /**
     * Tab titles, in the same order as the fragments added in loadView: 0 materials, 1 video, 2
     * PDF. The indicator counts this list while the pager counts fragments, so the two must stay
     * aligned.
     */
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;

    private EditText mEditText;
    private View mBtnClear;//清除搜索内容
    private InputMethodManager imm;
    private Handler mHandler;
    /**
     * Search keyword sent to the fragments. It stays null until the first search event and is set
     * to "" when the box is cleared.
     */
    private String key;
    /**
     * String form of the drawer's chosen items, or null before any confirm and after a reset.
     */
    private String tumor;

    private GardenViewModel gardenViewModel;
    private RecyclerView rcy_screen;

    private ScreenAdapter screenAdapter;

    private LearningMaterialsFragment learningMaterialsFragment;
    private LearningVideoFragment learningVideoFragment;
    private LearningPDFFragment learningPDFFragment;

    /**
     * Starts the screen with no extras, so every launch begins with an empty search and no filter.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, StudyingGardenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean enableBack() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_studying_garden;
    }

    @Override
    protected void initView() {
        super.initView();
        // Created before anything else because initLiveDate and the final getScreenTumor call both
        // use it.
        gardenViewModel = new ViewModelProvider(this).get(GardenViewModel.class);
        initTitle();

        //搜索功能
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Bound to the UI thread's looper, so handleMessage runs where it can read the EditText.
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                //延迟后更新搜索关键字
                key = mEditText.getText().toString().trim();
            }
        };

        // The steps below need this order. The drawer views and title list must exist before
        // loadView builds the indicator, and the LiveData observer is registered before
        // getScreenTumor requests the filter list.
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        rcy_screen = findViewById(R.id.rcy_screen);

        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);

        drawerLayout = findViewById(R.id.drawer_menu);
        // Locked closed so a swipe cannot open the drawer. It still opens programmatically from
        // the title bar's right action or the titleMenu click.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);

        mClassBeanList = new ArrayList<>();
        //知识库
        mClassBeanList.add(0, new ClassBean("2002", WordUtil.getString(R.string.Learning_materials)));
        //视频库
        mClassBeanList.add(1, new ClassBean("1001", WordUtil.getString(R.string.Learning_video)));
        //PDF库
        mClassBeanList.add(2, new ClassBean("3003", WordUtil.getString(R.string.Learning_pdf)));

        initSearch();
        initLiveDate();
        loadView();
        gardenViewModel.getScreenTumor();
    }

    private void initTitle() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                // Routes the title-bar back button through this class's onBackPressed, so playing
                // videos get the first chance to consume it.
                onBackPressed();
            }
        });
        titleBar.setRightTitle("筛选");
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
    }

    private void initLiveDate() {
        // Bound to this activity's lifecycle, so updates only arrive while the screen is active. A
        // null list is ignored and the drawer keeps its previous items.
        gardenViewModel.getScreenObservable().observe(StudyingGardenActivity.this, list -> {
            if (list != null) {
                //填充数据
                initScreeningView(list);
            }
        });
    }

    /**
     * 筛选项布局
     */
    private void initScreeningView(List<ScreenIngBean> list) {
        // The adapter and its 3-column grid are built once. Later emissions, such as the reload
        // triggered by reset, only replace the list.
        if (screenAdapter == null) {
            screenAdapter = new ScreenAdapter(this);
            GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
            rcy_screen.setLayoutManager(manager);
            rcy_screen.setAdapter(screenAdapter);
        }
        screenAdapter.setList(list);
    }

    private void initSearch() {
        mEditText = findViewById(R.id.edit);
        //键盘回车搜索
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it, and
                // any other action returns false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //取消以前的搜索
                    MainHttpUtil.cancel("/doctor/info/loadLearningField");
                    //搜索
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
                        // Drops a pending debounce message, so it cannot overwrite key after this
                        // immediate search.
                        mHandler.removeMessages(0);
                    }
                    key = mEditText.getText().toString().trim();
                    sendRefreshMessage();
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
                // The clear button becomes INVISIBLE rather than GONE, so the input keeps its
                // width when the text empties.
                if (mBtnClear != null) {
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
                //取消以前的搜索
                MainHttpUtil.cancel("/doctor/info/loadLearningField");
                // Each change removes the previous message. Typing "abc" quickly leaves only the
                // message from "c", which fires 500 ms after the last keystroke. Emptying the box
                // skips the delay and refreshes at once with an empty key.
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(s)) {
                        mHandler.sendEmptyMessageDelayed(0, 500L);
                    } else {
                        key = "";
                        sendRefreshMessage();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 发送搜索信息到Fragmen进行请求
     */
    private void sendRefreshMessage() {
        // All three fragments get the same key and tumor, whichever tab is showing, so switching
        // tabs shows results for the same query.
        learningMaterialsFragment.setKeyWordsAndTumor(key, tumor);
        learningVideoFragment.setKeyWordsAndTumor(key, tumor);
        learningPDFFragment.setKeyWordsAndTumor(key, tumor);
    }

    /**
     * 加载默认的页面
     */
    private void loadView() {
        // Cleared first so a repeated call does not append a second set of fragments to the pager.
        fragments.clear();
        //文章库
        learningMaterialsFragment = new LearningMaterialsFragment();
        fragments.add(learningMaterialsFragment);
        //视频库
        learningVideoFragment = new LearningVideoFragment();
        fragments.add(learningVideoFragment);
        //PDF库
        learningPDFFragment = new LearningPDFFragment();
        fragments.add(learningPDFFragment);
        // A limit equal to the page count (3) keeps every fragment alive while paging, so the
        // references used by sendRefreshMessage stay attached.
        mViewPager.setOffscreenPageLimit(fragments.size());

        //适配器
        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        //设置适配器
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        // The navigator is built and bound to the pager only once, even if loadView runs again.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    //自定义的指示器标题样式
                    ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(StudyingGardenActivity.this, R.color.textColor99));
                    colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(StudyingGardenActivity.this, R.color.textColorBlack));
                    colorTransitionPagerTitleView.setText(mClassBeanList.get(index).getName());
                    colorTransitionPagerTitleView.setTextSize(16);
                    colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Title taps jump to the page without a scroll animation. The
                                // pager then reports the change through onPageSelected.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The underline follows the title's text width, inset 5 dp on each side, with
                    // 2 dp rounded ends.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(StudyingGardenActivity.this, R.color.textColorBlack));
                    return indicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode makes the three titles share the indicator's width instead of scrolling.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Forwards pager scroll and selection events to the indicator, so the underline and
            // title colours follow swipes.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (mViewPager != null) {
            // Always opens on the materials tab.
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mCurrentIndex != position) {
            // Players are released only when leaving page 1, the video tab. Going 1 to 2 releases
            // the "list" and "seamless" players, while 0 to 2 does not.
            if (mCurrentIndex == 1) {
                getVideoViewManager().releaseByTag("list");
                getVideoViewManager().releaseByTag("seamless", false);
            }
        }
        mCurrentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard first. A full-screen or floating video then consumes back through the
        // "list" or "seamless" tag, and only when neither does so does the activity close.
        if (imm != null && mEditText != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        if (getVideoViewManager().onBackPress("list")) {
            return;
        }
        if (getVideoViewManager().onBackPress("seamless")) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleMenu://菜单
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.tv_cancel://取消筛选
                drawerLayout.closeDrawer(Gravity.END);
                break;
            case R.id.tv_confirm://确定筛选
                drawerLayout.closeDrawer(Gravity.END);
                // If the filter list never arrived, the adapter is null and tumor keeps its
                // previous value, but the fragments are still refreshed.
                if (screenAdapter != null) {
                    tumor = screenAdapter.getChooseList().toString();
                }
                sendRefreshMessage();
                break;
            case R.id.tv_reset://重置
                // Requests the filter list again, which refills the drawer through the observer.
                // tumor is cleared so the refresh runs without a filter while the search key is
                // kept.
                gardenViewModel.getScreenTumor();
                tumor = null;
                sendRefreshMessage();
                break;
            case R.id.btn_clear://清除搜索内容
                clearEditText();
                break;
            default:
                break;
        }
    }

    /**
     * 清除搜索内容
     */
    private void clearEditText() {
        // Returns early on an already empty box, so no refresh is sent for nothing.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        // Focus and the keyboard are kept so the user can type a new query straight away.
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        mEditText.setText("");
        key = "";
        sendRefreshMessage();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removing every message stops a pending debounce from running after destroy. Setting
            // the field to null makes the listeners' null checks skip the Handler.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }
}
