/*
 * Shows a list of plain strings as labels, with the look chosen by the type passed at
 * construction. Type 1 inflates item_good_at_new and every other type inflates item_good_at;
 * setData then sets the label's background and text color from the same type. Rows have no click
 * handling.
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

/**
 * 擅长的标签
 */

public class GoodAtAdapter extends RefreshAdapter<String> {
/**
 * Fixed for each adapter instance; 1 and 2 select specific styles, and any other value selects the
 * default.
 */
int comeType;
    public GoodAtAdapter(Context context, int type) {
        super(context);
        comeType=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (comeType == 1) {
            return new Vh(mInflater.inflate(R.layout.item_good_at_new, parent, false));
        } else {
            return new Vh(mInflater.inflate(R.layout.item_good_at, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position),position);
    }

    class Vh extends RecyclerView.ViewHolder{
        TextView mName;
        public Vh(View view) {
            super(view);
            mName=view.findViewById(R.id.name);
        }

        void setData(String s,int position) {
            mName.setText(s);
            // Types 1 and 2 both use blue text and differ only in stroke color, gray for 1 and
            // blue for 2; other types get the bg_good_at background with black text.
            if (comeType==1){
                mName.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_stroke_gray_3));
                mName.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlue));
            }else if (comeType==2){
                mName.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_stroke_blue_3));
                mName.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlue));
            }else {
                mName.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_good_at));
                mName.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlack));
            }
        }
    }
}
