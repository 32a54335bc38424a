/*
 * Shows the file categories of one medical record in a four-column grid and opens the images of a
 * category when it is tapped. setMedicalRecordId must be called before loadData, which fetches the
 * category list for that id and hands it to CaseHistoryAdapter.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientImgActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.CaseHistoryAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.CaseItemBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.List;

/**
 * 送审单
 **/
public class PatientDataViewHolder extends AbsMainViewHolder implements OnItemClickListener<CaseItemBean> {
    /**
     * Record id used both for the category request and for each item's image screen; empty means
     * loadData only shows a toast.
     */
    String mMedicalRecordId;
    CaseHistoryAdapter caseHistoryAdapter;

    RecyclerView rcy_case;
    List<CaseItemBean> caseItemBeans;

    public PatientDataViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_patient_data;
    }

    @Override
    public void init() {
        rcy_case = (RecyclerView) findViewById(R.id.rcy_case);
        // Four items per row, scrolling vertically.
        rcy_case.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        caseHistoryAdapter = new CaseHistoryAdapter(mContext);
        rcy_case.setAdapter(caseHistoryAdapter);
        caseHistoryAdapter.setOnItemClickListener(this);
    }

    public void setMedicalRecordId(String medicalRecordId) {
        mMedicalRecordId = medicalRecordId;
    }

    @Override
    public void loadData() {
        initData();
    }

    //初始化数据
    public void initData() {
        // Without an id no request is sent and the user sees "id不能为空！" instead.
        if (!TextUtils.isEmpty(mMedicalRecordId)) {
            MainHttpUtil.selectFileType(mMedicalRecordId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // An empty response leaves the adapter's previous list in place; otherwise the
                    // whole list is replaced.
                    if (!TextUtils.isEmpty(info)) {
                        caseItemBeans = JSON.parseArray(info, CaseItemBean.class);
                        caseHistoryAdapter.setList(caseItemBeans);
                    }
                }
            });
        } else {
            CustomToastUtils.showToast("id不能为空！");
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending category request so its callback does not touch the adapter after
        // teardown.
        MainHttpUtil.cancel("/patient/info/selectFileType");
        super.onDestroy();
    }

    @Override
    public void onItemClick(CaseItemBean bean, int position) {
        //跳转详情界面
        PatientImgActivity.forward(mContext, mMedicalRecordId,bean.getType(),bean.isHave());
    }

}
