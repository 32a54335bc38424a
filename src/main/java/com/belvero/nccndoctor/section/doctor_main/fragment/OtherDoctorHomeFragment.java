/*
 * Drives a doctor's home screen, which has a three-column grid of function shortcuts and a list of
 * dynamic items, each opening another screen. The shortcut list is seeded with defaults on first
 * run (or restored from preferences afterwards), gets extra entries appended, and is rebuilt
 * whenever a menu_change event arrives on the LiveDataBus. setIsOpenGroup and the activity-scoped
 * config observer add or remove the expert-group and learning-garden entries, and two flags
 * remember which of them are present. init must run before any setter, since they all touch mList
 * and the adapters. initGuide walks the user through the first five grid cells and posts a guide
 * event when the tour ends without a skip.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.ConfigBean;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseFragment;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_follow_up.activity.FollowUpCenterActivity;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.MainViewModel;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.AllFunctionsActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.StudyingGardenActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.ThePanelActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.VideoConsultationActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.DynamicAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.MainHomeMenuAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.DynamicBean;
import com.belvero.nccndoctor.section.doctor_main.bean.FunctionBean;
import com.belvero.nccndoctor.section.doctor_main.bean.HomeBean;
import com.belvero.nccndoctor.section.doctor_main.presenter.SurgeryConsultationPresenter;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class OtherDoctorHomeFragment extends BaseFragment implements OnItemClickListener<FunctionBean> {

    /**
     * rcy_dynamic lists the dynamic items; recyclerView is the shortcut grid whose first five
     * children initGuide highlights.
     */
    RecyclerView rcy_dynamic, recyclerView;

    /**
     * Null until setDynamics runs, so the dynamic adapter is created in init with a null list.
     */
    private List<DynamicBean> dynamics;
    /**
     * Host activity captured in onAttach; all navigation and both adapters use it, so the fragment
     * must be attached before init runs.
     */
    public Activity mContext;
    public View rootView;

    DynamicAdapter dynamicAdapter;
    LinearLayout rel_dynamic;
    MainViewModel mainViewModel;
    /**
     * Shortcut entries shown in the grid; the menu_change handler replaces this reference with a
     * freshly parsed list rather than only mutating it.
     */
    private List<FunctionBean> mList;
    SurgeryConsultationPresenter checkStatusPresenter;

    MainHomeMenuAdapter homeFunctionAdapter;
    /**
     * Set true when a guide starts and false when a skip button is tapped, so onRemoved posts the
     * guide event only when the tour ends without a skip.
     */
    boolean isNeedSend;

    /**
     * Track whether the expert-group (id 16) and learning-garden (id 9) entries are in mList, so
     * the menu_change handler can re-add them after replacing the list.
     */
    boolean isAddGroup = false;
    boolean isAddLearningGarden=false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; any other context makes it throw
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must be non-null here, since its context is read to inflate the layout.
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_home_other_doctor, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void init() {
        // The view model is scoped to the host activity, so its config data is shared with
        // anything else using that activity's MainViewModel.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        checkStatusPresenter = new SurgeryConsultationPresenter(mContext);
        rel_dynamic = rootView.findViewById(R.id.rel_dynamic);
        rcy_dynamic = rootView.findViewById(R.id.rcy_dynamic);
        rcy_dynamic.setLayoutManager(new LinearLayoutManager(mContext));
        dynamicAdapter = new DynamicAdapter(mContext, dynamics);
        rcy_dynamic.setAdapter(dynamicAdapter);

        recyclerView = rootView.findViewById(R.id.rcy_Item);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));

        // Read before the first-run check but only used when defaults have already been saved.
        String checkedMenus = SpUtil.getInstance().getStringValue("checked_menu");
        // On first launch, store the default menu; afterwards restore the saved one
        if (!SpUtil.getInstance().getBooleanValue("is_first_init")) {
            // The five default entries use function ids 1, 2, 3, 4 and 7, which onItemClick
            // routes, and their order matches the five guide pages in initGuide.
            mList = new ArrayList<>();
            mList.add(new FunctionBean("我的患者", R.mipmap.icon_my_patient, 1));
            mList.add(new FunctionBean("专家主刀", R.mipmap.icon_consultation_center, 2));
            mList.add(new FunctionBean("处方开药", R.mipmap.icon_prescription, 3));
            mList.add(new FunctionBean("云查房", R.mipmap.icon_ward_rounds, 4));
            mList.add(new FunctionBean("云刀", R.mipmap.icon_cloud_knife, 7));

            // Only these five are saved; the entries appended below are added anew on every init
            // and never stored in checked_menu.
            SpUtil.getInstance().setStringValue("checked_menu", JSON.toJSONString(mList));
            SpUtil.getInstance().setBooleanValue("is_first_init", true);
        } else {
            // fastjson parses the stored JSON array back into FunctionBean objects.
            mList = JSON.parseArray(checkedMenus, FunctionBean.class);
        }

        // The all-modules entry (50) and the id 15 entry always come last, so with the defaults
        // the grid holds seven cells with ids [1, 2, 3, 4, 7, 50, 15].
        mList.add(new FunctionBean("全部模块", R.mipmap.icon_all_module, 50));
        mList.add(new FunctionBean("新版首页", R.mipmap.icon_group, 15));
        homeFunctionAdapter = new MainHomeMenuAdapter(mContext, mList);
        recyclerView.setAdapter(homeFunctionAdapter);
        // Grid taps are handled by this fragment's onItemClick.
        homeFunctionAdapter.setOnItemClickListener(this);
        // Tapping a dynamic item opens a web page whose URL is a fixed base followed by the item's
        // id.
        dynamicAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void onItemClick(DynamicBean bean, int position) {
                String url = "https://test.host.example/#/dynamic?id=" + bean.getId();
                WebViewActivity.forward(mContext, url);
            }
        });
        // Observed against the activity's lifecycle; a config whose learningField equals "1" shows
        // the learning-garden entry, and any other value hides it.
        mainViewModel.getConfigBeanObservable().observe(getActivity(), new Observer<ConfigBean>() {
            @Override
            public void onChanged(ConfigBean configBean) {
                if (configBean != null) {
                    setIsOpenLearningGarden(configBean.getLearningField().equals("1") ? true : false);
                }
            }
        });
        LiveDataBus.get().with("menu_update").observe(getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                if (data != null) {
                    HomeBean homeBean = (HomeBean) data;
                }
            }
        });

        // Rebuilds the grid from a JSON array posted as a String: the posted entries come first,
        // then the group and learning-garden entries if their flags are set, then all-modules (50)
        // last; unlike init, no id 15 entry is appended.
        LiveDataBus.get().with("menu_change").observe(getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                if (data != null) {
                    mList.clear();
                    mList = JSON.parseArray((String) data, FunctionBean.class);
                    if (isAddGroup) {
                        mList.add(new FunctionBean("专家组", R.mipmap.icon_group, 16));
                    }
                    if (isAddLearningGarden) {
                        mList.add(new FunctionBean("学习园地", R.mipmap.icon_studying_garden, 9));
                    }
                    mList.add(new FunctionBean("全部模块", R.mipmap.icon_all_module, 50));
                    // The adapter is given the new list because mList now refers to the freshly
                    // parsed one.
                    homeFunctionAdapter.setList(mList);
                }
            }
        });
    }

    /**
     * Shows the dynamic section only when the list has items; for null or an empty list the
     * section is hidden and the adapter keeps whatever it showed before.
     */
    public void setDynamics(List<DynamicBean> dynamics) {
        this.dynamics = dynamics;
        if (dynamics != null && dynamics.size() > 0) {
            dynamicAdapter.setList(this.dynamics);
            rel_dynamic.setVisibility(View.VISIBLE);
        } else {
            rel_dynamic.setVisibility(View.GONE);
        }
    }

    /**
     * Adds or removes the expert-group entry (id 16): isOpen equal to 1 means show, any other
     * value means hide. size is captured before the loop, which still works after a removal
     * because the loop breaks right away.
     */
    public void setIsOpenGroup(int isOpen) {
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i).getFunctionId() == 16) {
                isAddGroup = true;
                // When the entry is present and isOpen is not 1 it is removed and the grid
                // refreshed; when present and isOpen is 1 the flag stays true and nothing is
                // inserted below.
                if (isOpen != 1) {
                    mList.remove(i);
                    isAddGroup = false;
                    homeFunctionAdapter.setList(mList);
                    break;
                }
            }
        }
        // A new entry goes at size - 1, just before the last item: with ids [1, 2, 3, 4, 7, 50,
        // 15] (size 7) it lands at index 6, giving [..., 50, 16, 15]; after a menu_change rebuild
        // it lands before 50. mList must not be empty, since index -1 would throw.
        if (isOpen == 1) {
            if (!isAddGroup) {
                mList.add(size - 1, new FunctionBean("专家组", R.mipmap.icon_group, 16));
                isAddGroup = true;
                homeFunctionAdapter.setList(mList);
            }
        }

        // Requests config info only after the group update; the config observer registered in init
        // is what toggles the learning-garden entry.
        mainViewModel.getConfigInfo();
    }

    /**
     * Same add-or-remove logic as setIsOpenGroup, applied to the learning-garden entry (id 9) and
     * driven by a boolean, with no config request afterwards.
     */
    public void setIsOpenLearningGarden(boolean isOpen) {

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i).getFunctionId() == 9) {
                isAddLearningGarden = true;
                if (!isOpen) {
                    mList.remove(i);
                    isAddLearningGarden = false;
                    homeFunctionAdapter.setList(mList);
                    break;
                }
            }
        }
        if (isOpen) {
            if (!isAddLearningGarden) {
                mList.add(size - 1, new FunctionBean("学习园地", R.mipmap.icon_studying_garden, 9));
                isAddLearningGarden = true;
                homeFunctionAdapter.setList(mList);
            }
        }
    }

    public void initGuide() {

        // Reset on each call so a skip in an earlier tour does not suppress the event for this
        // one.
        isNeedSend = true;

        // Posting to the grid defers the guide until after layout, so getChildAt can return the
        // cells to highlight.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The label together with alwaysShow(false) lets NewbieGuide remember that this
                // guide was shown and not show it again under the same label.
                NewbieGuide.with(mContext).setLabel("grid_view_guide")
                        .setOnGuideChangedListener(new OnGuideChangedListener() {
                            @Override
                            public void onShowed(Controller controller) {

                            }

                            @Override
                            public void onRemoved(Controller controller) {
                                // A skip clears isNeedSend before calling controller.remove(), so
                                // only a tour finished through the next buttons posts the guide
                                // event.
                                if (isNeedSend) {
                                    LiveDataBus.get().with("guide").postValue("guide");
                                }

                            }
                        })
                        .alwaysShow(false)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(recyclerView.getChildAt(0))
                                .setLayoutRes(R.layout.view_my_patient_guide, R.id.img_next)
                                .setEverywhereCancelable(false)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    // Every page wires its skip button the same way: clear
                                    // isNeedSend, then end the whole guide rather than just the
                                    // page.
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {

                                        (view.findViewById(R.id.img_skip)).setOnClickListener(new View.OnClickListener() {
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
                                    public void onLayoutInflated(View view, Controller controller) {

                                        (view.findViewById(R.id.img_skip)).setOnClickListener(new View.OnClickListener() {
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
                                    public void onLayoutInflated(View view, Controller controller) {

                                        (view.findViewById(R.id.img_skip)).setOnClickListener(new View.OnClickListener() {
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
                                    public void onLayoutInflated(View view, Controller controller) {

                                        (view.findViewById(R.id.img_skip)).setOnClickListener(new View.OnClickListener() {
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
                                    public void onLayoutInflated(View view, Controller controller) {

                                        (view.findViewById(R.id.img_skip)).setOnClickListener(new View.OnClickListener() {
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
        super.onDestroy();
    }

    @Override
    public void onItemClick(FunctionBean bean, int position) {
        // Both gates run before routing: a logged-out user gets a dialog whose confirm opens the
        // login screen, and a user with an incomplete profile is sent to the profile screen; in
        // either case no shortcut opens.
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(mContext, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(mContext, 0);
                }
            });
            return;
        }
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
            return;
        }

        // Routing is by function id, not grid position; ids 2, 4, 5, 6 and 7 all open the
        // consultation screen with type arguments 2, 4, 3, 1 and 5 respectively, and unknown ids
        // do nothing.
        switch (bean.getFunctionId()) {
            case 1:
                RouteUtil.forwardPatientRecord(mContext);
                break;
            case 2:
                RouteUtil.forwardMyConsultation(mContext, 2);
                break;
            case 3:
                RouteUtil.forwardPatient(mContext, "prescription");
                break;
            case 4:
                RouteUtil.forwardMyConsultation(mContext, 4);
                break;
            case 5:
                RouteUtil.forwardMyConsultation(mContext, 3);
                break;
            case 6:
                RouteUtil.forwardMyConsultation(mContext, 1);
                break;
            case 7:
                RouteUtil.forwardMyConsultation(mContext, 5);
                break;
            case 8:
                VideoConsultationActivity.actionStart(mContext);
                break;
            case 9:
                StudyingGardenActivity.actionStart(mContext);
                break;
            case 50:
                AllFunctionsActivity.actionStart(mContext);
                break;
            case 15:
                FollowUpCenterActivity.startAction(mContext);
                break;
            case 16:
                ThePanelActivity.actionStart(mContext);
                break;
            default:
                break;
        }
    }
}
