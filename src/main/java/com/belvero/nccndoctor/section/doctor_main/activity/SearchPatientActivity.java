/*
 * Searches the doctor's patients by keyword and acts on the chosen patient. Each edit cancels any
 * in-flight list request and schedules a search through mHandler 500 ms after the last change. The
 * keyboard search action runs the search at once instead. doSearch stores the trimmed text in key,
 * records it in the history adapter and shows the paged result list. That list's DataHelper loads
 * pages with key and parses the response's "data" array. Clearing the text brings the history
 * back, and tapping a history item refills the box, which schedules a new search.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.SearchHistoryAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.SearchPatientAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索患者：toUid为"prescription"时开处方，"consultation"时选为会诊患者，否则查看患者资料
 */
public class SearchPatientActivity extends DoctorBaseActivity implements View.OnClickListener, OnItemClickListener<PatientsBean> {

    private View mBtnClear;
    private View mNoHistoryTip;
    private Handler mHandler;
    private SearchHistoryAdapter mHistoryAdapter;
    private EditText mEditText;
    private InputMethodManager imm;
    /**
     * Mode string read from the "toUid" intent extra. onItemClick compares it to choose what a tap
     * does.
     */
    private String mToUid;
    private CommonRefreshView mRefreshView;
    private SearchPatientAdapter mAdapter;
    private LinearLayout ll_his;
    /**
     * Keyword of the last search that passed doSearch. loadData reads it for every page, so later
     * pages keep using it even after the box text changes.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setTitle("搜索患者");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mToUid = getIntent().getStringExtra("toUid");
        // Every message runs doSearch. Only what 0 is ever sent, and removeMessages(0) precedes
        // each send, so at most one search is pending.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        ll_his = findViewById(R.id.ll_his);
        mEditText = findViewById(R.id.edit);
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Removing the pending message keeps the delayed search from running a second time 500
            // ms later.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                cancelHttp();
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                mHandler.removeMessages(0);
                doSearch();
                return true;
            }
            return false;
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBtnClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                // Cancelling on every keystroke keeps a response for the old text from arriving
                // after the text has changed.
                cancelHttp();
                // mHandler becomes null in onDestroy, so text events that come in after that
                // schedule nothing.
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(s)) {
                        // Typing "ab" then "abc" within 500 ms removes the first message, so only
                        // one search, for "abc", runs 500 ms after the last key.
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        // Empty text sends no request. It shows the history panel, hides the
                        // results and empties the result adapter.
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
        RecyclerView historyRecyclerView = findViewById(R.id.recyclerView);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mHistoryAdapter = new SearchHistoryAdapter(mContext, 1);
        mHistoryAdapter.setActionListener(new SearchHistoryAdapter.ActionListener() {
            @Override
            public void onListSizeChanged(int size) {
                onHistorySizeChanged(size);
            }

            @Override
            public void onItemClick(String item) {
                // setText fires onTextChanged, which schedules the delayed search. setSelection
                // then moves the cursor to the end of the item.
                mEditText.setText(item);
                mEditText.setSelection(item.length());
            }
        });
        historyRecyclerView.setAdapter(mHistoryAdapter);
        // Sets the empty-history tip once for the history already loaded. Later size changes
        // arrive through onListSizeChanged.
        onHistorySizeChanged(mHistoryAdapter.getHistoryListSize());

        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The result adapter is created on the first request and reused after that, with
                // this activity as its item click listener.
                if (mAdapter == null) {
                    mAdapter = new SearchPatientAdapter(mContext);
                    mAdapter.setOnItemClickListener(SearchPatientActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view. key is read when the call is
                // made, not when the search started.
                MainHttpUtil.getPatientByDoctorList(key, p, callback);
            }

            @Override
            public List<PatientsBean> processData(String info) {
                // Only the response's "data" field is parsed. A missing or empty field yields an
                // empty list, not null.
                String data = JSONObject.parseObject(info).getString("data");
                List<PatientsBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    list = JSON.parseArray(data, PatientsBean.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<PatientsBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<PatientsBean> loadItemList, int listCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    /**
     * 搜索
     */
    private void doSearch() {
        // Trimming makes whitespace-only input count as empty, so it only shows the toast and
        // leaves key and the history unchanged.
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToastUtils.showToast(WordUtil.getString(R.string.content_empty));
            return;
        }
        key = content;
        // Every accepted search is added to the history, whether it came from the delay or from
        // the search key.
        mHistoryAdapter.insertItem(content);
        mRefreshView.setVisibility(View.VISIBLE);
        // Shows the result list and has the refresh view load it for the new key. The history
        // panel is hidden afterwards.
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        ll_his.setVisibility(View.GONE);
    }

    /**
     * 搜索历史总数改变
     */
    private void onHistorySizeChanged(int size) {
        // The tip is INVISIBLE when there is at least one history entry and VISIBLE when the size
        // is 0.
        mNoHistoryTip.setVisibility(size > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_clear) {
            // Clearing goes through onTextChanged, which cancels requests and switches back to the
            // history view.
            mEditText.setText("");
            mEditText.requestFocus();
        } else if (id == R.id.btn_search_history_clear) {
            mHistoryAdapter.clear();
        }
    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {
        // Comparing from the literals lets a null mToUid fall through to the last branch.
        // "prescription" opens the prescription flow with the patient id, and "consultation" posts
        // the patient as JSON on the "consultation_info" bus channel.
        if ("prescription".equals(mToUid)) {
            //开电子处方
            PrescriptionsDrugActivity.forward(mContext, bean.getId());
        } else if ("consultation".equals(mToUid)) {
            //发会诊
            LiveDataBus.get().with("consultation_info").postValue(new ConsultationEvent("patient", JSON.toJSONString(bean)));
        } else {
            PatientDataActivity.forward(mContext, bean);
            // This return keeps the search screen open under patient details. Only the two other
            // modes set RESULT_OK and finish.
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    public void cancelHttp() {
        // Cancels requests by the patient-list path. It is called before each new search and on
        // destroy.
        MainHttpUtil.cancel("/patient/info/patientByDoctorList");
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the screen closes so it does not stay up.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: cancel requests, detach the history listener, drop pending searches,
        // then null the handler so late text changes schedule nothing.
        cancelHttp();
        mHistoryAdapter.setActionListener(null);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }
}
