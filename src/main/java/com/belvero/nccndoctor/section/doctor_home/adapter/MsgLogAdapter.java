/*
 * Lists message log entries in a RecyclerView, showing each entry's start time with a fixed label
 * and its time-cost text. As in the other adapters here, setData tags each row with its position.
 * A shared click handler turns that tag back into the mList item and forwards it to
 * mOnItemClickListener if one is set.
 */
package com.belvero.nccndoctor.section.doctor_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.MsgLogBean;

public class MsgLogAdapter extends RefreshAdapter<MsgLogBean> {

    /**
     * Shared by all rows. It returns early for an untagged view, which happens only before the
     * first bind.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // The cast relies on setData storing an Integer. Position 0 maps to mList.get(0).
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position),position);
            }
        }
    };

    public MsgLogAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MsgLogAdapter.Vh(mInflater.inflate(R.layout.item_msglog, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        ((MsgLogAdapter.Vh) vh).setData(mList.get(i), i);
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tumor;

        public Vh(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tumor = itemView.findViewById(R.id.tumor);
            // The listener is set once per holder when it is created. The per-bind tag then
            // decides which entry a click refers to.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(MsgLogBean bean, int position) {
            itemView.setTag(position);
            // String concatenation turns a null start time into the literal text null after the
            // label, rather than throwing.
            tv_time.setText("时间：" + bean.getStartTime());
            tumor.setText(bean.getTimeCostTxt());
        }
    }
}
