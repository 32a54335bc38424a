/*
 * Shows one surgery consultation's counterpart doctor, surgery time, place and fee, and offers
 * buttons to dial that doctor or open a chat about the patient. The constructor passes a category
 * and a consultation type; processArguments stores both, and init reads the type to decide whether
 * the place row is visible. setConsultationBean stores a detail bean and renders it through
 * loadData, which also caches the phone number the dial dialog uses. Category 2 shows the creating
 * doctor, and other values show the invitee.
 */
package com.cydevex.main.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.DoctorCommunicationActivity;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.bean.SurgeryConsultationDetailsBean;

public class InitiatorForSurgeryConsultationViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    /**
     * Bean last passed to setConsultationBean; read by loadData and by the message button.
     */
    SurgeryConsultationDetailsBean surgeryDetailsBean;
    private int consultationCategory;
    private ImageView avatar_doctor;
    private TextView tv_doctor_name, tv_HosName, tv_dateTime, tv_address, tv_price;
    /**
     * Counterpart phone set by loadData; it stays null until a bean has been loaded.
     */
    private String phoneNumber;
    /**
     * Consultation type from the constructor; only init reads it, to show or hide the place row.
     */
    private int mConsultationType;

    public InitiatorForSurgeryConsultationViewHolder(Context context, ViewGroup parentView, int consultationCategory, int consultationType) {
        super(context, parentView, consultationCategory, consultationType);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        consultationCategory = (int) args[0];
        // Index 1 is the consultation type because the constructor passes category then type to
        // super.
        mConsultationType = (int) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_surgery_initiator;
    }

    @Override
    public void init() {
        tv_doctor_name = findViewById(R.id.tv_doctor_name);
        avatar_doctor = findViewById(R.id.avatar_doctor);
        tv_HosName = findViewById(R.id.tv_HosName);
        tv_dateTime = findViewById(R.id.tv_dateTime);
        tv_address = findViewById(R.id.tv_address);
        tv_price = findViewById(R.id.tv_price);

        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
        // Type 5 hides the place row. loadData still sets its text, so switching the type later
        // would show stale or current text rather than nothing.
        if (mConsultationType == 5) {
            tv_address.setVisibility(View.GONE);
        } else {
            tv_address.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void loadData() {
        if (null != surgeryDetailsBean) {
            // Category 2 selects the creator's avatar, name, hospital and phone; any other value
            // selects the invitee's.
            if (consultationCategory == 2) {
                phoneNumber = surgeryDetailsBean.getCrePhone();
                ImgLoader.displayAvatar(mContext, surgeryDetailsBean.getDocHeader(), avatar_doctor);
                tv_doctor_name.setText("邀请医生：" + surgeryDetailsBean.getDocName());
                tv_HosName.setText(surgeryDetailsBean.getDocHosName());
            } else {
                ImgLoader.displayAvatar(mContext, surgeryDetailsBean.getInvHeader(), avatar_doctor);
                tv_doctor_name.setText("被邀请人：" + surgeryDetailsBean.getInvName());
                tv_HosName.setText(surgeryDetailsBean.getInvHosName());
                phoneNumber = surgeryDetailsBean.getInvPhone();
            }
            // Time and place are shown as returned by the bean, each behind its own label.
            tv_dateTime.setText("手术时间：" + surgeryDetailsBean.getDateTime());
            tv_address.setText("手术地点：" + surgeryDetailsBean.getAddress());
            // The fee is the label, then the money_symbol resource, then the raw price value.
            tv_price.setText("手术费用：" + WordUtil.getString(R.string.money_symbol) + surgeryDetailsBean.getPrice());
        }
    }

    /**
     * Stores the bean and renders it at once; a null bean leaves the earlier display and phone
     * number unchanged.
     */
    public void setConsultationBean(SurgeryConsultationDetailsBean bean) {
        surgeryDetailsBean = bean;
        loadData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.phone) {
            // Asks for confirmation first. The confirmed intent opens the dialer with phoneNumber
            // filled in but does not place the call.
            DialogUitl.showSimpleDialog(mContext, "是否拨打电话？", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    //启动
                    mContext.startActivity(dialIntent);
                }
            });
        } else if (id == R.id.message) {
            // Builds the patient record handed to the chat screen from the surgery bean. The bean
            // is read without a null check, so a bean must have been set before this button is
            // used.
            PatientsBean patientBean = new PatientsBean();
            patientBean.setAge(surgeryDetailsBean.getPatAge());
            patientBean.setId(surgeryDetailsBean.getPatId());
            patientBean.setSex(surgeryDetailsBean.getPatSex());
            patientBean.setHeader(surgeryDetailsBean.getPatHeader());
            patientBean.setName(surgeryDetailsBean.getPatName());
            patientBean.setUnionid(surgeryDetailsBean.getPatUnionid());
            // The chat account is a phone with "_1" appended. Category 1 uses the invitee's phone,
            // so 123 becomes 123_1; any other category uses the creator's phone.
            if (consultationCategory == 1) {
                patientBean.setHxAccount(surgeryDetailsBean.getInvPhone() + "_1");
            } else {
                patientBean.setHxAccount(surgeryDetailsBean.getCrePhone() + "_1");
            }
            // Converts the numeric status to text by concatenating it with an empty string.
            patientBean.setStatus(surgeryDetailsBean.getStatus() + "");
            DoctorCommunicationActivity.forward(mContext, patientBean);
        }
    }
}
