/*
 * Lists the doctor's instant-messaging patients in a paged refresh view and filters them by a
 * keyword from the search box. Each text change cancels the pending list request and restarts a
 * 500 ms timer on mHandler; when it fires, doSearch copies the box into keyWords and reloads the
 * list. The loadData callback reads keyWords at request time, so that field is the state the
 * search path and the list share. Tapping a patient opens its details screen, and the title menu
 * opens the settings screen and closes this one once that screen returns.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.StringNoticeUtil;
import com.belvero.nccndoctor.section.doctor_home.adapter.ImPatientAdapter;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.List;

/**
 * 即时通
 */

public class InstantMessengerActivity extends DoctorBaseActivity implements View.OnClickListener, OnItemClickListener<PatientsBean> {

    private CommonRefreshView mRefreshView;
    /**
     * Trimmed search text that is sent with every list request; it is updated by doSearch only, so
     * edits do nothing until the timer or the search key runs doSearch.
     */
    private String keyWords;
    private ImPatientAdapter mAdapter;
    private EditText mEditText;
    private InputMethodManager imm;
    /**
     * Debounce timer: message what 0 means "search now", and it is set to null in onDestroy so
     * late callbacks skip it.
     */
    private Handler mHandler;
    private View mBtnClear;
    private TextView titleMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instant_messenger;
    }

    public static void startAction(Context context) {
        context.startActivity(new Intent(context,InstantMessengerActivity.class));
    }

    @Override
    protected void initView() {
        setTitle("即时通");
        setRightMenu("修改设置");
        initSearch();
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.empty_no_patient, StringNoticeUtil.getInstantMessengerText());
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {

            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                if (mAdapter == null) {
                    // Created lazily on the first request from the refresh view and reused
                    // afterwards, so the item click listener is attached once.
                    mAdapter = new ImPatientAdapter(mContext);
                    mAdapter.setOnItemClickListener(InstantMessengerActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index chosen by the refresh view, while the filter comes from the
                // keyWords field at the moment of the call.
                MainHttpUtil.instantMessageList(keyWords, p, callback);
            }

            @Override
            public List<PatientsBean> processData(String info) {
                // The info payload is parsed as a JSON array, one PatientsBean per element.
                return JSON.parseArray(info, PatientsBean.class);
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
    }

    @Override
    protected void initData() {
        // The first load runs through doSearch, so it uses whatever is in the box at that time,
        // normally an empty keyword.
        doSearch();
    }

    /**
     * 初始化搜索框
     */
    private void initSearch() {
        titleMenu=findViewById(R.id.titleMenu);
        titleMenu.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
        mEditText = findViewById(R.id.edit);
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        titleMenu.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Built in initSearch, which runs during initView on the UI thread, so handleMessage runs
        // on that thread and may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        //搜索框的键盘搜索事件
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Action id 3 is the IME search action; it cancels the request in flight and any
                // pending timer and searches at once, so the same keyword is not fetched twice.
                if (actionId == 3) {
                    cancelHttp();
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                    }
                    doSearch();
                    flag = true;
                }
                // Returning true only for the search action consumes it; other actions keep their
                // default handling.
                return flag;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mBtnClear != null) {
                    // INVISIBLE rather than GONE keeps the clear button's space, so the text box
                    // does not shift as text appears or is removed.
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
                cancelHttp();
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    // Removing message 0 before resending restarts the 500 ms window. For example,
                    // with keys typed at 0, 200 and 400 ms, only one search runs, at about 900 ms.
                    mHandler.sendEmptyMessageDelayed(0, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        keyWords = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            keyWords ="";
        }
        mRefreshView.initData();
    }

    /**
     * 取消网络请求
     */
    public void cancelHttp() {
        // The request is cancelled by its URL path, so any list request on that path stops,
        // whichever page it was loading.
        MainHttpUtil.cancel("/doctor/info/instantMessageList");
    }

    /**
     * 清空编辑框
     */
    private void clearEditText() {
        // With an empty box, nothing happens, so no keyboard pops up and no search is scheduled.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // Clearing the text fires onTextChanged, which hides the button and schedules a search
        // with an empty keyword after 500 ms.
        mEditText.setText("");
    }

    @Override
    public void onDestroy() {
        cancelHttp();
        if (mHandler != null) {
            // Passing null removes every pending message, so no delayed search reaches a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.titleMenu:
                Intent intent=new Intent(mContext,InstantMessengerSettingActivity.class);
                // 10086 ties the settings screen's return to onActivityResult.
                startActivityForResult(intent, 10086);
                break;
            case R.id.btn_clear:
                clearEditText();
                break;
        }
    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {
        InstantMessengerDetailsActivity.forward(mContext,bean.getPatientId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the settings screen closes this list, whatever the resultCode, so the
        // next visit rebuilds it.
        if (requestCode==10086){
            finish();
        }

    }
}
