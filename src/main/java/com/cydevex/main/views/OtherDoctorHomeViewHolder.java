/*
 * Builds a doctor's home screen from two lists: a three-column grid of function shortcuts and a
 * list of dynamic items. The grid's entries come from a JSON menu stored in SpUtil under
 * "checked_menu". On first run that menu is seeded with five defaults; an "all modules" tile with
 * id 50 is then appended after every load. init must run before setDynamics, the event handler or
 * initGuide, since they use the views and adapters it creates. The holder registers with EventBus
 * in init and unregisters in onDestroy, so a "menu_change" update can reload the grid; initGuide
 * overlays a five-step walkthrough on the first five grid cells.
 */
package com.cydevex.main.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.event.MessageEvent;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.RouteUtil;
import com.cydevex.common.utils.SpUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.AllFunctionsActivity;
import com.cydevex.main.activity.MainLoginActivity;
import com.cydevex.main.adapter.DynamicAdapter;
import com.cydevex.main.adapter.MainHomeMenuAdapter;
import com.cydevex.main.bean.DynamicBean;
import com.cydevex.main.bean.FunctionBean;
import com.cydevex.main.presenter.SurgeryConsultationPresenter;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherDoctorHomeViewHolder extends AbsMainViewHolder {


    RecyclerView rcy_dynamic;
    /**
     * Wrapper around the dynamic list; setDynamics shows it only when there is at least one item.
     */
    LinearLayout rel_dynamic;

    DynamicAdapter dynamicAdapter;
    /**
     * Still null when init builds the adapter; filled later by setDynamics.
     */
    private List<DynamicBean> dynamics;
    RecyclerView recyclerView;
    MainHomeMenuAdapter homeFunctionAdapter;

    SurgeryConsultationPresenter checkStatusPresenter;


    public OtherDoctorHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_other_doctor;
    }

    @Override
    public void init() {
        // Must be paired with the unregister in onDestroy; without this call the "menu_change"
        // handler below never receives events.
        EventBus.getDefault().register(this);

        checkStatusPresenter = new SurgeryConsultationPresenter(mContext);
        rel_dynamic = findViewById(R.id.rel_dynamic);
        rcy_dynamic = findViewById(R.id.rcy_dynamic);
        rcy_dynamic.setLayoutManager(new LinearLayoutManager(mContext));
        // dynamics is still null here, so the list starts empty until setDynamics hands the
        // adapter a list.
        dynamicAdapter = new DynamicAdapter(mContext, dynamics);
        rcy_dynamic.setAdapter(dynamicAdapter);

        recyclerView = findViewById(R.id.rcy_Item);
        // Three columns, so the five default tiles plus the "all modules" tile fill exactly two
        // rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        // Read up front but only used on the else branch, when the menu has been stored before.
        String checkedMenu = SpUtil.getInstance().getStringValue("checked_menu");
        // The flag is set true right after seeding, so this branch runs once per install and later
        // launches restore the stored menu.
        if (!SpUtil.getInstance().getBooleanValue("is_first_init")) {
            // The ids 1, 2, 3, 4 and 7 must match the switch cases in the click listener below.
            mList = new ArrayList<>();
            mList.add(new FunctionBean("我的患者", R.mipmap.icon_my_patient, 1));
            mList.add(new FunctionBean("专家主刀", R.mipmap.icon_consultation_center, 2));
            mList.add(new FunctionBean("处方开药", R.mipmap.icon_prescription, 3));
            mList.add(new FunctionBean("云查房", R.mipmap.icon_ward_rounds, 4));
            mList.add(new FunctionBean("云刀", R.mipmap.icon_cloud_knife, 7));
            // Saved before the "all modules" tile is appended, so the stored menu never contains
            // id 50; every load path re-adds it instead.
            SpUtil.getInstance().setStringValue("checked_menu", JSON.toJSONString(mList));
            SpUtil.getInstance().setBooleanValue("is_first_init", true);
        } else {
            // Restores whatever list was last saved, which may differ from the defaults once the
            // menu has been edited.
            mList = JSON.parseArray(checkedMenu, FunctionBean.class);
        }
        // Appended last, so "all modules" is always the final tile whatever the stored menu holds.
        mList.add(new FunctionBean("全部模块", R.mipmap.icon_all_module, 50));
        homeFunctionAdapter = new MainHomeMenuAdapter(mContext, mList);
        recyclerView.setAdapter(homeFunctionAdapter);
        homeFunctionAdapter.setOnItemClickListener(new OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(FunctionBean bean, int position) {
                // Not logged in: a confirm dialog offers the login screen and the tap goes no
                // further.
                if (!CommonAppConfig.getInstance().isLogin()) {
                    DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.login_message), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            MainLoginActivity.forward(mContext, 0);
                        }
                    });
                    return;
                }
                // Logged in but with an incomplete profile: the profile page opens instead of the
                // chosen function.
                if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                    CommonAppConfig.gotoProfileInfo(mContext);
                    return;
                }
                // The function id picks the destination, and the consultation type passed on is
                // not the same number. For example, function 7 opens type 5 and function 5 opens
                // type 3. Ids without a case, such as 8, do nothing.
                switch (bean.getFunctionId()) {
                    case 1:
                        RouteUtil.forwardPatientRecord();//我的患者
                        break;
                    case 2:
                        RouteUtil.forwardMyConsultation(2);//专家主刀
                        break;
                    case 3:
                        RouteUtil.forwardPatient("prescription");//处方开药
                        break;
                    case 4:
                        RouteUtil.forwardMyConsultation(4);//云查房
                        break;
                    case 5:
                        RouteUtil.forwardMyConsultation(3);
                        break;
                    case 6:
                        RouteUtil.forwardMyConsultation(1);
                        break;
                    case 7:
                        RouteUtil.forwardMyConsultation(5);//云刀
                        break;
                    case 50:
                        AllFunctionsActivity.forward(mContext);//全部模块
                        break;
                }
            }
        });
        // A tapped dynamic item opens in a web view, with the item's id appended as the id query
        // parameter.
        dynamicAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void onItemClick(DynamicBean bean, int position) {
                WebViewActivity.forward(mContext, "https://web.app.example/#/dynamic?id=" + bean.getId());
            }
        });
    }

    /**
     * Runs on the main thread because it replaces the adapter's data. Events with any other key
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateInfoEvent(UpdateInfoEvent event) {
        if (event.getUpdateKey().equals("menu_change")) {
            // Empties the list the adapter currently holds; the next line then replaces it with a
            // fresh list parsed from storage.
            mList.clear();
            mList = JSON.parseArray(SpUtil.getInstance().getStringValue("checked_menu"), FunctionBean.class);
            // Re-appended because the stored menu never includes the "all modules" tile.
            mList.add(new FunctionBean("全部模块", R.mipmap.icon_all_module, 50));
            homeFunctionAdapter.setList(mList);
        }
    }


    /**
     * Null or empty hides the whole dynamic section and leaves the adapter's old list in place.
     * For example, a list of 3 items is passed to the adapter and the section becomes visible.
     */
    public void setDynamics(List<DynamicBean> dynamics) {
        this.dynamics = dynamics;
        if (this.dynamics != null && this.dynamics.size() > 0) {
            dynamicAdapter.setList(this.dynamics);
            rel_dynamic.setVisibility(View.VISIBLE);
        } else {
            rel_dynamic.setVisibility(View.GONE);
        }
    }

    /**
     * Backing list for the grid; the event handler replaces it wholesale rather than editing it.
     */
    private List<FunctionBean> mList;

    /**
     * Set true at the start of each initGuide call and cleared by any page's skip button;
     * onRemoved reads it to decide whether to post the "guide" event.
     */
    boolean isNeedSend;

    /**
     * Casts mContext to Activity, so this holder must be hosted by one.
     */
    public void initGuide() {
        isNeedSend = true;
        // Posted so it runs after the grid has been laid out, when getChildAt can return the cells
        // to highlight.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // alwaysShow(false) below leaves it to the library to show the guide under this
                // label once rather than on every call.
                NewbieGuide.with((Activity) mContext)
                        .setLabel("grid_view_guide")//设置引导层标示区分多个引导层
                        .setOnGuideChangedListener(new OnGuideChangedListener() {
                            @Override
                            public void onShowed(Controller controller) {
                                Log.e(TAG, "NewbieGuide onShowed: ");
                            }

                            @Override
                            public void onRemoved(Controller controller) {
                                Log.e(TAG, "NewbieGuide  onRemoved: ");
                                if (isNeedSend) {
                                    // Posted only when the user stepped through every page without
                                    // skipping.
                                    EventBus.getDefault().post(new MessageEvent("guide"));
                                }
                            }
                        })
                        .alwaysShow(false)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(recyclerView.getChildAt(0))
                                .setLayoutRes(R.layout.view_my_patient_guide, R.id.img_next)
                                .setEverywhereCancelable(false)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    // Each page highlights one grid cell in order (child 0 to 4),
                                    // advances through img_next, and cannot be dismissed by
                                    // tapping elsewhere.
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        // Clears the flag before removing, so the onRemoved
                                        // callback that follows sees false and posts nothing.
                                        view.findViewById(R.id.img_skip).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                isNeedSend = false;
                                                controller.remove();
                                            }
                                        });
                                    }
                                }))
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(recyclerView.getChildAt(1))
                                .setLayoutRes(R.layout.view_consultation_surgery, R.id.img_next)
                                .setEverywhereCancelable(false)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        // Same skip handling as the first page; pages three to
                                        // five repeat it as well.
                                        view.findViewById(R.id.img_skip).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                isNeedSend = false;
                                                controller.remove();
                                            }
                                        });
                                    }
                                }))
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(recyclerView.getChildAt(2))
                                .setLayoutRes(R.layout.view_prescription_guide, R.id.img_next)
                                .setEverywhereCancelable(false)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        view.findViewById(R.id.img_skip).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                isNeedSend = false;
                                                controller.remove();
                                            }
                                        });
                                    }
                                }))
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(recyclerView.getChildAt(3))
                                .setLayoutRes(R.layout.view_round_guide, R.id.img_next)
                                .setEverywhereCancelable(false)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        view.findViewById(R.id.img_skip).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                isNeedSend = false;
                                                controller.remove();
                                            }
                                        });
                                    }
                                }))
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(recyclerView.getChildAt(4))
                                .setLayoutRes(R.layout.view_knife_guide, R.id.img_next)
                                .setEverywhereCancelable(false)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        view.findViewById(R.id.img_skip).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                isNeedSend = false;
                                                controller.remove();
                                            }
                                        });
                                    }
                                }))
                        .show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown so that no menu event reaches a destroyed holder.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
