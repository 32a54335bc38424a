/*
 * Lists the doctors already picked for a new team, each as avatar and name, and shows at most the
 * number given to the constructor. setDoctors passes the list to RefreshAdapter.refreshData.
 * getItemCount then caps how many rows RecyclerView asks for, so onBindViewHolder is only called
 * for positions below that cap.
 */
package com.belvero.nccndoctor.section.doctor_team.adapter;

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

import java.util.List;

/**
 * 创建团队时已选中的医生（头像+姓名），最多显示 maxCount 位
 */
public class CreatePitchDoctorAdapter extends RefreshAdapter<DoctorBean> {

    private final int mMaxCount;

    public CreatePitchDoctorAdapter(Context context, int maxCount) {
        super(context);
        mMaxCount = maxCount;
    }

    public void setDoctors(List<DoctorBean> doctors) {
        refreshData(doctors);
    }

    @Override
    public int getItemCount() {
        // The smaller of list size and cap wins: 7 doctors with maxCount 5 show 5 rows, while 3
        // doctors with maxCount 5 show all 3.
        return Math.min(mList.size(), mMaxCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_be_invited_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView avatar_doctor;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            avatar_doctor = itemView.findViewById(R.id.avatar_doctor);
        }

        void setData(DoctorBean bean) {
            mName.setText(bean.getName());
            // The avatar is loaded from the bean's header value into the row's image view on every
            // bind, so a reused row never keeps the previous doctor's picture.
            ImgLoader.displayAvatar(mContext, bean.getHeader(), avatar_doctor);
        }
    }
}
