/*
 * Fills item_learning_materisls rows from LearningMaterialsModel items, using the list, inflater,
 * context and item-click listener inherited from RefreshAdapter. Each row shows the secondary
 * image loaded through ImgLoader, plus the title, creation date and read count. A position written
 * into each row's view tag lets one shared click listener find the tapped item. That listener
 * hands the item and its position to the item-click listener if one is set.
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
import com.belvero.nccndoctor.section.doctor_main.bean.LearningMaterialsModel;

public class LearningMaterialsAdapter extends RefreshAdapter<LearningMaterialsModel> {
    public LearningMaterialsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_learning_materisls, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {
        ImageView imgPlatform;
        TextView mTitle, mTime, mReadNumber;


        public Vh(View itemView) {
            super(itemView);
            imgPlatform = itemView.findViewById(R.id.img_platform);
            mTitle = itemView.findViewById(R.id.title);
            mTime = itemView.findViewById(R.id.time);
            mReadNumber = itemView.findViewById(R.id.readNumber);
            // mOnClickListener is assigned by its field initializer while the adapter is
            // constructed, before any holder exists, so this always attaches the same non-null
            // instance.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LearningMaterialsModel bean, int position) {
            // The position tag is what the shared click listener reads back to pick the item from
            // mList.
            itemView.setTag(position);
            ImgLoader.displayPlatform(mContext, bean.getSecondaryImg(), imgPlatform);
            mTitle.setText(bean.getMainTitle());
            mTime.setText(bean.getCreateDate());
           mReadNumber.setText(bean.getReadNum());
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
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };


}
