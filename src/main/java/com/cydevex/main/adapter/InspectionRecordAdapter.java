/*
 * Lists medical records as item_inspection_record rows, showing the record's name, admission date,
 * a type label and, on the first row only, a latest-upload marker. Positions travel from setData
 * to the click listener through the row view's tag, and a click reaches the inherited item
 * listener only when one is set.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.main.R;
import com.cydevex.main.bean.MedicalRecordBean;

public class InspectionRecordAdapter extends RefreshAdapter<MedicalRecordBean> {
    private View.OnClickListener mOnClickListener;

    public InspectionRecordAdapter(Context context) {
        super(context);
        // Shared by all rows; a view without a tag (not yet bound) is ignored, and a missing item
        // listener turns the click into a no-op.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }
                int position = (int) obj;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Vh vh = new Vh(mInflater.inflate(R.layout.item_inspection_record, parent, false));
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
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
            itemView.setTag(position);
            tv_name.setText(bean.getName());
            tv_time.setText("入院时间：" + bean.getDate());
            // Only the row at position 0 gets the latest-upload marker; the else branch hides it
            // so a holder recycled from position 0 does not keep showing it at other positions.
            if (position == 0) {
                tv_num.setText("最新上传");
                tv_num.setVisibility(View.VISIBLE);
            } else {
                tv_num.setVisibility(View.GONE);
            }
            //病历类型：
            // 1：住院记录，其他：检查记录
            if (bean.getType().equals("1")) {
                tv_type.setText("住院记录");
            } else {
                tv_type.setText("检查记录");
            }
        }
    }
}
