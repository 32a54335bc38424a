/*
 * Lists the case items of one medical record in a four-column grid and opens the image upload
 * screen for a tapped item. The patient id, record id and type come from intent extras. initData
 * fetches the items with MainHttpUtil.selectFileType and passes the parsed list to
 * CaseHistoryAdapter. Any value posted on the "update_patient_img" bus channel makes initData run
 * again.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.adapter.CaseHistoryAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.CaseItemBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.List;

public class UploadCaseHistoryActivity extends DoctorBaseActivity implements OnItemClickListener<CaseItemBean> {

    RecyclerView rcy_case;
    /**
     * Only checked for null before loading, since the request itself uses mMedicalRecordId and
     * type.
     */
    String patientsId;
    String mMedicalRecordId;
    List<CaseItemBean> caseItemBeans;
    CaseHistoryAdapter caseHistoryAdapter;
    /**
     * Passed unchanged from the intent to the selectFileType request.
     */
    String type;

    /**
     * The three values go under the "patientsId", "id" and "type" keys that initView reads back. A
     * null patientsId means no request is ever made.
     */
    public static void forward(Context context, String patientsId, String id, String type) {
        Intent intent = new Intent(context, UploadCaseHistoryActivity.class);
        intent.putExtra("patientsId", patientsId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("上传图片病历");
        patientsId = getIntent().getStringExtra("patientsId");
        mMedicalRecordId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        rcy_case = findViewById(R.id.rcy_case);
        // Four items per row, scrolling vertically.
        rcy_case.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        caseHistoryAdapter = new CaseHistoryAdapter(this);
        rcy_case.setAdapter(caseHistoryAdapter);
        caseHistoryAdapter.setOnItemClickListener(this);
        // The posted value is ignored, so any value, including null, triggers a new fetch.
        LiveDataBus.get().with("update_patient_img").observe(this, o -> {
            initData();

        });
    }

    @Override
    protected void initData() {
        // With no patient id, no request is made and the adapter is never given a list here.
        if (patientsId != null) {

            MainHttpUtil.selectFileType(mMedicalRecordId, type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    // An empty reply leaves the adapter's current list in place. Otherwise the
                    // reply is parsed as a JSON array of CaseItemBean and passed to setList.
                    if (!TextUtils.isEmpty(data)) {
                        caseItemBeans = JSON.parseArray(data, CaseItemBean.class);
                        caseHistoryAdapter.setList(caseItemBeans);
                    }
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_upload_case_history;
    }

    @Override
    public void onItemClick(CaseItemBean bean, int position) {

        // Passes the record id, the tapped item's type and its isHave flag to the upload screen.
        UploadImgActivity.forward(mContext, mMedicalRecordId, bean.getType(), bean.isHave());
    }
}
