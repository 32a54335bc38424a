/*
 * Fills item_inspection_record rows from MedicalRecordBean items, using the list, inflater and
 * item-click listener inherited from RefreshAdapter. setData writes each row's position into its
 * view tag. One click listener shared by every row reads that tag back and passes the bean and
 * position to the item-click listener, when one is set.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.MedicalRecordBean;

public class InspectionRecordAdapter extends RefreshAdapter<MedicalRecordBean> {


    public InspectionRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_inspection_record, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_num;
        TextView tv_type;


        public Vh(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_type = itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(MedicalRecordBean bean, int position) {
            // The tag is rewritten on each bind, so a recycled row reports the position it now
            // shows.
            itemView.setTag(position);
            tv_name.setText(bean.getName());
            tv_time.setText("入院时间：" + bean.getDate());
            // Only row 0 gets the latest-upload badge; the else branch hides it because a recycled
            // view may still show it from an earlier bind at position 0.
            if (position == 0) {
                tv_num.setText("最新上传");
                tv_num.setVisibility(View.VISIBLE);
            } else {
                tv_num.setVisibility(View.GONE);
            }
            // Type "1" gives the inpatient-record label and any other value the examination-record
            // label; getType() must be non-null here because equals is called on it.
            if (bean.getType().equals("1")) {
                tv_type.setText("住院记录");
            } else {
                tv_type.setText("检查记录");
            }

        }


    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Returns when the view has not been bound yet and so carries no position tag.
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };


}
