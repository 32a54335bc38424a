package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.TodoListAdapter;
import com.cydevex.main.bean.TodoBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.List;

/**
 * 待办事项
 */

public class TodoListActivity extends AbsActivity implements OnItemClickListener<TodoBean> {
    private CommonRefreshView mRefreshView;
    private TodoListAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, TodoListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_todo_list;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.todo_list));

        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<TodoBean>() {
            @Override
            public RefreshAdapter<TodoBean> getAdapter() {
                // Built on first request and reused, so the click listener is attached only once.
                if (mAdapter == null) {
                    mAdapter = new TodoListAdapter(mContext);
                    mAdapter.setOnItemClickListener(TodoListActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is ignored, so every load asks for the same full backlog.
                MainHttpUtil.getBacklog(callback);
            }

            @Override
            public List<TodoBean> processData(String info) {
                // The response info must be a JSON array of to-do items.
                return JSON.parseArray(info, TodoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<TodoBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<TodoBean> list, int listCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        /**
         * 骨架页id
         */
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        // The observer is bound to this activity's lifecycle. A null or false value is ignored,
        // and true reloads the list from the start.
        LiveDataBus.get().with("prescription", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean == null) {
                return;
            }
            if (aBoolean) {
                mRefreshView.initData();
            }
        });
    }

    @Override
    public void onItemClick(TodoBean bean, int position) {
        // Type 1 is a prescription item; every other type is treated as a consultation.
        int type = bean.getType();
        if (type == 1) {
            PrescriptionSetActivity.forward(mContext, bean.getId());
        } else {
            boolean isSend = true;
            boolean isImgOrSur = true;
            // The role is 1 (initiator) when the creator string ends with the current uid, and 2
            // otherwise. For example, with uid "42", creator "42" gives 1 and creator "7" gives 2.
            if (!bean.getCreator().endsWith(CommonAppConfig.getInstance().getUid())) {
                isSend = false;
                isImgOrSur = false;
            }
            // Each consultation type opens its own detail screen; the cloud knife screen also
            // receives 5. An unmatched conType opens nothing.
            switch (bean.getConType()) {
                case "1":  //1远程会诊， 2手术会诊，3多学科会诊，4云查房，5云刀
                    ImgConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getName(), isImgOrSur ? 1 : 2);
                    break;
                case "2":
                    SurgeryConsultationDetailsActivity.forward(mContext, bean.getId(), bean.getName(), isImgOrSur ? 1 : 2);
                    break;
                case "3":
                    MultidisciplinaryConsultationActivity.forward(mContext, bean.getId(), bean.getName(), isSend ? 1 : 2);
                    break;
                case "4":
                    WardRoundDetailsActivity.forward(mContext, bean.getId(), bean.getName(), isSend ? 1 : 2);
                    break;
                case "5":
                    CloudKnifeActivity.forward(mContext, bean.getId(), bean.getName(), isSend ? 1 : 2, 5);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
