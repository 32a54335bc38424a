/*
 * Lists video-consultation bookings. Each row shows the patient's avatar and name, the item with
 * its length in minutes, the date with start and end times, and the price after a currency symbol.
 * It also shows a status label mapped from the booking's type. Clicks go through one shared
 * listener, which reads the position from the view tag and passes that booking to
 * mOnItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.BookingModel;

//视频咨询预约列表
public class VideoConsultationAdapter extends RefreshAdapter<BookingModel> {

    private View.OnClickListener mOnClickListener;

    public VideoConsultationAdapter(Context context) {
        super(context);
        // The position comes from the tag set in setData. Untagged views are ignored, so a click
        // before the first bind does nothing.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_video_consultation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView avatar;//患者头像
        TextView tv_name;//患者姓名
        TextView tv_item;//咨询项目
        TextView tv_date;//预约时间
        TextView tv_price;//费用
        TextView tv_status;//状态

        public Vh(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_item = itemView.findViewById(R.id.tv_item);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_status = itemView.findViewById(R.id.tv_status);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(BookingModel bean, int position) {
            // Reset on every bind, because a recycled view can now stand for a different position.
            itemView.setTag(position);
            ImgLoader.displayAvatar(mContext, bean.getPatientHeader(), avatar);
            tv_name.setText(bean.getPatientName());
            // Item "X" with length "30" shows "X 30分钟". Since this is plain concatenation, a null
            // field shows up as the text "null".
            tv_item.setText(bean.getItem() + " " + bean.getLength() + "分钟");
            // createDate "D", startTime "09:00" and endTime "09:30" give "D 09:00-09:30".
            tv_date.setText(bean.getCreateDate() + " " + bean.getStartTime() + "-" + bean.getEndTime());
            // Puts the money_symbol string before the raw price text. The price is not formatted
            // or rounded.
            tv_price.setText(WordUtil.getString(R.string.money_symbol) + bean.getPrice());
            tv_status.setText(getStatus(bean.getType()));
        }
    }

    /**
     * Maps the booking type to a label: -2 cancelled, -1 waiting for agreement, 0 not started, 1
     * waiting for the patient to start, 2 in progress, 3 ended and 4 not yet time. Any other value
     * gives an empty label.
     */
    private String getStatus(int type) {
        switch (type) {
            case -1:
                return "待同意";
            case 0:
                return "未开始";
            case 1:
                return "等待患者发起";
            case 2:
                return "进行中";
            case 3:
                return "已结束";
            case 4:
                return "未到时间";
            case -2:
                return "已取消";
            default:
                return "";
        }
    }
}
