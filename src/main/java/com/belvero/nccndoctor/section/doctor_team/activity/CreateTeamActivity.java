/*
 * Lets the signed-in doctor pick other doctors from a searchable, paged list and create a team
 * with them. The selection lives in doctors, which starts with a bean built from the current user
 * and is shown in a four-column grid. The server list lives in allDoctors, whose choose flags are
 * matched to the selection when each page arrives and changed on every tap. Typing schedules a
 * debounced search; a search or a pull-to-refresh goes back to page 1, while load-more appends the
 * next page. Creating sends the chosen ids, posts to the update_team channel and closes the
 * screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_team.adapter.CreatePitchDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_team.adapter.TeamDoctorAdapter;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CreateTeamActivity extends DoctorBaseActivity implements View.OnClickListener, OnItemClickListener<DoctorBean> {
    /**
     * Current selection shown in the grid. Index 0 is the current user from addMySelf, and that
     * entry counts toward the limit of five in onItemClick.
     */
    private List<DoctorBean> doctors;
    /**
     * Rows shown by teamDoctorAdapter. Page 1 replaces this list and later pages append to it.
     * onItemClick indexes it by adapter position.
     */
    private List<DoctorBean> allDoctors;
    /**
     * Last parsed page. After page 1 it is the same list object as allDoctors until the next page
     * assigns a new one.
     */
    private List<DoctorBean> moreDoctors;
    private CreatePitchDoctorAdapter mAdapter;
    private RecyclerView pitch_doctor, recyclerView;
    private LinearLayout mEmptyLayout;
    private TeamDoctorAdapter teamDoctorAdapter;
    UserBean userBean;
    private InputMethodManager imm;
    private Handler mHandler;
    private String keyWords;
    private SmartRefreshLayout mSmartRefreshLayout;
    private EditText mEditText;
    /**
     * Last page requested. Refresh and search reset it to 1, and load-more increments it.
     */
    private int page = 1;
    private View mBtnClear;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, CreateTeamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_team_activity;
    }

    @Override
    protected void initView() {
        setTitle("创建团队");
        userBean = CommonAppConfig.getInstance().getUserBean();
        doctors = new ArrayList<>();
        allDoctors = new ArrayList<>();
        moreDoctors = new ArrayList<>();
        // Must run after the lists are created and before the grid adapter receives doctors, so
        // the grid shows the user from the start.
        addMySelf();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        mEmptyLayout = (LinearLayout) findViewById(R.id.no_data_container);
        pitch_doctor = findViewById(R.id.pitch_doctor);
        pitch_doctor.setHasFixedSize(true);
        // Selected doctors are laid out in four columns.
        pitch_doctor.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        mAdapter = new CreatePitchDoctorAdapter(mContext, 5);
        pitch_doctor.setAdapter(mAdapter);
        mAdapter.setDoctors(doctors);
        initListView();
        initSearch();
    }

    public void initListView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,
                false));
        teamDoctorAdapter = new TeamDoctorAdapter(mContext);
        teamDoctorAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(teamDoctorAdapter);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more only triggers once the list is taller than the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes onSuccess replace the list instead of appending to
                // it.
                page = 1;
                initListView(page);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pre-increment moves the counter before the request, for example from 1 to 2, so
                // the response lands in the append branch.
                initListView(++page);
            }
        });
        // The first load runs with keyWords still null, because no search has run yet.
        initListView(page);
    }

    private void initListView(final int pageIndex) {
        MainHttpUtil.createTeamDoctorList(keyWords, pageIndex, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Page 1 replaces the shown rows; any other page is appended below them. An empty
                // info leaves allDoctors unchanged in both branches.
                if (pageIndex == 1) {
                    if (!TextUtils.isEmpty(info)) {
                        moreDoctors = JSON.parseArray(info, DoctorBean.class);
                        // Marks rows that are already selected by matching doctorId, so checkmarks
                        // survive a reload. For example, the current user's own row comes back
                        // chosen if the server returns it.
                        for (int i = 0; i < moreDoctors.size(); i++) {
                            for (int j = 0; j < doctors.size(); j++) {
                                if (moreDoctors.get(i).getDoctorId().equals(doctors.get(j).getDoctorId())) {
                                    moreDoctors.get(i).setChoose(true);
                                }
                            }
                        }
                        allDoctors = moreDoctors;
                    }
                } else {
                    if (!TextUtils.isEmpty(info)) {
                        moreDoctors = JSON.parseArray(info, DoctorBean.class);
                        for (int i = 0; i < moreDoctors.size(); i++) {
                            for (int j = 0; j < doctors.size(); j++) {
                                if (moreDoctors.get(i).getDoctorId().equals(doctors.get(j).getDoctorId())) {
                                    moreDoctors.get(i).setChoose(true);
                                }
                            }
                        }
                        // Appending keeps earlier positions stable, which onItemClick needs
                        // because it indexes allDoctors by position.
                        allDoctors.addAll(moreDoctors);
                    }
                }
                // The empty state depends on the whole accumulated list, not only the latest page.
                if (allDoctors.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
                teamDoctorAdapter.refreshData(allDoctors);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whether the request succeeded or not, so whichever spinner was active
                // stops.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }

    private void initSearch() {
        // Every message triggers a search. Message 0 is the debounce signal that the text watcher
        // queues and that the search action removes.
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
                boolean doSearch = false;
                // The keyboard search action skips the debounce. It drops the in-flight request
                // and any queued message, then searches at once; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    cancelHttp();
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                    }
                    doSearch();
                    doSearch = true;
                }
                return doSearch;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the clear button's space in the layout when the text is empty.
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
                // Each keystroke aborts the in-flight list request so that an older response
                // cannot overwrite the newer results.
                cancelHttp();
                // Debounce: search runs 500 ms after the last keystroke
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

    private void doSearch() {
        // Trimming turns whitespace-only input into an empty query. From here on keyWords is never
        // null again, unlike on the first load.
        keyWords = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        // A new query always starts at page 1 so its results replace the old list.
        page = 1;
        initListView(1);
    }


    public void cancelHttp() {
        // Cancels the pending requests that are registered under this path.
        MainHttpUtil.cancel("/doctor/info/createTeamDoctorList");
    }

    private void clearEditText() {
        // Returns early when the field is already empty. Otherwise the setText below fires the
        // text watcher, which hides the clear button and schedules a search with an empty keyword.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        mEditText.setText("");
        mEditText.requestFocus();
    }

    private void addMySelf() {
        DoctorBean doctorBean = new DoctorBean();
        doctorBean.setHeader(userBean.getHeader());
        doctorBean.setDoctorId(userBean.getId());
        // Falls back to the phone number when the real name is empty.
        doctorBean.setName(TextUtils.isEmpty(userBean.getRealName()) ? userBean.getPhone() : userBean.getRealName());
        doctors.add(0, doctorBean);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops any queued debounced search. Setting the handler to null then makes the text
            // watcher's null checks skip scheduling.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                createDoctorTeam();
                break;
            case R.id.btn_clear:
                clearEditText();
                break;
        }
    }

    @Override
    public void onItemClick(DoctorBean bean, int position) {
        // The limit includes the current user. For example, with the user plus four chosen, size
        // is 5, so only deselecting is allowed and a new pick shows the toast.
        if (doctors.size() < 5) {
            if (allDoctors.get(position).isChoose()) {
                allDoctors.get(position).setChoose(!allDoctors.get(position).isChoose());
                // Compares by doctorId, not by object, because a reloaded page parses new beans
                // that differ from the ones already stored in doctors.
                for (int i = 0; i < doctors.size(); i++) {
                    if (doctors.get(i).getDoctorId().equals(allDoctors.get(position).getDoctorId())) {
                        doctors.remove(i);
                    }
                }
            } else {
                allDoctors.get(position).setChoose(!allDoctors.get(position).isChoose());
                // Adds the row's own bean, so the selection and the row share one choose flag
                // until the next reload.
                doctors.add(allDoctors.get(position));
            }
        } else {
            if (allDoctors.get(position).isChoose()) {
                allDoctors.get(position).setChoose(!allDoctors.get(position).isChoose());
                for (int i = 0; i < doctors.size(); i++) {
                    if (doctors.get(i).getDoctorId().equals(allDoctors.get(position).getDoctorId())) {
                        doctors.remove(i);
                    }
                }
            } else {
                showToast("最多可邀请五位医生");
            }
        }
        // Gives the grid the updated list, then redraws only the tapped row, passing the position
        // as the payload.
        mAdapter.setDoctors(doctors);
        teamDoctorAdapter.notifyItemChanged(position, position);
    }

    private void createDoctorTeam() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < doctors.size(); i++) {
            // Skips empty ids and the current user, so the user appears in the grid but is never
            // sent.
            if (!TextUtils.isEmpty(doctors.get(i).getDoctorId()) && !userBean.getId().equals(doctors.get(i).getDoctorId())) {
                list.add(doctors.get(i).getDoctorId());
            }
        }
        // If only the user is selected, the list is empty and no request is made.
        if (list.isEmpty()) {
            showToast("请先选择医生后再创建团队");
            return;
        }

        MainHttpUtil.createDoctorTeam(list, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // info goes to the next screen only when present. The update_team post and finish
                // happen either way.
                if (info != null) {
                    SigningPatientListActivity.actionStart(mContext, info);
                }
                LiveDataBus.get().with("update_team").postValue("update_team");
                finish();
            }
        });
    }


}
