/*
 * Lists the doctor's patients page by page and acts on the chosen one according to the "toUid"
 * extra. In "consultation" mode the patient is posted as JSON in a ConsultationEvent; in
 * "prescription" mode the drug screen opens for the patient's id. Either way this page then
 * closes. The search row opens a search screen for a result, and when that screen returns OK this
 * page closes too. The list request is cancelled when the page is destroyed.
 */
package com.cydevex.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.event.ConsultationEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.SearchPatientAdapter;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 就诊人列表(会诊、处方)
 */
@Route(path = "/main/PatientListActivity")
public class PatientListActivity extends AbsActivity implements OnItemClickListener<PatientsBean>, View.OnClickListener {

    private CommonRefreshView mRefreshView;
    /**
     * Mode string from the intent; onItemClick acts only on "consultation" and "prescription", and
     * it is passed on to the search screen.
     */
    private String mToUid;
    private SearchPatientAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_list;
    }

    @Override
    protected void main() {
        mToUid = getIntent().getStringExtra("toUid");
        setTitle(WordUtil.getString(R.string.choose_patient));
        findViewById(R.id.ll_search).setOnClickListener(this);
        initListData();
    }


    /**
     * 就诊人列表
     */
    public void initListData() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PatientsBean>() {
            @Override
            public RefreshAdapter<PatientsBean> getAdapter() {
                // The adapter is created once and reused on every refresh and load-more.
                if (mAdapter == null) {
                    mAdapter = new SearchPatientAdapter(mContext);
                    mAdapter.setOnItemClickListener(PatientListActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Requests page p with an empty first argument; the refresh view supplies the page
                // number.
                MainHttpUtil.getPatientByDoctorList("", p, callback);
            }

            @Override
            public List<PatientsBean> processData(String res) {
                JSONObject obj = JSONObject.parseObject(res);
                String data = obj.getString("data");
                List<PatientsBean> list = new ArrayList<>();
                // A missing or empty "data" field gives an empty list instead of a parse error.
                if (!TextUtils.isEmpty(data)) {
                    list = JSON.parseArray(data, PatientsBean.class);
                }
                return list;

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
        // Starts the first load now that the layout manager and data helper are set.
        mRefreshView.initData();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_search) {
            Intent intent = new Intent(mContext, SearchPatientActivity.class);
            intent.putExtra("toUid", mToUid);
            // Request code 10010 is the same value that onActivityResult checks before closing
            // this page.
            startActivityForResult(intent, 10010);
        }
    }

    @Override
    protected void onDestroy() {
        cancelHttp();
        super.onDestroy();
    }


    /**
     * 请求接口后 取消请求
     */
    public void cancelHttp() {
        // Cancellation is keyed by this request path string.
        MainHttpUtil.cancel("/patient/info/patientByDoctorList");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //搜索页选定就诊人后关闭本页
        if (resultCode == RESULT_OK && requestCode == 10010) {
            finish();
        }
    }


    /**
     * 点击事件
     *
     * @param item
     */
    @Override
    public void onItemClick(PatientsBean item, int position) {
        // Any other mode value matches no case, so the tap does nothing and the page stays open.
        switch (mToUid) {
            case "consultation":
                EventBus.getDefault().post(new ConsultationEvent("patient", JSON.toJSONString(item)));
                finish();
                return;
            case "prescription":
                PrescriptionsDrugActivity.forward(mContext, item.getId());
                finish();
                return;

        }
    }
}
