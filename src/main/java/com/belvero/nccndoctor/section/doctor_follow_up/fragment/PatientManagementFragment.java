/*
 * Shows a paged, searchable list of follow-up patients filtered by one of three status chips, and
 * lets the doctor resend a recruiting message. The search box and the chips only update the shared
 * keyWords and status fields and then ask the refresh view to reload. The refresh view then calls
 * back into the data helper, which sends those two fields with the page number to the server. A
 * Handler debounces typing, and the list also reloads on "update_follow" and "update_home" bus
 * events. Tapping an item opens the follow-up details screen for that patient.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.fragment;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.adapter.TimeAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.TimeBean;
import com.belvero.nccndoctor.common.utils.StringNoticeUtil;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_follow_up.activity.FollowUpDetailsActivity;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.PatientManagementAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class PatientManagementFragment extends BaseInitFragment implements OnItemClickListener<PatientsBean>, View.OnClickListener {

    /**
     * Handles paging, the empty layout and the skeleton; every reload goes through its initData,
     * which pulls pages through the data helper set in initView.
     */
    private CommonRefreshView mRefreshView;
    private PatientManagementAdapter mAdapter;
    /**
     * Trimmed search text sent with each page request; empty text is sent as "", not null.
     */
    private String keyWords;
    /**
     * Type id of the selected status chip, "1" to "3", sent with each page request; initSelect
     * sets it to "1" before the first load.
     */
    private String status;
    private EditText mEditText;
    private InputMethodManager imm;
    private View mBtnClear;
    /**
     * Delivers the debounced search as message 0; it is set to null in onDestroy, so each user
     * checks for null first.
     */
    private Handler mHandler;
    private RecyclerView rcy_menu;
    private TimeAdapter timeAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patient_management;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initSearch runs first so mEditText and mBtnClear exist before initListener and doSearch
        // use them.
        initSearch();
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.empty_no_patient, StringNoticeUtil.getFollowNoPatientText());
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The adapter is built once and reused across reloads, so the item click listener
                // is attached only when it is first created.
                if (mAdapter == null) {
                    mAdapter = new PatientManagementAdapter(mContext);
                    mAdapter.setOnItemClickListener(PatientManagementFragment.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getFollowPatient(status, p, keyWords, callback);
            }

            @Override
            public List<PatientsBean> processData(String info) {
                // The response info must be a JSON object whose "list" field holds this page's
                // patient array.
                JSONObject obj = JSONObject.parseObject(info);
                String list = obj.getString("list");
                return JSON.parseArray(list, PatientsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PatientsBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<PatientsBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        // Runs after setDataHelper because it ends with a reload, which needs the helper and the
        // status value it sets.
        initSelect();
    }

    @Override
    protected void initData() {
        // Reads whatever is in the search box, which is empty on first show, and reloads.
        doSearch();
    }

    private void initSearch() {
        mEditText = (EditText) findViewById(R.id.edit);
        mBtnClear = findViewById(R.id.btn_clear);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard's search key searches at once: the in-flight patient
                // request is cancelled and the pending debounced message is removed, so the same
                // query is not loaded a second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
                if (mBtnClear != null) {
                    // The clear button is shown only while the box has text; INVISIBLE rather than
                    // GONE keeps its space in the layout.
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
                // Each keystroke cancels the in-flight patient request before scheduling the next
                // search.
                cancelHttp();
                // debounce: search 500 ms after the last keystroke
                if (mHandler != null) {
                    // Removing message 0 first restarts the wait; for example, keys typed at 0,
                    // 300 and 600 ms give a single search at 1100 ms.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initSelect() {
        findViewById(R.id.ll_screening).setOnClickListener(this);
        rcy_menu = (RecyclerView) findViewById(R.id.container);
        rcy_menu.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        timeAdapter = new TimeAdapter(mContext);
        rcy_menu.setAdapter(timeAdapter);
        List<TimeBean> list = new ArrayList<>();
        // Chip order fixes the status values: the first chip is "1" and selected by default, the
        // second is "2", the third is "3".
        list.add(new TimeBean(R.string.hz_08, true, "1"));
        list.add(new TimeBean(R.string.hz_09, false, "2"));
        list.add(new TimeBean(R.string.hz_10, false, "3"));
        timeAdapter.refreshData(list);
        status="1";
        timeAdapter.setOnItemClickListener(new OnItemClickListener<TimeBean>() {
            @Override
            public void onItemClick(TimeBean bean, int position) {
                // Clears every chip and selects the one whose typeId matches the tapped bean, so
                // one chip stays chosen; for example, tapping the third chip sets status to "3"
                // before the reload.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChoose(false);
                    if (bean.getTypeId().equals(list.get(i).getTypeId())) {
                        list.get(i).setChoose(true);
                        status = list.get(i).getTypeId();
                    }
                }
                timeAdapter.notifyDataSetChanged();
                mRefreshView.initData();
            }
        });
        mRefreshView.initData();
    }

    @Override
    protected void initViewModel() {
        // When another screen posts "update_follow" or "update_home", this list reloads with the
        // current status and keywords.
        LiveDataBus.get().with("update_follow").observe(mContext, o -> {
            mRefreshView.initData();
        });
        LiveDataBus.get().with("update_home").observe(getActivity(), o -> {
            mRefreshView.initData();
        });
    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {
        FollowUpDetailsActivity.startAction(mContext,bean);
    }

    @Override
    protected void initListener() {
        mBtnClear.setOnClickListener(this);
        findViewById(R.id.tv_send_recruiting).setOnClickListener(this);
    }

    /**
     * 搜索
     */
    private void doSearch() {
        // Trimming means a query of only spaces becomes "", the same as an empty box.
        keyWords = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        mRefreshView.initData();
    }

    public void cancelHttp(){
        // Cancels requests tagged with the follow-patient list path.
        MainHttpUtil.cancel("/nccn/plan/myFollowPatient");
    }

    /**
     * 清空EditText的内容
     */
    private void clearEditText() {
        // Nothing to do when the box is already empty, so no extra reload is triggered.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // Clearing the text fires onTextChanged, which hides the clear button and schedules a
        // debounced reload with empty keywords.
        mEditText.setText("");
    }

    @Override
    public void onDestroy() {
        cancelHttp();
        // Pending debounced messages are removed and the handler is nulled, so no search is posted
        // after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                clearEditText();
                break;
            case R.id.tv_send_recruiting:
                // The loading dialog is dismissed in onFinish, and the success toast is shown only
                // from onSuccess.
                showLoading("正在发送..");
                MainHttpUtil.getFollowResend(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.show("发送成功！");
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
        }
    }
}
