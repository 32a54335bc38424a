/*
 * Lists follow-up detail items showing a date, the content and a status button whose background
 * encodes the item's type and status codes. Only the status button carries the click listener and
 * the position tag, not the whole row. A click is forwarded to the item listener only for items
 * with type "1" and status "2", the same case that gets the blue background.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.FollowItemDetailsBean;

public class FollowUpItemAdapter extends RefreshAdapter<FollowItemDetailsBean> {

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int)tag;
            // This guard mirrors the first branch in setData, so only buttons drawn with the blue
            // background respond and every other combination is ignored.
            if (mOnItemClickListener != null&&mList.get(position).getType().equals("1")&&mList.get(position).getStatus().equals("2")) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };


    public FollowUpItemAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowUpItemVh(mInflater.inflate(R.layout.item_follow_up_details, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowUpItemVh vh = (FollowUpItemVh) holder;
        vh.setData(mList.get(position), position);
    }

    class FollowUpItemVh extends RecyclerView.ViewHolder {
        TextView tv_dateTime,tv_content,status,score_Text;

        public FollowUpItemVh(View itemView) {
            super(itemView);
            tv_dateTime=itemView.findViewById(R.id.tv_dateTime);
            tv_content=itemView.findViewById(R.id.tv_content);
            status=itemView.findViewById(R.id.status);
            score_Text=itemView.findViewById(R.id.score_Text);

            status.setOnClickListener(mOnClickListener);
        }

        void setData(FollowItemDetailsBean bean, int position) {
            // The tag goes on the status view because that is the view the constructor attached
            // the listener to.
            status.setTag(position);
            tv_content.setText(bean.getName());
            tv_dateTime.setText(bean.getDateText());
            status.setText(bean.getStatusText());
            // Type "1" with status "2" gives blue, and type "1" with status "0" gives red.
            // Anything else, e.g. type "2" with status "0", falls to the third drawable. getType
            // and getStatus must be non-null because equals is called on them.
            if(bean.getType().equals("1")&&bean.getStatus().equals("2")) {
                status.setBackgroundResource(R.drawable.bg_btn_blue_20);
            }else if(bean.getStatus().equals("0")&&bean.getType().equals("1")) {
                status.setBackgroundResource(R.drawable.bg_btn_red_20);
            }else {
                status.setBackgroundResource(R.drawable.bg_btn_blue_20_50);
            }

        }

    }


}
