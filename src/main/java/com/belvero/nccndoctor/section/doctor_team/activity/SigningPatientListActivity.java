/*
 * Shows a searchable, pageable list of patients and invites the tapped patient into a team.
 * CommonRefreshView requests pages through the DataHelper, passing the current keyWords to the
 * patient-list request. Typing into the search box restarts the list after a 500 ms pause, while
 * the IME search action restarts it at once. A successful invitation shows a toast, posts
 * "update_team" on LiveDataBus and finishes. teamId must arrive as an Intent extra, which
 * actionStart supplies.
 */
package com.belvero.nccndoctor.section.doctor_team.activity;

import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_team.adapter.SigningPatientAdapter;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class SigningPatientListActivity extends DoctorBaseActivity implements View.OnClickListener, OnItemClickListener<PatientsBean> {

    private CommonRefreshView mRefreshView;
    private Handler mHandler;
    private EditText mEditText;
    private View mBtnClear;
    private InputMethodManager imm;
    /**
     * Read by loadData on each page request; it stays null for the first load and becomes the
     * trimmed search text after a search.
     */
    private String keyWords;
    private SigningPatientAdapter mAdapter;

    /**
     * Team that the chosen patient is invited into, taken from the "teamId" extra set by
     * actionStart.
     */
    private String teamId;

    /**
     * Starts this screen with the team id under the "teamId" key that initView reads.
     */
    public static void actionStart(Context context, String teamId) {
        Intent intent = new Intent(context, SigningPatientListActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signing_patient;
    }

    /**
     * initSearch runs before initListData here, so the search box and handler exist before the
     * first page is requested.
     */
    @Override
    protected void initView() {

        teamId = getIntent().getStringExtra("teamId");
        setTitle(WordUtil.getString(R.string.choose_patient));
        initSearch();
        initListData();
    }
    /**
     * Attaches a DataHelper that creates SigningPatientAdapter once and registers this activity
     * for item clicks, then starts the first load.
     */
    public void initListData() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new SigningPatientAdapter(mContext);
                    mAdapter.setOnItemClickListener(SigningPatientListActivity.this);
                }
                return mAdapter;
            }

            // The page number p is supplied by CommonRefreshView, and the keyword is read at
            // request time, so a new search affects every later page.
            @Override
            public void loadData(int p, HttpCallback callback) {
                //加载数据
                MainHttpUtil.createTeamPatientList(keyWords, p, callback);
            }

            // The response body goes straight to the JSON parser with no empty check, unlike the
            // doctor list.
            @Override
            public List<PatientsBean> processData(String s) {

                return JSON.parseArray(s, PatientsBean.class);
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

        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    /**
     * Clear-button clicks are wired here. The handler turns each queued message into one doSearch
     * call.
     */
    private void initSearch() {
        mEditText = (EditText) findViewById(R.id.edit);
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action skips the debounce. It cancels the running request and any
                // queued search, hides the keyboard, and searches at once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    cancelHttp();
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);//隐藏软键盘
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
                // The clear button is visible only while the box holds text; its visibility is set
                // only when it needs to change.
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
                // Each keystroke cancels the running request and restarts a 500 ms timer. For
                // example, typing three characters 100 ms apart produces a single search 500 ms
                // after the third one.
                cancelHttp();
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Trims the input, uses an empty keyword for blank input, and restarts the list through
     * initData.
     */
    private void doSearch() {
        keyWords = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        mRefreshView.initData();
    }

    /**
     * Cancels requests registered under this path, so a response for an older keyword doesn't
     * arrive after a new search starts.
     */
    public void cancelHttp() {
        MainHttpUtil.cancel("/nccn/plan/myFollowPatient");
    }

    /**
     * Returns early when the box is already empty. Otherwise clearing the text fires
     * onTextChanged, which hides the button and schedules an empty-keyword search.
     */
    private void clearEditText() {
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        mEditText.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear) {
            clearEditText();
        }
    }

    /**
     * Cancels the list request before teardown so its callback doesn't reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        cancelHttp();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen too when an activity started with request code 10010 returns
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 10010) {
            finish();
        }
    }

    /**
     * Uses the patient's id from getId as the invitee.
     */
    @Override
    public void onItemClick(PatientsBean item, int position) {
        DoctorLog.e("onItemClick==");
        inviteTeamPatient(item.getId());
    }

    /**
     * Passes an empty doctor id and the patient id in the third slot. The loading indicator is
     * dismissed in onFinish, which runs whether or not onSuccess does.
     */
    private void inviteTeamPatient(String pitchId) {
        showLoading();
        MainHttpUtil.inviteTeamDoctorOrPatient(teamId, "", pitchId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                showToast("邀请成功！");
                // Observers keyed on "update_team" receive this so they can refresh the team
                // before this screen finishes.
                LiveDataBus.get().with("update_team")
                        .postValue("update_team");
                finish();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }
}
