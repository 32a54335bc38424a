/*
 * Shows the feedback images followed by one trailing placeholder tile used for adding more.
 * setImages copies the given list, adds an empty ImageItem at the end as that placeholder, and
 * redraws. bind treats the last position as the placeholder. Taps on a tile or its delete icon go
 * to the listener with the tile's position, or -1 for the placeholder, and the view's tag, "item"
 * or "del".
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
import com.ypx.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 反馈图片 适配器
 */
public class BackImgAdapter extends RecyclerView.Adapter<BackImgAdapter.SelectedPicViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;
    /**
     * Set to true by setImages, which the constructor calls, so it is true from construction on.
     */
    private boolean isAdded;

    public void setImages(List<ImageItem> imgPaths) {
        // Copying keeps the placeholder added next out of the caller's list. The item count is one
        // more than the number of images, so 3 images give 4 tiles.
        mData = new ArrayList<>(imgPaths);
        mData.add(new ImageItem());//添加
        isAdded = true;
        notifyDataSetChanged();
    }

    private int maxImgCount;//图片最大数量

    public BackImgAdapter(Context context, List<ImageItem> imgPaths, int maxImgCount) {
        mContext = context;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(imgPaths);//添加
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView iv_delete;
        /**
         * -1 on the placeholder tile, otherwise the position this holder was last bound to.
         */
        private int clickPosition;//点击position


        public SelectedPicViewHolder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.img_case);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            itemView.setTag("item");
            iv_delete.setOnClickListener(this);
            iv_delete.setTag("del");
            // Made visible before the branch because a recycled view may come from the
            // placeholder, where it was hidden.
            iv_delete.setVisibility(View.VISIBLE);
            String path = mData.get(position).getPath();
            if (isAdded && position == getItemCount() - 1) {//如果是最后一张图
                iv_img.setImageResource(R.mipmap.icon_photo);
                clickPosition = -1;
                iv_delete.setVisibility(View.GONE);
            } else {//非最后一张图，加载
                // Items with id 0 are passed to the loader as a path string; all others are loaded
                // from a File built from the same path.
                if (mData.get(position).getId() == 0) {
                    ImgLoader.display(mContext, path, iv_img);
                } else {
                    ImgLoader.display(mContext, new File(path), iv_img);
                }
                clickPosition = position;
            }
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                Object o = v.getTag();
                // Clicks on views without a tag are ignored; bind tags the row "item" and the
                // delete icon "del", so both reach the listener.
                if (o == null) {
                    return;
                }
                String tag = (String) o;
                listener.onItemClick(v, clickPosition, tag);
            }
        }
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

    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    //单击子条目的监听
    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position, String type);
    }
}
