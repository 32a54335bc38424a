/*
 * Drives the doctor home tab: a header with hospital and name, a scrolling notice flipper, to-do
 * and to-be-seen counts, an unread badge, and a lower area that swaps between two child view
 * holders. init registers this object on EventBus, which onDestroy undoes, and wires the clicks
 * and pull-to-refresh. loadData either fills the logged-in view and fetches home data on first
 * load, or shows a welcome notice, the other-doctor page and a first-run guide. getDoctorHome and
 * getBaseUserInfo update the view from the server and are triggered by refresh and by
 * UpdateInfoEvent keys. Clicks are gated on login and a completed profile before navigating.
 */
package com.cydevex.main.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.MessageEvent;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.RouteUtil;
import com.cydevex.common.utils.SpUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.MainLoginActivity;
import com.cydevex.main.activity.NotificationMsgActivity;
import com.cydevex.main.activity.PatientToBeSeenActivity;
import com.cydevex.main.activity.TodoListActivity;
import com.cydevex.main.bean.HomeBean;
import com.cydevex.main.http.MainHttpUtil;
import com.hyphenate.easeim.EaseHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    /**
     * Created lazily and kept for reuse; setDoctorInfo detaches one before attaching the other.
     */
    ImageDoctorHomeViewHolder imageDoctorHomeViewHolder;
    OtherDoctorHomeViewHolder otherDoctorHomeViewHolder;
    //首页轮播员
    ViewFlipper viewfinder;
    //我的热度
    TextView myHeat;
    TextView toDo;
    TextView toBeSeen;
    /**
     * Host of whichever child home holder is currently attached.
     */
    protected ViewGroup mPageContainer;

    TextView hospitalName;
    TextView realName;
    //系统消息小红点
    TextView red_point;

    /**
     * Decides whether closing the home guide continues into the next guide; a skip tap clears it.
     */
    boolean isNeedSend = true;
    SmartRefreshLayout refreshLayout;
    TextView toDoDoctorSize, toTreatSize;

    public MainHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home;
    }

    @Override
    public void init() {
        // Must be matched by the unregister in onDestroy, otherwise the bus keeps a reference to
        // this holder and keeps delivering UpdateInfoEvent.
        EventBus.getDefault().register(this);
        viewfinder = (ViewFlipper) findViewById(R.id.viewfinder_view);
        myHeat = (TextView) findViewById(R.id.tv_my_heat);
        toDo = (TextView) findViewById(R.id.tv_todo);
        toBeSeen = (TextView) findViewById(R.id.tv_to_be_seen);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mPageContainer = (ViewGroup) findViewById(R.id.page_container);
        toDoDoctorSize = (TextView) findViewById(R.id.toDoDoctorSize);
        toTreatSize = (TextView) findViewById(R.id.toTreatSize);
        hospitalName = (TextView) findViewById(R.id.hospitalName);
        realName = (TextView) findViewById(R.id.realName);
        red_point = (TextView) findViewById(R.id.red_point);

        findViewById(R.id.ll_todo).setOnClickListener(this);
        findViewById(R.id.ll_to_be_seen).setOnClickListener(this);
        findViewById(R.id.msg_system).setOnClickListener(this);
        findViewById(R.id.tv_my_heat).setOnClickListener(this);
        findViewById(R.id.viewfinder_view).setOnClickListener(this);

        // A pull reloads the home counts, the user profile and, if it exists, the image home page;
        // only the onFinish of getDoctorHome ends the refresh indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getDoctorHome();
                getBaseUserInfo();
                if (imageDoctorHomeViewHolder != null) {
                    imageDoctorHomeViewHolder.refreshData();
                }
            }
        });
        // Only pull-to-refresh is used; loading more at the bottom is disabled.
        refreshLayout.setEnableLoadMore(false);

    }

    public void initGuide() {
        // Reset so that a skip in an earlier run does not stop the chaining this time.
        isNeedSend = true;
        // mContext is cast to Activity here, so this holder must be built with an Activity
        // context; the label "home" names this guide to the library.
        NewbieGuide.with((Activity) mContext)
                .setLabel("home")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Log.e(TAG, "NewbieGuide onShowed: ");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Log.e(TAG, "NewbieGuide  onRemoved: ");
                        // When the guide ends without a skip, the next guide follows: the guide of
                        // the other-doctor holder if that holder exists, else a "guide"
                        // MessageEvent for whichever subscriber handles the next step.
                        if (!isNeedSend) {
                            return;
                        }
                        if (otherDoctorHomeViewHolder != null) {
                            otherDoctorHomeViewHolder.initGuide();
                        } else {
                            EventBus.getDefault().post(new MessageEvent("guide"));
                        }

                    }
                })
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(myHeat, HighLight.Shape.CIRCLE, 10)
                        .setLayoutRes(R.layout.view_my_hot_guide, R.id.img_next)//自定义的布局文件
                        .setEverywhereCancelable(false)//设置是否可点击外部区域,设置false表示必须点击控件才能进入下一个页面
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // All three pages share this skip wiring: skip clears isNeedSend
                                // before removing the guide, so onRemoved sees the flag and stops.
                                // Pages advance only through R.id.img_next, because outside taps
                                // are not cancelable.
                                View skip = view.findViewById(R.id.img_skip);//跳过
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isNeedSend = false;
                                        controller.remove();
                                    }
                                });

                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance().
                        addHighLight(toDo, HighLight.Shape.CIRCLE, 10)
                        .setLayoutRes(R.layout.view_todo_guide, R.id.img_next)//自定义的布局文件
                        .setEverywhereCancelable(false)//设置是否可点击外部区域,设置false表示必须点击控件才能进入下一个页面
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                View skip = view.findViewById(R.id.img_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isNeedSend = false;
                                        controller.remove();
                                    }
                                });

                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(toBeSeen, HighLight.Shape.CIRCLE, 10)
                        .setLayoutRes(R.layout.view_tobe_seen_guide, R.id.img_next)//自定义的布局文件
                        .setEverywhereCancelable(false)//设置是否可点击外部区域,设置false表示必须点击控件才能进入下一个页面
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                View skip = view.findViewById(R.id.img_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isNeedSend = false;
                                        controller.remove();
                                    }
                                });

                            }
                        })
                )
                .show();
    }

    @Override
    public void loadData() {
        // Logged in: the header and the child page are refreshed on every call, but the network
        // fetch happens only on the first load as reported by isFirstLoadData.
        if (CommonAppConfig.getInstance().isLogin()) {
            setDoctorInfo();
            //请求网络数据
            if (!isFirstLoadData()) {
                return;
            }
            getDoctorHome();
        } else {
            //未登录
            List<String> arrayList = new ArrayList<>();
            // Logged out: a single welcome notice fills the flipper, the other-doctor page is
            // attached and the home guide starts.
            arrayList.add("欢迎使用肿瘤指南者-医生端");
            startFlipping(mContext, viewfinder, arrayList);
            // Reused across calls, so repeated loadData does not stack new holders or lifecycle
            // subscriptions.
            if (otherDoctorHomeViewHolder == null) {
                otherDoctorHomeViewHolder = new OtherDoctorHomeViewHolder(mContext, mPageContainer);
                otherDoctorHomeViewHolder.subscribeActivityLifeCycle();
            }
            otherDoctorHomeViewHolder.addToParent();
            otherDoctorHomeViewHolder.loadData();
            initGuide();
        }


    }

    /**
     * Delivered on the main thread, where the view updates happen. update_to_see reloads the home
     * counts and user_info reloads the profile header and child page; the two checks are
     * independent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInspectionRecordEvent(UpdateInfoEvent event) {
        if (event.getUpdateKey().equals("update_to_see")) {
            getDoctorHome();
        }
        if (event.getUpdateKey().equals("user_info")) {
            getBaseUserInfo();
        }
    }

    //请求基础资料
    private void getBaseUserInfo() {
        // The result is used only as a signal; setDoctorInfo reads the user from CommonAppConfig,
        // not from bean.
        MainHttpUtil.getUserBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                setDoctorInfo();
            }
        });
    }

    //请求网络数据
    public void getDoctorHome() {
        MainHttpUtil.getDoctorHome(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // info is the JSON payload of the home request, parsed into HomeBean.
                HomeBean homeBean = JSON.parseObject(info, HomeBean.class);
                // The badge total is the chat unread count plus the system log count, e.g. 3 chat
                // and 2 system messages show 5.
                int messageSize = EaseHelper.getInstance().getChatManager().getUnreadMessageCount() + homeBean.getSystemLogSize();
                //数据存储在本地
                SpUtil.getInstance().setIntValue("unread_message", homeBean.getSystemLogSize());
                // INVISIBLE rather than GONE keeps the space of the badge in the layout.
                if (messageSize == 0) {
                    red_point.setVisibility(View.INVISIBLE);
                } else {
                    red_point.setVisibility(View.VISIBLE);
                    red_point.setText(getUnreadCount(messageSize));
                }

                // The counts and the platform notice list from the server replace what was shown.
                toDoDoctorSize.setText(homeBean.getToDoDoctorSize());
                toTreatSize.setText(homeBean.getToTreatSize());
                //启动跑马灯
                startFlipping(mContext, viewfinder, homeBean.getPlatform());

                //动态啦
                if (otherDoctorHomeViewHolder != null) {
                    // Dynamics go only to the other-doctor page, and only if it has been created.
                    otherDoctorHomeViewHolder.setDynamics(homeBean.getDynamic());
                }

            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh indicator once the request finishes.
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }

            }
        });
    }

    //小红点设置
    public void setUnreadMessage() {
        // Same total as in getDoctorHome, but the system count is the value cached there, so it
        // reflects the last successful home fetch.
        int messageSize = EaseHelper.getInstance().getChatManager().getUnreadMessageCount() + SpUtil.getInstance().getIntValue("unread_message");
        if (messageSize == 0) {
            red_point.setVisibility(View.INVISIBLE);
        } else {
            red_point.setVisibility(View.VISIBLE);
            red_point.setText(getUnreadCount(messageSize));
        }
    }

    /**
     * Caps the badge text: 5 gives "5" and 150 gives "99+"; zero or below returns null, which the
     * callers avoid because they hide the badge at zero.
     */
    private String getUnreadCount(int count) {
        if (count <= 0) {
            return null;
        }
        return count > 99 ? "99+" : String.valueOf(count);
    }

    public void startFlipping(final Context context, ViewFlipper view, List<String> list) {
        //设置翻页动画
        view.setInAnimation(context, R.anim.notice_in);
        view.setOutAnimation(context, R.anim.notice_out);
        // Old notices are removed first, so repeated calls replace the list instead of appending
        // to it.
        view.removeAllViews();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            // context is cast to Activity for its inflater, so callers must pass an Activity; an
            // empty list leaves the flipper with no children.
            View viewChild = (View) ((Activity) context).getLayoutInflater().inflate(R.layout.notice_item, null);
            TextView noticeContent = (TextView) viewChild.findViewById(R.id.tv_content);
            noticeContent.setText(list.get(i));
            view.addView(viewChild);
        }
        view.startFlipping();
    }


    //根据主页类型切换图文或主页布局
    private void setDoctorInfo() {
        // An incomplete profile opens the profile page, but the header below is still filled in.
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
        }
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        hospitalName.setText(userBean.getHospitalName());
        realName.setText(userBean.getRealName() + "   " + userBean.getPosition());
        // home picks the lower page: "img" attaches the image home holder and "home" the
        // other-doctor holder, each detaching the other first; an empty or other value leaves the
        // container as it is.
        if (!TextUtils.isEmpty(userBean.getHome())) {

            switch (userBean.getHome()) {
                case "img":
                    if (otherDoctorHomeViewHolder != null) {
                        otherDoctorHomeViewHolder.removeFromParent();
                    }
                    if (imageDoctorHomeViewHolder == null) {
                        imageDoctorHomeViewHolder = new ImageDoctorHomeViewHolder(mContext, mPageContainer);
                        imageDoctorHomeViewHolder.subscribeActivityLifeCycle();
                    }
                    imageDoctorHomeViewHolder.addToParent();
                    imageDoctorHomeViewHolder.loadData();
                    break;
                case "home":
                    if (imageDoctorHomeViewHolder != null) {
                        imageDoctorHomeViewHolder.removeFromParent();
                    }
                    if (otherDoctorHomeViewHolder == null) {
                        otherDoctorHomeViewHolder = new OtherDoctorHomeViewHolder(mContext, mPageContainer);
                        otherDoctorHomeViewHolder.subscribeActivityLifeCycle();
                    }
                    otherDoctorHomeViewHolder.addToParent();
                    otherDoctorHomeViewHolder.loadData();

                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every click target needs login first; confirming the dialog opens the login screen, and
        // nothing else happens on this tap.
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.login_message), new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    MainLoginActivity.forward(mContext, 0);
                }
            });
            return;
        }
        // Next a completed profile is required; otherwise the profile page opens instead of the
        // target.
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
            return;
        }

        if (id == R.id.ll_todo) {
            TodoListActivity.forward(mContext);
        } else if (id == R.id.ll_to_be_seen) {
            PatientToBeSeenActivity.forward(mContext, "需要一个id");
        } else if (id == R.id.msg_system) {
            // NotificationMsgActivity opens with 1 from the system message icon and with 0 from
            // the notice flipper below.
            NotificationMsgActivity.forward(mContext, 1);
        } else if (id == R.id.tv_my_heat) {
            // isImg selects the image user home route over the regular one.
            if (CommonAppConfig.getInstance().isImg()) {
                RouteUtil.forwardImgUserHome("userId");
            } else {
                RouteUtil.forwardUserHome("userId");
            }
        } else if (id == R.id.viewfinder_view) {
            NotificationMsgActivity.forward(mContext, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, pairing the register in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
