/*
 * Shows the plain strings in the inherited mList, one per item_doctor_good_at row, in the tv_name
 * text view. Rows have no click handling and no other views are filled.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;

/**
 * @desc   :  医生擅长类型适配器
 */
public class DoctorGoodAtAdapter extends RefreshAdapter<String> {


    public DoctorGoodAtAdapter(Context context) {
        super(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_doctor_good_at, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {
       TextView mName;
        ImageView avatar_doctor;

        public Vh(View itemView) {
            super(itemView);
            mName =itemView.findViewById(R.id.tv_name);
        }

        /**
         * The text is overwritten on every bind, so a reused row always shows the string for its
         * current position.
         */
        void setData(String name, int position) {
            mName.setText(name);
        }
    }
}
