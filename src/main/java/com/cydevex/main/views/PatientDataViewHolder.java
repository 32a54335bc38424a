/*
 * Shows the file categories of one medical record as a four-column grid and opens the image screen
 * for a tapped category. The host sets the record id through setMedicalRecordId before loadData.
 * loadData calls initData on every call, with no first-load check. initData fetches the categories
 * through MainHttpUtil and fills the adapter, or shows a toast when the id is empty. onDestroy
 * cancels the pending request by its path.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.PatientImgActivity;
import com.cydevex.main.adapter.CaseHistoryAdapter;
import com.cydevex.main.bean.CaseItemBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.List;

public class PatientDataViewHolder extends AbsMainViewHolder implements OnItemClickListener<CaseItemBean> {

    RecyclerView rcy_case;

    CaseHistoryAdapter caseHistoryAdapter;


    /**
     * Most recently parsed category list; it is replaced only when a response has a non-empty
     * body.
     */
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
        rcy_case.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        caseHistoryAdapter = new CaseHistoryAdapter(mContext);
        rcy_case.setAdapter(caseHistoryAdapter);
        caseHistoryAdapter.setOnItemClickListener(this);
    }

    /**
     * Set by the host before loading; while it is null or empty, initData sends no request and
     * shows a toast instead.
     */
    String mMedicalRecordId;

    public void setMedicalRecordId(String medicalRecordId) {
        mMedicalRecordId = medicalRecordId;
    }

    @Override
    public void loadData() {

        initData();
    }

    public void initData() {
        if (!TextUtils.isEmpty(mMedicalRecordId)) {

            MainHttpUtil.selectFileType(mMedicalRecordId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // An empty body leaves the grid showing whatever items it already had.
                    if (!TextUtils.isEmpty(info)) {
                        caseItemBeans = JSON.parseArray(info, CaseItemBean.class);
                        caseHistoryAdapter.setList(caseItemBeans);
                    }
                }
            });
        } else {
            ToastUtil.show("id不能为空！");
        }
    }

    @Override
    public void release() {
        super.release();

    }

    @Override
    public void onDestroy() {
        MainHttpUtil.cancel("/patient/info/selectFileType");
        super.onDestroy();
    }

    @Override
    public void onItemClick(CaseItemBean bean, int position) {
        // Passes the record id together with the tapped item's type and isHave flag.
        PatientImgActivity.forward(mContext, mMedicalRecordId, bean.getType(), bean.isHave());
    }
}
