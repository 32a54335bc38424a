/*
 * Displays a list of image strings, each loaded by ImgLoader into an item_img_upload_feed_back row
 * whose delete icon is hidden, so the rows only show images. The list starts empty, and setImages
 * replaces the whole list and redraws every row. Each bind marks the row with the tag "item" and
 * makes the holder its click handler. The click path checks for a listener registered through
 * setOnItemClickListener and for that tag.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageImgAdapter extends RecyclerView.Adapter<MessageImgAdapter.SelectedPicViewHolder> {
    private Context mContext;
    private List<String> mData;
    private LayoutInflater mInflater;
    private BackImgAdapter.OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(BackImgAdapter.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference, not a copy; it must be non-null because getItemCount reads
     * its size.
     */
    public void setImages(List<String> Data) {
        this.mData = Data;
        notifyDataSetChanged();
    }


    public MessageImgAdapter(Context context) {
        mContext = context;
        // Starting with an empty list means getItemCount returns 0 until setImages is called.
        mData = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_img_upload_feed_back, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;
        private ImageView iv_delete;


        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.img_case);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        public void bind(int position) {
            // The listener and tag are set on each bind rather than once in the constructor, so
            // they are in place whenever a row is shown.
            itemView.setOnClickListener(this);
            itemView.setTag("item");
            // The shared layout includes a delete icon; hiding it on every bind keeps these rows
            // view-only, even after recycling.
            iv_delete.setVisibility(View.GONE);
            ImgLoader.display(mContext, mData.get(position), iv_img);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                String item = (String) tag;

            }
        }
    }

    /**
     * 给整个recyclerview 的子view添加一个点击事件的回调，
     * 通过传入的tag，来区分不同的点击事件
     */
    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position, String tag);
    }
}
