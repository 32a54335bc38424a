/*
 * Binds DoctorBean rows from the list held by the RefreshAdapter base into item_be_invited_doctor
 * views, showing each doctor's name and avatar. mInflater, mList and mContext come from that base
 * class, which also supplies the item count, so this class only creates and fills the rows.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.bean.DoctorBean;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.main.R;

/**
 * 被会诊邀请的医生 适配器
 */
class BeInvitedDoctorAdapter extends RefreshAdapter<DoctorBean> {
    public BeInvitedDoctorAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_be_invited_doctor, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder creates only Vh instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mName;
        ImageView avatar_doctor;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            avatar_doctor = (ImageView) itemView.findViewById(R.id.avatar_doctor);
        }

        void setData(DoctorBean bean, int position) {
            mName.setText(bean.getName());
            ImgLoader.displayAvatar(mContext, bean.getHeader(), avatar_doctor);

        }
    }
}
