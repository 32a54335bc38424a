/*
 * Lists playback-speed choices: each row shows a SpeedModel title, and a tap reports the row's
 * bound position to the item-click listener. The listener must be set before rows are created,
 * because each holder attaches its click handler in its constructor only when a listener already
 * exists.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.adapter.listener.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.SpeedModel;

import java.util.List;

public class VideoSpeedViewAdapter extends RecyclerView.Adapter<VideoSpeedViewAdapter.VideoHolder> {

    /**
     * Held by reference, not copied, and only read here.
     */
    private List<SpeedModel> speedModels;

    public VideoSpeedViewAdapter(List<SpeedModel> speedModels) {
        this.speedModels = speedModels;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_speed_item, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        SpeedModel speedModel = speedModels.get(position);
        holder.mSpeed.setText(speedModel.getTitle());
        // Kept on the holder so onClick reports the position of the speed option currently shown,
        // e.g. 2 for the third entry.
        holder.mPosition = position;
    }

    @Override
    public int getItemCount() {
        return speedModels.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mSpeed;
        public int mPosition;

        VideoHolder(View itemView) {
            super(itemView);
            mSpeed = itemView.findViewById(R.id.tv_speed);
            // Holders built while no listener is set never react to taps, even after one is set
            // later.
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mPosition);
            }
        }
    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
