/*
 * Shows one image per drug in a prescription, loading each drug's image into a rounded image view
 * through ImgLoader. MedicationAdapter fills it through refreshData for each record. It attaches
 * no click handling of its own.
 */
package com.belvero.nccndoctor.section.doctor_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import com.makeramen.roundedimageview.RoundedImageView;

public class MedicationItemAdapter extends RefreshAdapter<PrescriptionsDrugBean> {

    public MedicationItemAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiseasesVh(mInflater.inflate(R.layout.item_medication_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DiseasesVh vh = (DiseasesVh) holder;
        vh.setData(mList.get(position), position);
    }


    /**
     * Holds only the rounded image view, one for each drug.
     */
    class DiseasesVh extends RecyclerView.ViewHolder {

        RoundedImageView img_platform;
        public DiseasesVh(@NonNull View itemView) {
            super(itemView);
            img_platform=itemView.findViewById(R.id.img_platform);
        }

        void setData(PrescriptionsDrugBean bean, int position) {
            // Loading is handed to ImgLoader. A recycled holder loads the image of whichever drug
            // now sits at its position.
            ImgLoader.display(mContext,bean.getImg(),img_platform);
        }
    }
}
