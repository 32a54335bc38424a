/*
 * Lists patients awaiting a visit as RecyclerView rows inflated from item_patients_tobe_seen,
 * filling avatar, name, waiting time, tumor, diagnosis date, and sex with age from each
 * PatientsBean. Each bind tags the row view with its position, and a single shared click listener
 * turns that tag back into the list entry passed to mOnItemClickListener. When a holder is
 * recycled, ImgLoader.clear is called on its avatar view.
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
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.main.R;
import com.cydevex.main.bean.PatientsBean;

public class PatientsToBeSeenAdapter extends RefreshAdapter<PatientsBean> {

    public PatientsToBeSeenAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_patients_tobe_seen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView tv_name,tv_wait,tumor,time,sex;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_wait = itemView.findViewById(R.id.tv_wait);
            tumor = itemView.findViewById(R.id.tumor);
            time = itemView.findViewById(R.id.time);
            sex = itemView.findViewById(R.id.sex);
            itemView.setOnClickListener(mOnClickListener);
        }


        void setData(PatientsBean bean, int position) {
            // The tag is set again on every bind, so a holder reused for another row carries its
            // new position, which the click handler depends on.
            itemView.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), mAvatar);
            tv_name.setText(bean.getName());
            tv_wait.setText("已等待："+bean.getWait());
            tumor.setText(bean.getTumor());
            time.setText("诊断时间:"+bean.getDate());
            // Sex and age are joined with three spaces and an age suffix, so sex "F" with age 30
            // reads "F   30岁".
            sex.setText(bean.getSex()+"   "+bean.getAge()+"岁");
        }

        void recycle() {
            ImgLoader.clear(mContext, mAvatar);
        }
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // No tag means the row was never bound, and returning here avoids casting null to int.
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

}
