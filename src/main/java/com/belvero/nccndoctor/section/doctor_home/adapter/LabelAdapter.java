/*
 * Shows a patient's labels as tappable chips inside a patient card, followed by one action chip.
 * The action chip reads 添加自定义标签 when the patient has no labels and 修改标签 otherwise. A tap on any
 * chip, label or action, reports the owning patient and its card position to the
 * OnLabelItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.interfaces.OnLabelItemClickListener;
import com.belvero.nccndoctor.section.doctor_home.bean.LabelBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

import java.util.List;

/**
 * 标签
 */
public class LabelAdapter extends RefreshAdapter<LabelBean> {
    /**
     * The patient and card position of the card this strip belongs to. Both are replaced on each
     * setLabel call.
     */
    private PatientsBean patientsBean;
    private int mParentPosition;
    private OnLabelItemClickListener mOnLabelItemClickListener;
    public LabelAdapter(Context context) {
        super(context);
    }

    public void setLabel(List<LabelBean> list,PatientsBean mItemPatientsBean,int parentPosition) {
        patientsBean=mItemPatientsBean;
        mParentPosition=parentPosition;
        // The given list is used directly, so the action entry is appended to the caller's own
        // list. The list must therefore be non-null and modifiable.
        mList=list;
        // For example, two labels become three chips ending in 修改标签, and an empty list becomes the
        // single chip 添加自定义标签.
        if(mList.size()==0){
            mList.add(new LabelBean("add","+ 添加自定义标签"));
        }else {
            mList.add(new LabelBean("modification","修改标签"));
        }
        notifyDataSetChanged();
    }

    public void setOnLabelItemClickListener(OnLabelItemClickListener onLabelItemClickListener) {
        mOnLabelItemClickListener = onLabelItemClickListener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            // The shared listener is assigned by a field initializer, so it is ready before any
            // holder is built.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LabelBean bean, int position) {
            itemView.setTag(position);
            tv_name.setText(bean.getLabelName());

        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            // Every chip, label or action, reports the same patient and card position stored by
            // setLabel.
            if (mOnLabelItemClickListener != null) {
                mOnLabelItemClickListener.onItemClick(patientsBean, mParentPosition);
            }
        }
    };
}
