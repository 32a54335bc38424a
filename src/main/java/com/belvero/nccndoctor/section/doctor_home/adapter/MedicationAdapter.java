/*
 * Lists prescription records, each showing its creation time, disease name and a horizontal strip
 * of drug images. Every row owns a nested RecyclerView with its own MedicationItemAdapter, which
 * is refilled with the record's drugs on each bind. A row tap reports the PreBean at the tagged
 * position to the item listener held by RefreshAdapter.
 */
package com.belvero.nccndoctor.section.doctor_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.PreBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药记录
 */
public class MedicationAdapter  extends RefreshAdapter<PreBean> {

    public MedicationAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_medication, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
    TextView tv_time,tumor;
    RecyclerView follow_up_diseases;
    List<PrescriptionsDrugBean> drugs=new ArrayList<>();
    MedicationItemAdapter medicationItemAdapter;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_time=itemView.findViewById(R.id.tv_time);
            tumor=itemView.findViewById(R.id.tumor);
            follow_up_diseases=itemView.findViewById(R.id.follow_up_diseases);
            // Drugs run sideways inside the row. The nested adapter is created once per holder and
            // reused whenever the holder is recycled.
            follow_up_diseases.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
            medicationItemAdapter = new MedicationItemAdapter(mContext);
            follow_up_diseases.setAdapter(medicationItemAdapter);
            // The shared listener is assigned by a field initializer, so it already exists when
            // holders attach it here.
            itemView.setOnClickListener(mOnClickListener);

        }

        void setData(PreBean bean, int position) {
            itemView.setTag(position);
            tv_time.setText("时间："+bean.getCreateDate());
            tumor.setText(bean.getTumName());
            // The record's own list replaces the empty list from the field initializer, and
            // refreshData redraws the strip for this record.
            drugs=bean.getDrugs();
            medicationItemAdapter.refreshData(drugs);
        }
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A null tag means the row has never been bound, so there is nothing to report.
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
