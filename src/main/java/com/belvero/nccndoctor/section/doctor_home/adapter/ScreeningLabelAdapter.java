/*
 * Renders filter labels as selectable chips in a RecyclerView. Each row shows the label name and,
 * from the bean's isSelect flag, one of two background and text-color pairs. Clicks follow the
 * same path as the other adapters: the position tag set in setData maps back to the mList item,
 * which is handed with its position to mOnItemClickListener when set.
 */
package com.belvero.nccndoctor.section.doctor_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.LabelBean;

public class ScreeningLabelAdapter extends RefreshAdapter<LabelBean> {

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null tag means the view was never bound, so there is no item to report.
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // Valid because setData always stores an Integer. A tag of 4 reports mList.get(4) with
            // position 4.
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position),position);
            }
        }
    };

    public ScreeningLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ScreeningLabelAdapter.Vh(mInflater.inflate(R.layout.item__screen_label, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        ((ScreeningLabelAdapter.Vh) vh).setData(mList.get(i), i);
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;

        public Vh(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            // Attached once per holder. The click target is resolved later from the tag, not
            // captured here.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LabelBean bean, int position) {
            itemView.setTag(position);
            tv_name.setText(bean.getLabelName());
            // Both branches set background and text color, so a recycled row never keeps the look
            // of a previously bound label. Nothing in this adapter changes isSelect; a row's look
            // changes only when it is rebound after the flag changes.
            if (bean.isSelect()) {
                tv_name.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_common_02));
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));

            } else {
                tv_name.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_common_03));
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));

            }
        }
    }
}
