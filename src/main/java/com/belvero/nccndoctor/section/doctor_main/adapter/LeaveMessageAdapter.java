/*
 * Shows a list of leave messages, each row with its date, text, a horizontal strip of images and,
 * when present, a reply line. onBindViewHolder passes the item at the position to Vh.setData,
 * which fills the views, hands the images to a nested MessageImgAdapter and styles the reply
 * through setSpannable. Each holder creates its two color spans and its image adapter once and
 * reuses them on every bind.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.LeaveMessageBean;

public class LeaveMessageAdapter extends RefreshAdapter<LeaveMessageBean> {

    public LeaveMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.leave_message_item, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    /**
     * Colors parts of a reply line built as name + " 回复 " + content, using the first " 回复 " found.
     * For example, "Li 回复 hi" gives nameEnd 2, so colorSpan covers 0..2 ("Li") and colorSpan2
     * covers 3..5, the two characters between the spaces.
     */
    public void setSpannable(String text, TextView tv, UnderlineSpan colorSpan, UnderlineSpan colorSpan2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int nameEnd = text.indexOf(" 回复 ");
        // A match at index 0 means an empty name, so there is nothing to color; the marker is
        // still colored below.
        if (nameEnd > 0) {
            builder.setSpan(colorSpan, 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // With no match (-1) the text is shown unstyled.
        if (nameEnd >= 0) {
            builder.setSpan(colorSpan2, nameEnd + 1, nameEnd + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(builder);
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView tv_reply;
        RecyclerView rcy_img;
        TextView tv_time;
        TextView tv_message;

        MessageImgAdapter messageImgAdapter;
        UnderlineSpan colorSpan, colorSpan2;

        public Vh(View view) {
            super(view);
            tv_reply = view.findViewById(R.id.tv_reply);
            rcy_img = view.findViewById(R.id.rcy_img);
            tv_time = view.findViewById(R.id.tv_time);
            tv_message = view.findViewById(R.id.tv_message);
            colorSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    //只设置文字颜色，不画下划线
                    ds.setColor(Color.parseColor("#E2B333"));
                }
            };
            // Same drawing override as colorSpan, with a different color, for the reply marker.
            colorSpan2 = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    //只设置文字颜色，不画下划线
                    ds.setColor(Color.parseColor("#5e89ef"));
                }
            };

            // A horizontal layout makes the images scroll in a single row inside the list item.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rcy_img.setLayoutManager(linearLayoutManager);
            messageImgAdapter = new MessageImgAdapter(mContext);
            rcy_img.setAdapter(messageImgAdapter);
        }

        void setData(LeaveMessageBean bean, int position) {
            tv_time.setText(bean.getDate());
            tv_message.setText(bean.getContent());
            // The images are set on every bind, so a recycled holder replaces the images from its
            // previous row.
            messageImgAdapter.setImages(bean.getImgs());
            // Holders are recycled, so the reply view must be hidden explicitly here, or a reply
            // from an earlier row would stay visible.
            if (bean.getReply() == null || TextUtils.isEmpty(bean.getReply().getContent())) {
                tv_reply.setVisibility(View.GONE);
            } else {
                tv_reply.setVisibility(View.VISIBLE);
                String text = bean.getReply().getName() + " 回复 " + bean.getReply().getContent();
                setSpannable(text, tv_reply, colorSpan, colorSpan2);
            }
        }
    }

}
