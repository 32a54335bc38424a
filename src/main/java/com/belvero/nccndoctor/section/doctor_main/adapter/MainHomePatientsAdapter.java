/*
 * Lists patients in one of two row layouts, picked by the type string given at construction. Type
 * "1" inflates item_patient_type, which adds an inviter line and a coloured status badge. Any
 * other type inflates item_patients and leaves those two views unset. Each row shows the avatar,
 * sex and age, name, date and stage name. Binding stores the row position in the view tag, and a
 * click listener built in the constructor maps a tap back to the bean and forwards it to the
 * item-click listener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

import java.util.List;

public class MainHomePatientsAdapter extends RecyclerView.Adapter<MainHomePatientsAdapter.Vh> {
    private List<PatientsBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<PatientsBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
    private Context mContext;
    /**
     * Fixed for the adapter's life; it decides both the layout in onCreateViewHolder and which
     * views Vh looks up and fills.
     */
    private String type;


    public MainHomePatientsAdapter(Context context, List<PatientsBean> list, String type) {
        mList = list;
        this.type = type;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Created before any holder exists, so every row gets this same listener.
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

    /**
     * Replaces the list reference and redraws all rows, so the position tags are rewritten against
     * the new list.
     */
    public void setList(List<PatientsBean> mLit) {
        this.mList = mLit;
        notifyDataSetChanged();

    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The constant-first comparison tolerates a null type here, but Vh calls type.equals, so
        // type must be non-null once rows are built.
        if ("1".equals(type)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_type, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patients, parent, false);
        }
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<PatientsBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    class Vh extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_name;
        TextView condition;
        TextView time;
        TextView stageName;
        TextView status;
        TextView creName;

        public Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            condition = itemView.findViewById(R.id.condition);
            time = itemView.findViewById(R.id.time);
            stageName = itemView.findViewById(R.id.stageName);
            // status and creName stay null for other types, so setData touches them only under the
            // same check.
            if (type.equals("1")) {
                status = itemView.findViewById(R.id.status);
                creName = itemView.findViewById(R.id.creName);
            }
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean bean, int position) {
            itemView.setTag(position);
            // mContext is kept for ImgLoader and for loading the status badge drawables.
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), mImg);
            // Sex "1" gives male, "2" female and anything else unknown, followed by the age and
            // the years suffix; for example, sex "2" and age 35 give "女  35岁". getSex() must be
            // non-null.
            condition.setText((bean.getSex().equals("1") ? "男  " : bean.getSex().equals("2") ? "女  " : "未知  ") + bean.getAge() + "岁");
            tv_name.setText(bean.getName());
            time.setText(bean.getDate());
            stageName.setText(bean.getStageName());
            if (type.equals("1")) {
                // Prefixes the creator name with an inviter label.
                creName.setText("邀请人：" + bean.getCreName());
                // Codes -1 to 6 each set a status label and a rounded background: red for
                // cancelled and refused, blue for awaiting payment, agreement or confirmation,
                // gray for ended, and yellow for awaiting upload or filling in. Any other code
                // leaves the text and background from the view's previous bind.
                switch (bean.getStatus()) {
                    case "-1":
                        status.setText("已取消");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));
                        break;
                    case "0":
                        status.setText("待支付");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                        break;
                    case "1":
                        status.setText("已结束");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_gray_13));
                        break;
                    case "2":
                        status.setText("待上传");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_yellow_13));
                        break;
                    case "3":
                        status.setText("待填写");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_yellow_13));
                        break;
                    case "4":
                        status.setText("已拒绝");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));
                        break;
                    case "5":
                        status.setText("待同意");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                        break;
                    case "6":
                        status.setText("待确认");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                        break;
                }
            }

        }


    }


}
