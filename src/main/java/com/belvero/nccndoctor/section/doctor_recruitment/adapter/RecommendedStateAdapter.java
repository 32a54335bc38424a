/*
 * Lists PatientsBean entries for one recommendation status, showing an avatar, patient name,
 * project name, an optional date and a status label. The status string is fixed when the adapter
 * is built, so every row shows the same label, and a list for another status needs its own
 * adapter. RefreshAdapter supplies the list, inflater, context and item listener, and taps reach
 * that listener through the position saved as each row's tag.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.adapter;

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
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

public class RecommendedStateAdapter extends RefreshAdapter<PatientsBean> {

    /**
     * Status code shared by all rows; "0", "1" and "2" select the label text in setData.
     */
    private String status;
    private View.OnClickListener mOnClickListener;

    public RecommendedStateAdapter(Context context, String status) {
        super(context);
        this.status = status;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = ((int) tag);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_recommend_state, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecommendedStateAdapter.ViewHolder) holder).setData(mList.get(position), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView tv_name, tv_status, project_name, tv_createDate;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            project_name = (TextView) itemView.findViewById(R.id.project_name);
            tv_createDate = (TextView) itemView.findViewById(R.id.tv_createDate);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), avatar);
            tv_name.setText(bean.getPatName());
            // The date view is filled only when the bean has a date and is collapsed with GONE
            // when it has none, so an empty date takes no space in the row.
            if (!TextUtils.isEmpty(bean.getDate())){
                tv_createDate.setText(bean.getDate());
            }
            tv_createDate.setVisibility(TextUtils.isEmpty(bean.getDate()) ? View.GONE : View.VISIBLE);
            // The project name is trimmed of surrounding whitespace before display.
            String name = bean.getName().trim();
            project_name.setText(name);
            // "0" gives 未入组, "1" gives 筛选中 and "2" gives 已入组; for any other code this method sets
            // no status text.
            switch (status) {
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
