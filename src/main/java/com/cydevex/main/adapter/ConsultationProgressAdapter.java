/*
 * Draws consultation progress as a vertical timeline, where each row shows a time, a message, a
 * dot and connector views above it (line1) and below it (line2). setList replaces the contents of
 * the adapter's own list, so later changes to the caller's list do not reach the display until
 * setList is called again. Dot colour and connector visibility depend only on whether the row is
 * first or last.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.main.R;
import com.cydevex.main.bean.ConsultationProgressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊 详情 会诊进度 适配器
 */
public class ConsultationProgressAdapter extends RecyclerView.Adapter<ConsultationProgressAdapter.Vh> {
    private Context context;
    private List<ConsultationProgressBean> mList;
    private LayoutInflater mInflater;

    public ConsultationProgressAdapter(Context context) {
        mList = new ArrayList<>();
        this.context = context;

        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<ConsultationProgressBean> list) {
        // Refilling the adapter's own list keeps mList non-null and separate from the caller's
        // list; a null argument makes addAll throw NullPointerException.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_consultation_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        View line1;
        View line2;
        ImageView img_radio;
        TextView time;
        TextView content;

        public Vh(@NonNull View itemView) {
            super(itemView);
            img_radio = (ImageView) itemView.findViewById(R.id.img_radio);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            line1 = (View) itemView.findViewById(R.id.line1);
            line2 = (View) itemView.findViewById(R.id.line2);
        }

        void setData(ConsultationProgressBean bean, int position) {
            itemView.setTag(position);
            time.setText(bean.getCreateDate());
            content.setText(bean.getMessage());
            // The first entry gets the blue dot and every later one the gray dot.
            if (position == 0) {
                img_radio.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_blue_radio));
            } else {
                img_radio.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_gray_radio));
            }
            // Each visibility is set in both branches because views are recycled. With a single
            // entry, position 0 is both first and last, so both connectors are hidden.
            if (position == (mList.size() - 1)) {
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
