/*
 * Shows a paged, pull-to-refresh list of outpatients and lets the user filter it by name from a
 * search box. A CommonRefreshView fetches pages through MainHttpUtil and parses each response's
 * "data" array into PatientsBean objects, and the refresh and load-more callbacks mirror those
 * pages into patientList. Typing schedules a search half a second later through a Handler message,
 * while the keyboard search action runs one at once; both filter only the locally held
 * patientList. Clearing the box puts the full list back, and tapping a patient opens the
 * communication screen or, if the user's profile is incomplete, the profile screen.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.HanziToPinyin;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.AcceptsPatientCommunicationActivity;
import com.cydevex.main.adapter.OutpatientAdapter;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊病人
 */
public class OutpatientViewHolder extends AbsMainViewHolder implements OnItemClickListener<PatientsBean> {

    private CommonRefreshView mRefreshView;
    OutpatientAdapter mAdapter;
    private EditText mEditText;
    private Handler mHandler;
    /**
     * Every patient loaded so far: a refresh replaces it, load-more appends to it, and searching
     * reads from it.
     */
    private List<PatientsBean> patientList;
    /**
     * Reused result buffer; doSearch clears it on every run and hands this same list to the
     * adapter.
     */
    private List<PatientsBean> searchList;

    public OutpatientViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_outpatient;
    }

    @Override
    public void init() {
        // Both lists exist before the refresh view is wired up, so no callback or text change can
        // reach a null list.
        searchList = new ArrayList<PatientsBean>();
        patientList = new ArrayList<PatientsBean>();
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The adapter is built once, on first request, and its item clicks are routed to
                // this holder's onItemClick.
                if (mAdapter == null) {
                    mAdapter = new OutpatientAdapter(mContext);
                    mAdapter.setOnItemClickListener(OutpatientViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getOutPatientPage(p, callback);
            }

            @Override
            public List<PatientsBean> processData(String info) {
                // If "data" is missing or empty, an empty list is returned rather than null.
                JSONObject jsonObject = JSONObject.parseObject(info);
                String data = jsonObject.getString("data");
                List<PatientsBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                     list = JSON.parseArray(data, PatientsBean.class);

                }
                return list;

            }

            @Override
            public void onRefreshSuccess(List<PatientsBean> list, int listCount) {
                // A new list replaces the old one, so pages held before the refresh are dropped.
                patientList = new ArrayList<>();
                if (list != null) {
                    patientList.addAll(list);
                }
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<PatientsBean> loadItemList, int loadItemCount) {
                if (loadItemList != null) {
                    // Appending keeps every loaded page searchable, not just the latest one.
                    patientList.addAll(loadItemList);
                }
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        initSearch();
    }

    /**
     * 初始化搜索功能
     */
    private void initSearch() {
        // Messages with what 0 act as a debounce token; whichever one is delivered triggers a
        // search.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText = (EditText) findViewById(R.id.edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mHandler != null) {
                        // Cancelling any pending delayed search stops the same query from running
                        // a second time after this immediate one.
                        mHandler.removeMessages(0);
                    }
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mHandler != null) {
                    // Each change cancels the previous pending search, so only the last edit
                    // within 500 ms triggers one; typing three characters 200 ms apart gives a
                    // single search 500 ms after the third.
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(s)) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        Log.e("刷新 最新数据",patientList.size()+"");
                        // The adapter gets a new list rather than patientList itself.
                        mAdapter.refreshData(new ArrayList<>(patientList));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    private void doSearch() {
        String value = mEditText.getText().toString().trim();
        searchList.clear();
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < patientList.size(); i++) {
                // A patient matches if the name contains the input as typed, or if its pinyin
                // contains the input in upper case, so typed letters are compared as capitals.
                if (patientList.get(i).getName().contains(value) ||
                        getPinYin(patientList.get(i).getName()).contains(value.toUpperCase())) {
                    searchList.add(patientList.get(i));
                }
            }
            mAdapter.refreshData(searchList);
        } else {
            // Input that is empty after trimming, such as only spaces, shows a toast and leaves
            // the shown list as it was.
            ToastUtil.show(WordUtil.getString(R.string.content_empty));
        }
    }


    private String getPinYin(String data) {
        String pinyinValue = "";
        // The pinyin is the target of each token joined with no separator.
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(data);
        for (int i = 0; i < tokens.size(); i++) {
            pinyinValue += tokens.get(i).target;
        }
        return pinyinValue;
    }

    @Override
    public void loadData() {
        // Only the first call loads data; later calls return at once.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {
        // Until the user's profile is complete, tapping a patient leads to the profile screen
        // instead of the communication screen.
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
        } else {
            AcceptsPatientCommunicationActivity.forward(mContext, bean);
        }
    }
}
