/*
 * Shows a paged list of clinical recruitment entries filtered by a search keyword, a chain of
 * selected disease levels and a province or city, and lets the user save and reapply those filters
 * as subscriptions. Every request goes through getRecruitList and RecruitmentViewModel, and
 * results come back through the LiveData observers set up in initLiveData. A message on mHandler
 * is the shared "reload from page 1" trigger, used by search typing, disease taps and region
 * picks. The secondaryBeans chain is the state the other paths share: it supplies the disease
 * names for each request and for saving a subscription, the breadcrumb row and the summary shown
 * in the subscription popup.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.Province;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.interfaces.OnSubscribeItemClickListener;
import com.belvero.nccndoctor.common.utils.CityUtil;
import com.belvero.nccndoctor.common.utils.CustomSinglePicker;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.widget.AutoFlowLayout;
import com.belvero.nccndoctor.common.widget.FlowAdapter;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_recruitment.adapter.DiseasesScreenAdapter;
import com.belvero.nccndoctor.section.doctor_recruitment.adapter.RecruitingAdapter;
import com.belvero.nccndoctor.section.doctor_recruitment.adapter.SubscribeAdapter;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.DiseaseScreeningBean;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.RecruitBean;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.SubscribeBean;
import com.belvero.nccndoctor.section.doctor_recruitment.viewmodels.RecruitmentViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 临床招募页面
 */
public class ClinicalRecruitmentActivity extends DoctorBaseActivity implements View.OnClickListener, OnItemClickListener<DiseaseScreeningBean> {

    /**
     * Horizontal one-row strip of top-level diseases; its selection decides which disease the
     * secondaryBeans chain starts from.
     */
    private RecyclerView mRcyField;
    private RecyclerView rcy_subscribe;
    private LinearLayout no_data_subscribe;
    private RecyclerView rcyRecruiting;
    private DiseasesScreenAdapter diseasesAdapter;
    private RecruitingAdapter recruitingAdapter;
    private TextView titleMenu;
    private TextView tv_name, tv_city, tv_folding;
    private RelativeLayout lineParent;
    private View lineChild;
    private EditText mEditText;
    private View mBtnClear;
    private ImageView img_arrow;
    private AutoFlowLayout fly_secondary, fly_three, fly_local;
    private LinearLayout ll_three, no_data_container, ll_local;
    private SmartRefreshLayout refreshLayout;
    private PopupWindow mPopWindow, mSubscribePopWindow;
    /**
     * Set true when the menu popup is shown and reset by its dismiss listener, so a second tap on
     * titleMenu closes it.
     */
    private boolean isShowPop; //popupWindow是否已显示
    private boolean isShowSubscribePop; //订阅popupWindow是否已显示
    /**
     * Any message on this handler resets page to 1 and reloads. All callers use what 0, so
     * removeMessages(0) drops a pending debounced reload.
     */
    private Handler mHandler;
    /**
     * 1-based page number. Refresh, search and a new disease choice set it to 1, and load-more
     * increments it before requesting.
     */
    private int page = 1;
    /**
     * Reused buffer, rebuilt from secondaryBeans on every request.
     */
    private List<String> ids;
    private String keyword;//招募关键词
    /**
     * Stay null until a province is picked or a subscription is applied. Picking a province sets
     * cityCode back to null.
     */
    private String provinceCode, cityCode; //省编码,城市编码
    /**
     * provinceName starts as "全国" and cityName as null, so the subscription summary starts with
     * just "全国".
     */
    private String provinceName = "全国", cityName; //省市名
    private InputMethodManager imm;
    private List<String> mSubscribeList = new ArrayList<>();//订阅
    /**
     * Replaced wholesale by the list delivered from the screening observer.
     */
    private List<DiseaseScreeningBean> diseaseScreeningBeans;  //获取病种l--顶级list
    /**
     * Ordered chain of selected disease levels, top-level disease first. Clicking an earlier
     * breadcrumb replaces it with a subList view of itself, so later clear and add calls go
     * through that view.
     */
    private List<DiseaseScreeningBean> secondaryBeans = new ArrayList<>();//二级 --把点击的二级都添加进去(顶部二级列表)
    private List<DiseaseScreeningBean> threeBeans = new ArrayList<>();//三级
    /**
     * Page 1 replaces this list and later pages append to it.
     */
    private List<RecruitBean> recruiting;
    /**
     * Reused buffer of disease names sent when saving a subscription.
     */
    private List<String> conditions = new ArrayList<>();//订阅条件list
    private RecruitmentViewModel recruitmentViewModel;
    //adapter
    private FlowAdapter<DiseaseScreeningBean> secondFlowAdapter, threeFlowAdapter;
    private FlowAdapter<String> subscribeFlowAdapter;
    SubscribeAdapter subscribeAdapter;

    /**
     * Starts this screen with no extras; no state is passed in.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ClinicalRecruitmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clinical_recruitment;
    }

    @Override
    protected void initView() {
        setTitle("临床招募");
        setRightMenu("更多操作");
        ids = new ArrayList<>();
        diseaseScreeningBeans = new ArrayList<>();
        recruiting = new ArrayList<>();
        initSearch();
        initPopupWindow();
        initSubscribePopupWindow();
        titleMenu = findViewById(R.id.titleMenu);
        tv_folding = findViewById(R.id.tv_folding);
        fly_secondary = findViewById(R.id.fly_secondary);
        fly_three = findViewById(R.id.fly_three);
        ll_three = findViewById(R.id.ll_three);
        refreshLayout = findViewById(R.id.refreshLayout);
        lineParent = findViewById(R.id.rl_line_parent); //滚动容器
        lineChild = findViewById(R.id.view_line_child); //滚动条
        tv_city = findViewById(R.id.tv_city);
        no_data_container = findViewById(R.id.no_data_container);

        findViewById(R.id.tv_send_recruiting).setOnClickListener(this);
        findViewById(R.id.tv_city).setOnClickListener(this);
        tv_folding.setOnClickListener(this);
        titleMenu.setOnClickListener(this);
        //关注病种列表
        mRcyField = findViewById(R.id.rcy_field);
        // One span in horizontal orientation gives a single scrolling row.
        mRcyField.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false));
        diseasesAdapter = new DiseasesScreenAdapter(mContext, diseaseScreeningBeans);
        mRcyField.setAdapter(diseasesAdapter);
        diseasesAdapter.setOnItemClickListener(this);
        //滚动条
        mRcyField.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Moves the custom scroll indicator in proportion to scroll progress. Example:
                // range 2000, extent 1000 and offset 500 give ratio 0.5; a track 300 wide with a
                // 60-wide thumb then gives translationX 120.
                int viewContentWidth = recyclerView.getWidth();
                int contentWidth = recyclerView.computeHorizontalScrollRange();
                // Raises contentWidth to at least the visible width when the content is narrower
                // than the view.
                if (contentWidth < viewContentWidth) {
                    contentWidth = viewContentWidth;
                }
                //比例
                float ratio = (float) (recyclerView.computeHorizontalScrollOffset() * 1.0 / (contentWidth - recyclerView.computeHorizontalScrollExtent()));
                float lineWidth = lineParent.getWidth() - lineChild.getWidth();
                lineChild.setTranslationX(lineWidth * ratio);
            }
        });

        //招募列表
        rcyRecruiting = findViewById(R.id.rcy_recruiting);
        rcyRecruiting.setLayoutManager(new LinearLayoutManager(mContext));
        recruitingAdapter = new RecruitingAdapter(mContext, recruiting);
        rcyRecruiting.setAdapter(recruitingAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh starts again from page 1 and re-enables load-more, which the
                // result observer turns off when a first page is short.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                getRecruitList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request; the observer treats any page other
                // than 1 as an append.
                page++;
                getRecruitList();
            }
        });
        initLiveData();
        recruitmentViewModel.getTumorLabel();
    }

    //编辑框搜索
    private void initSearch() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every message clears the page and reloads with a loading indicator, whatever triggered
        // it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showLoading("正在加载...");
                page = 1;
                getRecruitList();
            }
        };
        //软键盘回车
        mEditText = findViewById(R.id.edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // On the keyboard's search action: cancel the in-flight request, hide the
                // keyboard, drop any pending debounced reload, then load page 1 at once. Returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    cancelHttp();
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                    }
                    page = 1;
                    getRecruitList();
                    flag = true;
                }
                return flag;
            }
        });
        //监听输入框文字的变化
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mBtnClear is found only after this watcher is registered, hence the null check
                // before toggling its visibility with the text.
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
                // Debounce. Each change cancels the running request and any queued reload.
                // Non-empty text reloads after 500 ms; empty text reloads at once. Example: two
                // characters typed 200 ms apart produce one request, 500 ms after the second.
                cancelHttp();
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(s)) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
    }

    /**
     * 初始化-二级
     */
    private void initSecondary(DiseaseScreeningBean diseaseScreeningBean) {
        fly_secondary.setVisibility(View.VISIBLE);
        fly_three.setVisibility(View.VISIBLE);
        secondaryBeans.add(diseaseScreeningBean);
        fly_secondary.clearViews();

        if (secondFlowAdapter == null) {
            secondFlowAdapter = new FlowAdapter<DiseaseScreeningBean>() {
                @Override
                public View getView(int position) {
                    // tv_name and img_arrow are activity fields, overwritten for every item built
                    // here.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_secondary_diseases, null);
                    tv_name = view.findViewById(R.id.tv_name);
                    img_arrow = view.findViewById(R.id.img_arrow);
                    // The first crumb gets the "已选病种：" prefix, and only the last crumb hides its
                    // arrow. Example: chain [A, B, C] reads "已选病种：A > B > C".
                    if (position == 0) {
                        tv_name.setText("已选病种：" + secondaryBeans.get(position).getFilterName());
                    } else {
                        tv_name.setText(secondaryBeans.get(position).getFilterName());
                    }
                    if (position == secondaryBeans.size() - 1) {
                        img_arrow.setVisibility(View.GONE);
                    } else {
                        img_arrow.setVisibility(View.VISIBLE);
                    }
                    return view;
                }
            };
        }

        secondFlowAdapter.setList(secondaryBeans);
        fly_secondary.setAdapter(secondFlowAdapter);
        fly_secondary.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                //除去最后一个点无效
                if (position != secondaryBeans.size() - 1) {
                    initFlyThree(secondaryBeans.get(position));
                    //点击后 从目标位置清除之后的数据
                    secondaryBeans = secondaryBeans.subList(0, position + 1);
                    fly_secondary.clearViews();
                    secondFlowAdapter.setList(secondaryBeans);
                    fly_secondary.setAdapter(secondFlowAdapter);
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        // The next-level row is filled for the newly added bean before the reload is posted.
        initFlyThree(diseaseScreeningBean);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 初始化-三级
     */
    private void initFlyThree(DiseaseScreeningBean bean) {

        threeBeans.clear();

        DiseaseScreeningBean diseaseScreeningBean = new DiseaseScreeningBean();
        diseaseScreeningBean.setFilterName(bean.getCharLevel() + "级筛选特征：");
        threeBeans.add(diseaseScreeningBean);

        threeBeans.addAll(bean.getChild());

        fly_three.clearViews();

        if (threeFlowAdapter == null) {
            threeFlowAdapter = new FlowAdapter<DiseaseScreeningBean>() {
                @Override
                public View getView(int position) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_three_diseases, null);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    tv_name.setText(threeBeans.get(position).getFilterName());
                    // Index 0 is the header label, so it gets no chip background and a blue text
                    // colour.
                    if (position == 0) {
                        tv_name.setBackground(null);
                        tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
                    } else {
                        tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                        tv_name.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_gray_3));
                    }
                    return view;
                }
            };
        }

        threeFlowAdapter.setList(threeBeans);

        fly_three.setAdapter(threeFlowAdapter);
        fly_three.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                //第一个点无效
                if (position != 0) {
                    initSecondary(threeBeans.get(position));
                }
            }
        });

        fly_three.setOnRowsChangeListener(new AutoFlowLayout.OnRowsChangeListener() {
            @Override
            public void onLongItemClick(int position) {
                // A callback value of 0 hides the "更多" toggle; any other value shows it.
                if (position == 0) {
                    tv_folding.setVisibility(View.GONE);
                } else {
                    tv_folding.setVisibility(View.VISIBLE);
                }
            }
        });

        // Size 1 means only the header is present, so the whole row is hidden. Otherwise the row
        // is collapsed to one line and the toggle is reset to "更多".
        if (threeBeans.size() == 1) {
            ll_three.setVisibility(View.GONE);
        } else {
            fly_three.setSingleLine(true);
            //收起展开
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_unfold);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_folding.setCompoundDrawables(null, null, drawable, null);
            tv_folding.setText("更多");
            ll_three.setVisibility(View.VISIBLE);
        }
    }

    private void getRecruitList() {
        // The request sends disease filter names, not ids, in chain order, together with the
        // trimmed keyword, page and region codes. The response arrives through
        // getRecruitObservable.
        ids.clear();
        //关键词
        keyword = mEditText.getText().toString().trim();
        //病类ids
        for (int i = 0; i < secondaryBeans.size(); i++) {
            ids.add(secondaryBeans.get(i).getFilterName());
        }

        recruitmentViewModel.getRecruitList(page, keyword, ids, cityCode, provinceCode);
    }

    public void cancelHttp() {
        // Cancels any pending request registered under the recruit list path.
        MainHttpUtil.cancel("/api/recruit/recruitList");
    }

    //观察数据变化
    public void initLiveData() {
        // Scoped to this activity, so the ViewModel and its LiveData outlive configuration
        // changes.
        recruitmentViewModel = new ViewModelProvider(this).get(RecruitmentViewModel.class);
        recruitmentViewModel.getScreeningObservable().observe(mContext, diseaseScreeningBeans -> {
            // A null or empty screening result is ignored. Otherwise the first top-level disease
            // is selected automatically, which starts the first list load.
            if (diseaseScreeningBeans != null && diseaseScreeningBeans.size() > 0) {
                this.diseaseScreeningBeans = diseaseScreeningBeans;
                diseasesAdapter.setList(this.diseaseScreeningBeans);
                setChooseDisease(this.diseaseScreeningBeans.get(0));
            }
        });

        recruitmentViewModel.getRecruitObservable().observe(mContext, recruiting -> {
            // Both refresh and load-more indicators are stopped on every result, since it is not
            // tracked which one started the request.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            dismissLoading();
            // On page 1, a result of fewer than 10 items is treated as the last page and load-more
            // is disabled. An empty result also shows the no-data view.
            if (page == 1) {
                this.recruiting = recruiting;
                if (recruiting == null || recruiting.size() == 0) {
                    no_data_container.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    if (this.recruiting.size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    no_data_container.setVisibility(View.GONE);
                }
            } else {
                this.recruiting.addAll(recruiting);
            }
            recruitingAdapter.setList(this.recruiting);
        });

        // After a subscription is saved, the server's message is shown and the saved list is
        // fetched again.
        recruitmentViewModel.getSubscribeObservable().observe(mContext,s -> {
            showToast(s);
            recruitmentViewModel.recruitSubscribeList();
        });

        recruitmentViewModel.getSubscribeListObservable().observe(mContext, list -> {
            if (list!=null){
                initSubscribeList(list);
            }
        });

        // After a deletion, the saved list is refreshed so the removed entry disappears.
        recruitmentViewModel.getDeleteRecruitSubscribeObservable().observe(mContext,s -> {
            showToast("取消成功！");
            recruitmentViewModel.recruitSubscribeList();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear: {
                clearEditText();
                break;
            }
            case R.id.titleMenu: {
                // The flag is cleared by the dismiss listener, not here.
                if (isShowPop) {
                    mPopWindow.dismiss();
                } else {
                    mPopWindow.showAsDropDown(titleMenu);
                    isShowPop = true;
                }
                break;
            }

            case R.id.tv_city: {
                initSecondaryAddress();
                break;
            }

            case R.id.tv_send_recruiting: {
                RouteUtil.forwardToPostRecruitmentActivity(mContext);
                break;
            }

            case R.id.tv_folding: {
                //收起展开
                if (fly_three.isSingleLine()) {
                    //收起
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_folding);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_folding.setCompoundDrawables(null, null, drawable, null);
                    tv_folding.setText("收起");
                } else {
                    //展开
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_unfold);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_folding.setCompoundDrawables(null, null, drawable, null);
                    tv_folding.setText("更多");
                }
                fly_three.setSingleLine(!fly_three.isSingleLine());
                break;
            }
        }
    }

    /**
     * 清除搜索文字
     */
    private void clearEditText() {
        // Does nothing when already empty. Otherwise it clears the text, and the watcher then sees
        // empty text and reloads page 1 immediately.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        mEditText.setText("");
    }

    /**
     * 初始化弹出窗----更多
     */
    private void initPopupWindow() {
        // Full-screen menu popup. Tapping the cly_parent backdrop dismisses it, and each entry
        // dismisses it before acting.
        View view = LayoutInflater.from(mContext).inflate(R.layout.volume_dialog, null);
        View cly_parent = view.findViewById(R.id.cly_parent);
        cly_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        //我的收藏
        view.findViewById(R.id.tv_my_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                RouteUtil.forwardRecruitmentCollectionListActivity(mContext);
            }
        });
        //推荐状态
        view.findViewById(R.id.tv_recommended_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                RouteUtil.forwardRecommendedStateActivity(mContext);
            }
        });
        //订阅条件
        view.findViewById(R.id.tv_subscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                // Without login the menu closes and only a toast appears; the subscription popup
                // is not opened.
                if (!CommonAppConfig.getInstance().isLogin()) {
                    CustomToastUtils.showToast("请登录后再查看！");
                    return;
                }
                // The saved list is requested first and fills in asynchronously through the
                // subscribe-list observer after the popup is shown.
                recruitmentViewModel.recruitSubscribeList();
                if (isShowSubscribePop) {
                    mSubscribePopWindow.dismiss();
                } else {
                    mSubscribePopWindow.showAsDropDown(titleMenu);
                    darkenBackground(0.5f);
                    isShowSubscribePop = true;
                    // The current-conditions row is rebuilt from the present region and chain each
                    // time the popup opens.
                    initSubscribe(fly_local);
                }
            }
        });

        // Covers the whole window. Focus and outside touch are turned off, so dismissal relies on
        // the backdrop click handler.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setTouchable(true);
        mPopWindow.setContentView(view);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //悬浮窗口关闭后的事件处理
                isShowPop = false;
            }
        });
    }

    /**
     * 初始化弹出窗----订阅条件
     */
    private void initSubscribePopupWindow() {
        // Also assigns fly_local, ll_local, rcy_subscribe and no_data_subscribe, which
        // initSubscribe and initSubscribeList use later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.subscribe_volume_dialog, null);
        View cly_parent = view.findViewById(R.id.cly_parent);
        cly_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubscribePopWindow.dismiss();
            }
        });
        //订阅
        view.findViewById(R.id.tv_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the filters currently applied on screen, not anything chosen inside the
                // popup.
                recruitSubscribe();
            }
        });
        fly_local = view.findViewById(R.id.fly_local);
        ll_local = view.findViewById(R.id.ll_local);
        rcy_subscribe = view.findViewById(R.id.rcy_subscribe);
        no_data_subscribe = view.findViewById(R.id.no_data_subscribe);

        mSubscribePopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mSubscribePopWindow.setFocusable(false);
        mSubscribePopWindow.setOutsideTouchable(false);
        mSubscribePopWindow.setTouchable(true);
        mSubscribePopWindow.setContentView(view);
        //关闭PopWindow时，背景恢复
        mSubscribePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //悬浮窗口关闭后的事件处理
                isShowSubscribePop = false;
                // Restores full window opacity, undoing the 0.5 set when this popup was shown.
                darkenBackground(1f);
            }
        });

    }

    //订阅列表
    private void initSubscribeList(List<SubscribeBean> list){
        // The adapter is created only once and then refreshed. The item listener is set again on
        // every refresh.
        rcy_subscribe.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        if (subscribeAdapter==null){
            subscribeAdapter = new SubscribeAdapter(mContext);
            rcy_subscribe.setAdapter(subscribeAdapter);
        }
        subscribeAdapter.refreshData(list);
        if (list.size()>0){
            no_data_subscribe.setVisibility(View.GONE);
        }else {
            no_data_subscribe.setVisibility(View.VISIBLE);
        }
        subscribeAdapter.setOnSubscribeItemClickListener(new OnSubscribeItemClickListener() {
            @Override
            public void onItemClick(SubscribeBean subscribeBean, int position, String type) {
                switch (type){
                    // "use" applies the saved filters and closes the popup. "cancel_subscribe"
                    // deletes by id, and the deletion observer reloads the list.
                    case "use":  //使用
                        userSubscribe(subscribeBean);
                        mSubscribePopWindow.dismiss();
                        break;
                    case "cancel_subscribe":  //取消订阅
                        recruitmentViewModel.deleteRecruitSubscribe(subscribeBean.getId());
                        break;
                }
            }
        });
    }

    /**
     * 使用订阅条件
     */
    private void userSubscribe(SubscribeBean item) {

        // Restores region and disease chain from a saved subscription and triggers a reload
        // through initSecondary.
        cityCode = item.getCityCode();
        cityName = item.getCityName();
        provinceCode = item.getProvinceCode();
        provinceName = item.getProvinceName();

        // With no city code the label falls back to the province name.
        if (TextUtils.isEmpty(cityCode)){
            tv_city.setText(provinceName);
        } else {
            tv_city.setText(cityName);
        }

        secondaryBeans.clear();
        List<String> tumorLevelList = item.getTumorLevelList();
        int size = tumorLevelList.size();
        List<DiseaseScreeningBean> child = diseaseScreeningBeans;
        DiseaseScreeningBean bean = null;
        // Walks the disease tree by name, one level per entry, searching the children of the
        // previous match. Every level except the last is added here; initSecondary then appends
        // the last. Example: [A, B, C] adds A and B here and C there, giving [A, B, C]. A match at
        // level 0 also moves the top-level highlight.
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < child.size(); j++) {
                if (tumorLevelList.get(i).equals(child.get(j).getFilterName())) {
                    bean = child.get(j);
                    child = bean.getChild();
                    if (i < (size - 1)) {
                        secondaryBeans.add(bean);
                    }
                    if (i==0){
                        updateTopAdapter(bean);
                    }
                }
            }
        }
        if (bean!=null){
            initSecondary(bean);
        }
    }

    //背景色改变
    private void darkenBackground(Float bgcolor) {
        // Sets the window's alpha to the given value; it is 0.5 while the subscription popup is
        // open and 1 after it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    //订阅条件
    private void recruitSubscribe() {
        // Saves the current chain names along with province and city names and codes as one
        // subscription.
        conditions.clear();
        for (int i = 0; i < secondaryBeans.size(); i++) {
            conditions.add(secondaryBeans.get(i).getFilterName());
        }
        recruitmentViewModel.recruitSubscribeAdd(provinceName, provinceCode, cityName, cityCode, conditions);
    }

    //展示订阅信息
    private void initSubscribe(AutoFlowLayout fly_local) {
        // Summary order is province, then city if set, then each chain name; only the last chip
        // hides its arrow. Example: "全国", no city, chain [A, B] gives 全国 > A > B.
        if (mSubscribeList == null) {
            mSubscribeList = new ArrayList<>();
        }
        mSubscribeList.clear();
        if (!TextUtils.isEmpty(provinceName)){
            mSubscribeList.add(provinceName);
        }
        if (!TextUtils.isEmpty(cityName)){
            mSubscribeList.add(cityName);
        }
        // The condition row is hidden when no disease is selected, even if a region is set.
        if (secondaryBeans.size()==0){
            ll_local.setVisibility(View.GONE);
        }else {
            ll_local.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < secondaryBeans.size(); i++) {
            mSubscribeList.add(secondaryBeans.get(i).getFilterName());
        }
        fly_local.clearViews();

        if (subscribeFlowAdapter == null) {
            subscribeFlowAdapter = new FlowAdapter<String>() {
                @Override
                public View getView(int position) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_diseases, null);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    ImageView img_arrow = view.findViewById(R.id.img_arrow);
                    tv_name.setText(mSubscribeList.get(position));
                    if (position == mSubscribeList.size() - 1) {
                        img_arrow.setVisibility(View.GONE);
                    } else {
                        img_arrow.setVisibility(View.VISIBLE);
                    }
                    return view;
                }
            };
        }
        subscribeFlowAdapter.setList(mSubscribeList);
        fly_local.setAdapter(subscribeFlowAdapter);
    }

    @Override
    public void onItemClick(DiseaseScreeningBean data, int position) {
        setChooseDisease(data);
    }

    /**
     * 选中点击的病类
     */
    private void setChooseDisease(DiseaseScreeningBean data) {
        // Cancels the running request, resets to page 1, clears the chain and marks only the
        // matching id as chosen. initSecondary then makes the chain exactly [data] and posts a
        // reload.
        cancelHttp();
        page = 1;
        secondaryBeans.clear();
        for (int i = 0; i < diseaseScreeningBeans.size(); i++) {
            if (diseaseScreeningBeans.get(i).getId().equals(data.getId())) {
                diseaseScreeningBeans.get(i).setChoose(true);
            } else {
                diseaseScreeningBeans.get(i).setChoose(false);
            }
        }
        diseasesAdapter.notifyDataSetChanged();
        initSecondary(data);
    }

    /**
     * 使用订阅 顶部病类改变
     */
    private void updateTopAdapter(DiseaseScreeningBean data) {
        // Moves only the top-level highlight, by id match. It does not touch the chain or start a
        // reload.
        for (int i = 0; i < diseaseScreeningBeans.size(); i++) {
            if (diseaseScreeningBeans.get(i).getId().equals(data.getId())) {
                diseaseScreeningBeans.get(i).setChoose(true);
            } else {
                diseaseScreeningBeans.get(i).setChoose(false);
            }
        }
        diseasesAdapter.notifyDataSetChanged();
    }

    /**
     * 获取二级地址列表
     */
    private void initSecondaryAddress() {
        // Uses the cached province list when present; otherwise it loads the list from assets
        // behind a loading dialog and opens the picker in the callback.
        ArrayList<Province> secondaryCityList = CityUtil.getInstance().getSecondaryCityList();
        if (secondaryCityList == null || secondaryCityList.size() == 0) {
            Dialog dialog = DialogUtil.loadingDialog(mContext);
            dialog.show();
            CityUtil.getInstance().getSecondaryCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    dialog.dismiss();
                    showSecondaryCity(list);
                }
            });
        } else {
            showSecondaryCity(secondaryCityList);
        }
    }

    /**
     * 地址信息对话框
     */
    private void showSecondaryCity(ArrayList<Province> cityList) {
        DialogUtil.showProvinceDialog(mContext, cityList, new CustomSinglePicker.OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Province item) {
                // Picking a province clears any city, so the request filters by province alone,
                // and the label and list reload follow.
                provinceCode = item.getAreaId();
                provinceName = item.getName();
                cityCode = null;
                cityName = null;
                tv_city.setText(provinceName);

                mHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a delayed search reload cannot run after destroy. Setting the
        // field to null makes the null-checked paths skip.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }
}
