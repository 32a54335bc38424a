/*
 * Shows a paged money log as a vertical list, with a skeleton layout set on the refresh view. The
 * refresh view does the paging through the data helper set here. It gets its adapter from
 * getAdapter, fetches page p with loadData and turns each raw response into beans with
 * processData. The success and failure hooks and the item click handler are all empty, so the
 * screen only displays rows.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.model.CoinPayBean;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.adapter.CoinPayAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class CashDetailActivity extends DoctorBaseActivity implements OnItemClickListener<CoinPayBean> {

    private CommonRefreshView mRefreshView;
    CoinPayAdapter mAdapter;

    public static void forward(Context mContext) {
        mContext.startActivity(new Intent(mContext, CashDetailActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_detail;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.cash_record));
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<CoinPayBean>() {


            @Override
            public void onLoadMoreSuccess(List<CoinPayBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onRefreshSuccess(List<CoinPayBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public RefreshAdapter<CoinPayBean> getAdapter() {
                // The adapter is created on first request and reused afterwards, so the click
                // listener is attached only once.
                if (mAdapter == null) {
                    mAdapter = new CoinPayAdapter(mContext);
                    mAdapter.setOnItemClickListener(CashDetailActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(final int p, final HttpCallback callback) {
                // The page number p comes from the refresh view, and its callback is passed
                // straight through to the request.
                MainHttpUtil.getMoneyLog(p, callback);
            }

            @Override
            public List<CoinPayBean> processData(String info) {
                // The response is an object whose "data" field holds the array of rows; a missing
                // or empty field yields an empty list instead of null.
                JSONObject obj = JSONObject.parseObject(info);
                String data = obj.getString("data");
                List<CoinPayBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    list = JSON.parseArray(data, CoinPayBean.class);
                }
                return list;
            }
        });
        // Runs after setDataHelper, so the helper is in place before loading starts.
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    @Override
    public void onItemClick(CoinPayBean smsBean, int position) {

    }

}
