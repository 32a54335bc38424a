/*
 * Binds PreDoctorDto entries from the inherited mList into item_diagnosis_doctor rows, each
 * showing a name and an avatar loaded through ImgLoader.displayAvatar with the inherited mContext.
 * No click listener or tag is set on the rows, so they only display data.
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
import com.belvero.nccndoctor.section.doctor_main.bean.PreDoctorDto;

public class DiagnosisDoctorAdapter extends RefreshAdapter<PreDoctorDto> {

    public DiagnosisDoctorAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_diagnosis_doctor, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView avatar_doctor;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            avatar_doctor =itemView.findViewById(R.id.avatar_doctor);

        }

        /**
         * Both the name and the avatar are set again on every bind, so a recycled row never shows
         * the previous doctor.
         */
        void setData(PreDoctorDto bean, int position) {
            mName.setText(bean.getName());
            ImgLoader.displayAvatar(mContext,bean.getHeader(),avatar_doctor);
        }
    }
}
