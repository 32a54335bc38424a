/*
 * Shows the logged-in doctor's profile and a horizontal list of fields of expertise. main
 * registers on EventBus, wires the views and adapter, then calls setDoctorInfo. That method fills
 * the text and avatar from the cached UserBean and calls initDoctorGood, which fetches the fields
 * from the server. A MessageEvent "imgDoctorGood" triggers a fresh fetch. goodAt keeps the raw
 * comma-separated response, which the click handler passes to GoodAtPartActivity. onDestroy
 * unregisters and cancels two requests by path.
 */
package com.cydevex.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.MessageEvent;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.GoodAtAdapter;
import com.cydevex.main.http.MainHttpUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter path under which other modules can open this screen.
 */
@Route(path = "/main/ImgDoctorHomeActivity")
public class ImgDoctorHomeActivity extends AbsActivity implements View.OnClickListener {

    //个人信息
    private ImageView avatar;//头像
    private TextView  department;// 科室
    private TextView  realName;// 真实姓名
    private TextView hospitalName;//医院


    private GoodAtAdapter goodAtAdapter;
    private RecyclerView rcy_good_at;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_user_home;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.user_home));
        // Registered before any fetch starts and unregistered in onDestroy, so events reach only a
        // live screen.
        EventBus.getDefault().register(this);
        //擅长领域
        findViewById(R.id.good_field).setOnClickListener(this);
        avatar = findViewById(R.id.avatar);
        department = findViewById(R.id.department);
        realName = findViewById(R.id.realName);
        hospitalName = findViewById(R.id.hospitalName);
        rcy_good_at = findViewById(R.id.rcy_good_at);
        rcy_good_at.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goodAtAdapter = new GoodAtAdapter(mContext , 2);
        rcy_good_at.setAdapter(goodAtAdapter);
        setDoctorInfo();

    }

    /**
     * Delivered on the main thread, so the adapter refresh inside initDoctorGood's callback runs
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent e) {
        String msg = e.getMsg();
        switch (msg) {
            case "imgDoctorGood":
                initDoctorGood();
                break;
        }
    }

    /**
     * Null until the first non-empty response arrives, so a click before then passes null to
     * GoodAtPartActivity.
     */
    String goodAt;
    public void initDoctorGood(){
        MainHttpUtil.getImgDoctorGood(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)){
                    goodAt = info;
                    // For example, "A,B" becomes the list [A, B]; an empty response skips the
                    // refresh and the list keeps its previous items.
                    String[] split = info.split(",");
                    goodAtAdapter.refreshData(Arrays.asList(split));
                }
            }
        });
    }

    private void setDoctorInfo() {
        // Profile fields come from the locally cached user, not from a request, so they are not
        // reloaded when the event arrives.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        ImgLoader.displayAvatar(mContext, userBean.getHeader(), avatar);
        realName.setText(userBean.getRealName());
        hospitalName.setText(userBean.getHospitalName());
        department.setText(userBean.getDepartmentName());
        initDoctorGood();
    }

    @Override
    public void onClick(View v) {
        //擅长领域
        if (v.getId() == R.id.good_field) {
            GoodAtPartActivity.forward(mContext, goodAt);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pending requests are cancelled by their path tags so their callbacks do not touch views
        // after destruction.
        MainHttpUtil.cancel("/doctor/info/doctorGood");
        MainHttpUtil.cancel("/doctor/info/myEval");
        super.onDestroy();
    }
}
