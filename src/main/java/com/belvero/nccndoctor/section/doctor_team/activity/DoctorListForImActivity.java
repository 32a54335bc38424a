/*
 * Shows a paged, refreshable list of doctors in a CommonRefreshView, fetching each page through
 * MainHttpUtil.getDoctorList and parsing the response text as a JSON array of DoctorBean. initView
 * wires the search row and builds the list. The anonymous DataHelper supplies one lazily created
 * adapter, loads page p and converts the response into items. Tapping a row opens that doctor's
 * home page, and the search row opens SearchImDoctorActivity. On destroy, requests under the
 * doctor-page path are cancelled.
 */
package com.belvero.nccndoctor.section.doctor_team.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorHomePageActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.SearchImDoctorActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.ImDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class DoctorListForImActivity extends DoctorBaseActivity implements OnItemClickListener<DoctorBean>, View.OnClickListener {
    private ImDoctorAdapter mAdapter;
    private CommonRefreshView mRefreshView;

    /**
     * Starts this screen from any Context with an explicit intent that carries no extras.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, DoctorListForImActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list_im;
    }

    @Override
    protected void initView() {
        setTitle("医生列表");
        findViewById(R.id.ll_search).setOnClickListener(this);
        // Must run after the layout is set, since it looks up refreshView by id; it also starts
        // the first load.
        initListData();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    }

    public void initListData() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,
                false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<DoctorBean>() {

            @Override
            public RefreshAdapter<DoctorBean> getAdapter() {
                // Built on the first call and reused afterwards, so every later call returns the
                // same adapter, with this activity as its click listener.
                if (mAdapter == null) {
                    mAdapter = new ImDoctorAdapter(mContext);
                    mAdapter.setOnItemClickListener(DoctorListForImActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {

                // Sends an empty string as the first argument and the page number p chosen by the
                // refresh view; the callback gets the response.
                MainHttpUtil.getDoctorList("", p, callback);

            }



            @Override
            public List<DoctorBean> processData(String info) {
                final List<DoctorBean> list = new ArrayList<>();
                // Null or empty info returns the empty list instead of parsing; any other text is
                // parsed directly as a JSON array of DoctorBean.
                if (!TextUtils.isEmpty(info)) {
                    return JSON.parseArray(info, DoctorBean.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<DoctorBean> list, int listCount) {



            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<DoctorBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refresh();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    /**
     * Asks the refresh view to reload from its first page through the DataHelper's loadData.
     */
    public void refresh() {
        mRefreshView.initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:

                startActivity(new Intent(mContext, SearchImDoctorActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(DoctorBean bean, int position) {
        // Opens the home page using only the tapped bean's id; position is not used.
        DoctorHomePageActivity.actionStart(mContext, bean.getId());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when the result for request code 10010 comes back as RESULT_OK;
        // any other result gets only the base handling.
        if (resultCode == RESULT_OK && requestCode == 10010) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        cancelHttp();
        super.onDestroy();
    }

    public void cancelHttp() {
        // Cancels by the request path string, so it is tied to that exact path.
        MainHttpUtil.cancel("/doctor/info/doctorPage");
    }
}
