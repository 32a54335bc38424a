/*
 * Shows the signed-in doctor's summary on the Me tab and routes its entries. setDoctorInfo reads
 * the cached UserBean from CommonAppConfig on every resume and whenever the shared MainViewModel
 * posts user info, so the tab follows updates made on other screens. onClick sends logged-out
 * users to login and lets ll_user and tv_setting through with only that check. Every other entry
 * also needs a complete profile. Labels and destinations switch on whether the user's home is
 * "img".
 */
package com.belvero.nccndoctor.section.doctor_home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.MainViewModel;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.FeedBackActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.HaveConsultationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.SettingActivity;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;

/**
 * 我的：医生资料概要，患者、诊疗、余额，以及主页、执业码、建议留言、设置
 */
public class MainMeFragment extends BaseInitFragment implements View.OnClickListener {

    private ImageView avatar;
    private TextView realName, hospitalName, position, certification, tvPatient, tvPrescription, tvMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_me;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        avatar = findViewById(R.id.avatar);
        realName = findViewById(R.id.realName);
        hospitalName = findViewById(R.id.hospitalName);
        position = findViewById(R.id.position);
        certification = findViewById(R.id.certification);
        tvPatient = findViewById(R.id.tv_patient);
        tvPrescription = findViewById(R.id.tv_prescription);
        tvMoney = findViewById(R.id.tv_money);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each of these eight ids has a branch in onClick; an id added here needs one there as
        // well.
        int[] ids = {R.id.ll_user, R.id.tv_patient, R.id.tv_prescription, R.id.tv_money,
                R.id.tv_home_page, R.id.tv_code, R.id.tv_feedback, R.id.tv_setting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        // Uses the MainViewModel scoped to mContext that MainHomeFragment also uses; the observer
        // ignores the posted bean and rereads the cached UserBean.
        new ViewModelProvider(mContext).get(MainViewModel.class).getUserInfoObservable()
                .observe(getViewLifecycleOwner(), userBean -> setDoctorInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        setDoctorInfo();
    }

    private void setDoctorInfo() {
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        if (userBean == null) {
            // When logged out, the text fields are cleared and the name slot shows the login
            // prompt; the avatar is left as it was.
            for (TextView tv : new TextView[]{hospitalName, position, certification, tvPatient, tvPrescription, tvMoney}) {
                tv.setText(null);
            }
            realName.setText(R.string.login_message);
            return;
        }
        ImgLoader.displayAvatar(mContext, userBean.getHeader(), avatar);
        realName.setText(userBean.getRealName());
        hospitalName.setText(userBean.getHospitalName());
        position.setText(userBean.getPosition());
        certification.setText(CommonAppConfig.getInstance().isExamine() ? "已认证" : "未认证");
        boolean isImg = "img".equals(userBean.getHome());
        // The counts are boxed Integers that may be null, and null is shown as 0; for example,
        // null patients for a non-image doctor gives "我的患者\n0名".
        Integer patients = userBean.getPatientNumber();
        Integer prescriptions = userBean.getPrescriptionNumber();
        // Image doctors (home "img") see processed and unprocessed image counts in these two slots
        // instead of patient and treatment counts.
        tvPatient.setText((isImg ? "已处理影像" : "我的患者") + "\n" + (patients == null ? 0 : patients) + "名");
        tvPrescription.setText((isImg ? "未处理影像" : "已有诊疗") + "\n" + (prescriptions == null ? 0 : prescriptions));
        tvMoney.setText("我的余额\n" + WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(userBean.getMoney()));
    }

    @Override
    public void onClick(View v) {
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        // Both a missing login and a missing cached UserBean open the login page with argument 3.
        if (!CommonAppConfig.getInstance().isLogin() || userBean == null) {
            LoginActivity.forward(mContext, 3);
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_user) {
            RouteUtil.forwardEditProfileActivity(mContext, false);
            return;
        }
        if (id == R.id.tv_setting) {
            SettingActivity.forward(mContext);
            return;
        }
        // Profile editing and settings stay reachable with an incomplete profile; every other
        // entry first sends the user to complete it.
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
            return;
        }
        boolean isImg = "img".equals(userBean.getHome());
        switch (id) {
            case R.id.tv_patient://我的患者
                RouteUtil.forwardPatientRecord(mContext);
                break;
            case R.id.tv_prescription://已有诊疗
                // For image doctors this slot opens the consultation list with argument 1; all
                // other doctors open HaveConsultationActivity.
                if (isImg) {
                    RouteUtil.forwardMyConsultation(mContext, 1);
                } else {
                    HaveConsultationActivity.forward(mContext);
                }
                break;
            case R.id.tv_money://我的余额
                RouteUtil.forwardCoin(mContext);
                break;
            case R.id.tv_home_page://我的主页
                if (isImg) {
                    RouteUtil.forwardImgUserHome(mContext);
                } else {
                    RouteUtil.forwardUserHome(mContext);
                }
                break;
            case R.id.tv_code://我的执业码
                RouteUtil.showDoctorCodeDialog(mContext);
                break;
            case R.id.tv_feedback://建议留言
                FeedBackActivity.forward(mContext);
                break;
        }
    }
}
