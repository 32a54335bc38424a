/*
 * Shows platform messages in a RecyclerView, with one item_platform_msg row per PlatformMsgBean
 * holding an image loaded through ImgLoader.displayPlatform, a title and a date. Binding sets the
 * row's position as its view tag, and the single click listener shared by all holders maps that
 * tag back to the message in mList and its position for mOnItemClickListener.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.main.R;
import com.cydevex.main.bean.PlatformMsgBean;

public class PlatformMsgAdapter extends RefreshAdapter<PlatformMsgBean> {

    public PlatformMsgAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_platform_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mTime;
        ImageView imgPlatform;


        public Vh(View itemView) {
            super(itemView);
            imgPlatform = itemView.findViewById(R.id.img_platform);
            mTitle = itemView.findViewById(R.id.title);
            mTime = itemView.findViewById(R.id.time);
            // One listener object serves every row, so the tapped message is known only from the
            // view tag.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PlatformMsgBean bean, int position) {
            // The tag is set on each bind, so a reused holder carries its new position rather than
            // the one it was created for.
            itemView.setTag(position);
            ImgLoader.displayPlatform(mContext,bean.getImg(),imgPlatform);
            mTitle.setText(bean.getTitle());
            mTime.setText(bean.getDate());
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // An unbound view has no tag, and returning here avoids unboxing null to int.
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
