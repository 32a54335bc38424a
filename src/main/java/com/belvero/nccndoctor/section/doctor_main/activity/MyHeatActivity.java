/*
 * Lists doctors in a vertical RecyclerView through DoctorAdapter, starting from an empty list, and
 * calls MainHttpUtil.getMyHeat once the views are set up. The activity is itself the adapter's
 * item-click listener. onDestroy cancels requests under the myHeat path before the base teardown
 * runs.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.DoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHeatActivity extends DoctorBaseActivity implements OnItemClickListener<DoctorBean> {
    /**
     * 1 远程会诊  2 专家主刀  3 多学科会诊  4 云查房  5 云刀
     */
    int mConsultationType;
    private RecyclerView recyclerView;
    private DoctorAdapter mAdapter;
    List<DoctorBean> doctorList;
    List<DoctorBean> selectedDoctorList;

    public static void forward(Context context) {
        Intent intent = new Intent(context, MyHeatActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_my_heat;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.my_heat));
        selectedDoctorList = new ArrayList<>();
        // forward adds no extras, so when started through it this reads -1.
        mConsultationType = getIntent().getIntExtra("consultationTypeId", -1);
        recyclerView = findViewById(R.id.rcy_doctor);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        doctorList = new ArrayList<>();
        mAdapter = new DoctorAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        // doctorList is empty at this point, so the list starts with no rows.
        mAdapter.insertList(doctorList);
        mAdapter.setOnItemClickListener(this);
        // Issued during view setup, so it runs once each time the screen is created.
        MainHttpUtil.getMyHeat(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

            }
        });
    }

    @Override
    public void onItemClick(DoctorBean doctorBean, int position) {

    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so requests under this path are dropped when the
        // screen closes.
        MainHttpUtil.cancel("/doctor/info/myHeat");
        super.onDestroy();
    }
}
