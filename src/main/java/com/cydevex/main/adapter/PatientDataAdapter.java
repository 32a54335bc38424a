/*
 * Shows a list of PatientsBean rows in a RecyclerView, each inflated from item_patient_data.
 * Binding stores the row's position as the item view's tag, and one shared click listener reads
 * that tag back to hand the matching list entry and its position to mOnItemClickListener, if it is
 * set.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.main.R;
import com.cydevex.main.bean.PatientsBean;

public class PatientDataAdapter extends RefreshAdapter<PatientsBean> {

    public PatientDataAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_patient_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            // Every holder shares this one listener, which tells rows apart only by the tag set in
            // setData.
            itemView.setOnClickListener(mOnClickListener);
        }


        void setData(PatientsBean bean, int position) {
            itemView.setTag(position);
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A view that was never bound has no tag, so the click is ignored rather than failing
            // on the cast to int.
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
