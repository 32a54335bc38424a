/*
 * Renders an image-consultation detail card and offers a phone call or a chat with the other
 * doctor. The constructor takes a consultation category, and setConsultationBean stores the detail
 * bean and redraws at once through loadData. Category 2 shows the inviting doctor and picks that
 * doctor's phone. Any other value shows the invited doctor instead. The chosen number is kept in a
 * field for the dial dialog. The message button builds a PatientsBean from the same stored bean
 * and opens the chat screen with it.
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
import com.belvero.nccndoctor.section.doctor_main.bean.ImgConsultationDetailsBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

public class InitiatorForImageConsultationViewHolder extends AbsMainViewHolder implements View.OnClickListener {
    /**
     * Chooses which party is shown and contacted; it is compared with 2 in loadData and with 1 in
     * onClick.
     */
    private int consultationCategory;
    private ImageView avatar;
    private TextView tv_doctor_name, hosName, patName, address, createDate, price;
    private ImgConsultationDetailsBean imgDetailsBean;
    /**
     * Filled in loadData from whichever party the category selects, and read later when the user
     * confirms the dial dialog.
     */
    private String phoneNumber;

    public InitiatorForImageConsultationViewHolder(Context context, ViewGroup parentView, int defaultDay) {
        super(context, parentView, defaultDay);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_image_initiator;
    }


    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The cast unboxes an Integer, so a first argument of another type throws
        // ClassCastException.
        consultationCategory = (int) args[0];
    }

    @Override
    public void init() {
        avatar = (ImageView) findViewById(R.id.avatar);
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);

        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        hosName = (TextView) findViewById(R.id.hosName);
        patName = (TextView) findViewById(R.id.patName);
        address = (TextView) findViewById(R.id.address);
        createDate = (TextView) findViewById(R.id.createDate);
        price = (TextView) findViewById(R.id.price);
    }

    @Override
    public void loadData() {
        // With no bean stored, loadData leaves every view untouched, so calling it before
        // setConsultationBean is harmless.
        if (imgDetailsBean != null) {
            // For category 2 the avatar, name, hospital and phone all come from the inviting
            // doctor's fields; otherwise all four come from the invited doctor's.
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
            // The price is placed after a fixed label and the currency symbol string resource.
            price.setText("本次费用:" + WordUtil.getString(R.string.money_symbol) + imgDetailsBean.getPrice());
        }
    }

    /**
     * Stores the bean and redraws at once, so the card reflects each new bean as soon as it is
     * set.
     */
    public void setConsultationBean(ImgConsultationDetailsBean imgDetailsBean) {
        this.imgDetailsBean = imgDetailsBean;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                // Dialing waits for confirmation in a simple dialog. ACTION_DIAL opens the dialer
                // with the number filled in rather than placing the call.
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
                // Copies the patient fields from the stored bean into a PatientsBean for the chat
                // screen. This path reads imgDetailsBean directly, so a bean must have been set
                // first.
                PatientsBean bean = new PatientsBean();
                bean.setAge(imgDetailsBean.getPatAge());
                bean.setId(imgDetailsBean.getPatId());
                bean.setSex(imgDetailsBean.getPatSex());
                bean.setHeader(imgDetailsBean.getPatHeader());
                bean.setName(imgDetailsBean.getPatName());
                bean.setUnionid(imgDetailsBean.getPatUnionid());
                if (consultationCategory == 1) {
                    // The chat account is a phone number with "_1" appended, for example "12345"
                    // becomes "12345_1". Category 1 uses the invited doctor's phone, and every
                    // other category uses the creator's.
                    bean.setHxAccount(imgDetailsBean.getInvPhone() + "_1");
                } else {
                    bean.setHxAccount(imgDetailsBean.getCrePhone() + "_1");
                }
                // Concatenating with "" turns the status into the String the setter takes.
                bean.setStatus(imgDetailsBean.getStatus() + "");
                DoctorCommunicationActivity.forward(mContext, bean);
                break;
        }

    }
}
