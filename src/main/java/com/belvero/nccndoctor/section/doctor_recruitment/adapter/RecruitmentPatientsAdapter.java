/*
 * Binds PatientsBean items from the list held by RefreshAdapter into item_recruitment_patient
 * rows. Each row shows a name, a tumour name, a prefixed date, an avatar loaded through ImgLoader,
 * and a label chosen from a status code. setData stores each row's position as the item view's
 * tag, and one shared click listener reads that tag back.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.adapter;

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

public class RecruitmentPatientsAdapter extends RefreshAdapter<PatientsBean> {


    /**
     * One listener instance serves every row. It returns early when a view has no position tag, as
     * with a row that has not been bound yet.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;

        }
    };

    public RecruitmentPatientsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecruitmentPatientsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecruitmentPatientsAdapter.ViewHolder(mInflater.inflate(R.layout.item_recruitment_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecruitmentPatientsAdapter.ViewHolder vh = (RecruitmentPatientsAdapter.ViewHolder) holder;
        // mList and mInflater come from RefreshAdapter. position indexes mList directly, so the
        // list must hold at least position + 1 items.
        vh.setData(mList.get(position), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView tv_name;
        TextView diseases_name;
        TextView time;
        TextView tv_status;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.time);
            diseases_name = itemView.findViewById(R.id.diseases_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            avatar = itemView.findViewById(R.id.avatar);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean bean, int position) {
            // The tag is rewritten on every bind because RecyclerView reuses holders for other
            // positions; a stale tag would point a click at the wrong item.
            itemView.setTag(position);
            tv_name.setText(bean.getName());
            diseases_name.setText(bean.getTumName());
            time.setText("推荐时间："+bean.getDate());
            // mContext comes from RefreshAdapter and is passed to ImgLoader together with the
            // bean's header value and the target ImageView.
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), avatar);
            // Only status codes "0", "1" and "2" set a label. Any other code leaves tv_status with
            // the text it last had, which may come from a previously bound row. getStatus() must
            // not be null, since switching on a null String throws.
            switch (bean.getStatus()) {
                case "0":
                    tv_status.setText("未入组");
                    break;
                case "1":
                    tv_status.setText("筛选中");
                    break;
                case "2":
                    tv_status.setText("已入组");
                    break;
            }
        }
    }

}
