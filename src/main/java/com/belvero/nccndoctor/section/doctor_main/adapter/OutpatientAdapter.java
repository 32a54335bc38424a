/*
 * Shows a list of patient rows (the class comment says outpatients), each with avatar, name, date,
 * content and tumor text from a PatientsBean in the inherited mList. One click listener built in
 * the constructor serves every row. setData stores the row position as the view tag, and the click
 * handler reads it back to pass the matching bean and position to the inherited item-click
 * listener.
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
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

/**
 * 门诊列表
 */
public class OutpatientAdapter extends RefreshAdapter<PatientsBean> {

    /**
     * One listener instance for all rows; it tells rows apart only by the position tag each row
     * carries.
     */
    private View.OnClickListener mOnClickListener;

    public OutpatientAdapter(Context context) {
        super(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // A row with no tag has not been bound by setData yet, so there is no item to
                // report.
                if (tag == null) {
                    return;
                }
                int position = (int)tag;
                // The item-click listener is optional; without one, clicks are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new Vh(mInflater.inflate(R.layout.item_out_patient, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView tv_name,tv_content,tv_time,tv_status;

        public Vh(View itemView) {
            super(itemView);
            mAvatar=itemView.findViewById(R.id.avatar);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_content=itemView.findViewById(R.id.content);
            tv_time=itemView.findViewById(R.id.time);
            tv_status=itemView.findViewById(R.id.status);
            // Attached once per holder, since the shared listener does not change between binds.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean patientsBean,int position) {
            // Reset on every bind because holders are reused; a holder bound first at 3 and later
            // at 10 must report 10.
            itemView.setTag(position);
            ImgLoader.displayPatientAvatar(mContext,patientsBean.getHeader(),mAvatar);
            tv_name.setText(patientsBean.getName());
            tv_time.setText(patientsBean.getDate());
            tv_content.setText(patientsBean.getContent());
            tv_status.setText(patientsBean.getTumor());
        }

        /**
         * Releases the avatar through ImgLoader before the holder is reused for another row.
         */
        void recycle() {//回收
            ImgLoader.clear(mContext,mAvatar);
        }
    }
}
