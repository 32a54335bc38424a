/*
 * Adapter that lists doctor search results in a RecyclerView. The type string given to the
 * constructor picks the row layout: "3" uses a layout that also shows specialties and clinic
 * hours, and any other value uses a simpler name, hospital and avatar row. Every row shares one
 * click listener, which reads the position that setData stored as the row's tag and hands the
 * matching item from mList to mOnItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.DoctorBean;

/**
 * 医生搜索
 */
public class SearchDoctorAdapter extends RefreshAdapter<DoctorBean> {

    /**
     * One listener for all rows; it finds the row's position from the view tag, not from the
     * holder.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Compared with "3" at view creation, holder setup and binding, so all three must agree on the
     * layout in use.
     */
    private String mType;

    public SearchDoctorAdapter(Context context, String type) {
        super(context);
        mType = type;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A row that has not yet been bound has no tag, so clicks on it are ignored.
                if (tag == null) return;
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mType.equals("3")) {
            return new Vh(mInflater.inflate(R.layout.item_cloud_doctor, parent, false));
        }
        return new Vh(mInflater.inflate(R.layout.item_search_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;
        TextView good_at;  // 擅长：
        TextView consulting_hours;
        TextView hosName; //所在医院

        public Vh(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            hosName = (TextView) itemView.findViewById(R.id.hosName);
            good_at = (TextView) itemView.findViewById(R.id.good_at);
            // Only the type "3" layout has this view; for other types the field stays null and
            // setData never touches it.
            if (mType.equals("3")) {
                consulting_hours = (TextView) itemView.findViewById(R.id.consulting_hours);
            }
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(DoctorBean bean, int position) {
            // Stores the position as an Integer tag, which the shared click listener casts back to
            // an int.
            itemView.setTag(position);
            mName.setText(bean.getName());
            hosName.setText(bean.getHosName());
            ImgLoader.displayAvatar(mContext, bean.getHeader(), mAvatar);
            if (mType.equals("3")) {
                String good = bean.getGood();
                if (!TextUtils.isEmpty(good)) {
                    // For example, "a,b" is shown as "擅长：a/b".
                    good_at.setText("擅长：" + good.replace(",", "/"));
                } else {
                    // Holders are recycled, so clearing stops the previous doctor's text from
                    // showing.
                    good_at.setText("");
                }
                String str = "门诊时间：" + bean.getHosRemark();
                SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
                if (!TextUtils.isEmpty(bean.getHosRemark())) {
                    UnderlineSpan underlineSpan = new UnderlineSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // 设置下划线文本的颜色
                            ds.setColor(Color.parseColor("#5e89ef"));
                        }
                    };
                    // The start index 5 is the length of the "门诊时间：" prefix, so only the remark is
                    // coloured; for a two-character remark, str has length 7 and the span covers 5
                    // to 7.
                    spannableString.setSpan(underlineSpan, 5, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Set even when there is no span, so the prefix always shows.
                consulting_hours.setText(spannableString);
            }
        }
    }
}
