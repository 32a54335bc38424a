/*
 * Shows the paged list of system notices in a CommonRefreshView and keeps a launcher badge in line
 * with the activity's MainViewModel. onViewCreated observes the home data, stores the
 * isPhoneExplain flag and pushes the notice count plus the chat unread count to the badge. It then
 * builds the list through a DataHelper that supplies the adapter, the page request and the JSON
 * parsing. Tapping a notice asks the server to mark it read, then updates the row and refetches
 * home data once that succeeds. Navigation by notice type happens right away, without waiting for
 * that reply.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.EaseHelper;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.MainViewModel;
import com.belvero.nccndoctor.section.doctor_main.adapter.SystemMsgAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ImMsgSystemBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class SysMsgViewFragment extends Fragment implements OnItemClickListener<ImMsgSystemBean> {

    public View rootView;
    /**
     * Set in onAttach; used for the layout manager, the adapter and navigation.
     */
    public Activity mContext;
    private CommonRefreshView mRefreshView;
    SystemMsgAdapter mAdapter;
    private MainViewModel mainViewModel;
    /**
     * Cleared after the first failed badge call, so later unread updates skip the badge.
     */
    boolean mIsSupportedBade = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        // The view is inflated without attaching it; the fragment attaches the returned view
        // itself.
        rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), null);
        return rootView;
    }

    public void initArguments() {
        getArguments();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so home data loaded elsewhere in the same activity reaches this
        // observer; the observer also lives as long as the activity.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        mainViewModel.getDoctorHomeObservable().observe(getActivity(), bean -> {
            if (null != bean) {
                // Only "1" stores true; any other value stores false.
                SpUtil.getInstance().setBooleanValue("isPhoneExplain", bean.getIsPhoneExplain().equals("1") ? true : false);
                setUnreadMessage(bean.getSystemLogSize());
            }
        });
        init();
    }


    /**
     * The badge shows notices plus chat unread messages, for example 3 + 5 = 8, but only the
     * notice count is saved as "unread_message". Chats count as 0 when there is no chat manager.
     */
    public void setUnreadMessage(int number) {
        int totalNumber;
        int imNums;
        if (EaseHelper.getInstance().getChatManager() != null) {
            imNums = EaseHelper.getInstance().getChatManager().getUnreadMessageCount();
        } else {
            imNums = 0;
        }
        totalNumber = number + imNums;
        SpUtil.getInstance().setIntValue("unread_message", number);
        if (mIsSupportedBade) {
            setBadgeNum(totalNumber);
        }
    }

    /**
     * Sends the count to a launcher badge content provider through ContentResolver.call, naming
     * this package and the splash activity. Any exception, such as a missing provider, turns off
     * further badge updates.
     */
    public void setBadgeNum(int number) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.belvero.nccndoctor");
            bundle.putString("class", "com.belvero.nccndoctor.section.doctor_login.activity.SplashActivity");
            bundle.putInt("badgenumber", number);
            getActivity().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle);
        } catch (Exception e) {
            mIsSupportedBade = false;
        }

    }


    public void init() {
        mRefreshView = rootView.findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // CommonRefreshView gets the adapter, page requests and parsing from this helper.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ImMsgSystemBean>() {
            @Override
            public RefreshAdapter<ImMsgSystemBean> getAdapter() {
                // The adapter is created on first request and reused for later loads.
                if (mAdapter == null) {
                    mAdapter = new SystemMsgAdapter(mContext);
                    mAdapter.setOnItemClickListener(SysMsgViewFragment.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getNoticeLogList(p, callback);
            }

            @Override
            public List<ImMsgSystemBean> processData(String info) {
                List<ImMsgSystemBean> beanList = new ArrayList<>();
                // A null or empty response gives an empty list instead of null; otherwise the
                // whole response string is parsed as an array.
                if (!TextUtils.isEmpty(info)) {
                    beanList = JSON.parseArray(info, ImMsgSystemBean.class);
                }
                return beanList;
            }

            @Override
            public void onRefreshSuccess(List<ImMsgSystemBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ImMsgSystemBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // The skeleton layout is set before initData so the first load can use it.
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        mRefreshView.initData();
    }

    /**
     * Reloads from the first page; init must have run first, since mRefreshView is assigned there.
     */
    public void refreshData() {
        mRefreshView.initData();
    }


    @Override
    public void onItemClick(ImMsgSystemBean bean, int position) {
        // On success, "update_home" is posted, the row's read flag becomes "1", the list redraws
        // and home info is fetched again. That fetch reaches the observer above and updates the
        // badge.
        MainHttpUtil.confirmLog(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                LiveDataBus.get().with("update_home").postValue("update_home");

                // Uses the position from the time of the click.
                mAdapter.getList().get(position).setIsRead("1");
                mAdapter.notifyDataSetChanged();
                mainViewModel.getHomeInfo();
            }
        });
        // Only types "2" and "3" navigate, and other types are just marked read. For type "3",
        // conType "1" to "3" is passed on as the int argument, and any other conType does not
        // navigate.
        switch (bean.getType()) {
            case "2":
                RouteUtil.forwardCoin(mContext);
                break;
            case "3":
                switch (bean.getConType()) {
                    case "1":
                        RouteUtil.forwardMyConsultation(mContext, 1);
                        break;
                    case "2":
                        RouteUtil.forwardMyConsultation(mContext, 2);
                        break;
                    case "3":
                        RouteUtil.forwardMyConsultation(mContext, 3);
                        break;
                }
                break;
        }
    }


    private int getLayoutId() {
        return R.layout.view_already_patients;
    }
}
