/*
 * Feeds a RecyclerView grid of picked images followed by one extra add-image cell. setImages
 * copies the given list and appends an empty ImageItem as that trailing cell, so there is always
 * one item more than there are images. Each holder's bind checks whether its position is the last
 * one, then draws either the add icon or the image with a delete icon. It also records the
 * position to report, which is -1 for the add cell. A tap passes that position and the tapped
 * view's tag ("item" or "del") to the listener set through setOnItemClickListener, and that
 * listener decides what to add or remove.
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
import com.ypx.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:病例反馈选择图片RecyclerView适配器
 */
public class BackImgAdapter extends RecyclerView.Adapter<BackImgAdapter.SelectedPicViewHolder> {
    /**
     * A private copy of the images plus the trailing placeholder, so it is never empty once
     * setImages has run.
     */
    private List<ImageItem> mData;
    private int maxImgCount;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * 是否添加了最后一个+号图片
     */
    private boolean isAdded;

    /**
     * Calls setImages, so the add cell exists from the start; a null list makes the ArrayList copy
     * throw.
     */
    public BackImgAdapter(Context context, List<ImageItem> selectedDataList, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(context);
        setImages(selectedDataList);
    }

    /**
     * 每个Item的点击Listener
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * pos is the data index, or -1 for the add cell; type is the tag set in bind.
         */
        void onItemClick(View view,int pos, String type);
    }
    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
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



    /**
     * 设置ImageItems,处理显示逻辑
     * 计算逻辑 = 选择后的数据集 + 最后一个+号
     * @param images 选择后的数据集
     */
    public void setImages(List<ImageItem> images) {
        // Because the list is copied, later changes to the caller's list show only after another
        // setImages call. For example, three images give four items, with the add cell at index 3.
        mData = new ArrayList<>(images);
        mData.add(new ImageItem());
        isAdded = true;
        notifyDataSetChanged();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView iv_img;
        private ImageView iv_delete;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.img_case);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            // The tags let onClick tell a tap on the cell from a tap on its delete icon.
            itemView.setTag("item");

            iv_delete.setOnClickListener(this);
            iv_delete.setTag("del");
            // Holders are recycled, so the icon is made visible again here after an earlier bind
            // as the add cell hid it.
            iv_delete.setVisibility(View.VISIBLE);
            String path=mData.get(position).getPath();
            // isAdded is always true after setImages, so the last position is always the add cell.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.mipmap.icon_photo);
                clickPosition = -1;
                iv_delete.setVisibility(View.GONE);
            }else{
                //上传过了显示上传的路径else显示本地路径
                if (mData.get(position).getId() == 0) {
                    ImgLoader.display(mContext, path, iv_img);
                }else{
                    ImgLoader.display(mContext, new File(path), iv_img);
                }
                // clickPosition is set on every bind because a reused holder may have shown a
                // different position before.
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                Object tag = v.getTag();
                // Untagged views are ignored; both clickable views are tagged in bind.
                if (tag == null) return;
                String type = (String) tag;
                listener.onItemClick(v, clickPosition,type);
            }
        }
    }
}
