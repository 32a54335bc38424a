/*
 * Shows a RecyclerView of images from a list of strings, each loaded by ImgLoader into an
 * item_img_upload_feed_back row with the layout's delete icon hidden. The list starts empty and is
 * replaced as a whole by setImages, which redraws every row.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.glide.ImgLoader;
import com.cydevex.main.R;

import java.util.ArrayList;
import java.util.List;

public class MessageImgAdapter extends RecyclerView.Adapter<MessageImgAdapter.SelectedPicViewHolder> {
    private List<String> mData;
    private BackImgAdapter.OnRecyclerViewItemClickListener listener;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Stores a listener of the type declared in BackImgAdapter, not the interface nested at the
     * end of this class.
     */
    public void setOnItemClickListener(BackImgAdapter.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list by reference; it must not be null, since getItemCount calls size on it.
     */
    public void setImages(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public MessageImgAdapter(Context context) {
        this.mContext = context;
        // Starting with an empty list lets getItemCount return 0 before setImages is first called.
        mData = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MessageImgAdapter.SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageImgAdapter.SelectedPicViewHolder(mInflater.inflate(R.layout.item_img_upload_feed_back, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder selectedPicViewHolder, int position) {
        selectedPicViewHolder.bind(position);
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
            iv_img = itemView.findViewById(R.id.img_case);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }

        public void bind(int position) {
            // The click listener and the "item" tag are set on every bind, so recycled rows are
            // wired the same way as new ones.
            itemView.setOnClickListener(this);
            itemView.setTag("item");
            // The layout's delete icon is hidden on every bind, so no row offers removal.
            iv_delete.setVisibility(View.GONE);
            ImgLoader.display(mContext,mData.get(position),iv_img);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                Object obj = v.getTag();
                if (obj == null)
                    return;
                String tag = (String) obj;
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, String tag);
    }
}
