/*
 * Lists doctors who can be invited. Each row shows avatar, name, the hospital line from
 * TeamDetailsDoctorAdapter.hospitalText, and a checkbox mirroring bean.isChoose(). A row tap goes
 * through the shared tag-based listener to the item click listener. The adapter never changes
 * isChoose itself, so the tick only moves when the caller updates the bean and the row is bound
 * again.
 */
package com.belvero.nccndoctor.section.doctor_team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.DoctorBean;

/**
 * 可邀请进团队的医生，勾选状态为 DoctorBean.isChoose()
 */
public class TeamDoctorAdapter extends RefreshAdapter<DoctorBean> {

    /**
     * Looks the doctor up by the position stored as the tag in setData; an untagged view or a
     * missing item listener is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

    public TeamDoctorAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_team_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView tv_name, tv_hos;
        CheckBox cb_choose;

        public Vh(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_hos = itemView.findViewById(R.id.tv_hos);
            cb_choose = itemView.findViewById(R.id.cb_choose);
            // The click is on the whole row, not on the checkbox, so the checkbox only shows state
            // set elsewhere.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(DoctorBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.displayAvatar(mContext, bean.getHeader(), avatar);
            tv_name.setText(bean.getName());
            tv_hos.setText(TeamDetailsDoctorAdapter.hospitalText(bean));
            // Set on every bind because rows are reused; otherwise a recycled row would keep the
            // tick of the doctor it showed before.
            cb_choose.setChecked(bean.isChoose());
        }
    }
}
