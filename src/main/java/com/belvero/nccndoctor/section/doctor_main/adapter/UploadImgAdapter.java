/*
 * Shows a strip of images for upload, optionally followed by one extra tile that acts as an
 * add-photo button. setImages copies the given items and, when isAdded is true, appends an empty
 * ImageItem as that tile; the same flag also decides whether delete buttons show. Each holder
 * remembers the position it last bound. It reports clicks to the registered listener with that
 * position and a string tag saying whether the row or its delete button was tapped.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.R;
import com.ypx.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImgAdapter extends RecyclerView.Adapter<UploadImgAdapter.SelectedPicViewHolder>  {
    private List<ImageItem> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener listener;
    private int maxImgCount;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> images,boolean isAdded) {
        // Copying means later edits to the caller's list do not change what is shown until
        // setImages is called again.
        mData = new ArrayList<>(images);
        this.isAdded=isAdded;
        // For example, three images with isAdded true give four items, and position 3 becomes the
        // add tile.
        if(this.isAdded)mData.add(new ImageItem());

        notifyDataSetChanged();
    }

    public UploadImgAdapter(Context context, List<ImageItem> images,int maxImgCount) {
        this.mContext = context;
        this.maxImgCount=maxImgCount;
        mInflater = LayoutInflater.from(context);
        // The constructor starts with no add tile and no delete buttons.
        setImages(images,false);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_img_upload, parent, false);
       return new SelectedPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {

        return mData.size();
    }


    private boolean isAdded;

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView iv_delete;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.img_case);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }

        public void bind(int position) {
            // Listeners and tags are set on every bind; the "item" or "del" tag is what onClick
            // passes on as the type.
            itemView.setOnClickListener(this);
            itemView.setTag("item");
            iv_delete.setOnClickListener(this);
            iv_delete.setTag("del");

            if(isAdded){
                iv_delete.setVisibility(View.VISIBLE);
            }else{
                iv_delete.setVisibility(View.GONE);
            }

            String url = mData.get(position).getPath();
            // The trailing tile shows the add icon, hides its delete button and reports position
            // -1, so a listener can tell it apart from a real image.
            if (isAdded&&position == getItemCount() - 1) {
                iv_img.setImageResource(R.mipmap.icon_s_photo);
                clickPosition=-1;
                iv_delete.setVisibility(View.GONE);
            } else {

                // An id of 0 loads the path as a string; any other id loads the path as a local
                // File.
                if(mData.get(position).getId()==0){
                    ImgLoader.display(mContext, url, iv_img);
                }else{
                    ImgLoader.display(mContext, new File(url), iv_img);
                }
                this.clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                String type = (String) tag;
                listener.onItemClick(v, clickPosition, type);
            }
        }
    }



    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, String type);
    }
}
