/*
 * Builds the doctor home screen: a header with name and hospital, an unread badge, two flipping
 * tickers for platform notices and to-do items, a three-item menu grid, and a child page chosen by
 * doctor type. Data flows from loadData to MainViewModel.getUserBaseInfo. Its user observable
 * refreshes the header and calls getHomeInfo, whose result then fills the tickers, the badge and
 * the child page. Pull-to-refresh and the update_home bus event restart this chain, and every
 * click first passes checkLogin. initListener and initData use views found in initView and the
 * mainViewModel set in initViewModel, so those must run first.
 */
package com.belvero.nccndoctor.section.doctor_home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.EaseHelper;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseFragment;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_home.activity.PlatformInformActivity;
import com.belvero.nccndoctor.section.doctor_home.adapter.HomeMenuAdapter;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.MainViewModel;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.MyHeatActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientToBeSeenActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.FunctionBean;
import com.belvero.nccndoctor.section.doctor_main.bean.HomeBean;
import com.belvero.nccndoctor.section.doctor_main.fragment.ImageDoctorHomeFragment;
import com.belvero.nccndoctor.section.doctor_main.fragment.OtherDoctorHomeFragment;
import com.belvero.nccndoctor.section.doctor_recruitment.activity.ClinicalRecruitmentActivity;
import com.belvero.nccndoctor.section.doctor_team.activity.TeamDoctorActivity;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页：医生信息、消息、平台通知、待办，功能入口，
 * 下方按医生类型显示影像医生首页或其他医生首页
 */
public class MainHomeFragment extends BaseInitFragment implements View.OnClickListener, OnItemClickListener<FunctionBean> {

    private TextView realName, hospitalName, redPoint, tvTodo;
    private ViewFlipper viewFlipper, todoFlipper;
    private SmartRefreshLayout refreshLayout;
    private MainViewModel mainViewModel;
    /**
     * The child page currently in page_container; setDoctorInfo replaces it only when the doctor
     * type no longer matches it.
     */
    private BaseFragment homePage;
    /**
     * Makes the guide sequence start only on this instance's first resume.
     */
    private boolean isGuideShown;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        realName = findViewById(R.id.realName);
        hospitalName = findViewById(R.id.hospitalName);
        redPoint = findViewById(R.id.red_point);
        tvTodo = findViewById(R.id.tv_todo);
        viewFlipper = findViewById(R.id.viewfinder_view);
        todoFlipper = findViewById(R.id.todo_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is turned off, so pull-to-refresh is the only gesture that triggers loadData.
        refreshLayout.setEnableLoadMore(false);

        // The ids 1 to 3 given here are the cases matched in onItemClick; changing an id here
        // needs the same change there.
        List<FunctionBean> menus = new ArrayList<>();
        menus.add(new FunctionBean("工具箱", R.mipmap.icon_common_tools, 1));
        menus.add(new FunctionBean("临床招募", R.mipmap.icon_consulting, 2));
        menus.add(new FunctionBean("团队医生", R.mipmap.icon_group, 3));
        HomeMenuAdapter menuAdapter = new HomeMenuAdapter(mContext, menus);
        menuAdapter.setOnItemClickListener(this);
        RecyclerView rcyMenu = findViewById(R.id.rcy_menu);
        // Three columns, so the three entries fill a single row.
        rcyMenu.setLayoutManager(new GridLayoutManager(mContext, 3));
        rcyMenu.setAdapter(menuAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.msg_system).setOnClickListener(this);
        findViewById(R.id.tv_my_heat).setOnClickListener(this);
        findViewById(R.id.tv_to_be_seen).setOnClickListener(this);
        findViewById(R.id.ll_todo).setOnClickListener(this);
        viewFlipper.setOnClickListener(this);
        // A refresh reloads user and home data. An image doctor page is also refreshed directly,
        // while OtherDoctorHomeFragment receives its update later through setHomeData.
        refreshLayout.setOnRefreshListener(layout -> {
            loadData();
            if (homePage instanceof ImageDoctorHomeFragment) {
                ((ImageDoctorHomeFragment) homePage).refreshData();
            }
        });
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        // The ViewModel is scoped to mContext, so MainMeFragment in the same host gets this same
        // MainViewModel instance and its observables.
        mainViewModel = new ViewModelProvider(mContext).get(MainViewModel.class);
        // 用户资料更新后刷新医生信息和首页数据
        mainViewModel.getUserInfoObservable().observe(getViewLifecycleOwner(), userBean -> {
            setDoctorInfo();
            mainViewModel.getHomeInfo();
        });
        // setHomeData also ends the pull-to-refresh animation on the logged-in path.
        mainViewModel.getDoctorHomeObservable().observe(getViewLifecycleOwner(), this::setHomeData);
        // Other screens can ask for a home reload by posting to update_home; the request is sent
        // only while logged in.
        LiveDataBus.get().with("update_home").observe(getViewLifecycleOwner(), o -> {
            if (CommonAppConfig.getInstance().isLogin()) {
                mainViewModel.getHomeInfo();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        setDoctorInfo();
        // Cached user info is shown at once, then fresh data is requested.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isGuideShown) {
            // 新手引导：首页菜单引导之后是底部tab引导（"guide"），再之后显示广告
            isGuideShown = true;
            // OtherDoctorHomeFragment starts its own menu guide. For any other page, the
            // bottom-tab guide is posted straight away.
            if (homePage instanceof OtherDoctorHomeFragment) {
                ((OtherDoctorHomeFragment) homePage).initGuide();
            } else {
                LiveDataBus.get().with("guide").postValue("guide");
            }
        }
    }

    private void loadData() {
        // When logged in, getUserBaseInfo leads to the user observable, which calls setDoctorInfo
        // and getHomeInfo; the refresh ends later in setHomeData. When logged out, a single
        // welcome line is shown and the refresh ends here.
        if (CommonAppConfig.getInstance().isLogin()) {
            mainViewModel.getUserBaseInfo();
        } else {
            startFlipping(viewFlipper, Collections.singletonList("欢迎使用肿瘤指南者-医生端"));
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 医生信息，并按医生类型（影像医生 home = "img"）切换首页内容
     */
    private void setDoctorInfo() {
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        // isImg stays false when there is no user, so a logged-out session always gets
        // OtherDoctorHomeFragment.
        boolean isImg = false;
        if (userBean != null) {
            realName.setText(userBean.getRealName());
            hospitalName.setText(userBean.getHospitalName());
            isImg = "img".equals(userBean.getHome());
        }
        // The page is replaced only on the first call or when the type has changed. For example, a
        // doctor whose home becomes "img" while OtherDoctorHomeFragment is shown gets a new
        // ImageDoctorHomeFragment; an unchanged type keeps the existing instance and its state.
        if (homePage == null || isImg != homePage instanceof ImageDoctorHomeFragment) {
            homePage = isImg ? new ImageDoctorHomeFragment() : new OtherDoctorHomeFragment();
            // commitNowAllowingStateLoss performs the replacement before returning, so homePage is
            // already added afterwards, and it does not throw if state has already been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.page_container, homePage).commitNowAllowingStateLoss();
        }
    }

    private void setHomeData(HomeBean bean) {
        // finishRefresh runs before the null check, so even a null bean ends the refresh
        // animation.
        refreshLayout.finishRefresh();
        if (bean == null) {
            return;
        }
        // The unread count and the phone-explain flag are also stored in SpUtil for other screens;
        // isPhoneExplain is true only for the exact string "1".
        SpUtil.getInstance().setIntValue("unread_message", bean.getSystemLogSize());
        SpUtil.getInstance().setBooleanValue("isPhoneExplain", "1".equals(bean.getIsPhoneExplain()));
        setUnreadMessage(bean.getSystemLogSize());
        tvTodo.setText(WordUtil.getString(R.string.todo_list) + " " + bean.getToDoDoctorSize());
        startFlipping(viewFlipper, bean.getPlatform());
        startFlipping(todoFlipper, bean.getAgentList());
        // Checking getView() makes sure setIsOpenGroup is called only once the child page has
        // created its view.
        if (homePage instanceof OtherDoctorHomeFragment && homePage.getView() != null) {
            ((OtherDoctorHomeFragment) homePage).setIsOpenGroup(bean.getIsGroup());
        }
        // Posts the whole HomeBean on menu_update for other observers on the bus.
        LiveDataBus.get().with("menu_update").postValue(bean);
    }

    /**
     * 消息小红点：系统消息未读数加聊天未读数
     */
    public void setUnreadMessage(int number) {
        // This method is public and may run before initView has found redPoint; in that case it
        // does nothing.
        if (redPoint == null) {
            return;
        }
        // The chat count comes from EaseHelper's chat manager. For example, 3 system messages plus
        // 98 chat messages give 101, shown as "99+"; a total of 0 hides the badge.
        int count = number + EaseHelper.getInstance().getChatManager().getUnreadMessageCount();
        // INVISIBLE rather than GONE keeps the badge's layout space reserved.
        redPoint.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        redPoint.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * 平台通知、待办事项轮播
     */
    private void startFlipping(ViewFlipper flipper, List<String> notices) {
        // Stopping and clearing first means repeated calls replace the items instead of adding
        // more.
        flipper.stopFlipping();
        flipper.removeAllViews();
        // An empty list leaves the flipper with no children, so it shows nothing.
        for (String notice : notices) {
            TextView tv = new TextView(mContext);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setText(notice);
            flipper.addView(tv);
        }
        flipper.startFlipping();
    }

    /**
     * 需登录且已完善资料
     */
    private boolean checkLogin() {
        // The checks run in order. Logged out shows a dialog that opens LoginActivity on confirm;
        // logged in without a cached UserBean blocks without a message; an incomplete profile
        // opens the profile page. Only when all three pass does the click go ahead.
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(mContext, WordUtil.getString(R.string.login_message),
                    (dialog, content) -> LoginActivity.forward(mContext, 0));
            return false;
        }
        if (CommonAppConfig.getInstance().getUserBean() == null) {
            return false;
        }
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view, including the notice ticker, goes through checkLogin first, which
        // is why getUserBean() in the tv_to_be_seen case is not null.
        if (!checkLogin()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_scan://扫码登录电脑端
                // The scan request is posted on the bus so another component can open the capture
                // screen.
                LiveDataBus.get().with("openCapture").postValue("openCapture");
                break;
            case R.id.msg_system://消息
                RouteUtil.forwardNotificationMsgActivity(mContext, 0);
                break;
            case R.id.viewfinder_view://平台通知
                PlatformInformActivity.startAction(mContext);
                break;
            case R.id.tv_my_heat://我的热度
                MyHeatActivity.forward(mContext);
                break;
            case R.id.ll_todo://我的待办
                RouteUtil.forwardTodoListActivity(mContext);
                break;
            case R.id.tv_to_be_seen://待接诊患者
                PatientToBeSeenActivity.forward(mContext, CommonAppConfig.getInstance().getUserBean().getId());
                break;
        }
    }

    @Override
    public void onItemClick(FunctionBean bean, int position) {
        if (!checkLogin()) {
            return;
        }
        // These ids match the ones given to FunctionBean in initView: 1 toolbox, 2 clinical
        // recruitment, 3 team doctors.
        switch (bean.getFunctionId()) {
            case 1:
                RouteUtil.forwardToolboxesActivity(mContext);
                break;
            case 2:
                ClinicalRecruitmentActivity.actionStart(mContext);
                break;
            case 3:
                TeamDoctorActivity.startAction(mContext);
                break;
        }
    }
}
