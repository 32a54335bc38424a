/*
 * Shows the file categories of one medical record as a four-column grid and opens an image-upload
 * screen for the tapped category. main reads the extras written by forward, loads the categories
 * over HTTP and binds them to the adapter. While the screen lives it listens on EventBus and
 * reloads the list when images are updated, so unregistering in onDestroy must stay paired with
 * registering in main.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.adapter.CaseHistoryAdapter;
import com.cydevex.main.bean.CaseItemBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传病历
 */

public class UploadCaseHistoryActivity extends AbsActivity implements OnItemClickListener<CaseItemBean> {
    String patientsId;
    String mMedicalRecordId;
    List<CaseItemBean> caseItemBeans;
    CaseHistoryAdapter caseHistoryAdapter;
    RecyclerView rcy_case;
    String type;
    /**
     * The extra keys written here are the ones main reads back, so a rename must change both
     * places.
     */
    public static void forward(Context context, String patientsId,String id,String type) {
        Intent intent = new Intent(context, UploadCaseHistoryActivity.class);
        intent.putExtra("patientsId", patientsId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_case_history;
    }

    @Override
    protected void main() {

        setTitle("上传图片病历");
        // Registering before the first load lets a later "update_patient_img" event refresh the
        // grid.
        EventBus.getDefault().register(this);
        patientsId = getIntent().getStringExtra("patientsId");
        mMedicalRecordId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        initData();
        rcy_case = findViewById(R.id.rcy_case);
        // Four columns, scrolled vertically and not reversed.
        rcy_case.setLayoutManager(new GridLayoutManager(mContext, 4,RecyclerView.VERTICAL,false));
        caseHistoryAdapter = new CaseHistoryAdapter(this);
        rcy_case.setAdapter(caseHistoryAdapter);
        caseHistoryAdapter.setOnItemClickListener(this);
    }

    /**
     * Sends the request only when the "patientsId" extra was present, but queries by record id and
     * type.
     */
    private void initData() {
        if (patientsId != null) {
            MainHttpUtil.selectFileType(mMedicalRecordId, type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    // An empty or missing response keeps the list already shown instead of
                    // clearing it.
                    if (!TextUtils.isEmpty(data)) {
                        caseItemBeans = JSON.parseArray(data, CaseItemBean.class);
                        caseHistoryAdapter.setList(caseItemBeans);
                    }
                }
            });
        }
    }
    /**
     * Runs on the main thread because it can reach the adapter through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateInfoEvent(UpdateInfoEvent event){
        if (event.getUpdateKey().equals("update_patient_img")){
            initData();
        }
    }
    @Override
    public void onItemClick(CaseItemBean bean, int position) {
        // Passes the record id with the tapped category's type and its have flag.
        UploadImgActivity.forward(mContext, mMedicalRecordId, bean.getType(),bean.isHave());
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity is torn down stops events from reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
