/*
 * Shows the signed-in doctor's own home page: profile fields come from the cached UserBean, while
 * reviews, the good-at text and the editable resume and consulting-hours remarks are each loaded
 * by separate MainHttpUtil requests. The remarks are held in one shared DoctorHomeBean that text
 * watchers keep in step with the two EditTexts, and saveRemark sends that whole bean back. Each
 * edit button toggles its field between read-only and editable, and leaving edit mode saves. An
 * EventBus "doctorGood" message reloads the good-at text, and onDestroy unregisters and cancels
 * two of the requests.
 */
package com.cydevex.main.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.MessageEvent;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.EvaluateAdapter;
import com.cydevex.main.bean.DoctorHomeBean;
import com.cydevex.main.bean.EvaluateBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生主页
 */
@Route(path = "/main/GeneralDoctorHomeActivity")
public class GeneralDoctorHomeActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Logged-in user taken from CommonAppConfig in main; its id keys the home request and its
     * fields fill the header views.
     */
    UserBean userBean;

    private ImageView avatar;
    private LinearLayout noDataContainer;
    private RecyclerView recyclerView;
    /**
     * Edit/save toggle labels for the consulting-hours and resume fields; their text and left icon
     * show which mode each field is in.
     */
    TextView edt_hours,edt_resume;
    EditText individual_resume, consulting_hours;
    private TextView department, realName, tv_empty, position, hospitalName;
    /**
     * Replaced by the parsed list when reviews arrive, so the empty ArrayList made in main only
     * matters until then.
     */
    List<EvaluateBean> evaluateBeans;
    /**
     * Icons swapped onto the toggle labels: drawableLeft pairs with the save label,
     * drawableLeftEdit with the edit label.
     */
    Drawable drawableLeft, drawableLeftEdit;
    private EvaluateAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.user_home));
        EventBus.getDefault().register(this);
        findViewById(R.id.good_field).setOnClickListener(this);
        drawableLeft=getResources().getDrawable(R.mipmap.icon_save);
        drawableLeftEdit=getResources().getDrawable(R.mipmap.icon_editor);
        edt_hours = findViewById(R.id.edt_hours);
        edt_resume = findViewById(R.id.edt_resume);
        edt_hours.setOnClickListener(this);
        edt_resume.setOnClickListener(this);
        individual_resume = findViewById(R.id.individual_resume);
        // Both remark fields start read-only; only the toggle handlers in onClick enable them.
        individual_resume.setEnabled(false);
        consulting_hours = findViewById(R.id.consulting_hours);
        consulting_hours.setEnabled(false);
        avatar = (ImageView) this.findViewById(R.id.avatar);
        noDataContainer = (LinearLayout) findViewById(R.id.no_data_container);
        department = (TextView) this.findViewById(R.id.department);
        realName = (TextView) findViewById(R.id.realName);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        position = (TextView) this.findViewById(R.id.position);
        hospitalName = (TextView) this.findViewById(R.id.hospitalName);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_evaluate);

        // Vertical scrolling of the review list is switched off, so it does not scroll by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        evaluateBeans = new ArrayList<>();

        mAdapter = new EvaluateAdapter(mContext);

        recyclerView.setAdapter(mAdapter);

        userBean = CommonAppConfig.getInstance().getUserBean();
        setDoctorInfo();
        // An empty or null parsed list shows the no-data container; otherwise the reviews are
        // appended to the adapter.
        MainHttpUtil.getMyEval(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                evaluateBeans = JSON.parseArray(data, EvaluateBean.class);
                if (evaluateBeans == null || evaluateBeans.size() == 0) {
                    noDataContainer.setVisibility(View.VISIBLE);
                } else {
                    noDataContainer.setVisibility(View.GONE);
                    mAdapter.insertList(evaluateBeans);
                }
            }
        });
        // Loads the stored resume (remark) and consulting hours (hosRemark) and keeps the bean for
        // later saves.
        MainHttpUtil.getMyHome(userBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                doctorHomeBean = JSON.parseObject(data, DoctorHomeBean.class);
                individual_resume.setText(doctorHomeBean.getRemark());
                consulting_hours.setText(doctorHomeBean.getHosRemark());
            }
        });
        // Copies each edit, trimmed, into the shared bean; edits made before the home data loads
        // are not recorded because the bean is still null.
        individual_resume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (doctorHomeBean == null) {
                    return;
                }
                String resume = s.toString().trim();
                doctorHomeBean.setRemark(resume);
            }
        });
        // Same as the resume watcher, but writes the trimmed text to hosRemark.
        consulting_hours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (doctorHomeBean == null) {
                    return;
                }
                String hour = s.toString().trim();
                doctorHomeBean.setHosRemark(hour);
            }
        });
    }

    /**
     * EventBus回调 更新 主页面数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent e) {
        // Only the "doctorGood" message is handled; any other text falls through the switch and
        // does nothing.
        String msg = e.getMsg();
        switch (msg) {
            case "doctorGood":
                initDoctorGood();
                break;
        }
    }

    /**
     * Stores the raw comma-separated text in goodAt for the edit screen, and shows it with
     * slashes, e.g. "A,B" becomes "A / B" because the escaped replacement yields a space, slash
     * and space; empty data hides the view.
     */
    public void initDoctorGood() {
        MainHttpUtil.getDoctorGood(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    goodAt = data;
                    String goodAtText = goodAt.replaceAll(",", "\\ / ");
                    tv_empty.setText(goodAtText);
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills the header from the cached user rather than the server, then starts the separate
     * good-at request.
     */
    private void setDoctorInfo() {
        ImgLoader.displayAvatar(mContext,userBean.getHeader(), avatar);
        realName.setText(userBean.getRealName());
        hospitalName.setText(userBean.getHospitalName());
        position.setText(userBean.getPosition());
        department.setText(userBean.getDepartmentName());
        initDoctorGood();
    }

    //擅长这块数据单独查询
    String goodAt;
    /**
     * Set from the home response and updated by both text watchers; saveRemark does nothing while
     * it is null.
     */
    DoctorHomeBean doctorHomeBean;

    @Override
    public void onClick(View v) {
        // Good-at opens the edit screen with the current raw text, which may still be null if it
        // has not loaded. Each edit toggle opens its field if closed, otherwise closes it and
        // saves; opening one field also closes and saves the other, so at most one is editable at
        // a time.
        int id = v.getId();
        if (id == R.id.good_field) {
            //擅长领域填写
            GoodAtFieldActivity.forward(mContext, 1,goodAt);
        } else if (id == R.id.edt_hours) {
            // Entering edit mode: the label becomes save, focus moves to the field and the cursor
            // goes to the end of the trimmed text.
            if (!consulting_hours.isEnabled()) {
                edt_hours.setText("保存");
                edt_hours.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                consulting_hours.setEnabled(true);
                consulting_hours.requestFocus();
                String hour = consulting_hours.getText().toString().trim();
                if (!TextUtils.isEmpty(hour)) {
                    consulting_hours.setSelection(hour.length());
                }
                if (individual_resume.isEnabled()) {
                    edt_resume.setText("编辑");
                    edt_resume.setCompoundDrawablesWithIntrinsicBounds(drawableLeftEdit, null, null, null);
                    individual_resume.setEnabled(false);
                    saveRemark();
                }
            } else {
                // Leaving edit mode saves both remarks, since the bean carries both fields.
                edt_hours.setText("编辑");
                edt_hours.setCompoundDrawablesWithIntrinsicBounds(drawableLeftEdit, null, null, null);
                consulting_hours.setEnabled(false);
                saveRemark();
            }
        } else if (id == R.id.edt_resume) {
            // Mirror of the hours branch, with the resume and hours fields swapped.
            if (!individual_resume.isEnabled()) {
                edt_resume.setText("保存");
                edt_resume.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                individual_resume.setEnabled(true);
                individual_resume.requestFocus();
                String resume = individual_resume.getText().toString().trim();
                if (!TextUtils.isEmpty(resume)) {
                    individual_resume.setSelection(resume.length());
                }
                if (consulting_hours.isEnabled()) {
                    edt_hours.setText("编辑");
                    edt_hours.setCompoundDrawablesWithIntrinsicBounds(drawableLeftEdit, null, null, null);
                    consulting_hours.setEnabled(false);
                    saveRemark();
                }
            } else {
                edt_resume.setText("编辑");
                edt_resume.setCompoundDrawablesWithIntrinsicBounds(drawableLeftEdit, null, null, null);
                individual_resume.setEnabled(false);
                saveRemark();
            }
        }
    }

    /**
     * Sends the whole bean, both remarks, in one request; only success shows a toast, so failures
     * give no message here.
     */
    public void saveRemark() {
        if (doctorHomeBean == null) {
            return;
        }
        MainHttpUtil.SaveRemark(doctorHomeBean, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                ToastUtil.show("保存成功");
            }
        });
    }

    /**
     * Unregisters from EventBus before the activity goes away, matching the register call in main,
     * then asks MainHttpUtil to cancel the requests tagged with these two paths.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        MainHttpUtil.cancel("/doctor/info/doctorGood");
        MainHttpUtil.cancel("/doctor/info/myEval");
        super.onDestroy();
    }
}
