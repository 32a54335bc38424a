/*
 * Shows the home menu entries, each an icon and a name taken from a FunctionBean, and reports taps
 * on them to an item listener. One click listener is built in the constructor and shared by every
 * row. Binding stores the row's position in the row view's tag, and the listener reads that tag
 * back to find the bean in the current list.
 */
package com.belvero.nccndoctor.section.doctor_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.FunctionBean;

import java.util.List;

/**
 * 主页菜单
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.Vh> {

    /**
     * Backing list. It must not be null, because the item count and binding read it directly, and
     * setList replaces it as a whole.
     */
    private List<FunctionBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<FunctionBean> mOnItemClickListener;

    public HomeMenuAdapter(Context context, List<FunctionBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        // Built here, before any holder exists, because each Vh attaches this same instance in its
        // own constructor.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A null tag means the row has never been bound, so the tap is ignored.
                if (tag != null) {
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }


    public void setList(List<FunctionBean> list) {
        mList = list;
        // Redraws every row, because no per-item change is tracked.
        notifyDataSetChanged();
    }



    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_home_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int i) {
        vh.setData(mList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<FunctionBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class Vh extends RecyclerView.ViewHolder {
        public Vh(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(mOnClickListener);
        }

        ImageView mImg;
        TextView tv_name;

        void setData(FunctionBean bean, int position) {
            // The stored position is what the shared click listener reads back. A recycled view
            // moved from row 2 to row 7 is retagged here and then reports 7.
            itemView.setTag(position);
            mImg.setImageResource(bean.getDrawable());
            tv_name.setText(bean.getFunctionName());
        }
    }

}
