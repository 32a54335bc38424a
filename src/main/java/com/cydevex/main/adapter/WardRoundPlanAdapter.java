/*
 * Shows a list of WardRoundDetailsBean.CloudLookDTO entries as rows of the item_plan layout, each
 * with a date and time range and a colored status label. One click listener is built in the
 * constructor and attached to every row view. setData stores each row's position as its view tag,
 * and the listener reads that tag back to fetch the entry from mList and pass it to the
 * OnItemClickListener. setList replaces the held data and redraws all rows.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.bean.WardRoundDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查房计划adapter
 */
public class WardRoundPlanAdapter extends RecyclerView.Adapter<WardRoundPlanAdapter.Vh>{
    private Context context;
    private List<WardRoundDetailsBean.CloudLookDTO> mList;
    private LayoutInflater mInflater;
    /**
     * Checked when a click happens rather than when rows are built, so it may be set or replaced
     * after rows exist; while it is null, clicks do nothing.
     */
    protected OnItemClickListener<WardRoundDetailsBean.CloudLookDTO> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
    public WardRoundPlanAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer position set in setData; a row clicked before it has been
                // bound has no tag and is ignored.
                Object object = v.getTag();
                if (object != null && mOnItemClickListener != null) {
                    int position = (int) object;
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<WardRoundDetailsBean.CloudLookDTO> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not shown until setList is called again; a null list throws from addAll.
     */
    public void setList(List<WardRoundDetailsBean.CloudLookDTO> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_plan,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Inner class so it can reach the adapter's shared click listener and context.
     */
    class Vh extends RecyclerView.ViewHolder{
        TextView date;
        TextView status;
        LinearLayout ll_item;

        public Vh(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);
            ll_item = itemView.findViewById(R.id.ll_item);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(WardRoundDetailsBean.CloudLookDTO item, int position) {
            // Rebinding a recycled view overwrites the tag, so a click reports the position this
            // view currently shows.
            itemView.setTag(position);

            // For example, date D, start S and end E show as "D S-E".
            date.setText(item.getDate() + " " + item.getStartTime() + "-" + item.getEndTime());
            status.setText(item.getStatus() == 0 ? "未开始" : item.getStatus() == 1 ? "已执行" : item.getStatus() == 2  ? "已开始" : "已取消");
            if(position % 2 != 0){
                ll_item.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }

            // Sets the final label and its color: 0 gray, 1 red, 2 green; any other value shows
            // the canceled label and leaves the text color unchanged.
            switch (item.getStatus()){
                case 0:
                    status.setText("未开始");
                    status.setTextColor(ContextCompat.getColor(context, R.color.gray9));
                    break;
                case 1:
                    status.setText("已执行");
                    status.setTextColor(ContextCompat.getColor(context, R.color.red_fa));
                    break;
                case 2:
                    status.setText("已开始");
                    status.setTextColor(ContextCompat.getColor(context, R.color.green_4));
                    break;
                default:
                    status.setText("已取消");
                    break;
            }


        }
    }
}
