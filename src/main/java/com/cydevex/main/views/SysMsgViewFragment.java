/*
 * A fragment that lists system messages in a paged refresh view and routes taps on them. The
 * refresh view loads each page through MainHttpUtil.getNoticeLogList, and the DataHelper parses
 * the JSON array into ImMsgSystemBean items. The DataHelper also supplies a lazily built
 * SystemMsgAdapter that reports taps back to this fragment. A tap sends a read confirmation; if it
 * succeeds, the item is marked read locally and an update event is posted. A screen chosen by the
 * message type opens at the same time.
 */
package com.cydevex.main.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.RouteUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.SystemMsgAdapter;
import com.cydevex.main.bean.ImMsgSystemBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SysMsgViewFragment extends Fragment implements OnItemClickListener<ImMsgSystemBean> {

    public Activity mContext;
    public View rootView;
    SystemMsgAdapter mAdapter;
    private CommonRefreshView mRefreshView;

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
        // The context is cast to Activity, so attaching to a host without an Activity context
        // throws ClassCastException here. The stored Activity is used for the layout manager and
        // the adapter.
        this.mContext = (Activity) context;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initArguments();
        // Inflates with the container's context and no parent. This means container must be
        // non-null when the view is created.
        rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), null);
        return rootView;
    }

    public void initArguments() {
        getArguments();
    }

    private int getLayoutId() {
        return R.layout.view_already_patients;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void init() {
        mRefreshView = rootView.findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ImMsgSystemBean>() {
            @Override
            public RefreshAdapter<ImMsgSystemBean> getAdapter() {
                // Built once on first request and reused afterwards, so the item listener is
                // registered a single time.
                if (mAdapter == null) {
                    mAdapter = new SystemMsgAdapter(mContext);
                    mAdapter.setOnItemClickListener(SysMsgViewFragment.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index chosen by the refresh view, and the response comes back
                // through its callback.
                MainHttpUtil.getNoticeLogList(p,callback);
            }

            @Override
            public List<ImMsgSystemBean> processData(String info) {
                List<ImMsgSystemBean> list=new ArrayList<>();
                // Null or empty info gives an empty list without calling the parser, so the view
                // shows no items instead of failing.
                if (!TextUtils.isEmpty(info)) {
                    list = JSON.parseArray(info, ImMsgSystemBean.class);
                }
                return list;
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
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        // Loads the first page once the helper and the skeleton layout are in place; refreshData
        // reruns the same load.
        mRefreshView.initData();

    }

    public void refreshData() {
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(ImMsgSystemBean bean, int position) {
        // The confirmation request is asynchronous, so the navigation below starts at once without
        // waiting for it.
        MainHttpUtil.confirmLog(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                EventBus.getDefault().post(new UpdateInfoEvent("update_to_see"));
                // Flags the tapped item as read in place, so the redraw shows it as seen without
                // reloading the page.
                mAdapter.getList().get(position).setIsRead("1");
                mAdapter.notifyDataSetChanged();
            }
        });
        String type = bean.getType();
        // Type "1" only sends the read confirmation, "2" opens the coin screen and "3" opens a
        // consultation list. Any other type also does nothing beyond the confirmation.
        switch (type) {
            case "1":
                break;
            case "2":
                RouteUtil.forwardCoin();
                break;
            case "3":
                String conType = bean.getConType();
                // conType "1", "2" or "3" maps i to 0, 1 or 2, which then opens
                // forwardMyConsultation with 1, 2 or 3. For example, "2" gives i = 1 and then
                // forwardMyConsultation(2). Any other conType leaves i at -1, so nothing opens.
                int i = -1;
                switch (conType) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                }
                switch (i) {
                    case 0:
                        RouteUtil.forwardMyConsultation(1);
                        break;
                    case 1:
                        RouteUtil.forwardMyConsultation(2);
                        break;
                    case 2:
                        RouteUtil.forwardMyConsultation(3);
                        break;
                }
                break;
        }
    }
}
