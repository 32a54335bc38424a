/*
 * Shows the signed-in imaging doctor's profile page: avatar, real name, hospital and department
 * come from the cached user bean, and a horizontal list of specialties comes from the server. The
 * specialty fetch runs once during setup and again each time an event is posted under the
 * "imgDoctorGood" bus key. Tapping the specialty area forwards the last fetched raw string to
 * GoodAtPartActivity. Pending requests are cancelled when the activity is destroyed.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.GoodAtAdapter;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.Arrays;

/**
 * 影像医生个人主页
 */
public class ImgDoctorHomeActivity extends DoctorBaseActivity implements View.OnClickListener {


    private RecyclerView rcy_good_at;
    private GoodAtAdapter goodAtAdapter;
    private TextView realName;
    private TextView hospitalName;
    private TextView department;
    private ImageView avatar;
    /**
     * Raw comma-separated specialty string from the last non-empty response. It stays null until
     * one arrives and is passed on unchanged.
     */
    String goodAt;

    /**
     * Starts the page without extras, since every field comes from the cached user or the server.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ImgDoctorHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_user_home;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.user_home));
        findViewById(R.id.good_field).setOnClickListener(this);

        avatar = findViewById(R.id.avatar);
        department = findViewById(R.id.department);
        realName = findViewById(R.id.realName);
        hospitalName = findViewById(R.id.hospitalName);

        rcy_good_at = findViewById(R.id.rcy_good_at);
        // Horizontal, non-reversed layout, so the specialty tags sit in a single row.
        rcy_good_at.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        goodAtAdapter = new GoodAtAdapter(mContext, 2);
        rcy_good_at.setAdapter(goodAtAdapter);

        // Must run after the views above are bound, because it writes into them and starts the
        // first specialty fetch.
        setDoctorInfo();

        // The observer is tied to this activity's lifecycle, and each event posted under this key
        // triggers a fresh fetch.
        LiveDataBus.get().with("imgDoctorGood").observe(this,  o -> {
            initDoctorGood();
        });
    }


    public void initDoctorGood() {
        MainHttpUtil.getImgDoctorGood(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty response leaves both the list and goodAt untouched. For example, "A,B"
                // becomes the two tags A and B.
                if (!TextUtils.isEmpty(info)) {
                    goodAt = info;
                    String[] split = info.split(",");
                    goodAtAdapter.refreshData(Arrays.asList(split));
                }
            }
        });

    }

    private void setDoctorInfo() {
        // Reads the cached user, so no network call is made for these fields.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        ImgLoader.displayAvatar(mContext, userBean.getHeader(), avatar);
        realName.setText(userBean.getRealName());

        hospitalName.setText(userBean.getHospitalName());
        department.setText(userBean.getDepartmentName());

        initDoctorGood();

    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.good_field) {
            // goodAt is still null here if no fetch has returned a non-empty result yet.
            GoodAtPartActivity.forward(mContext, goodAt);

        }

    }

    @Override
    protected void onDestroy() {
        // Cancels both outstanding requests by path before teardown.
        MainHttpUtil.cancel("/doctor/info/doctorGood");
        MainHttpUtil.cancel("/doctor/info/myEval");
        super.onDestroy();

    }

}
