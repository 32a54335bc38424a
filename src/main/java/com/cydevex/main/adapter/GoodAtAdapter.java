/*
 * Shows a list of text tags in one of three styles, chosen by the comeType given at construction.
 * comeType 1 uses the item_good_at_new layout; every other value uses item_good_at. setData then
 * applies background and text colour: 1 gives a gray stroke with blue text, 2 a blue stroke with
 * blue text, and anything else the bg_good_at background with black text. The inflater, data list
 * and context are inherited from RefreshAdapter.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.main.R;

public class GoodAtAdapter extends RefreshAdapter<String> {
    /**
     * Fixed at construction; both the layout choice and the per-row styling read it.
     */
    int comeType;

    public GoodAtAdapter(Context context,int comeType) {
        super(context);
        this.comeType = comeType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (comeType == 1) {
            return new Vh(mInflater.inflate(R.layout.item_good_at_new, parent, false));
        } else {
            return new Vh(mInflater.inflate(R.layout.item_good_at, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
        }

        void setData(String bean, int position) {
            mName.setText(bean);
            // Style is reapplied on every bind, so recycled views never keep another style;
            // comeType 2 shares the default layout but gets its own colours.
            if (comeType == 1) {
                mName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_stroke_gray_3));
                mName.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlue));
            } else if (comeType == 2) {
                mName.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_stroke_blue_3));
                mName.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlue));
            } else {
                mName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_good_at));
                mName.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlack));
            }

        }
    }


}
