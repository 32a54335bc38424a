package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_follow_up.activity.FollowUpDetailsActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.TodoListAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.bean.TodoBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class TodoListActivity extends DoctorBaseActivity implements OnItemClickListener<TodoBean> {

    private CommonRefreshView mRefreshView;
    private TodoListAdapter mAdapter;

    /**
     * Starts this screen with no extras, since the backlog request takes no arguments.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, TodoListActivity.class));

    }


    @Override
    protected void initView() {

        setTitle(WordUtil.getString(R.string.todo_list));

        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<TodoBean>() {
            @Override
            public RefreshAdapter<TodoBean> getAdapter() {
                // The adapter is created only on the first request, so later calls return the same
                // instance and the activity is registered as its click listener once.
                if (mAdapter == null) {
                    mAdapter = new TodoListAdapter(mContext);
                    mAdapter.setOnItemClickListener(TodoListActivity.this);

                }
                return mAdapter;
            }


            // The page number p is not passed on, so every load asks for the same backlog.
            @Override
            public void loadData(int p, HttpCallback callback) {

                //获取待办列表
                MainHttpUtil.getBacklog(callback);
            }

            @Override
            public List<TodoBean> processData(String info) {

                return JSON.parseArray(info, TodoBean.class);
            }

            @Override
            public void onLoadMoreSuccess(List<TodoBean> loadItemList, int dataCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onRefreshSuccess(List<TodoBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }
        });
        // Starts the first load once the data helper is in place.
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        // A null value is ignored, true makes initData run again, and false leaves the list as it
        // is.
        LiveDataBus.get().with("prescription", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean == null) {
                return;
            }
            //会诊处方回调
            if (aBoolean) {
                mRefreshView.initData();
            }

        });

    }


    @Override
    public void onItemClick(TodoBean bean, int position) {

        // Type 1 opens the prescription form for the item's id and type 3 opens follow-up details.
        // Every other type is marked handled and then routed by conType.
        if (bean.getType() == 1) {
            //处方进入处方单
            PrescriptionSetActivity.forward(mContext, bean.getId());
        }//随访详情
        else if (bean.getType() == 3) {
            DoctorLog.e("patient=" + bean.getPatient());

            // getPatient holds a JSON string, which is parsed into a PatientsBean for the
            // follow-up screen.
            PatientsBean patientsBean = JSON.parseObject(bean.getPatient(), PatientsBean.class);
            FollowUpDetailsActivity.startAction(mContext, patientsBean);
        } else {

            // The handled request is sent before navigating, but its reply comes back through a
            // callback, so the reload and home update it triggers can run after the next screen
            // has opened.
            OurToDo(bean.getId());
            // This checks whether the creator ends with the current uid. For example, creator
            // "d1023" with uid "1023" gives true, which is passed on as role 1; otherwise role 2
            // is passed.
            boolean isHost = bean.getCreator().endsWith(CommonAppConfig.getInstance().getUid());
            // conType is compared as a string from "1" to "5". Any other value opens no screen,
            // although OurToDo has already been called for the item.
            switch (bean.getConType()) {
                case "1":
                    ImgConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getName(), isHost ? 1 : 2);
                    break;
                case "2":
                    SurgeryConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getName(), isHost ? 1 : 2);

                    break;
                case "3":
                    MultidisciplinaryConsultationActivity.forward(mContext, bean.getId(), bean.getName(), isHost ? 1 : 2);
                    break;
                case "4":
                    WardRoundDetailsActivity.forward(mContext, bean.getId(), bean.getName(), isHost ? 1 : 2);
                    break;
                // Unlike the other cases, this screen also receives the con type 5 as its last
                // argument.
                case "5":


                    //云刀房
                    CloudKnifeActivity.forward(mContext, bean.getId(), bean.getName(), isHost ? 1 : 2, 5);
                    break;
            }


        }


    }

    public void OurToDo(String id) {


        // Only the success callback is overridden. On success the "update_home" channel is posted
        // to and this list runs initData again.
        MainHttpUtil.handLAgent(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LiveDataBus.get().with("update_home").postValue("update_home");

                mRefreshView.initData();

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_todo_list;
    }


}
