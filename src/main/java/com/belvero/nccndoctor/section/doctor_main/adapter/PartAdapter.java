/*
 * Shows a list of TumorBean items as selectable tiles in a RecyclerView and passes taps to an
 * optional item listener. One click listener is built in the constructor and shared by every row.
 * It finds the tapped item through the position stored in the row's tag. A full bind sets the tag,
 * the name and the selection style, while a bind with a payload only restyles the selection.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.TumorBean;

import java.util.List;

public class PartAdapter extends RecyclerView.Adapter<PartAdapter.Vh> {


    private LayoutInflater mInflater;
    private OnItemClickListener<TumorBean> mOnItemClickListener;
    private List<TumorBean> mList;
    private Context context;
    private View.OnClickListener mOnClickListener;

    public PartAdapter(Context context, List<TumorBean> list) {
        this.mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // This must exist before any Vh is built, because each Vh constructor attaches it. Taps on
        // a row whose tag was never set are ignored.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag holds the position from the row's last full bind. With list [A, B], a
                // tap on the second row sends B and 1 to the listener.
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }


    /**
     * Replaces the backing list and rebinds every row without payloads, so all tags and styles are
     * reset.
     */
    public void setList(List<TumorBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_part, parent, false));
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the binding
     * here.
     */
    @Override
    public void onBindViewHolder(Vh vh, int position) {

    }

    @Override
    public void onBindViewHolder(Vh holder, int position, List<Object> payloads) {
        // Only the first payload is checked. Any non-null payload means a selection-only update,
        // and an empty list means a full bind.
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
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            item_view = (LinearLayout) itemView.findViewById(R.id.item_view);
            itemView.setOnClickListener(mOnClickListener);
        }


        /**
         * A null payload also sets the tag and the name. Otherwise only the color and background
         * follow isChoose, and the tag from the earlier full bind stays in place.
         */
        void setData(TumorBean bean, int position, Object payload) {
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
                //更改选中状态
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
