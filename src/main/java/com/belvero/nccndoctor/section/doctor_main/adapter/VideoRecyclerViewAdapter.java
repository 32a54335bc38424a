/*
 * Shows learning materials as a scrolling list of video rows, each with a thumbnail inside a
 * prepare view, a title, a date and a read count. The adapter keeps the list of models, and every
 * holder keeps the position it was last bound to. Clicks on a row's player container go to the
 * child-click listener, and clicks elsewhere on the row go to the item-click listener, each with
 * that stored position. Both listeners must be set before rows are created, because a holder only
 * attaches its click handlers when it is built.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.adapter.listener.OnItemChildClickListener;
import com.belvero.nccndoctor.section.doctor_main.adapter.listener.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.LearningMaterialsModel;

import java.util.List;

import xyz.doikki.videocontroller.component.PrepareView;

public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoRecyclerViewAdapter.VideoHolder> {


    /**
     * The adapter uses this list directly: addData and clearData change it in place, so it must be
     * mutable and must not be null when rows are counted.
     */
    private List<LearningMaterialsModel> videos;


    public VideoRecyclerViewAdapter(List<LearningMaterialsModel> videos) {
        this.videos = videos;
    }

    public List<LearningMaterialsModel> getVideos() {
        return videos;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_video_item_normal, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        // Glide shows the gray placeholder until the secondary image has loaded, so a recycled row
        // never keeps the previous row's thumbnail.
        LearningMaterialsModel video = videos.get(position);
        Glide.with(holder.mThumb.getContext())
                .load(video.getSecondaryImg())
                .placeholder(android.R.color.darker_gray)
                .into(holder.mThumb);
        holder.mTitle.setText(video.getMainTitle());
        holder.mTime.setText(video.getCreateDate());
        holder.mReadNumber.setText(video.getReadNum());
        // This is the position the click callbacks report, so it stays valid only until the list
        // is reordered or the row is bound again.
        holder.mPosition = position;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void addData(List<LearningMaterialsModel> list) {
        // The old size is where the new rows begin: with 10 rows, adding 5 reports an insert of 5
        // rows at position 10.
        int pos = videos.size();
        videos.addAll(list);
        notifyItemRangeInserted(pos, list.size());
    }

    /**
     * Swaps in the given list by reference, so later calls to addData change the caller's list.
     */
    public void refreshData(List<LearningMaterialsModel> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void clearData() {
        if (videos != null) {
            videos.clear();
            notifyDataSetChanged();
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FrameLayout mPlayerContainer;
        public PrepareView mPrepareView;
        public ImageView mThumb;
        public TextView mTitle;
        public TextView mTime;
        public TextView mReadNumber;
        public int mPosition;

        VideoHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            mTitle = itemView.findViewById(R.id.tv_title);
            mTime = itemView.findViewById(R.id.time);
            mReadNumber = itemView.findViewById(R.id.readNumber);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            // The thumbnail is looked up inside the prepare view, not the item view, because it
            // belongs to that component's layout.
            mThumb = mPrepareView.findViewById(R.id.thumb);
            //设置监听
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
            }
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            //通过tag将ViewHolder和itemView绑定
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.player_container) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(mPosition);
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition);
                }
            }
        }
    }


    /**
     * These listeners are read when each holder is built and again on every click.
     */
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
