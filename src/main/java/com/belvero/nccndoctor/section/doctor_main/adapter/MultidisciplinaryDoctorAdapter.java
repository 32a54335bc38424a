/*
 * Lists the doctors in a multidisciplinary consultation in a RecyclerView. Each row shows an
 * avatar, name, hospital, fee, a consent badge and phone and message buttons. The constructor
 * builds two click listeners that every holder shares. On each bind, setData writes the row
 * position into view tags, and the listeners read those tags back to fetch the DoctorBean from
 * mList and call the matching callback. Which of the fee and the two buttons is visible depends on
 * consultationCategory and on whether the row's doctor id equals the logged-in user's id.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnMessageItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.utils.WordUtil;

/**
 * 多学科会诊场景使用
 */
public class MultidisciplinaryDoctorAdapter extends RefreshAdapter<DoctorBean> {

    /**
     * Set once in the constructor. The value 1 shows the fee on every row; any other value shows
     * the fee only on the user's own row.
     */
    private int consultationCategory;
    private OnMessageItemClickListener mOnMessageItemClickListener;
    /**
     * The phone and message buttons share this listener; a second tag on the clicked view tells
     * the callback which of the two was tapped.
     */
    private View.OnClickListener mOnMessageClickListener;
    private View.OnClickListener mOnClickListener;

    public MultidisciplinaryDoctorAdapter(Context context, int consultationCategory) {
        super(context);
        this.consultationCategory = consultationCategory;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row clicks read the position from the view's plain tag, which setData sets; a
                // view that has no tag yet is ignored.
                Object tag = view.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int)tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
        mOnMessageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keyed tags let one listener receive both the position (tag_first) and the button
                // name, "message" or "phone" (tag_second). The callback gets that string as its
                // third argument.
                Object tag = view.getTag(R.id.tag_first);
                Object tag2 = view.getTag(R.id.tag_second);
                if (tag == null || tag2 == null) {
                    return;
                }
                int position = (int)tag;
                String str = (String)tag2;
                if (mOnMessageItemClickListener != null) {
                    mOnMessageItemClickListener.onItemClick(mList.get(position), position,str);
                }
            }
        };
    }

    public void setOnMessageItemClickListener(OnMessageItemClickListener onMessageItemClickListener) {
        mOnMessageItemClickListener = onMessageItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_multidisciplinary_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder{

        ImageView avatar_doctor;
        TextView tv_doctor_name,hosptailName,consentState,price,message,phone;

        public Vh(View itemView) {
            super(itemView);
            avatar_doctor=itemView.findViewById(R.id.avatar_doctor);
            message=itemView.findViewById(R.id.message);
            phone=itemView.findViewById(R.id.phone);
            tv_doctor_name=itemView.findViewById(R.id.tv_doctor_name);
            hosptailName=itemView.findViewById(R.id.hosptailName);
            consentState=itemView.findViewById(R.id.consentState);
            price=itemView.findViewById(R.id.price);
            // Listeners are attached once per holder and only the tags change on rebind, so a
            // reused holder reports the position it was last bound to.
            itemView.setOnClickListener(mOnClickListener);
            message.setOnClickListener(mOnMessageClickListener);
            phone.setOnClickListener(mOnMessageClickListener);
        }

        void setData(DoctorBean doctorBean,int position){
            itemView.setTag(position);
            // Example: binding row 3 puts 3 and "phone" on the phone button, so a tap calls
            // onItemClick(mList.get(3), 3, "phone").
            message.setTag(R.id.tag_first,position);
            message.setTag(R.id.tag_second,"message");

            phone.setTag(R.id.tag_first,position);
            phone.setTag(R.id.tag_second,"phone");
            ImgLoader.displayAvatar(mContext,doctorBean.getHeader(),avatar_doctor);
            tv_doctor_name.setText(doctorBean.getName());
            hosptailName.setText(doctorBean.getHosptailName());
            // The fee text is a fixed label, then the money_symbol string resource, then the raw
            // price value with no formatting.
            price.setText("费用："+WordUtil.getString(R.string.money_symbol)+doctorBean.getPrice());

            //自己那一项隐藏电话和消息按钮
            if(consultationCategory==1){
                price.setVisibility(View.VISIBLE);
                if(CommonAppConfig.getInstance().getUserBean().getId().equals(doctorBean.getId())){
                    // INVISIBLE rather than GONE keeps the space the buttons take, so the user's
                    // own row is laid out like the others.
                    phone.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.INVISIBLE);
                }else {
                    phone.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                }
            }else{
                // When the category is not 1, the pairing is split: the fee shows only on the
                // user's own row, and the contact buttons show only on other doctors' rows.
                if(CommonAppConfig.getInstance().getUserBean().getId().equals(doctorBean.getId())){
                    price.setVisibility(View.VISIBLE);
                    phone.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.INVISIBLE);
                }else {
                    phone.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                    price.setVisibility(View.INVISIBLE);
                }
            }
            //同意状态：
            // -1：待同意
            // 1：已同意
            // 2：已拒绝
            //将邀请医生同意状态显示
            switch (doctorBean.getConsentState()){
                // The state is compared as a string, so "-1", "1" and "2" each set both the badge
                // text and a blue, green or red background.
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
                default:
                    break;
            }
        }
    }
}
