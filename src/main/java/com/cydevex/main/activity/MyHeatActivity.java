/*
 * Shows a vertical list of doctors through a DoctorAdapter, which starts with an empty list, and
 * requests the current user's heat data from MainHttpUtil.getMyHeat when the screen opens. The
 * request is cancelled by its path when the activity is destroyed.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.bean.DoctorBean;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.DoctorAdapter;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHeatActivity extends AbsActivity implements OnItemClickListener<DoctorBean> {

    private RecyclerView recyclerView;
    List<DoctorBean> selectedDoctorList;
    private DoctorAdapter mAdapter;
    List<DoctorBean> doctorList;
    int mConsultationType;

    /**
     * Starts the activity without extras, so mConsultationType reads the -1 default.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, MyHeatActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_heat;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.my_heat));
        selectedDoctorList = new ArrayList<>();
        mConsultationType = getIntent().getIntExtra("consultationTypeId", -1);
        recyclerView = findViewById(R.id.rcy_doctor);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        doctorList = new ArrayList<>();
        mAdapter = new DoctorAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        // The adapter receives the empty doctorList; the request's success callback does not fill
        // it.
        mAdapter.insertList(doctorList);
        mAdapter.setOnItemClickListener(this);

        MainHttpUtil.getMyHeat(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy(), using the same path string as the request's
        // identifier.
        MainHttpUtil.cancel("/doctor/info/myHeat");
        super.onDestroy();
    }

    @Override
    public void onItemClick(DoctorBean bean, int position) {
    }
}
