/*
 * Searches doctors of the type given by the "doctor_type" extra and returns the chosen one. Each
 * text change cancels the in-flight doctor-page request and any queued search, then queues a new
 * one 500 ms later; the keyboard search action searches at once. doSearch stores the trimmed text
 * in key, shows the result list and records the history entry, and CommonRefreshView's loadData
 * reads key for each page. Clearing the text brings the history back. Picking a doctor posts a
 * ConsultationEvent on LiveDataBus and finishes with RESULT_OK.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.event.ConsultationEvent;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.SearchDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.SearchHistoryAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索医生
 */
public class SearchDoctorActivity extends DoctorBaseActivity implements View.OnClickListener, OnItemClickListener<DoctorBean> {

    private View mBtnClear;
    private View mNoHistoryTip;
    /**
     * Delays searches; any message it receives runs doSearch, and only what 0 is ever sent.
     */
    private Handler mHandler;
    private SearchHistoryAdapter mHistoryAdapter;
    private RecyclerView mHistoryRecyclerView;
    private EditText mEditText;
    private InputMethodManager imm;
    /**
     * Doctor type from the intent, passed to both the adapter and every page request.
     */
    private String mType;
    private CommonRefreshView mRefreshView;
    private SearchDoctorAdapter mAdapter;
    private LinearLayout ll_his;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.search_doctor));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mType = getIntent().getStringExtra("doctor_type");
        // A Handler built without a Looper binds to the calling thread's looper, here the UI
        // thread, so doSearch runs on it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        ll_his = findViewById(R.id.ll_his);
        mEditText = findViewById(R.id.edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Removing the queued message stops the same search running a second time 500
                    // ms later.
                    cancelHttp();
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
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
                // mBtnClear is assigned after this listener is registered, hence the null check.
                if (mBtnClear != null) {
                    if (TextUtils.isEmpty(s)) {
                        if (mBtnClear.getVisibility() == View.VISIBLE) {
                            mBtnClear.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (mBtnClear.getVisibility() != View.VISIBLE) {
                            mBtnClear.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Cancelling here keeps results for an older keyword from filling the list.
                cancelHttp();
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(s)) {
                        // Debounce. Typing "a" then "ab" within 500 ms removes the first message,
                        // so only the search for "ab" runs.
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        // Empty text switches back to history and drops the old results.
                        ll_his.setVisibility(View.VISIBLE);
                        mRefreshView.setVisibility(View.GONE);
                        mAdapter.clearData();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        findViewById(R.id.btn_search_history_clear).setOnClickListener(this);
        mNoHistoryTip = findViewById(R.id.no_history_tip);
        mHistoryRecyclerView = findViewById(R.id.recyclerView);
        mHistoryRecyclerView.setHasFixedSize(true);
        mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mHistoryAdapter = new SearchHistoryAdapter(mContext, 2);
        mHistoryAdapter.setActionListener(new SearchHistoryAdapter.ActionListener() {
            @Override
            public void onListSizeChanged(int size) {
                onHistorySizeChanged(size);
            }

            @Override
            public void onItemClick(String item) {
                // setText fires onTextChanged, so a history tap starts a search after the 500 ms
                // delay.
                if (mEditText != null) {
                    mEditText.setText(item);
                    if (!TextUtils.isEmpty(item)) {
                        mEditText.setSelection(item.length());
                    }
                }
            }
        });
        mHistoryRecyclerView.setAdapter(mHistoryAdapter);
        // Sets the empty-history tip from the history already stored when the screen opens.
        onHistorySizeChanged(mHistoryAdapter.getHistoryListSize());

        // mRefreshView is assigned here; the text watcher relies on it once the user starts
        // typing.
        initListData();
    }

    public void initListData() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<DoctorBean>() {
            @Override
            public RefreshAdapter<DoctorBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new SearchDoctorAdapter(mContext, mType);
                    mAdapter.setOnItemClickListener(SearchDoctorActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // key is the keyword set by loadData; the other filters are left as empty strings
                // and p selects the page.
                MainHttpUtil.getDoctorPage(mType, key, "", "", "", "", "", "", p, callback);
            }

            @Override
            public List<DoctorBean> processData(String info) {
                // Results come from the "data" field; a missing or empty field yields an empty
                // list, not null.
                JSONObject jsonObject = JSONObject.parseObject(info);
                String list = jsonObject.getString("data");
                List<DoctorBean> mData = new ArrayList<>();
                if (!TextUtils.isEmpty(list)) {
                    mData = JSON.parseArray(list, DoctorBean.class);
                }
                return mData;
            }

            @Override
            public void onRefreshSuccess(List<DoctorBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<DoctorBean> loadItemList, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    /**
     * Current search keyword. It is written before initData so the load uses the newest text.
     */
    private String key;

    /**
     * 搜索
     */
    private void doSearch() {
        // Whitespace-only input is trimmed to empty and only shows a toast.
        String content = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            loadData(content);
            if (mHistoryAdapter != null) {
                mHistoryAdapter.insertItem(content);
            }
        } else {
            CustomToastUtils.showToast(WordUtil.getString(R.string.content_empty));
        }
    }

    /**
     * Shows the results in place of the history and restarts loading from the first page with the
     * new key.
     */
    private void loadData(String content) {
        key = content;
        mRefreshView.setVisibility(View.VISIBLE);
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        ll_his.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cancels the request, detaches the history listener, drops queued searches and nulls the
        // handler, so no delayed doSearch runs after destroy; the watcher checks mHandler for
        // null.
        cancelHttp();
        if (mHistoryAdapter != null) {
            mHistoryAdapter.setActionListener(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    public void cancelHttp() {
        // Cancels pending requests registered under this path, the doctor-page search.
        MainHttpUtil.cancel("/doctor/info/doctorPage");
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the screen closes.
        if (imm != null && mEditText != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        super.onBackPressed();
    }


    /**
     * 搜索历史总数改变
     */
    private void onHistorySizeChanged(int size) {
        // The tip is set INVISIBLE rather than GONE, so it keeps its layout space.
        if (size > 0) {
            if (mNoHistoryTip != null && mNoHistoryTip.getVisibility() == View.VISIBLE) {
                mNoHistoryTip.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mNoHistoryTip != null && mNoHistoryTip.getVisibility() != View.VISIBLE) {
                mNoHistoryTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_clear) {
            clearEditText();
        } else if (id == R.id.btn_search_history_clear) {
            clearSearchHistory();
        }
    }

    /**
     * 清空搜索内容
     */
    private void clearEditText() {
        // Does nothing when already empty. Otherwise it refocuses and forces the keyboard open;
        // clearing the text then runs the watcher's empty branch, which shows the history again.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        mEditText.setText("");
    }

    /**
     * 清空搜索历史
     */
    private void clearSearchHistory() {
        if (mHistoryAdapter != null) {
            mHistoryAdapter.clear();
        }
    }

    @Override
    public void onItemClick(DoctorBean bean, int position) {
        // Sends the chosen doctor as JSON tagged "doctor" to the observer of "consultation_info",
        // then returns RESULT_OK to the caller.
        LiveDataBus.get().with("consultation_info").postValue(new ConsultationEvent("doctor", JSON.toJSONString(bean)));
        setResult(RESULT_OK);
        finish();
    }
}
