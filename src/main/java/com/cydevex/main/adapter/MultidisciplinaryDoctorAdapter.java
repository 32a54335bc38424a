/*
 * Shows a list of doctors for a multidisciplinary consultation, with each row showing an avatar,
 * name, hospital, fee and a colored consent badge. During setData, the row and its message and
 * phone buttons store the bound position in view tags. Two shared click listeners built in the
 * constructor read those tags back to look up the DoctorBean in mList. Row clicks go to the
 * inherited item listener, and button clicks go to mOnMessageItemClickListener with a "message" or
 * "phone" type string. The consultationCategory passed at construction decides whether the fee or
 * the contact buttons are visible.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.bean.DoctorBean;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.interfaces.OnMessageItemClickListener;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;

public class MultidisciplinaryDoctorAdapter extends RefreshAdapter<DoctorBean> {
    /**
     * Shared by every row; it reads the Integer position that setData puts in the row's plain tag.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Shared by both the message and phone buttons of every row; the two keyed tags tell it which
     * button was tapped and which row it belongs to.
     */
    private View.OnClickListener mOnMessageClickListener;
    private OnMessageItemClickListener mOnMessageItemClickListener;
    //1/选择多学科   2/展示多学科
    private int consultationCategory;

    public void setOnMessageItemClickListener(OnMessageItemClickListener onMessageItemClickListener) {
        mOnMessageItemClickListener = onMessageItemClickListener;
    }

    public MultidisciplinaryDoctorAdapter(Context context,int consultationCategory) {
        super(context);
        this.consultationCategory = consultationCategory;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                // A view that has not been bound yet has no tag, so its click is ignored.
                if (obj == null) {
                    return;
                }
                int position = (int) obj;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
        mOnMessageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object firstTag = v.getTag(R.id.tag_first);
                Object secondTag = v.getTag(R.id.tag_second);
                // Both tags are needed: the position finds the bean, and the type string lets the
                // receiver tell a message tap from a phone tap.
                if (firstTag == null || null == secondTag) {
                    return;
                }
                int position = (int) firstTag;
                String type = (String) secondTag;
                if (mOnMessageItemClickListener != null) {
                    mOnMessageItemClickListener.onItemClick(mList.get(position), position, type);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_multidisciplinary_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView avatar_doctor;
        ImageView message;
        ImageView phone;
        TextView tv_doctor_name,consentState;
        TextView hosptailName,price;

        public Vh(@NonNull View itemView) {
            super(itemView);
            avatar_doctor = (ImageView) itemView.findViewById(R.id.avatar_doctor);
            message = (ImageView) itemView.findViewById(R.id.message);
            phone = (ImageView) itemView.findViewById(R.id.phone);
            tv_doctor_name = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            hosptailName = (TextView) itemView.findViewById(R.id.hosptailName);
            consentState = (TextView) itemView.findViewById(R.id.consentState);
            price = (TextView) itemView.findViewById(R.id.price);
            itemView.setOnClickListener(mOnClickListener);
            message.setOnClickListener(mOnMessageClickListener);
            phone.setOnClickListener(mOnMessageClickListener);
        }

        void setData(DoctorBean bean, int position) {
            // Positions are rewritten on every bind because holders are reused for other rows, so
            // a click resolves to whichever row this holder currently shows.
            itemView.setTag(position);
            message.setTag(R.id.tag_first, position);
            message.setTag(R.id.tag_second, "message");
            phone.setTag(R.id.tag_first, position);
            phone.setTag(R.id.tag_second, "phone");
            ImgLoader.displayAvatar(mContext, bean.getHeader(), avatar_doctor);
            tv_doctor_name.setText(bean.getName());
            hosptailName.setText(bean.getHosptailName());
            price.setText("费用："+ WordUtil.getString(R.string.money_symbol)+bean.getPrice());
            //选择多学科
            if(consultationCategory==1){
                // In selection mode the fee is always shown, and only the contact buttons depend
                // on whether the row is the logged-in user.
                price.setVisibility(View.VISIBLE);
                // Comparing the logged-in user's id with the doctor's id hides phone and message
                // on the user's own row; for example, user id "7" and bean id "7" make both
                // INVISIBLE, which keeps their space in the layout.
                if(CommonAppConfig.getInstance().getUserBean().getId().equals(bean.getId())){
                    phone.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.INVISIBLE);
                }else {
                    phone.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                }
            }else {
                // In any other mode the two cases swap what is visible: the user's own row shows
                // the fee and hides the contact buttons, while every other doctor's row shows the
                // contact buttons and hides the fee.
                if(CommonAppConfig.getInstance().getUserBean().getId().equals(bean.getId())){
                    price.setVisibility(View.VISIBLE);
                    phone.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.INVISIBLE);
                }else {
                    phone.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                    price.setVisibility(View.INVISIBLE);
                }
            }

            // Maps "-1", "1" and "2" to a text and a blue, green or red background; any other
            // value sets nothing here, so the badge keeps whatever the reused view showed before.
            switch (bean.getConsentState()){
                case "-1":
                    consentState.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_blue_13));
                    consentState.setText("待同意");
                    break;
                case "1":
                    consentState.setText("已同意");
                    consentState.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_green_13));
                    break;
                case "2":
                    consentState.setText("已拒绝");
                    consentState.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_red_13));
                    break;
            }
        }

    }
}
