/*
 * Displays system message rows in a RecyclerView: each row shows a title, content and date, an
 * unread dot and an icon chosen by message type. The adapter uses the list, inflater, context and
 * item-click listener inherited from RefreshAdapter. Binding stores the row's position as the item
 * view's tag, and the one shared click listener reads that tag back to look up the bean and pass
 * it on with its position.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.bean.ImMsgSystemBean;

public class SystemMsgAdapter extends RefreshAdapter<ImMsgSystemBean> {

    private View.OnClickListener mOnClickListener;

    public SystemMsgAdapter(Context context) {
        super(context);
        // Built once in the constructor, so every holder created later attaches this same
        // instance. A view without a tag is ignored, and nothing is reported until an item
        // listener has been set.
        mOnClickListener = new View.OnClickListener() {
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


    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_sys_msg, parent, false));
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((Vh) viewHolder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mTitle, mContent, mTime, red_point;
        ImageView img_msg;

        public Vh(View itemView) {
            super(itemView);
            img_msg = itemView.findViewById(R.id.img_msg);
            mTitle = itemView.findViewById(R.id.title);
            mContent = itemView.findViewById(R.id.tv_content);
            mTime = itemView.findViewById(R.id.time);
            red_point = itemView.findViewById(R.id.red_point);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ImMsgSystemBean bean, int position) {
            // The tag is refreshed on each bind because recycled views move between positions; the
            // click handler reads this value, so a stale tag would report a different bean.
            itemView.setTag(position);
            mTitle.setText(bean.getTitle());
            mContent.setText(bean.getContent());
            mTime.setText(bean.getDate());

            // Only the exact string "0" shows the dot; any other read flag hides it.
            if (bean.getIsRead().equals("0")) {
                red_point.setVisibility(View.VISIBLE);
            } else {
                red_point.setVisibility(View.GONE);
            }
            // A type other than "1", "2" or "3" changes neither the background nor the image, so
            // the view keeps whatever the previous bind set.
            switch (bean.getType()) {
                case "1":
                    img_msg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_radus_yellow));
                    img_msg.setImageResource(R.mipmap.icon_msg_tz);
                    break;
                case "2":
                    img_msg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_radus_yellow));
                    img_msg.setImageResource(R.mipmap.icon_msg_tx);
                    break;
                case "3":
                    img_msg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_radus_bule));
                    img_msg.setImageResource(R.mipmap.icon_msg_hz);
                    break;
            }
        }
    }
}
