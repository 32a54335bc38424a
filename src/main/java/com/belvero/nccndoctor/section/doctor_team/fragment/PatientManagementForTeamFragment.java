/*
 * Shows the team's patients in a paged refresh list that can be narrowed by a search keyword and
 * by selected labels. keyWords and labelIds are shared state: loadData reads them on every reload,
 * and the search box and label grid update them before calling mRefreshView.initData. Typing is
 * debounced through mHandler, while the keyboard search action runs at once. initView builds the
 * search box and the list. initData then builds the label menu, fetches the labels and starts the
 * first load. initListener needs mBtnClear, which initSearch has already set.
 */
package com.belvero.nccndoctor.section.doctor_team.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.interfaces.OnLabelItemClickListener;
import com.belvero.nccndoctor.common.utils.StringNoticeUtil;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_home.adapter.HomePatientsAdapter;
import com.belvero.nccndoctor.section.doctor_home.adapter.ScreeningLabelAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.LabelBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.dialog.LabelSetDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class PatientManagementForTeamFragment extends BaseInitFragment implements OnItemClickListener<PatientsBean>, View.OnClickListener, LabelSetDialogFragment.OnDialogSaveClickListener {
    private InputMethodManager imm;
    private EditText mEditText;
    private View mBtnClear;
    private CommonRefreshView mRefreshView;
    private HomePatientsAdapter mAdapter;
    private Handler mHandler;
    /**
     * Starts empty so the first load runs with no keyword.
     */
    private String keyWords = "";

    private RelativeLayout rel_menu;
    private RecyclerView rcy_menu;
    private ScreeningLabelAdapter labelAdapter;
    private ImageView img_arrow;
    private List<LabelBean> labelBeans;
    /**
     * Ids of the selected labels, rebuilt from labelBeans on each label tap.
     */
    private List<String> labelIds;

    private TextView tv_number;

    private String status ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_patient_management;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initSearch();
        findViewById(R.id.ll_screening).setOnClickListener(this);
        tv_number = findViewById(R.id.tv_number);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.empty_no_patient, StringNoticeUtil.getFollowNoPatientText());

        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The adapter is created once and reused on later calls. Its label tap opens a
                // dialog for that patient and row, with this fragment as the save listener.
                if (mAdapter == null) {
                    mAdapter = new HomePatientsAdapter(mContext);
                    mAdapter.setOnItemClickListener(PatientManagementForTeamFragment.this);
                    mAdapter.setOnLabelItemClickListener(new OnLabelItemClickListener() {
                        @Override
                        public void onItemClick(PatientsBean patientsBean, int position) {
                            LabelSetDialogFragment labelDialogFragment = new LabelSetDialogFragment();
                            labelDialogFragment.setPatientsBean(patientsBean);
                            labelDialogFragment.setPosition(position);
                            labelDialogFragment.setOnSaveListener(PatientManagementForTeamFragment.this);
                            labelDialogFragment.show(mContext.getSupportFragmentManager(), "LabelSetDialogFragment");
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Each page request takes the current keyword and label filter, so changing either
                // and calling initData reloads from the first page.
                MainHttpUtil.teamPatientList(keyWords, labelIds, p, callback);
            }

            @Override
            public List<PatientsBean> processData(String info) {
                // The response holds a "data" array of patients and a "total" count. A total of 12
                // gives "共有患者12名" with 12 coloured. The header is updated as a side effect of
                // parsing each page.
                JSONObject jsonObject = JSONObject.parseObject(info);
                String data = jsonObject.getString("data");
                String total = jsonObject.getString("total");
                String str = "共有患者<font color='#4864FD'>"+ total +"</font>名";
                tv_number.setText(Html.fromHtml(str));
                return JSON.parseArray(data, PatientsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PatientsBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<PatientsBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    @Override
    protected void initData() {
        initLabelView();
    }
    /**
     * Every call creates fresh labelBeans and labelIds lists and a new label adapter. So calling
     * it again drops any selected filter, refetches the labels and reloads the patient list.
     */
    private void initLabelView(){
        labelBeans = new ArrayList<>();
        labelIds = new ArrayList<>();

        rel_menu = findViewById(R.id.rel_menu);
        img_arrow = findViewById(R.id.img_arrow);
        rel_menu.setOnClickListener(this);
        rcy_menu = findViewById(R.id.container);
        rcy_menu.setLayoutManager(new GridLayoutManager(getActivity(), 3,
                RecyclerView.VERTICAL, false));
        labelAdapter = new ScreeningLabelAdapter(getActivity());
        rcy_menu.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new OnItemClickListener<LabelBean>() {
            @Override
            public void onItemClick(LabelBean labelBean, int position) {
                // labelIds is cleared and rebuilt in list order from every selected bean. For
                // example, with labels A, B, C, tapping B then C gives [B, C], and tapping B again
                // gives [C]. The menu then closes and the list reloads with the new filter.
                labelIds.clear();
                // labelBeans is read from the field, which refreshLabel replaces, so positions
                // match the list the adapter was last given.
                labelBeans.get(position).setSelect(!labelBeans.get(position).isSelect());
                for (int i = 0; i < labelBeans.size(); i++) {
                    if (labelBeans.get(i).isSelect()){
                        labelIds.add(labelBeans.get(i).getId());
                    }
                }
                labelAdapter.notifyDataSetChanged();
                rel_menu.setVisibility(View.GONE);
                img_arrow.setImageResource(R.mipmap.icon_arrow_up_3);
                mRefreshView.initData();
            }
        });

        // The label fetch is asynchronous, so the first patient load starts without waiting for
        // it, with an empty label filter.
        refreshLabel();
        mRefreshView.initData();
    }
    private void refreshLabel(){
        MainHttpUtil.loadDoctorLabelList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The field is replaced, not appended to, so the click handler indexes the newly
                // fetched list.
                labelBeans = JSON.parseArray(info, LabelBean.class);
                labelAdapter.refreshData(labelBeans);
            }
        });
    }

    private void initSearch() {
        mEditText = (EditText) findViewById(R.id.edit);
        mBtnClear = findViewById(R.id.btn_clear);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any message triggers a search. Only what = 0 is ever sent, so removeMessages(0) cancels
        // a pending search.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key searches at once. It cancels the list request and any
                // pending debounced search first, so the same text is not searched twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    cancelHttp();
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);//隐藏键盘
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
                // The clear button is visible only while the box holds text. It turns INVISIBLE
                // rather than GONE, so the layout does not shift.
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
                // Each keystroke cancels the list request, drops the pending search and schedules
                // a new one 500 ms later. Typing "abc" quickly therefore gives one search, about
                // 500 ms after the "c".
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
    private void doSearch() {
        // Surrounding spaces are removed, so a box holding only spaces searches with an empty
        // keyword.
        keyWords = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
        mRefreshView.initData();
    }

    public void cancelHttp() {
        // Passes the team patient list path to MainHttpUtil.cancel. It is called before each new
        // search and when the fragment is destroyed.
        MainHttpUtil.cancel("/doctor/info/teamPatientListNew");
    }

    private void clearEditText() {
        // An empty box returns early, so no extra keyboard pop-up or search is triggered.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // Clearing the text fires onTextChanged, which hides the clear button and schedules a
        // debounced search with an empty keyword.
        mEditText.setText("");
    }


    @Override
    protected void initViewModel(){
        // 关注用户状态通知
        LiveDataBus.get()
                .with("update_follow")
                .observe(mContext,o -> {
                    // An "update_follow" event reloads the list from the first page, keeping the
                    // current keyword and labels. The observer is bound to mContext's lifecycle.
                    mRefreshView.initData();
                });
    }
    @Override
    protected void initListener() {
        mBtnClear.setOnClickListener(this);
    }

    @Override
    public void onItemClick(PatientsBean bean, int position) {

    }

    @Override
    public void onDestroy() {
        cancelHttp();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // ll_screening toggles the label menu: the down arrow means open and the up arrow means
        // closed. A tap on rel_menu itself always closes it.
        switch (v.getId()){
            case R.id.btn_clear:
                clearEditText();
                break;
            case R.id.ll_screening:
                if (rel_menu.getVisibility() == View.GONE){
                    rel_menu.setVisibility(View.VISIBLE);
                    img_arrow.setImageResource(R.mipmap.icon_arrow_down_3);
                }else{
                    rel_menu.setVisibility(View.GONE);
                    img_arrow.setImageResource(R.mipmap.icon_arrow_up_3);
                }
                break;
            case R.id.rel_menu:
                rel_menu.setVisibility(View.GONE);
                img_arrow.setImageResource(R.mipmap.icon_arrow_up_3);
                break;
        }
    }

    @Override
    public void onDialogSaveCallBack() {
        // After a label dialog saves, labels are refetched, the filter is reset and the list
        // reloads. "update_home" is then posted for other observers.
        initLabelView();
        LiveDataBus.get()
                .with("update_home")
                .postValue("update_home");
    }
}
