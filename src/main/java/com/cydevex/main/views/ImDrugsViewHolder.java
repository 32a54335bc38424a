/*
 * Shows a two-column staggered grid of drugs for the class id given to the constructor.
 * CommonRefreshView loads it page by page through MainHttpUtil.getDrugsList, with only
 * pull-to-refresh turned off. The DataHelper builds the adapter on first use and parses each
 * response's data array into PrescriptionsDrugBean items. Tapping a drug forwards it to the
 * listener set with setOnDrugClickListener.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.adapter.ImDrugAdapter;
import com.cydevex.main.bean.PrescriptionsDrugBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品列表
 */

public class ImDrugsViewHolder extends AbsMainViewHolder implements OnItemClickListener<PrescriptionsDrugBean> {

    private String mClassId;
    private CommonRefreshView mRefreshView;
    ImDrugAdapter mAdapter;
    private OnDrugClickListener onDrugClickListener;

    public ImDrugsViewHolder(Context context, ViewGroup parentView, String cardId) {
        super(context, parentView, cardId);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The constructor's cardId arrives as args[0] and is sent with every page request as the
        // class filter.
        mClassId = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_drugs_im;
    }

    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Two vertical columns. The staggered manager lets items of different heights pack without
        // aligned rows.
        mRefreshView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRefreshView.setRefreshEnable(false);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PrescriptionsDrugBean>() {
            @Override
            public RefreshAdapter<PrescriptionsDrugBean> getAdapter() {
                // The adapter is built once and reused for every page. This holder becomes its
                // item click listener.
                if (mAdapter == null) {
                    mAdapter = new ImDrugAdapter(mContext);
                    mAdapter.setOnItemClickListener(ImDrugsViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                // p is the page index chosen by CommonRefreshView.
                MainHttpUtil.getDrugsList(mClassId,p,httpCallback);
            }

            @Override
            public List<PrescriptionsDrugBean> processData(String info) {
                JSONObject object = JSON.parseObject(info);
                // A missing or empty data field returns an empty list instead of null, so a blank
                // page adds no items.
                String result = object.getString("data");
                List<PrescriptionsDrugBean> list = new ArrayList();
                if(!TextUtils.isEmpty(result)){
                    list = JSON.parseArray(result,PrescriptionsDrugBean.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<PrescriptionsDrugBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<PrescriptionsDrugBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void loadData() {
        // The initial load runs only once; repeated calls return early.
        if (!isFirstLoadData()) {
            return;
        }

        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(PrescriptionsDrugBean bean, int position) {
        // The listener is called directly, so setOnDrugClickListener should be called before any
        // item can be tapped.
        onDrugClickListener.onDrugCallBack(bean);
    }

    public void setOnDrugClickListener(OnDrugClickListener onDrugClickListener){
        this.onDrugClickListener = onDrugClickListener;
    }

    public interface OnDrugClickListener{
        void onDrugCallBack(PrescriptionsDrugBean prescriptionsDrugBean);
    }
}
