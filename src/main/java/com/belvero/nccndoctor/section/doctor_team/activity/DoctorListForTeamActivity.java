/*
 * Shows a searchable, pageable list of doctors and sends a team invitation to whichever doctor is
 * tapped. CommonRefreshView pulls pages through the DataHelper, which requests them with the
 * current keyword in keyWords. Typing into the search box restarts the list only after a 500 ms
 * pause, while the IME search action restarts it at once. A successful invitation posts
 * "update_team" on LiveDataBus and closes the screen. teamId must arrive as an Intent extra, which
 * startAction supplies.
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
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_team.adapter.CreatePitchDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_team.adapter.TeamDoctorAdapter;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the clear button and as item-click listener for the adapter, so both
 * kinds of event land in this activity.
 */
public class DoctorListForTeamActivity  extends DoctorBaseActivity implements View.OnClickListener , OnItemClickListener<DoctorBean> {
    private CommonRefreshView mRefreshView;
    private TeamDoctorAdapter teamDoctorAdapter;

    private Handler mHandler;
    private EditText mEditText;

    private View mBtnClear;
    private InputMethodManager imm;
    /**
     * Read by loadData each time a page is requested, so it must be assigned before initData is
     * called; it stays null until the first search runs.
     */
    private String keyWords;
    private RecyclerView pitch_doctor;
    private CreatePitchDoctorAdapter mAdapter;
    private List<DoctorBean> searchList;
    private List<DoctorBean> allDoctors;

    /**
     * Team that the selected doctor is invited into, taken from the "teamId" extra; it is null if
     * the activity was started without startAction.
     */
    private String teamId;

    /**
     * Launches this screen with the target team's id under the "teamId" key that initView reads
     * back.
     */
    public static void startAction(Context context, String teamId) {
        Intent intent = new Intent(context, DoctorListForTeamActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    /**
     * The lists and teamId are set before initListData, because the first page load can call
     * processData straight away.
     */
    @Override
    protected void initView() {
        setTitle("选择医生");
        searchList = new ArrayList<>();
        allDoctors = new ArrayList<>();
        teamId = getIntent().getStringExtra("teamId");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        initListData();
        initSearch();
    }


    /**
     * Binds the refresh view to a DataHelper that reuses one TeamDoctorAdapter, then triggers the
     * first load with keyWords still null.
     */
    public void initListData() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLoadMoreEnable(true);
        mRefreshView.setRefreshEnable(true);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<DoctorBean>() {
            @Override
            public RefreshAdapter<DoctorBean> getAdapter() {
                if (teamDoctorAdapter == null) {
                    teamDoctorAdapter = new TeamDoctorAdapter(mContext);
                    teamDoctorAdapter.setOnItemClickListener(DoctorListForTeamActivity.this);
                }
                return teamDoctorAdapter;
            }

            // The page number p comes from CommonRefreshView, and the keyword is read at call
            // time, so a later search changes every following page request.
            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.createTeamDoctorList(keyWords, p, callback);
            }

            // Builds a fresh list for each response; an empty or null body yields an empty list
            // instead of being handed to the JSON parser.
            @Override
            public List<DoctorBean> processData(String s) {
                allDoctors = new ArrayList<>();
                if (!TextUtils.isEmpty(s)) {
                    allDoctors = JSON.parseArray(s, DoctorBean.class);
                }

                return allDoctors;
            }

            @Override
            public void onRefreshSuccess(List<DoctorBean> list, int count) {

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

        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    private void initSearch() {
        // Each message means "run the search now"; the text watcher delays it to debounce typing.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText = (EditText) findViewById(R.id.edit);
        mBtnClear = findViewById(R.id.btn_clear);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key cancels any in-flight request and any pending debounced search,
                // so the list loads only once, right away.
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
                // The clear button is hidden while the box is empty and shown once it holds text;
                // its visibility is changed only when it differs.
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
                // Removing message 0 before re-posting it restarts the 500 ms timer. For example,
                // typing "a" and then "ab" 200 ms apart cancels the first timer, so one search for
                // "ab" runs 500 ms after the last keystroke.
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
     * Trims the input and restarts the list from the first load, so blank or space-only input
     * searches with an empty keyword.
     */
    private void doSearch() {
        keyWords = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        mRefreshView.initData();
    }

    /**
     * Cancels the pending list request by its path, so a response for an older keyword doesn't
     * arrive after a new search starts.
     */
    public void cancelHttp() {
        MainHttpUtil.cancel("/doctor/info/createTeamDoctorList");
    }

    /**
     * Does nothing when the box is already empty. Otherwise, setting the text to empty fires
     * onTextChanged, which hides the clear button and schedules a search with an empty keyword.
     */
    private void clearEditText() {
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        mEditText.setText("");
    }

    /**
     * Dropping every queued message stops a delayed doSearch from running after the activity is
     * gone; nulling the handler makes the listeners' null checks skip it.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_team_dactor_activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear) {
            clearEditText();
        }
    }

    /**
     * Invites only by doctor id and passes an empty string for the patient slot. On success it
     * notifies observers of "update_team" and closes this screen.
     */
    @Override
    public void onItemClick(DoctorBean bean, int position) {
        //发出邀请
        MainHttpUtil.inviteTeamDoctorOrPatient(teamId, bean.getDoctorId(), "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                showToast("邀请成功！");
                LiveDataBus.get().with("update_team")
                        .postValue("update_team");
                finish();
            }
        });
    }
}
