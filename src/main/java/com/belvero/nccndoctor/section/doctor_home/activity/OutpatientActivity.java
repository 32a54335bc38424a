/*
 * Shows the doctor a paged list of patients loaded from the server and lets them filter the rows
 * that have already loaded by name or pinyin. CommonRefreshView drives the paging through the
 * DataHelper: loadData asks for page p, processData parses the "data" array, and the refresh and
 * load-more callbacks rebuild or extend patientList. patientList is the only source that search
 * reads. Typing starts a search 500 ms after the last change, the keyboard search action runs one
 * at once, and clearing the box puts the full list back. Tapping a patient opens the communication
 * screen, but only when the doctor's profile is complete.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.StringNoticeUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.AcceptsPatientCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.OutpatientAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者咨询
 */
public class OutpatientActivity extends DoctorBaseActivity implements OnItemClickListener<PatientsBean> {

    private CommonRefreshView mRefreshView;
    OutpatientAdapter mAdapter;
    /**
     * Holds every page the refresh view has delivered: a refresh replaces it and a load-more
     * appends to it, so search covers loaded rows only, never the server's full set.
     */
    private List<PatientsBean> patientList;

    private Handler mHandler;
    private EditText mEditText;
    /**
     * One buffer reused by every search and cleared at its start; the adapter is given this same
     * list instance.
     */
    private List<PatientsBean> searchList;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, OutpatientActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_outpatient;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("患者咨询");

        // Both lists are created before initSearch, because the text watcher reads patientList and
        // doSearch clears searchList.
        searchList = new ArrayList<>();
        patientList = new ArrayList<>();
        initSearch();
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.empty_no_patient, StringNoticeUtil.getPatientCounselingText());
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {

            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The adapter is built once, on the first request, and returned on every later
                // call; the search code reads this same field to show its results.
                if (mAdapter == null) {
                    mAdapter = new OutpatientAdapter(mContext);
                    mAdapter.setOnItemClickListener(OutpatientActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getOutPatientPage(p, callback);
            }

            @Override
            public List<PatientsBean> processData(String s) {
                final JSONObject jsonObject = JSONObject.parseObject(s);
                final String data = jsonObject.getString("data");
                List<PatientsBean> pageList = new ArrayList<>();
                // When "data" is missing or empty the method returns an empty list rather than
                // null, so the callbacks always receive a list.
                if (!TextUtils.isEmpty(data)) {
                    pageList = JSON.parseArray(data, PatientsBean.class);
                }
                return pageList;
            }

            @Override
            public void onRefreshSuccess(List<PatientsBean> list, int listCount) {
                // A fresh list rather than clear(), so a pull-to-refresh drops rows from earlier
                // pages and keeps only the new first page.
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
                    patientList.addAll(loadItemList);
                }
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        mRefreshView.initData();
    }

    private void initSearch() {
        // Every message runs doSearch whatever its what value; only what 0 is ever sent or
        // removed.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText = findViewById(R.id.edit);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returns true); other actions return false so
                // their default handling still runs. Any pending delayed search is removed first,
                // so the search does not run twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
                if (mHandler != null) {
                    // Debounce: each change cancels the pending message. For example, typing "w"
                    // then "a" 300 ms apart posts two messages, but the first is removed, so a
                    // single search runs 500 ms after "a".
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(s)) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        Log.e("刷新 最新数据", patientList.size() + "");
                        // An empty box skips searching and puts the whole loaded patientList back
                        // into the adapter.
                        mAdapter.refreshData(patientList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void doSearch() {
        // The key is trimmed, so input of spaces only counts as empty and ends in the toast branch
        // instead of filtering.
        String key = mEditText.getText().toString().trim();

        //清空数据
        searchList.clear();

        if (!TextUtils.isEmpty(key)) {

            for (int i = 0; i < patientList.size(); i++) {
                // A patient matches if the raw name contains the key, or if the name's pinyin
                // contains the key upper-cased; for example, input "wang" is tested as "WANG"
                // against the pinyin.
                if (patientList.get(i).getName().contains(key) ||
                        getPinYin(patientList.get(i).getName()).contains(key.toUpperCase())) {
                    searchList.add(patientList.get(i));
                }
            }
            mAdapter.refreshData(searchList);
            //关键字为空
        } else {

            CustomToastUtils.showToast(WordUtil.getString(R.string.content_empty));
        }

    }

    /**
     * Joins the target text of each token with no separator, giving one string to search by
     * substring.
     */
    private String getPinYin(String inputString) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(inputString);
        StringBuilder sb = new StringBuilder();
        for (HanziToPinyin.Token token : tokens) {
            sb.append(token.target);
        }
        return sb.toString();
    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {
        // An incomplete profile sends the doctor to the profile screen and stops; the patient
        // screen opens only after the check passes.
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
            return;
        }
        AcceptsPatientCommunicationActivity.forward(mContext, bean);
    }
}
