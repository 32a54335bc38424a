/*
 * Lists follow-up plans or templates, chosen by the type extra, in a paged CommonRefreshView
 * filtered by a keyword from a search box. Typing cancels the in-flight request and schedules a
 * search 500 ms later through mHandler, so a search runs only after typing pauses. The keyboard
 * search action drops that pending message and searches at once. doSearch stores the trimmed
 * keyword in keyWords, and loadData reads it for every page. Choosing "use" on an item posts it on
 * the "choose_follow" LiveDataBus key and closes the screen; other item clicks open its details.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.activity;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnTemplateItemClickListener;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.PlanAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.TemplateBean;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

/**
 * 更多方案
 */
public class MorePlanActivity extends DoctorBaseActivity implements View.OnClickListener, OnTemplateItemClickListener {


    private CommonRefreshView mRefreshView;
    private PlanAdapter mAdapter;
    private EditText mEditText;
    private View mBtnClear;
    private InputMethodManager imm;
    /**
     * Read by loadData on every page request. A refresh or load-more therefore uses the keyword
     * from the last doSearch, not the box's live text.
     */
    private String keyWords;
    private Handler mHandler;
    /**
     * The template chosen earlier, if any. It is used only to mark the matching item as selected
     * in each loaded page.
     */
    private TemplateBean selectedTemplateBean;
    /**
     * type 1 方案 2 模板
     */
    private String type;


    /**
     * type is sent with the list request and also picks the hint and title. templateBean may be
     * null, and processData checks for that.
     */
    public static void startAction(Context context, String type, TemplateBean templateBean) {
        Intent intent = new Intent(context, MorePlanActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("templateBean", templateBean);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_plan;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        selectedTemplateBean = getIntent().getParcelableExtra("templateBean");
        initSearch();
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));


        // The refresh view gets its adapter, page request and parsing from this helper. The four
        // result callbacks are left empty.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<TemplateBean>() {
            @Override
            public RefreshAdapter<TemplateBean> getAdapter() {
                // Created lazily once and reused across every refresh.
                if (mAdapter == null) {
                    mAdapter = new PlanAdapter(mContext);
                    mAdapter.setOnTemplateItemClickListener(MorePlanActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view. Together with keyWords and
                // type it selects the page.
                MainHttpUtil.getFollowTemplateMore(keyWords, p, type, callback);
            }

            @Override
            public List<TemplateBean> processData(String info) {

                // The response info is a JSON object whose "list" field holds this page's items.
                List<TemplateBean> list = JSON.parseArray(JSONObject.parseObject(info).getString("list"), TemplateBean.class);
                // Selection is marked by comparing ids on every page, so the chosen item stays
                // marked after a load-more. With no selected bean, items keep the flags they were
                // parsed with.
                if (selectedTemplateBean != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equals(selectedTemplateBean.getId())) {
                            list.get(i).setSelected(true);
                        } else {
                            list.get(i).setSelected(false);
                        }
                    }
                }

                return list;
            }

            @Override
            public void onRefreshSuccess(List<TemplateBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<TemplateBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    @Override
    protected void initData() {
        doSearch();
    }


    private void initSearch() {
        mEditText = (EditText) findViewById(R.id.edit);
        // Type "1" shows the plan hint and title. Any other value falls through to the template
        // hint and title.
        switch (type){
            case "1":
                mEditText.setHint("根据方案名称搜索");
                setTitle("更多方案");
                break;
            default:
                mEditText.setHint("根据模板名称搜索");
                setTitle("更多模板");
                break;
        }
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any message runs a search. Only message 0 is ever sent, and it is removed before each
        // resend.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Dropping the in-flight request and the pending delayed search keeps an older
                    // result from arriving after this immediate one.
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
                    if (TextUtils.isEmpty(s)) {
                        // The clear button hides when the box is empty and shows otherwise.
                        // Visibility changes only when the state actually differs.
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
                //延时发请求
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    // Example: three letters typed within 500 ms remove and repost the message
                    // each time, so a single search runs 500 ms after the last letter.
                    mHandler.sendEmptyMessageDelayed(0, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    private void doSearch() {
        keyWords = mEditText.getText().toString().trim();
        // Whitespace-only input trims to the empty keyword, and the request receives that empty
        // string.
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        // Restarts paging from the first page with the new keyword.
        mRefreshView.initData();

    }

    /**
     * 取消搜索
     */
    public void cancelHttp() {
        // Cancels by this path string. It takes effect only if the string matches whatever
        // getFollowTemplateMore tags its request with.
        MainHttpUtil.cancel("/nccn/plan/getFollowTemplateMore");
    }

    @Override
    protected void onDestroy() {
        // Clearing the messages and nulling mHandler keeps a delayed search from firing after the
        // screen is destroyed. The null checks in the listeners depend on this.
        cancelHttp();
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

        }
    }

    /**
     * 清空输入框
     */
    private void clearEditText() {
        // If the box is already empty there is nothing to clear, and no keyboard is shown.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        // Setting empty text triggers onTextChanged. That hides the clear button and schedules a
        // debounced search with no keyword.
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        mEditText.setText("");
    }

    @Override
    public void onItemClick(TemplateBean templateBean, int position, String type) {
        // The "use" type posts the item on "choose_follow" and closes. Any other type opens
        // TemplateDetailsActivity, whose own use button posts on the same key.
        if (type.equals("use")) {
            LiveDataBus.get().with("choose_follow").postValue(templateBean);
            finish();
        } else {
            TemplateDetailsActivity.startAction(mContext, templateBean);
        }
    }
}
