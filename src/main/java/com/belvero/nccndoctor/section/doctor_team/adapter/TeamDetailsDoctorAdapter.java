/*
 * Shows a team's doctors read-only: avatar, name, and a line with hospital and job title.
 * hospitalText builds that line and is package-visible, so TeamDoctorAdapter uses the same
 * wording. The checkbox that the shared row layout carries is hidden here.
 */
package com.belvero.nccndoctor.section.doctor_team.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 团队详情里的团队医生
 */
public class TeamDetailsDoctorAdapter extends RefreshAdapter<DoctorBean> {

    public TeamDetailsDoctorAdapter(Context context) {
        super(context);
    }

    /**
     * 医院 + 职称
     */
    static String hospitalText(DoctorBean bean) {
        // getHosptailName is used unless it is null or empty, in which case getHosName is taken
        // instead.
        String hos = TextUtils.isEmpty(bean.getHosptailName()) ? bean.getHosName() : bean.getHosptailName();
        // Missing parts become empty strings. Hospital "A" with title "主任医师" gives "A  主任医师"; no
        // hospital and no title gives "".
        return (hos == null ? "" : hos + "  ") + (bean.getPosition() == null ? "" : bean.getPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_team_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView tv_name, tv_hos;

        public Vh(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_hos = itemView.findViewById(R.id.tv_hos);
            // Hidden because this list only displays members; TeamDoctorAdapter keeps the same
            // checkbox visible for picking.
            itemView.findViewById(R.id.cb_choose).setVisibility(View.GONE);
        }

        void setData(DoctorBean bean) {
            ImgLoader.displayAvatar(mContext, bean.getHeader(), avatar);
            tv_name.setText(bean.getName());
            tv_hos.setText(hospitalText(bean));
        }
    }
}
