/*
 * Lists follow-up summary rows, one per FollowUpManagementBean, showing the disease name, average,
 * completed count and leak count, plus formatted participation and total-score lines. Each bind
 * records the row's position in the row view's tag. The shared click listener reads that position
 * back and hands the bean at that position to the item listener when one is set.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.FollowUpManagementBean;

public class FollowUpManagementAdapter extends RefreshAdapter<FollowUpManagementBean> {
    /**
     * One listener instance serves every row and ignores untagged views. The position is read from
     * the tag at click time, so it reflects that row's last bind.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int)tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };


    public FollowUpManagementAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowUpManagementVh(mInflater.inflate(R.layout.item_follow_up_management, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FollowUpManagementVh vh = (FollowUpManagementVh) holder;
            vh.setData(mList.get(position), position);
    }


    class FollowUpManagementVh extends RecyclerView.ViewHolder {
        /**
         * omission_number and at_omission_number both draw from getLeak: the first shows the raw
         * value, and the second passes it through a string resource.
         */
        TextView omission_number,diseases_name,average_score,complete_number,participation_number,at_omission_number,total_score;

        public FollowUpManagementVh(View itemView) {
            super(itemView);
            omission_number=itemView.findViewById(R.id.omission_number);
            diseases_name=itemView.findViewById(R.id.diseases_name);
            average_score=itemView.findViewById(R.id.average_score);
            complete_number=itemView.findViewById(R.id.complete_number);
            participation_number=itemView.findViewById(R.id.participation_number);
            at_omission_number=itemView.findViewById(R.id.at_omission_number);
            total_score=itemView.findViewById(R.id.total_score);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(FollowUpManagementBean bean, int position) {
            itemView.setTag(position);
            diseases_name.setText(bean.getName());
            average_score.setText(bean.getAverage());
            complete_number.setText(bean.getDoneNum());
            omission_number.setText(bean.getLeak());
            // Each of these three lines passes a resource id and one bean value to
            // WordUtil.getString, which builds the displayed label from that resource.
            participation_number.setText(WordUtil.getString(R.string.participation_number,bean.getJoinNum()));
            at_omission_number.setText(WordUtil.getString(R.string.at_omission_number,bean.getLeak()));
            total_score.setText(WordUtil.getString(R.string.total_score,bean.getMarks()));

        }

    }

}
