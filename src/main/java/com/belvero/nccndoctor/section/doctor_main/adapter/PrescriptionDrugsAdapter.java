/*
 * Shows one image per prescribed product. setImages replaces the items through the base class's
 * refreshData. Each row loads the product's getImg value into its ImageView through ImgLoader.
 * Rows have no click handling.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.section.doctor_main.bean.PreProductBean;

import java.util.List;

//处方里的药品图片（横向叠放）
public class PrescriptionDrugsAdapter extends RefreshAdapter<PreProductBean> {

    public PrescriptionDrugsAdapter(Context context) {
        super(context);
    }

    public void setImages(List<PreProductBean> list) {
        // Hands replacement of the shown items to the base refreshData, so callers pass the whole
        // new list rather than single items.
        refreshData(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_prescription_drug_img, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img;

        public Vh(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }

        void setData(PreProductBean bean) {
            // The image source is whatever getImg holds. Each bind reloads it, so a recycled row
            // gets the image for its new item.
            ImgLoader.display(mContext, bean.getImg(), img);
        }
    }
}
