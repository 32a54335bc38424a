/*
 * Shows the list of invited doctors, one row per DoctorBean held in the inherited mList.
 * onCreateViewHolder inflates item_be_invited_doctor into a Vh. onBindViewHolder casts the holder
 * back to Vh and fills it with the bean at that position: its name as text, and its header value
 * loaded as the avatar through ImgLoader.displayAvatar.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.DoctorBean;

/**
 * 被邀请的医生
 */

class BeInvitedDoctorAdapter extends RefreshAdapter<DoctorBean> {

    public BeInvitedDoctorAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_be_invited_doctor, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder creates only Vh, whatever the view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    /**
     * Looks up the name and avatar views once per inflated row, and the row reuses them on every
     * later bind.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView avatar_doctor;

        public Vh(View itemView) {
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
