/*
 * Displays one text label per ClassBean and serves as the inner horizontal list of each
 * EntrustsAdapter row; items have no click handling and only the bean's name is shown.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;

public class FollowUpDiseasesAdapter extends RefreshAdapter<ClassBean> {


    public FollowUpDiseasesAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the inflated row itself, while the parent
        // still supplies layout params.
        return new DiseasesVh(mInflater.inflate(R.layout.item_follow_diseases, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiseasesVh vh = (DiseasesVh) holder;
        vh.setData(mList.get(position), position);
    }


    class DiseasesVh extends RecyclerView.ViewHolder {
        TextView diseases_name;

        public DiseasesVh(View itemView) {
            super(itemView);
            diseases_name=itemView.findViewById(R.id.diseases_name);

        }

        /**
         * The position argument is not read; only the name reaches the view.
         */
        void setData(ClassBean bean, int position) {
            diseases_name.setText(bean.getName());
        }


    }


}
