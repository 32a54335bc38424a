/*
 * Shows each knowledge record as a row with its name and a horizontal strip of tags split from the
 * record's comma-separated text. Tapping the row's check label opens a web page for that record.
 * setData tags tv_check with the bound position. The shared click listener reads that position
 * back, looks up the record in mList and passes a follow address carrying the record's value to
 * WebViewActivity.forward.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.KnowLedgesBean;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

public class KnowLedgesAdapter extends RefreshAdapter<KnowLedgesBean> {

    /**
     * A single listener serves every row and tells rows apart only by the position tag that
     * setData puts on the check label.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int)tag;

                // The record's value is appended after id= in the follow page address, so a value
                // of 42 ends the address with id=42.
                String href ="https://web.example/#/follow?id="+mList.get(position).getValue();
                   WebViewActivity.forward(mContext,href);
        }
    };


    public KnowLedgesAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_know_ledges, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.setData(mList.get(position), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_check;
        RecyclerView follow_up_diseases;
        FollowUpDiseasesAdapter followIpDiseasesAdapter;
        List<ClassBean> classBeans=new ArrayList<>();


        public ViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_check=itemView.findViewById(R.id.tv_check);

            follow_up_diseases=itemView.findViewById(R.id.follow_up_diseases);
            follow_up_diseases.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            followIpDiseasesAdapter=new FollowUpDiseasesAdapter(mContext);
            follow_up_diseases.setAdapter(followIpDiseasesAdapter);
            // Only the check label gets the listener, so a tap elsewhere on the row opens nothing.
            tv_check.setOnClickListener(mOnClickListener);
        }

        void setData(KnowLedgesBean bean, int position) {
            tv_check.setTag(position);
            // The holder's list is reused across binds, so it is cleared before it is refilled. A
            // null or empty text then leaves the tag strip empty.
            classBeans.clear();
            if(!TextUtils.isEmpty(bean.getText())){
                // Each piece becomes a tag whose id is its index, e.g. "x,y" gives ("0","x") and
                // ("1","y").
                String[] texts = bean.getText().split(",");
                for(int i =0 ;i<texts.length;i++) {
                    classBeans.add(new ClassBean(String.valueOf(i), texts[i]));
                }
            }
            followIpDiseasesAdapter.refreshData(classBeans);
            tv_name.setText(bean.getName());
        }

    }


}
