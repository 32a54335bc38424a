/*
 * Adapts a list of TimeBean items to a RecyclerView, showing each item as one text row and passing
 * taps to the inherited item-click listener. Every view holder shares one click listener. setData
 * stores the row position as the text view's tag, and the listener reads that tag back to find the
 * tapped item in mList.
 */
package com.belvero.nccndoctor.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.model.TimeBean;

public class ChooseImgAdapter extends RefreshAdapter<TimeBean> {

    public ChooseImgAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_choose_img, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_time;

        public Vh(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            // All rows share the single listener declared below. It is set when the adapter is
            // constructed, so it already exists when the first holder is built.
            tv_time.setOnClickListener(mOnClickListener);
        }

        void setData(TimeBean bean, int position) {
            tv_time.setText(bean.getTextId());
            // The tag is rewritten on every bind because a recycled holder moves to a new
            // position. The click handler reads this tag to locate the item.
            tv_time.setTag(position);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A view with no tag or no registered item listener makes the tap do nothing.
            if (tag != null && mOnItemClickListener != null) {
                // Unboxes the Integer that setData stored. For example, a tap on the third row
                // yields 2 and passes mList index 2 to the listener.
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

}
