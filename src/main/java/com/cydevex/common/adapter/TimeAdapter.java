/*
 * Shows a list of TimeBean choices in a RecyclerView, one text cell per bean. Chosen entries get
 * the selected background and text colour, and the rest get the plain style. Each cell stores its
 * adapter position in its tag. One shared click listener reads that tag back and reports the bean
 * and position to the item click listener, if one is set.
 */
package com.cydevex.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.R;
import com.cydevex.common.bean.TimeBean;

public class TimeAdapter extends RefreshAdapter<TimeBean> {

    public TimeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_time;

        public Vh(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_time.setOnClickListener(mOnClickListener);
        }

        void setData(TimeBean bean, int position) {
            tv_time.setText(bean.getTextId());
            // The tag is rewritten on every bind because recycled views move between positions,
            // and the click handler depends on it being current.
            tv_time.setTag(position);
            if (bean.isChoose()){
                tv_time.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_time_select));
                tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
            }else{
                tv_time.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_time));
                tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            // A cell clicked before its first bind has no tag, so the click is ignored.
            if (tag != null) {
                if (mOnItemClickListener != null) {
                    int position = (int) tag;
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };
}
