/*
 * Shows one image consultation's counterpart doctor, patient name, imaging site, creation date and
 * fee, and lets the user dial that doctor or open a chat about the patient. The constructor's
 * category is stored by processArguments, init binds the views, and setConsultationBean stores a
 * detail bean and fills the views through loadData. loadData also caches the phone number that the
 * dial dialog uses later, so the phone button has a number only after a bean has been loaded.
 * Category 2 shows the creating doctor's details, and any other value shows the invited person's.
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
import com.cydevex.main.bean.ImgConsultationDetailsBean;
import com.cydevex.main.bean.PatientsBean;

public class InitiatorForImageConsultationViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    /**
     * Detail bean last passed to setConsultationBean; loadData renders it and the message button
     * reads its patient fields.
     */
    private ImgConsultationDetailsBean imgDetailsBean;
    /**
     * Category from the constructor; loadData and onClick each branch on it.
     */
    private int consultationCategory;
    private ImageView avatar;
    private TextView tv_doctor_name, hosName, patName, address, createDate, price;
    /**
     * Counterpart phone cached by loadData and read when the user confirms the dial dialog.
     */
    private String phoneNumber;

    public InitiatorForImageConsultationViewHolder(Context context, ViewGroup parentView, int consultationCategory) {
        super(context, parentView, consultationCategory);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args holds the extra constructor arguments in the order given to super, so index 0 is
        // the category.
        consultationCategory = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_image_initiator;
    }

    @Override
    public void init() {
        avatar = findViewById(R.id.avatar);
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
        tv_doctor_name = findViewById(R.id.tv_doctor_name);
        hosName = findViewById(R.id.hosName);
        patName = findViewById(R.id.patName);
        address = findViewById(R.id.address);
        createDate = findViewById(R.id.createDate);
        price = findViewById(R.id.price);
    }

    public void loadData() {
        if (null != imgDetailsBean) {
            // Category 2 shows the creator's phone, name, avatar and hospital; every other value
            // shows the invitee's.
            if (consultationCategory == 2) {
                phoneNumber = imgDetailsBean.getCrePhone();
                tv_doctor_name.setText("邀请医生：" + imgDetailsBean.getDocName());
                ImgLoader.displayAvatar(mContext, imgDetailsBean.getDocHeader(), avatar);
                hosName.setText(imgDetailsBean.getDocHosName());
            } else {
                tv_doctor_name.setText("被邀请人：" + imgDetailsBean.getInvName());
                ImgLoader.displayAvatar(mContext, imgDetailsBean.getInvHeader(), avatar);
                hosName.setText(imgDetailsBean.getInvHosName());
                phoneNumber = imgDetailsBean.getInvPhone();
            }
            patName.setText("患者姓名:" + imgDetailsBean.getPatName());
            address.setText("影像部位:" + imgDetailsBean.getAddress());
            createDate.setText(imgDetailsBean.getCreateDate());
            // The fee text is the label, then the money_symbol string resource, then the price
            // value exactly as the bean returns it, with no number formatting.
            price.setText("本次费用:" + WordUtil.getString(R.string.money_symbol) + imgDetailsBean.getPrice());
        }
    }

    /**
     * Setting a bean refreshes the views at once. Passing null keeps the previous text and phone
     * number, because loadData skips a null bean.
     */
    public void setConsultationBean(ImgConsultationDetailsBean consultationBean) {
        imgDetailsBean = consultationBean;
        loadData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.phone) {
            // The dial starts only after the user confirms. ACTION_DIAL opens the dialer with the
            // number filled in rather than placing the call.
            DialogUitl.showSimpleDialog(mContext, "是否拨打电话？", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    //启动
                    mContext.startActivity(dialIntent);
                }
            });
        } else if (id == R.id.message) {
            // Copies the consultation's patient fields into a new patient record for the chat
            // screen. The bean is read without a null check, so this branch needs
            // setConsultationBean to have run first.
            PatientsBean patientBean = new PatientsBean();
            patientBean.setAge(imgDetailsBean.getPatAge());
            patientBean.setId(imgDetailsBean.getPatId());
            patientBean.setSex(imgDetailsBean.getPatSex());
            patientBean.setHeader(imgDetailsBean.getPatHeader());
            patientBean.setName(imgDetailsBean.getPatName());
            patientBean.setUnionid(imgDetailsBean.getPatUnionid());
            // The chat account is a phone number with "_1" appended; for example, category 1 with
            // invitee phone 123 gives 123_1. Any category other than 1 uses the creator's phone.
            if (consultationCategory == 1) {
                patientBean.setHxAccount(imgDetailsBean.getInvPhone() + "_1");
            } else {
                patientBean.setHxAccount(imgDetailsBean.getCrePhone() + "_1");
            }
            // Concatenating with an empty string turns the status into the string form the patient
            // record expects.
            patientBean.setStatus(imgDetailsBean.getStatus() + "");
            DoctorCommunicationActivity.forward(mContext, patientBean);
        }
    }

}
