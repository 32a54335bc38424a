/*
 * Shows medication reminder entries in a RecyclerView, one row per bean with its message text and
 * creation date. Each holder stores its bound position as the row view's tag in setData. One
 * shared click listener reads that tag back, looks up the item in mList and passes item and
 * position to mOnItemClickListener when one is set.
 */
package com.belvero.nccndoctor.section.doctor_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.MedicationRemindBean;

public class MedicationRemindAdapter extends RefreshAdapter<MedicationRemindBean> {

    /**
     * One listener instance serves every row. A missing tag means the row has not yet been bound,
     * so the click is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // The tag is always the Integer stored in setData, so this unboxing cast holds. For
            // example, tapping the third row gives 2, and mList.get(2) is reported.
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position),position);
            }
        }
    };

    public MedicationRemindAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing attachToRoot false lets RecyclerView add the row itself while the parent's
        // layout params still apply to the inflated view.
        return new MedicationRemindAdapter.Vh(mInflater.inflate(R.layout.item_medication_remind, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        ((MedicationRemindAdapter.Vh) vh).setData(mList.get(i), i);
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;

        public Vh(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            // The listener is attached once per holder rather than on every bind. The tag written
            // by each bind tells it which item a recycled view currently shows.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(MedicationRemindBean bean, int position) {
            // The tag is rewritten on every bind because recycled holders move between positions.
            itemView.setTag(position);
            title.setText(bean.getMsgText());
            time.setText(bean.getCreateDate());

        }
    }
}
