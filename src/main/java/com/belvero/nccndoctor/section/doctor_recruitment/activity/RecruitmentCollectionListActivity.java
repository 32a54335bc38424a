/*
 * Shows the signed-in doctor's saved recruitment items in a paged, pull-to-refresh list, where
 * each row can open its details or be removed. A CommonRefreshView drives the paging through
 * DataHelper callbacks: it gets the adapter, asks loadData for page p from the server, and turns
 * the returned JSON array into RecruitBean rows with processData. Row taps come back through
 * onItemClick. A confirmed delete goes to the shared RecruitmentViewModel, whose delete-result
 * LiveData shows a toast and reloads the list from the start.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnCollectionItemClickListener;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_recruitment.adapter.RecruitingCollectionAdapter;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.RecruitBean;
import com.belvero.nccndoctor.section.doctor_recruitment.viewmodels.RecruitmentViewModel;

import java.util.List;

public class RecruitmentCollectionListActivity extends DoctorBaseActivity implements View.OnClickListener , OnCollectionItemClickListener {

    private CommonRefreshView mRefreshView;
    private RecruitingCollectionAdapter mAdapter;
    private RecruitmentViewModel recruitmentViewModel;


    /**
     * Starts with no extras, since the list is loaded entirely from the server.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, RecruitmentCollectionListActivity.class));
    }

    @Override
    protected void initView() {
        setTitle("招募收藏列表");
        initListData();
    }

    /**
     * The data helper is installed before initData is called. initLiveData runs last and sets up
     * the ViewModel that the delete action in onItemClick uses.
     */
    public void initListData() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<RecruitBean>() {
            @Override
            public RefreshAdapter<RecruitBean> getAdapter() {
                // Created once and reused for every refresh and page load, so the click listener
                // is attached a single time.
                if (mAdapter == null) {
                    mAdapter = new RecruitingCollectionAdapter(mContext);
                    mAdapter.setOnCollectionItemClickListener(RecruitmentCollectionListActivity.this);
                }

                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The first argument is always an empty string, and p is the page number supplied
                // by the refresh view.
                MainHttpUtil.recruitStarList("", p, callback);

            }


            @Override
            public List<RecruitBean> processData(String info) {
                // The info string must be a JSON array, and each element maps to one RecruitBean.
                return JSON.parseArray(info, RecruitBean.class);
            }

            // The refresh and load-more hooks do nothing here, on success or on failure.
            @Override
            public void onRefreshSuccess(List<RecruitBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<RecruitBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        initLiveData();

    }


    public void initLiveData(){
        // Scoped to this activity, so the deleteRecruitStar call in onItemClick and this observer
        // share one ViewModel instance.
        recruitmentViewModel =new ViewModelProvider(this).get(RecruitmentViewModel.class);
        recruitmentViewModel.getDeleteCollectionObservable().observe(mContext, result -> {
            showToast("删除成功！");
            // Reloads through initData rather than removing the row locally, so the list matches
            // the server after the delete.
            mRefreshView.initData();
        });

    }

    @Override
    protected void onDestroy() {
        // Cancels the request registered under this path before the base class tears the activity
        // down.
        cancelHttp();
        super.onDestroy();
    }

    public void cancelHttp() {
        MainHttpUtil.cancel("/patient/info/patientByDoctorList");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when a child started with request code 10010 returns RESULT_OK.
        // Any other code or result is ignored.
        if (resultCode==RESULT_OK && requestCode == 10010){
            finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.collection_list_activity;
    }

    @Override
    public void onItemClick(RecruitBean bean, int position,String tag) {
        // Tags other than "details" and "delete" match no case and do nothing.
        switch (tag){
            case "details":
                // Passes "recruiting" as comeType. The details screen only acts on "dialog_ad"
                // when it closes, so opening it from here posts no update event.
                RecruitmentDetailsActivity.actionStart(mContext,bean,"recruiting");
                break;
                case "delete":
                    DialogUtil.showSimpleDialog(mContext, "提示", "是否删除本条招募信息？", true, new DialogUtil.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // The id comes from the bean captured when the row was tapped, so
                            // position is not used. The list reloads only after the ViewModel
                            // reports the delete.
                            recruitmentViewModel.deleteRecruitStar(bean.getId());
                        }
                    });
                    break;
        }
    }
}
