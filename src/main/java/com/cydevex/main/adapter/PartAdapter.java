/*
 * Shows a list of TumorBean entries as selectable items whose text color and background follow
 * each bean's isChoose flag. The list is held by reference and replaced through setList, which
 * redraws every row. All binding goes through the payload overload. A full bind sets the row's
 * tag, name and selection style, while a bind with a payload only restyles the selection. A caller
 * can therefore notify a changed item with any non-null payload to update the highlight without
 * rebinding the text. Clicks read the tag back and pass the bean and its position to the
 * OnItemClickListener.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.bean.TumorBean;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;

import java.util.List;

public class PartAdapter extends RecyclerView.Adapter<PartAdapter.Vh> {
    /**
     * Not copied, so changes the caller makes to this list are seen at the next bind; getItemCount
     * reads its size.
     */
    private List<TumorBean> mList;
    private Context context;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<TumorBean> mOnItemClickListener;
    private LayoutInflater mInflater;


    public PartAdapter(Context context, List<TumorBean> list) {
        mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    int position = (int) obj;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }

    public void setList(List<TumorBean> list) {
        // notifyDataSetChanged rebinds every row with an empty payload list, so each row gets a
        // full bind.
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_part, parent, false));
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position, @NonNull List<Object> payloads) {
        // Only whether a payload exists matters: its value is never read, and only the first entry
        // is checked.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.setData(mList.get(position), position, payload);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<TumorBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_name;
        LinearLayout item_view;

        public Vh(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            tv_name = itemView.findViewById(R.id.tv_name);
            item_view = itemView.findViewById(R.id.item_view);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(TumorBean bean, int position, Object payload) {
            // A null payload means a full bind, which must also refresh the tag because the holder
            // may now show a different position.
            if (payload == null) {
                itemView.setTag(position);
                tv_name.setText(bean.getName());
                if (bean.isChoose()) {
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.textColor));
                    item_view.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_blue_8));
                } else {
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
                    item_view.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_withe_8dp));
                }
            } else {
                // Partial bind: the name and tag are kept from the earlier full bind, and only the
                // selected or unselected style is applied.
                if (bean.isChoose()) {
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.textColor));
                    item_view.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_blue_8));
                } else {
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
                    item_view.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_withe_8dp));
                }
            }
        }
    }
}
