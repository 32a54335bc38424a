/*
 * Binds patient rows from string codes on PatientsBean: avatar, name, a demographic line, a care
 * label, a leak marker, a follow-up status badge and an optional month line. onBindViewHolder
 * hands each bean to the holder's setData. setData stores the position in the row's tag for the
 * shared click listener and delegates the status badge to setStatus. Labels, icons and
 * visibilities are set again on each bind, so a recycled holder is redrawn for the new patient.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

import java.util.ArrayList;
import java.util.List;

public class PatientManagementAdapter extends RefreshAdapter<PatientsBean> {

    /**
     * Forwards a row click to the item listener, with the bean at the position recorded by
     * setData; rows without a tag do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int)tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };


    public PatientManagementAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatientsManagementVh(mInflater.inflate(R.layout.item_patient_management, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatientsManagementVh vh = (PatientsManagementVh) holder;
        vh.setData(mList.get(position), position);
    }


    class PatientsManagementVh extends RecyclerView.ViewHolder {
        TextView diseases_name,tv_name,sex,tv_care,tv_leak,status,tv_month;
        ImageView avatar;
        /**
         * Scratch holder for the care icon, reassigned in every branch of setData.
         */
        Drawable nav_up;
        List<ClassBean> classBeans=new ArrayList<>();


        public PatientsManagementVh(View itemView) {
            super(itemView);
            diseases_name=itemView.findViewById(R.id.diseases_name);
            avatar=itemView.findViewById(R.id.avatar);
            tv_name=itemView.findViewById(R.id.tv_name);
            sex=itemView.findViewById(R.id.sex);
            tv_month=itemView.findViewById(R.id.tv_month);
            status=itemView.findViewById(R.id.status);
            tv_care=itemView.findViewById(R.id.tv_care);
            tv_leak=itemView.findViewById(R.id.tv_leak);
            itemView.setOnClickListener(mOnClickListener);


        }

        void setData(PatientsBean bean, int position) {
            itemView.setTag(position);
            // The care label depends on two codes. Status "2" with care "1" shows the cared-for
            // icon, and status "2" with any other care value shows the awaiting-care icon. Any
            // status besides "2", e.g. "1" with care "1", shows not-filled.
            if(bean.getStatus().equals("2")) {
                if(bean.getCare().equals("1")) {
                    tv_care.setText("已关怀");
                    nav_up = ContextCompat.getDrawable(mContext, R.mipmap.icon_care);
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first; without bounds the icon would draw at zero size.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_care.setCompoundDrawables(nav_up, null, null, null);
                }else {
                    tv_care.setText("待关怀");
                    nav_up = ContextCompat.getDrawable(mContext, R.mipmap.icon_care_no);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_care.setCompoundDrawables(nav_up, null, null, null);
                }
            }else {
                tv_care.setText("未填写");
                nav_up = ContextCompat.getDrawable(mContext, R.mipmap.icon_not_filled);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_care.setCompoundDrawables(nav_up, null, null, null);

            }
            // The leak marker is visible only for the exact code "1".
            if (bean.getLeak().equals("1")) {
                tv_leak.setVisibility(View.VISIBLE);
            } else{
                tv_leak.setVisibility(View.GONE);
            }
                // With a non-zero age the line reads sex, age and tumor, e.g. sex "2" and age "45"
                // give "女  45岁  " followed by the tumor; any sex code other than "1" or "2" shows
                // "未知 ". With age "0" only the tumor is shown, and the line is hidden when the
                // tumor is empty too.
                if (!bean.getAge().equals("0")) {
                    sex.setVisibility(View.VISIBLE);
                    sex.setText((bean.getSex().equals("1") ? "男  " : bean.getSex().equals("2") ? "女  " : "未知 ") + bean.getAge() + "岁  " + bean.getTumor());
                } else {
                    if (!TextUtils.isEmpty(bean.getTumor())) {
                        sex.setVisibility(View.VISIBLE);
                        sex.setText((bean.getTumor()));
                    } else {
                        sex.setVisibility(View.GONE);
                    }
                }


            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), avatar);
            tv_name.setText(bean.getName());
            // A non-empty plan text hides diseases_name and is split on commas into ClassBeans
            // indexed from "0". An empty one clears the list and shows diseases_name instead.
            if (!TextUtils.isEmpty(bean.getPlanText())) {
                diseases_name.setVisibility(View.GONE);
                String[] texts = bean.getPlanText().split(",");
                for (int i = 0; i < texts.length; i++) {
                    classBeans.add(new ClassBean(String.valueOf(i), texts[i]));
                }
            } else {
                classBeans.clear();
                diseases_name.setVisibility(View.VISIBLE);
            }


            setStatus(bean.getStatus(),status);

            // The month line appears only when next is "1" and month is non-empty, but its text is
            // filled in either way.
            tv_month.setVisibility(bean.getNext().equals("1")&& !TextUtils.isEmpty(bean.getMonth())?View.VISIBLE:View.GONE);
            tv_month.setText(WordUtil.getString(R.string.use_lifetime,bean.getMonth()));

        }

    }

    //状态 0=未发送 1=已发送 2=已填写
    public void setStatus(String status,TextView status_Text) {
        // Each of "0", "1" and "2" makes the view visible and sets its text, colour and left icon;
        // any other code hides it. A null status would throw, because switching on a String calls
        // hashCode.
        switch (status) {
            case "0":
                status_Text.setVisibility(View.VISIBLE);
                status_Text.setText("未发送");
                status_Text.setTextColor(ContextCompat.getColor(mContext, R.color.textColorRed3));
                // Each case uses its own local name because all cases of a switch share one scope.
                Drawable nav_up1 = ContextCompat.getDrawable(mContext, R.mipmap.icon_not_send);
                nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
                status_Text.setCompoundDrawables(nav_up1, null, null, null);
                break;
            case "1":
                status_Text.setVisibility(View.VISIBLE);
                status_Text.setText("已发送");
                status_Text.setTextColor(ContextCompat.getColor(mContext, R.color.textColorGreen4));
                Drawable nav_up2 = ContextCompat.getDrawable(mContext, R.mipmap.icon_send_ok);
                nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
                status_Text.setCompoundDrawables(nav_up2, null, null, null);
                break;
            case "2":
                status_Text.setVisibility(View.VISIBLE);
                status_Text.setText("已填写");
                status_Text.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
                Drawable nav_up3 = ContextCompat.getDrawable(mContext, R.mipmap.icon_filled);
                nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());
                status_Text.setCompoundDrawables(nav_up3, null, null, null);
                break;
            default:
                status_Text.setVisibility(View.GONE);
                break;
        }
    }
}
