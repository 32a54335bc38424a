/*
 * Lists HospitalBean names in item_hospital rows and reports which hospital was tapped. Each bind
 * tags the whole row with its position. The shared listener reads the tag back, fetches that bean
 * from the base class's mList and passes it to mOnItemClickListener when one is set.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.HospitalBean;

public class HospitalAdapter extends RefreshAdapter<HospitalBean> {
    public HospitalAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_hospital, parent, false));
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
            // The listener field is set before any holder is created, so every row gets the same
            // non-null listener.
            view.setOnClickListener(mOnClickListener);
        }
        void setData(HospitalBean s,int position) {
            itemView.setTag(position);
            mName.setText(s.getName());
        }
    }
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag=v.getTag();
            // A row that was never bound has no tag, and its tap is ignored.
            if (tag==null){
                return;
            }else {
                int position=(int)tag;
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(mList.get(position),position);
                }
            }
        }
    };
}
