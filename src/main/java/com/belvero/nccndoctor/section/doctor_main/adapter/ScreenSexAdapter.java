/*
 * Shows a list of ScreenIngBean items as single-choice labels and reports the id of the checked
 * one. setList appends to the inherited mList and refList replaces it. Each bind draws an item's
 * checked flag as a blue or a plain background. A tap goes through the shared click listener,
 * which reads the row position from the view tag set during binding, updates the checked flags and
 * redraws only the affected rows; getItemID then scans those flags.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ScreenIngBean;

import java.util.List;

public class ScreenSexAdapter extends RefreshAdapter<ScreenIngBean> {
    
    
    /**
     * Position of the item last switched on. It starts at 0, so a first tap on row 0 toggles that
     * row instead of moving the selection.
     */
    private int mCheckedPosition;
    
    public ScreenSexAdapter(Context context) {
        super(context);
    }
    
    /**
     * Appends to the current items; a null or empty list is ignored.
     */
    public void setList(List<ScreenIngBean> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Swaps in the given list as it is. A null or empty list leaves the old items in place, and
     * mCheckedPosition is not reset.
     */
    public void refList(List<ScreenIngBean> list) {
        if (list != null && list.size() > 0) {
            mList = list;
            notifyDataSetChanged();
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_screen, parent, false));
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) return;
            int position = (int) tag;
            // Tapping a different row clears the old row, with a bounds check because the list may
            // have changed since, and then checks the new row. Tapping the same row flips its
            // flag, so that row can end up with nothing checked.
            if (mCheckedPosition != position) {
                if (mCheckedPosition >= 0 && mCheckedPosition < mList.size()) {
                    mList.get(mCheckedPosition).setChecked(false);
                    notifyItemChanged(mCheckedPosition, "payload");
                }
                mList.get(position).setChecked(true);
                notifyItemChanged(position, "payload");
                mCheckedPosition = position;
            } else {
                mList.get(position).setChecked(!mList.get(position).ismChecked());
                notifyItemChanged(position, "payload");
            }
        }
    };
    
    class Vh extends RecyclerView.ViewHolder {
        
        TextView mName;
        
        public Vh(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(mOnClickListener);
        }
        
        
        void setData(ScreenIngBean bean, int position) {
            itemView.setTag(position);
            mName.setText(bean.getPatientName());
            if (bean.ismChecked()) {
                mName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_screening_blue));
                mName.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
            } else {
                mName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_screening));
                mName.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
            }
            
        }
    }
    
    /**
     * Returns the id of the last checked item in list order, or an empty string when no item is
     * checked.
     */
    public String getItemID() {
        String id = "";
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).ismChecked()) {
                id = mList.get(i).getId();
            }
        }
        return id;
    }
}
