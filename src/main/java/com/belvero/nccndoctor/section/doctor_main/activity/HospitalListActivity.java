/*
 * Shows a hospital list filtered by the province, city and district passed in the launch intent,
 * with a search box that narrows it by keyword, and returns the chosen hospital on the
 * "choose_hos" LiveDataBus channel. Each edit of the search box cancels the running hospital
 * request, stores the trimmed keyword in mKey and schedules a reload 500 ms later through
 * mHandler, so a quick burst of typing ends in one fetch. The refresh view's loadData sends the
 * region and mKey to MainHttpUtil.getHospital and parses the reply into HospitalBean rows. Tapping
 * a row posts its name and id; the confirm button posts a typed name with a null id. onDestroy
 * cancels the request and drops any pending reload.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.event.HospitalEvent;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.HospitalAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.HospitalBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

/**
 * @Description 医院列表
 */
public class HospitalListActivity extends DoctorBaseActivity implements OnItemClickListener<HospitalBean>, View.OnClickListener {
    private CommonRefreshView mRefreshView;
    private View mBtnClear;
    HospitalAdapter mAdapter;
    private EditText edit;
    private EditText edit_input;
    private InputMethodManager imm;
    private Handler mHandler;
    /**
     * Read by loadData each time the list loads, so it must be set before the delayed reload
     * fires.
     */
    private String mKey; //搜索关键字
    Intent intent;
    /**
     * Region filters taken from the intent in initView and passed unchanged to every hospital
     * request.
     */
    private String mChooseProvince;
    private String mChooseCity;
    private String mChooseDistrict;


    /**
     * The extra keys here must match the ones read in initView, or the filters arrive as null.
     */
    public static void forward(Context context, String mChooseProvince, String mChooseCity, String mChooseDistrict) {
        Intent intent = new Intent(context, HospitalListActivity.class);
        intent.putExtra("mChooseProvince", mChooseProvince);
        intent.putExtra("mChooseCity", mChooseCity);
        intent.putExtra("mChooseDistrict", mChooseDistrict);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.choose_hospital));
        intent = getIntent();
        mChooseProvince = intent.getStringExtra("mChooseProvince");
        mChooseCity = intent.getStringExtra("mChooseCity");
        mChooseDistrict = intent.getStringExtra("mChooseDistrict");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any message reloads the whole list from the first page; only message 0 is ever sent, as
        // the search debounce.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mRefreshView.initData();
            }
        };
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        edit = findViewById(R.id.edit);
        edit_input = findViewById(R.id.edit_input);
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        edit_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                // Cancels the hospital request by its API path before scheduling the next one, so
                // a reply for the old keyword is not waited on.
                cancelHttp();
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    // An emptied box sets mKey to null rather than an empty string. Typing "a"
                    // then "ab" within 500 ms removes the first pending message, so only one
                    // reload runs, 500 ms after "ab", with key "ab".
                    mKey = TextUtils.isEmpty(s) ? null : s.toString().trim();
                    mHandler.sendEmptyMessageDelayed(0, 500L);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // The full list comes back in one request; loadData ignores the page number p.
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, 1, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<HospitalBean>() {
            @Override
            public RefreshAdapter<HospitalBean> getAdapter() {
                // The adapter is built once and reused on later refreshes, with this activity as
                // its row click listener.
                if (mAdapter == null) {
                    mAdapter = new HospitalAdapter(mContext);
                    mAdapter.setOnItemClickListener(HospitalListActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                //获取医院列表
                MainHttpUtil.getHospital(callback, mChooseProvince, mChooseCity, mChooseDistrict, mKey);
            }

            @Override
            public List<HospitalBean> processData(String info) {
                // The response payload is parsed with fastjson as a JSON array of HospitalBean.
                return JSON.parseArray(info, HospitalBean.class);
            }

            @Override
            public void onRefreshSuccess(List<HospitalBean> HospitalBeanList, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<HospitalBean> loadItemList, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
    }

    /**
     * 取消网络请求
     */
    public void cancelHttp() {
        MainHttpUtil.cancel("/api/common/selectHosptail");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_list;
    }

    @Override
    public void onItemClick(HospitalBean bean, int position) {
        //选择医院，修改医院
        LiveDataBus.get().with("choose_hos").postValue(new HospitalEvent(bean.getName(), bean.getId()));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (imm != null && edit != null) {
            // Hides the keyboard before leaving, so it does not stay on screen over the previous
            // page.
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_clear) {
            clearEditText();
        }
        // A separate if rather than else-if; the two ids differ, so at most one branch runs per
        // click.
        if (id == R.id.btn_confirm) {
            imm.hideSoftInputFromWindow(edit_input.getWindowToken(), 0);
            String inputHos = edit_input.getText().toString().trim();
            // Blank or space-only input is ignored and the activity stays open.
            if (!TextUtils.isEmpty(inputHos)) {
                LiveDataBus.get().with("choose_hos").postValue(new HospitalEvent(inputHos,null));
                finish();
            }
        }
    }

    private void clearEditText() {
        // With nothing to clear, focus and keyboard are left as they are.
        if (TextUtils.isEmpty(edit.getText().toString())) {
            return;
        }
        edit.requestFocus();
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        // Clearing fires the text watcher, which hides the clear button and schedules a reload
        // with a null key.
        edit.setText("");
    }

    @Override
    protected void onDestroy() {
        cancelHttp();
        if (mHandler != null) {
            // Drops a pending reload so handleMessage does not run after the views are gone;
            // setting mHandler to null also makes the text watcher skip scheduling.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }
}
