/*
 * Draws a timeline of progress entries, each row showing a time, a message, a dot image and two
 * connector views. The adapter owns its list, which setList refills, and setData reads that list's
 * size to find the last row. The first row gets the blue dot and hides line1, the last row hides
 * line2, and each row sets these states both ways because holders are recycled.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.bean.ConsultationProgressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 问诊进度适配器
 */
public class ConsultationProgressAdapter extends RecyclerView.Adapter<ConsultationProgressAdapter.Vh> {
    /**
     * Kept only to resolve the dot drawables in setData.
     */
    private Context context;
    private LayoutInflater mInflater;
    private List<ConsultationProgressBean> mList;

    public ConsultationProgressAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the previous entries with copies of the given references, so later changes to the
     * caller's list do not reach the adapter; an empty list clears the timeline. A full refresh is
     * used because adding or removing entries changes which row is last, and so the decoration of
     * rows that did not change.
     */
    public void setList(List<ConsultationProgressBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_consultation_progress, parent, false));
    }


    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img_radio;
        TextView time, content;
        View line1, line2;

        public Vh(View itemView) {
            super(itemView);
            img_radio = itemView.findViewById(R.id.img_radio);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }

        void setData(ConsultationProgressBean bean, int position) {
            itemView.setTag(position);
            time.setText(bean.getCreateDate());
            content.setText(bean.getMessage());

            // Only the first entry is drawn with the blue dot; every other entry gets the gray
            // one.
            if (position == 0) {
                img_radio.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_blue_radio));
            } else {
                img_radio.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_gray_radio));
            }
            // With three entries, row 0 hides line1 and shows line2, row 1 shows both, and row 2
            // shows line1 and hides line2. A single entry is both first and last, so both lines
            // are hidden.
            if (position == mList.size() - 1) {
                line2.setVisibility(View.GONE);
            } else {
                line2.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                line1.setVisibility(View.GONE);
            } else {
                line1.setVisibility(View.VISIBLE);
            }
        }
    }
}
