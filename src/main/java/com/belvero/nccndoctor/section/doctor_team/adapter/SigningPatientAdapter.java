/*
 * Lists signed patients who can be invited into a team and reports a tapped row to the item click
 * listener inherited from RefreshAdapter. setData writes each row's position into the item view's
 * tag. The single shared listener reads that tag back to fetch the patient from mList. Taps do
 * nothing until a listener is set.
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
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

/**
 * 可邀请进团队的签约患者，点击即邀请
 */
public class SigningPatientAdapter extends RefreshAdapter<PatientsBean> {

    /**
     * One listener instance serves every row. The null-tag check skips a view tapped before it was
     * ever bound.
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

    public SigningPatientAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_search_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName, tumName, sex;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.tv_name);
            tumName = itemView.findViewById(R.id.tumName);
            sex = itemView.findViewById(R.id.sex);
            // The shared row layout has a month field that this list leaves out, so it is hidden
            // once per ViewHolder.
            itemView.findViewById(R.id.month).setVisibility(View.GONE);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean vo, int position) {
            // The tag is rewritten on each bind because a recycled view moves to a new position.
            itemView.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, vo.getHeader(), mAvatar);
            mName.setText(vo.getName());
            tumName.setText(vo.getTumName());
            // Sex code "1" gives 男, "2" gives 女, and any other value, null included, gives 未知. For
            // example, sex "2" with age 45 shows "女  45岁".
            sex.setText(("1".equals(vo.getSex()) ? "男  " : "2".equals(vo.getSex()) ? "女  " : "未知  ") + vo.getAge() + "岁");
        }
    }
}
