/*
 * Renders a surgery-consultation detail card and offers a phone call or a chat with the other
 * doctor. The constructor takes a consultation category and a consultation type. The category
 * picks whether the inviting or the invited doctor is shown and dialed. Type 5 hides the address
 * row when the views are built. setConsultationBean stores the detail bean and redraws through
 * loadData, which also stores the phone number used later by the dial dialog. The message button
 * turns the same bean into a PatientsBean and opens the chat screen.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.bean.SurgeryConsultationDetailsBean;

public class InitiatorForSurgeryConsultationViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    /**
     * Compared with 2 when drawing and with 1 when choosing the chat account.
     */
    private int consultationCategory;
    /**
     * Only the value 5 matters here: it hides the address row.
     */
    private int mConsultationType;
    private ImageView avatar_doctor;
    private TextView tv_doctor_name;
    private TextView tv_HosName;
    private TextView tv_dateTime;
    private TextView tv_address;
    private TextView tv_price;
    private String phoneNumber;
    SurgeryConsultationDetailsBean surgeryDetailsBean;

    public InitiatorForSurgeryConsultationViewHolder(Context context, ViewGroup parentView, int surgeryConsultationBeanCategory, int consultationType) {
        super(context, parentView, surgeryConsultationBeanCategory, consultationType);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // Both casts unbox Integers in the order of the constructor parameters: category first,
        // then type.
        consultationCategory = (int) args[0];
        mConsultationType = (int) args[1];
    }

    @Override
    public void init() {
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        avatar_doctor = (ImageView) findViewById(R.id.avatar_doctor);
        tv_HosName = (TextView) findViewById(R.id.tv_HosName);
        tv_dateTime = (TextView) findViewById(R.id.tv_dateTime);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_price = (TextView) findViewById(R.id.tv_price);
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
        // Visibility is set once in init, so the type must be known before the views are built.
        // loadData still writes the address text even while the row is hidden.
        if (mConsultationType == 5) {
            tv_address.setVisibility(View.GONE);
        } else {
            tv_address.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // With no bean stored nothing is drawn, so loadData may safely run before
        // setConsultationBean.
        if (surgeryDetailsBean != null) {
            // Category 2 takes the avatar, name, hospital and phone from the inviting doctor's
            // fields; any other value takes them from the invited doctor's.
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
            tv_dateTime.setText("手术时间：" + surgeryDetailsBean.getDateTime());
            tv_address.setText("手术地点：" + surgeryDetailsBean.getAddress());
            // The fee is shown after a fixed label and the currency symbol string resource.
            tv_price.setText("手术费用：" + WordUtil.getString(R.string.money_symbol) + surgeryDetailsBean.getPrice());
        }
    }

    /**
     * Stores the bean and redraws immediately.
     */
    public void setConsultationBean(SurgeryConsultationDetailsBean surgeryDetailsBean) {
        this.surgeryDetailsBean = surgeryDetailsBean;
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_surgery_initiator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                // Dialing needs confirmation first. ACTION_DIAL only opens the dialer with the
                // stored number filled in.
                DialogUtil.showSimpleDialog(mContext, "是否拨打电话？", new DialogUtil.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                + phoneNumber));
                        mContext.startActivity(intent);
                    }
                });
                break;
            case R.id.message:
                // Builds the chat target from the stored bean's patient fields. This path uses
                // surgeryDetailsBean directly, so a bean must have been set.
                PatientsBean bean = new PatientsBean();
                bean.setAge(surgeryDetailsBean.getPatAge());
                bean.setId(surgeryDetailsBean.getPatId());
                bean.setSex(surgeryDetailsBean.getPatSex());
                bean.setHeader(surgeryDetailsBean.getPatHeader());
                bean.setName(surgeryDetailsBean.getPatName());
                bean.setUnionid(surgeryDetailsBean.getPatUnionid());
                // The chat account is a phone with "_1" appended, for example "12345" becomes
                // "12345_1". Category 1 uses the invited doctor's phone, and any other category
                // uses the creator's.
                if (consultationCategory == 1) {
                    bean.setHxAccount(surgeryDetailsBean.getInvPhone() + "_1");
                } else {
                    bean.setHxAccount(surgeryDetailsBean.getCrePhone() + "_1");
                }
                // Concatenating with "" converts the status for the String setter.
                bean.setStatus(surgeryDetailsBean.getStatus() + "");
                DoctorCommunicationActivity.forward(mContext, bean);
                break;
        }


    }
}
