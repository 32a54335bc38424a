/*
 * Shows the image categories of one medical record as a four-column grid and opens the images of a
 * category when one is tapped. initView reads the patient id, record id and type extras, starts
 * the category request and builds the grid. The list is fetched again whenever update_patient_img
 * is posted on LiveDataBus while this screen's lifecycle is active.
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

public class OnlyCheckCaseActivity extends DoctorBaseActivity implements OnItemClickListener<CaseItemBean> {
    RecyclerView rcy_case;
    CaseHistoryAdapter caseHistoryAdapter;
    List<CaseItemBean> caseItemBeans;
    String patientsId;
    String mMedicalRecordId;
    String type;


    public static void forward(Context context, String patientsId, String medicalRecordId, String type) {
        Intent intent = new Intent(context, OnlyCheckCaseActivity.class);
        intent.putExtra("patientsId", patientsId);
        // The record id travels under the key id and is read back into mMedicalRecordId.
        intent.putExtra("id", medicalRecordId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_case_history;
    }

    @Override
    protected void initView() {
        setTitle("图片病历");
        patientsId = getIntent().getStringExtra("patientsId");
        mMedicalRecordId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        initListData();
        rcy_case = findViewById(R.id.rcy_case);
        // Four columns, scrolling vertically.
        rcy_case.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        caseHistoryAdapter = new CaseHistoryAdapter(this);
        rcy_case.setAdapter(caseHistoryAdapter);
        caseHistoryAdapter.setOnItemClickListener(this);
        // The observer is bound to this activity's lifecycle, so updates stop once the activity is
        // destroyed.
        LiveDataBus.get().with("update_patient_img").observe(this, o -> {
            initListData();
        });

    }


    /**
     * Requests the categories for the record and type, then replaces the adapter's list with the
     * parsed JSON array. Nothing is requested without a patient id, although the request itself
     * uses only the record id and type. An empty response leaves the current list as it is.
     */
    private void initListData() {
        if (patientsId != null) {
            MainHttpUtil.selectFileType(mMedicalRecordId, type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (!TextUtils.isEmpty(info)) {
                        caseItemBeans = JSON.parseArray(info, CaseItemBean.class);
                        caseHistoryAdapter.setList(caseItemBeans);
                    }
                }
            });
        }

    }

    @Override
    public void onItemClick(CaseItemBean caseItemBean, int position) {
        // Opens the image screen for this record with the tapped item's type.
        CaseImgActivity.forward(mContext, mMedicalRecordId, caseItemBean.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
