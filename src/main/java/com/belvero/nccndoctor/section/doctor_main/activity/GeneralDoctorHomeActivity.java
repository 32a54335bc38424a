/*
 * Shows the signed-in doctor's home page. It fills profile fields from the cached user, loads a
 * list of evaluations and an expertise line, and offers two text fields, a personal resume and
 * consulting hours, that switch between read-only and edit mode. initView wires the views and then
 * starts the expertise, evaluation and home-record requests, whose callbacks fill the views in
 * whatever order they return. Both text fields write their trimmed text into the shared
 * doctorHomeBean as the user types, and saveRemark uploads that one object, so saving either field
 * sends both. A LiveDataBus event reloads the expertise line, and the expertise and evaluation
 * requests are cancelled when the activity is destroyed.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.EvaluateAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.DoctorHomeBean;
import com.belvero.nccndoctor.section.doctor_main.bean.EvaluateBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class GeneralDoctorHomeActivity extends DoctorBaseActivity implements View.OnClickListener {

    private ImageView avatar;
    private LinearLayout noDataContainer;
    private TextView department, hospitalName, realName, position;
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by each evaluation response; the empty list created in initView is only a
     * starting value.
     */
    List<EvaluateBean> evaluateBeans;
    private EvaluateAdapter mAdapter;
    /**
     * Read once in initView; setDoctorInfo and getMyHome dereference it, so a user must already be
     * cached before this screen opens.
     */
    UserBean userBean;
    TextView edt_hours, edt_resume, tv_empty;
    EditText consulting_hours, individual_resume;
    /**
     * drawableLeft goes on the button of the field being edited, and drawableLeftEdit goes on a
     * button whose field is read-only.
     */
    Drawable drawableLeft, drawableLeftEdit;
    /**
     * Stays null until getMyHome succeeds; until then the text watchers drop edits and saveRemark
     * returns without sending anything.
     */
    DoctorHomeBean doctorHomeBean;
    /**
     * The raw comma-separated expertise string from the server, passed unchanged to
     * GoodAtFieldActivity; it stays null until a non-empty response arrives.
     */
    String goodAt;


    /**
     * Starts with no extras; everything shown is loaded from the cached user and the network.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GeneralDoctorHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.user_home));
        findViewById(R.id.good_field).setOnClickListener(this);
        drawableLeft = this.getResources().getDrawable(R.mipmap.icon_save);
        drawableLeftEdit = this.getResources().getDrawable(R.mipmap.icon_editor);
        edt_hours = findViewById(R.id.edt_hours);
        edt_resume = findViewById(R.id.edt_resume);
        edt_hours.setOnClickListener(this);
        edt_resume.setOnClickListener(this);
        individual_resume = (EditText) findViewById(R.id.individual_resume);
        // Both fields start disabled, and onClick reads isEnabled() as the flag that tells edit
        // mode from view mode.
        individual_resume.setEnabled(false);
        consulting_hours = (EditText) findViewById(R.id.consulting_hours);
        consulting_hours.setEnabled(false);
        avatar = (ImageView) findViewById(R.id.avatar);
        noDataContainer = (LinearLayout) findViewById(R.id.no_data_container);
        department = (TextView) findViewById(R.id.department);
        realName = (TextView) findViewById(R.id.realName);
        tv_empty = findViewById(R.id.tv_empty);
        position = (TextView) findViewById(R.id.position);
        hospitalName = (TextView) findViewById(R.id.hospitalName);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_evaluate);
        //禁止recycleView滑动操作
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        evaluateBeans = new ArrayList<>();
        mAdapter = new EvaluateAdapter(mContext);
        mAdapter.setOnItemClickListener(new OnItemClickListener<EvaluateBean>() {
            @Override
            public void onItemClick(EvaluateBean bean, int position) {
                // Deletion waits for confirmation, then reloads the whole list through initEval
                // instead of removing the row locally, so the position argument is not used; only
                // onSuccess is handled.
                DialogUtil.showSimpleDialog(mContext, "是否删除当前评价？", new DialogUtil.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        MainHttpUtil.deleteEval(bean.getEvalId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                initEval();
                            }
                        });
                    }
                });
            }
        });
        recyclerView.setAdapter(mAdapter);
        userBean = CommonAppConfig.getInstance().getUserBean();
        // setDoctorInfo also calls initDoctorGood, so the expertise, evaluation and home requests
        // all start here and may return in any order.
        setDoctorInfo();
        initEval();
        MainHttpUtil.getMyHome(userBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // setText below fires the text watchers, which write the same values, trimmed,
                // back into this fresh bean.
                doctorHomeBean = JSON.parseObject(info, DoctorHomeBean.class);
                individual_resume.setText(doctorHomeBean.getRemark());
                consulting_hours.setText(doctorHomeBean.getHosRemark());
            }
        });
        individual_resume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (doctorHomeBean != null) {
                    // Only the stored value is trimmed, so typing "  9am " stores "9am" while the
                    // field still shows the spaces.
                    String text = s.toString().trim();
                    doctorHomeBean.setRemark(text);
                }
            }
        });

        consulting_hours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (doctorHomeBean != null) {
                    String text = s.toString().trim();
                    doctorHomeBean.setHosRemark(text);
                }
            }
        });
        initLiveDate();
    }

    /**
     * A null or empty response shows the no-data container; otherwise the container is hidden and
     * the new list goes to the adapter.
     */
    private void initEval() {
        MainHttpUtil.getMyEval(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                evaluateBeans = JSON.parseArray(info, EvaluateBean.class);
                if (evaluateBeans == null || evaluateBeans.size() == 0) {
                    noDataContainer.setVisibility(View.VISIBLE);
                } else {
                    noDataContainer.setVisibility(View.GONE);
                    mAdapter.refreshData(evaluateBeans);
                }

            }
        });
    }

    private void initLiveDate() {
        // Observed with this activity as the lifecycle owner, so delivery follows its lifecycle
        // and the observer is removed on destroy; the event payload is ignored.
        LiveDataBus.get().with("doctorGood").observe(this, o -> initDoctorGood());
    }

    /**
     * A non-empty response is kept in goodAt and shown with each comma replaced by " / ", so "A,B"
     * displays as "A / B"; an empty response hides the text but keeps the previous goodAt.
     */
    public void initDoctorGood() {
        MainHttpUtil.getDoctorGood(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    goodAt = info;
                    String goodTex = goodAt.replaceAll(",", "\\ / ");
                    tv_empty.setText(goodTex);
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the row keeps its height.
                    tv_empty.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Fills the header from the cached user without a network call, except for the expertise line.
     */
    private void setDoctorInfo() {
        ImgLoader.displayAvatar(mContext, userBean.getHeader(), avatar);
        realName.setText(userBean.getRealName());
        hospitalName.setText(userBean.getHospitalName());
        position.setText(userBean.getPosition());
        department.setText(userBean.getDepartmentName());
        initDoctorGood();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.good_field) {
            // Passes the current raw goodAt, which is still null if no expertise has loaded yet.
            GoodAtFieldActivity.forward(mContext, 1, goodAt);
        } else if (id == R.id.edt_hours) {
            // A disabled field means view mode, so this click enters edit mode; otherwise it
            // leaves edit mode and saves.
            if (!consulting_hours.isEnabled()) {
                edt_hours.setText("保存");
                edt_hours.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                consulting_hours.setEnabled(true);
                consulting_hours.requestFocus();
                // The cursor goes to the trimmed length, so for "9am  " it lands after "9am",
                // before the trailing spaces.
                String text_hos = consulting_hours.getText().toString().trim();
                if (!TextUtils.isEmpty(text_hos)) {
                    consulting_hours.setSelection(text_hos.length());
                }
                // Only one field is editable at a time: opening this one closes the other and
                // saves, which uploads both fields because they share doctorHomeBean.
                if (individual_resume.isEnabled()) {
                    edt_resume.setText("编辑");
                    edt_resume.setCompoundDrawablesWithIntrinsicBounds(drawableLeftEdit, null, null, null);
                    individual_resume.setEnabled(false);
                    saveRemark();
                }
            } else {
                edt_hours.setText("编辑");
                edt_hours.setCompoundDrawablesWithIntrinsicBounds(drawableLeftEdit, null, null, null);
                consulting_hours.setEnabled(false);
                saveRemark();
            }
        } else if (id == R.id.edt_resume) {
            if (!individual_resume.isEnabled()) {
                edt_resume.setText("保存");
                edt_resume.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                individual_resume.setEnabled(true);
                individual_resume.requestFocus();
                String text_per = individual_resume.getText().toString().trim();
                if (!TextUtils.isEmpty(text_per)) {
                    individual_resume.setSelection(text_per.length());
                }
                // Mirrors the consulting-hours branch: the other field is closed and both fields
                // are saved together.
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
     * Sends the whole bean, both remarks included; the success toast is the only feedback, and a
     * failure is not reported here.
     */
    public void saveRemark() {
        if (doctorHomeBean == null) {
            return;
        }
        MainHttpUtil.SaveRemark(doctorHomeBean, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                CustomToastUtils.showToast("保存成功");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The expertise and evaluation requests are cancelled by their request paths before the
        // base teardown runs.
        MainHttpUtil.cancel("/doctor/info/doctorGood");
        MainHttpUtil.cancel("/doctor/info/myEval");
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }
}
