/*
 * Displays a doctor's profile, fetched by user id, and offers a button to start a chat with that
 * doctor. actionStart passes the id, and initView finds the views and then requests the details
 * asynchronously. On success the JSON is parsed into doctorBean and setDoctorInfo fills the views.
 * The send button does nothing until that response has arrived, because doctorBean stays null
 * until then.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_chat.activity.DoctorChatActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

public class DoctorHomePageActivity extends DoctorBaseActivity implements View.OnClickListener {
    private ImageView avatar;
    private TextView realName;
    private TextView hospitalName;
    private TextView department;
    private TextView position;
    private TextView individual_resume;
    private TextView tv_empty;
    private TextView consulting_hours;

    DoctorBean doctorBean;
    private String userId;

    public static void actionStart(Context activity, String userId) {
        Intent in = new Intent(activity, DoctorHomePageActivity.class);
        in.putExtra("userId", userId);
        activity.startActivity(in);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_home;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.user_home));
        userId = getIntent().getStringExtra("userId");
        findViewById(R.id.tv_send_doctor).setOnClickListener(this);
        avatar = findViewById(R.id.avatar);
        department = findViewById(R.id.department);
        realName = findViewById(R.id.realName);
        position = findViewById(R.id.position);
        individual_resume = findViewById(R.id.individual_resume);
        hospitalName = findViewById(R.id.hospitalName);
        tv_empty = findViewById(R.id.tv_empty);
        consulting_hours = findViewById(R.id.consulting_hours);
        // The request is issued after every view is found, so setDoctorInfo's targets exist when
        // the callback fires.
        MainHttpUtil.getDoctorDetails(userId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                doctorBean = JSON.parseObject(info, DoctorBean.class);
                setDoctorInfo();
            }
        });
    }

    private void setDoctorInfo() {
        ImgLoader.displayAvatar(mContext, doctorBean.getHeader(), avatar);
        realName.setText(doctorBean.getName());
        hospitalName.setText(doctorBean.getHosptailName());
        position.setText(doctorBean.getPosition());
        department.setText(doctorBean.getDepartmentName());
        individual_resume.setText(doctorBean.getRemark());
        // A null or empty hosRemark shows the "暂未设置" placeholder instead.
        consulting_hours.setText(TextUtils.isEmpty(doctorBean.getHosRemark()) ? "暂未设置" : doctorBean.getHosRemark());
        if (doctorBean.getGoods() == null || doctorBean.getGoods().size() == 0) {
            tv_empty.setText("暂未设置");
        } else {
            // 以 "/" 连接各项，去掉末尾多余的分隔符
            String goods = "";
            for (int i = 0; i < doctorBean.getGoods().size(); i++) {
                // For goods ["a","b"] this builds "a/b/", and the substring below trims it to
                // "a/b".
                goods += doctorBean.getGoods().get(i) + "/";
            }
            // This branch runs only for a non-empty list, so goods always ends with one "/" to
            // drop.
            tv_empty.setText(goods.substring(0, goods.length() - 1));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_doctor:
                // This guard ignores taps made before the details response has set doctorBean.
                if (doctorBean == null) {
                    break;
                }
                // The chat is opened with the doctor's hx account.
                DoctorChatActivity.actionStart(mContext, doctorBean.getHxAccount(), 1, "");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
