/*
 * The doctor's home card. It binds the UserBean stored in CommonAppConfig to the avatar, name,
 * hospital, title, counts, balance and certification badge, and routes taps on three tiles. init
 * looks up the views and registers this holder for clicks, and loadData then fills them, so init
 * must come first. The user's home value changes both the tile labels and where the prescription
 * tile leads. Every tap first checks that the profile is complete and sends the user to fill it in
 * if it is not.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.utils.RouteUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.HaveConsultationActivity;
import com.cydevex.main.utils.ECCalculateUtils;

public class UserHomeViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    ImageView avatar;
    TextView realName, hospitalName, position, certification, money, prescriptionNumber, patientNumber;
    TextView tv_patient, tv_prescription;
    /**
     * Cached by setDoctorInfo and read again in onClick, so taps depend on loadData having run.
     */
    UserBean userBean;

    public UserHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_home;
    }

    @Override
    public void init() {
        avatar = findViewById(R.id.avatar);
        realName = findViewById(R.id.realName);
        hospitalName = findViewById(R.id.hospitalName);
        position = findViewById(R.id.position);
        certification = findViewById(R.id.certification);
        money = findViewById(R.id.money);
        prescriptionNumber = findViewById(R.id.prescriptionNumber);
        patientNumber = findViewById(R.id.patientNumber);

        tv_patient = findViewById(R.id.tv_patient);
        tv_prescription = findViewById(R.id.tv_prescription);

        findViewById(R.id.have_prescription).setOnClickListener(this);
        findViewById(R.id.ll_coin).setOnClickListener(this);
        findViewById(R.id.ll_my_patient).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        setDoctorInfo();
    }

    private void setDoctorInfo() {
        // Re-read on each loadData call, so the card shows whatever user is stored in the config
        // at that moment.
        userBean = CommonAppConfig.getInstance().getUserBean();
        ImgLoader.displayAvatar(mContext, userBean.getHeader(), avatar);
        // A home value of "img" relabels the tiles for image work; any other value gets the
        // patient and treatment labels.
        if (userBean.getHome().equals("img")) {
            tv_patient.setText("已处理影像");
            tv_prescription.setText("未处理影像");
        } else {
            tv_patient.setText("我的患者");
            tv_prescription.setText("已有诊疗");
        }
        realName.setText(userBean.getRealName());

        hospitalName.setText(userBean.getHospitalName());
        position.setText(userBean.getPosition());
        // Numbers are turned into text by string concatenation. The patient count gets a unit
        // suffix, while the prescription count is shown bare.
        patientNumber.setText(userBean.getPatientNumber() + "名");
        prescriptionNumber.setText(userBean.getPrescriptionNumber() + "");
        // The money symbol from resources goes in front of the amount formatted by
        // ECCalculateUtils.
        money.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(userBean.getMoney()));

        // Only isExamine == 1 counts as certified; every other value shows the gray uncertified
        // badge and icon.
        if (userBean.getIsExamine() == 1) {
            certification.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_certification));
            certification.setText("已认证");
            certification.setTextColor(ContextCompat.getColor(mContext, R.color.green_4));
            certification.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_certification), null, null, null);
        } else {
            certification.setText("未认证");
            certification.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_gray_ec_certification));
            certification.setTextColor(ContextCompat.getColor(mContext, R.color.gray7));
            certification.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_certification_un), null, null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This check runs before any id is matched, so all three tiles stay blocked until the
        // profile is complete.
        if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(mContext);
            return;
        }
        if (id == R.id.have_prescription) {
            // This tests for "home", while the labels test for "img". A value that is neither
            // therefore shows patient labels but opens the consultation list with category 1.
            if (userBean.getHome().equals("home")) {
                HaveConsultationActivity.forward(mContext);
            } else {
                RouteUtil.forwardMyConsultation(1);
            }
        } else if (id == R.id.ll_coin) {
            RouteUtil.forwardCoin();
        } else if (id == R.id.ll_my_patient) {

            RouteUtil.forwardPatientRecord();
        }
    }
}
