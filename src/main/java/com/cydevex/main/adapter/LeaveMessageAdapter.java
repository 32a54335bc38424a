/*
 * Binds leave-message records to list rows showing the date, the message text, a horizontal image
 * strip and, when a non-empty reply exists, a reply line. onBindViewHolder hands each record to
 * Vh.setData, which calls setSpannable to color the reply line. A click listener built once in the
 * constructor forwards taps to the item click listener.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.main.R;
import com.cydevex.main.bean.LeaveMessageBean;

public class LeaveMessageAdapter extends RefreshAdapter<LeaveMessageBean> {

    private View.OnClickListener mOnClickListener;

    public LeaveMessageAdapter(Context context) {
        super(context);
        // The row position is read from the clicked view's tag, so a view without a tag is
        // ignored.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }
                // The tag must be an Integer; any other type makes this cast throw
                // ClassCastException.
                int position = (int) obj;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Vh vh = new Vh(mInflater.inflate(R.layout.leave_message_item, parent, false));
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    /**
     * Each holder builds its spans and image adapter once, so rebinding a recycled row only swaps
     * the data.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView tv_reply;
        RecyclerView rcy_img;
        TextView tv_time;
        TextView tv_message;
        MessageImgAdapter messageImgAdapter;
        UnderlineSpan colorSpan;
        UnderlineSpan colorSpan2;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            rcy_img = itemView.findViewById(R.id.rcy_img);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_message = itemView.findViewById(R.id.tv_message);

            // Overriding updateDrawState without calling super means these spans only set the text
            // color and draw no underline.
            colorSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    //设置文字颜色
                    ds.setColor(Color.parseColor("#E2B333"));
                }
            };
            colorSpan2 = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    //设置文字颜色
                    ds.setColor(Color.parseColor("#5e89ef"));
                }
            };
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcy_img.setLayoutManager(linearLayoutManager);
            messageImgAdapter = new MessageImgAdapter(mContext);
            rcy_img.setAdapter(messageImgAdapter);
        }

        void setData(LeaveMessageBean bean, int position) {
            tv_time.setText(bean.getDate());
            tv_message.setText(bean.getContent());
            messageImgAdapter.setImages(bean.getImgs());
            // A missing reply or one with empty content hides the reply line; visibility is set on
            // both branches so a recycled row does not keep the previous record's state.
            if (bean.getReply() == null || TextUtils.isEmpty(bean.getReply().getContent())) {
                tv_reply.setVisibility(View.GONE);
            } else {
                tv_reply.setVisibility(View.VISIBLE);
                // This separator must match the one searched for in setSpannable, or no coloring
                // is applied.
                String string = bean.getReply().getName() + " 回复 " + bean.getReply().getContent();
                setSpannable(string, tv_reply, colorSpan, colorSpan2);
            }
        }
    }

    /**
     * Colors the text before the separator with the first span and the separator word with the
     * second. For name "Amy", the separator starts at index 3, so the first span covers 0 to 3 and
     * the second 4 to 6, the two characters between the separator's spaces.
     */
    public void setSpannable(String str, TextView textView, UnderlineSpan colorSpan, UnderlineSpan colorSpan2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        int index = str.indexOf(" 回复 ");
        if (index >= 0) {
            builder.setSpan(colorSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpan2, index + 1, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }
}
