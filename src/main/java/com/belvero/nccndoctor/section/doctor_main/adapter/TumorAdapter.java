/*
 * Shows a list of tumor entries, each with a name and an image loaded through ImgLoader. Chosen
 * entries are highlighted with a blue background and a badge holding the bean's index. Unlike the
 * other adapters, it keeps its own list, inflater and listener instead of inheriting them. Binding
 * writes the position into the item view's tag, and the shared click listener looks the bean up
 * from that tag. setList swaps the whole list and redraws every row.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.common.model.TumorBean;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.R;

import java.util.List;

public class TumorAdapter extends RecyclerView.Adapter<TumorAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<TumorBean> mList;
    private OnItemClickListener<TumorBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
    private Context context;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear after a
     * notify call. getItemCount reads its size, so it must not be null.
     */
    public TumorAdapter(Context context,List<TumorBean> list) {
        mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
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

    public void setList(List<TumorBean> list) {
        mList = list;
        // notifyDataSetChanged rebinds all visible rows, since the new list may differ at any
        // position.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<TumorBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TumorAdapter.Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_tumor, parent, false));
    }

    /**
     * Left empty because RecyclerView calls the payload overload below when it is overridden, and
     * that overload does all of the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull TumorAdapter.Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull Vh viewHolder, int position, @NonNull List<Object> payloads) {
        Object payload = null;
        // Only the first payload is taken, and null stands for an empty payload list; setData
        // receives it alongside the bean.
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        viewHolder.setData(mList.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_name;
        TextView red_point;
        RelativeLayout item_view;

        public Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            tv_name = itemView.findViewById(R.id.tv_name);
            red_point = itemView.findViewById(R.id.red_point);
            item_view = itemView.findViewById(R.id.item_view);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(TumorBean bean, int position, Object payload) {
            itemView.setTag(position);
            ImgLoader.display(context, bean.getImg(), mImg);
            tv_name.setText(bean.getName());
            // Chosen rows get the textColor color, the blue background and a visible badge; for
            // example, a chosen bean whose index is 2 shows "2". Unchosen rows reset all three,
            // which matters when a recycled view last showed a chosen row.
            if(bean.isChoose()){
                tv_name.setTextColor(ContextCompat.getColor(context,R.color.textColor));
                item_view.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_btn_blue_8));
                red_point.setVisibility(View.VISIBLE);
                red_point.setText(""+bean.getIndex());
            }else{
                tv_name.setTextColor(ContextCompat.getColor(context,R.color.textColorBlack));
                item_view.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_withe_8dp));
                red_point.setVisibility(View.GONE);
            }
        }
    }

}
