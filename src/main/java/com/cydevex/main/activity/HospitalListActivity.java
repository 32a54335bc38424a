/*
 * Shows a searchable list of hospitals for the province, city and district passed in the launching
 * intent, and reports the user's pick through an EventBus HospitalEvent before closing. Each edit
 * to the search field cancels the hospital request, stores the trimmed text as the key and
 * schedules a delayed handler message. That message reloads the refresh view, whose data helper
 * queries MainHttpUtil with the region and key and parses the JSON reply into HospitalBean rows.
 * Tapping a row sends its name and id; the confirm button instead sends the free text typed into
 * the second field with a null id.
 */
package com.cydevex.main.activity;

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
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.event.HospitalEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.HospitalAdapter;
import com.cydevex.main.bean.HospitalBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HospitalListActivity extends AbsActivity implements OnItemClickListener<HospitalBean>, View.OnClickListener {
    private CommonRefreshView mRefreshView;
    private Handler mHandler;
    HospitalAdapter mAdapter;
    private EditText edit, edit_input;
    private View mBtnClear;
    private InputMethodManager imm;
    private String mChooseProvince, mChooseCity, mChooseDistrict;
    private String mKey;
    Intent intent;

    /**
     * Extras are stored under the same keys that main() reads back, so any null region value
     * reaches the hospital request unchanged.
     */
    public static void forward(Context context  , String mChooseProvince, String mChooseCity, String mChooseDistrict) {
        Intent intent = new Intent(context, HospitalListActivity.class);
        intent.putExtra("mChooseProvince", mChooseProvince);
        intent.putExtra("mChooseCity", mChooseCity);
        intent.putExtra("mChooseDistrict", mChooseDistrict);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_list;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.choose_hospital));
        intent = getIntent();
        mChooseProvince = intent.getStringExtra("mChooseProvince");
        mChooseCity = intent.getStringExtra("mChooseCity");
        mChooseDistrict = intent.getStringExtra("mChooseDistrict");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any message reloads the list from the start; only what 0 is ever sent, from the search
        // watcher.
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
        // This watcher does nothing; the text of this field is only read when confirm is tapped.
        edit_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the search field has text.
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
                // Cancelling here drops the request for the previous key before a new one is
                // scheduled.
                cancelHttp();
                if (mHandler != null) {
                    // Removing the pending message before posting again means only the last
                    // keystroke counts: typing three letters 100 ms apart sends one search about
                    // 500 ms after the third.
                    mHandler.removeMessages(0);
                    // Empty text stores null rather than an empty string, so the key is absent
                    // rather than blank.
                    mKey = TextUtils.isEmpty(s) ? null : s.toString().trim();
                    // debounce the search request while typing
                    mHandler.sendEmptyMessageDelayed(0, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<HospitalBean>() {
            @Override
            public RefreshAdapter<HospitalBean> getAdapter() {
                // Created lazily once and reused on every reload, with this activity as the row
                // click listener.
                if (mAdapter == null) {
                    mAdapter = new HospitalAdapter(mContext);
                    mAdapter.setOnItemClickListener(HospitalListActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not sent, so every load asks for the same region and key.
                MainHttpUtil.getHospital(callback, mChooseProvince, mChooseCity, mChooseDistrict, mKey);
            }

            @Override
            public List<HospitalBean> processData(String info) {
                // The reply's info string is expected to be a JSON array of hospital objects.
                return JSON.parseArray(info, HospitalBean.class);
            }

            @Override
            public void onRefreshSuccess(List<HospitalBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<HospitalBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // First load runs with mKey still null, before anything is typed.
        mRefreshView.initData();


    }

    public void cancelHttp() {
        MainHttpUtil.cancel("/api/common/selectHosptail");
    }

    @Override
    public void onItemClick(HospitalBean bean, int position) {
        // A picked row reports both its name and id, unlike the confirm path.
        EventBus.getDefault().post(new HospitalEvent(bean.getName()  , bean.getId()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard attached to the search field before leaving.
        if (imm != null && edit != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The two checks are independent, but the ids differ, so at most one branch runs per
        // click.
        if (i == R.id.btn_clear) {
            clearEditText();
        }

        if (i == R.id.btn_confirm) {
            imm.hideSoftInputFromWindow(edit_input.getWindowToken(), 0);
            String trim = edit_input.getText().toString().trim();
            // Blank or whitespace-only input does nothing and leaves the screen open.
            if (!TextUtils.isEmpty(trim)) {
                EventBus.getDefault().post(new HospitalEvent(trim , null));
                finish();
            }
        }
    }

    private void clearEditText() {
        // Returning early on empty text avoids refocusing and avoids a needless reload.
        if (TextUtils.isEmpty(edit.getText().toString())) {
            return;
        }
        edit.requestFocus();
        imm.showSoftInput(edit, 2);
        // Clearing fires the search watcher, which hides the clear button and schedules a reload
        // with a null key.
        edit.setText("");
    }

    @Override
    protected void onDestroy() {
        // Removing queued messages stops a pending reload from touching the view after
        // destruction, and nulling the handler makes the watcher skip scheduling afterwards.
        cancelHttp();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }
}
