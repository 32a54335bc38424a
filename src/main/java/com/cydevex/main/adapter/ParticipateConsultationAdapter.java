/*
 * Binds consultation records into RecyclerView rows, where the wording and colour of each row's
 * schedule line and status badge depend on a consultation type fixed at construction. The
 * constructor builds two click listeners that every row holder shares. A holder attaches them
 * once, and setData stores the row position in the view tags. A click on the row reaches the item
 * click listener with its bean, while a click on the patient strip posts the position to the
 * message_patient_p bus channel. When a holder is recycled, onViewRecycled passes its patient
 * avatar view to ImgLoader.clear.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.utils.DateUtil;
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.ConsultationBean;

public class ParticipateConsultationAdapter extends RefreshAdapter<ConsultationBean> {
    /**
     * Selects the branch in both switches of setData, and the constructor always replaces this
     * default of 1. setData tests types 1 to 5. Any other type gets the single start-time line,
     * and it matches no status branch for statuses "2" to "4".
     */
    int mConsultationType = 1;

    public ParticipateConsultationAdapter(Context context, int consultationType) {
        super(context);
        mConsultationType = consultationType;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag is the position setData wrote on the latest bind, so the lookup follows
                // the row this holder shows now.
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
        mPatOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                // Patient header clicks are delivered by position over the bus
                LiveDataBus.get().with("message_patient_p", Integer.class).postValue(position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not consulted.
        return new Vh(mInflater.inflate(R.layout.item_participate_consultation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    /**
     * Only the patient avatar view is handed to ImgLoader.clear when a holder leaves the screen.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }


    /**
     * Reads mContext and the two listener fields of the enclosing adapter, so it is created only
     * through onCreateViewHolder, after the constructor has set those listeners.
     */
    class Vh extends RecyclerView.ViewHolder {

        ImageView avatar_doctor;
        TextView docName;
        TextView createDate;
        TextView price;
        TextView dateTime;
        TextView status;
        LinearLayout ll_patient;
        ImageView patHeader;
        TextView patName;
        TextView hosName;


        public Vh(View itemView) {
            super(itemView);
            ll_patient = itemView.findViewById(R.id.ll_patient);
            patHeader = itemView.findViewById(R.id.patHeader);
            patName = itemView.findViewById(R.id.patName);
            hosName = itemView.findViewById(R.id.hosName);
            avatar_doctor = itemView.findViewById(R.id.avatar_doctor);
            docName = itemView.findViewById(R.id.docName);
            createDate = itemView.findViewById(R.id.createDate);
            price = itemView.findViewById(R.id.price);
            dateTime = itemView.findViewById(R.id.dateTime);
            status = itemView.findViewById(R.id.status);
            // Listeners are attached once here and serve every later bind. The row a click refers
            // to comes from the tags that setData writes.
            itemView.setOnClickListener(mOnClickListener);
            ll_patient.setOnClickListener(mPatOnClickListener);
        }

        void setData(ConsultationBean bean, int position) {
            // Both tags are rewritten on every bind; otherwise a recycled holder would report the
            // position of the row it showed before.
            itemView.setTag(position);
            ll_patient.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, bean.getPatHeader(), patHeader);
            ImgLoader.displayAvatar(mContext, bean.getDocHeader(), avatar_doctor);
            patName.setText("患者 "+bean.getPatName());
            docName.setText(bean.getDocName());
            createDate.setText(DateUtil.dateStr2(DateUtil.dateStr15(bean.getCreateDate())));
            hosName.setText(bean.getHosName());
            price.setText("金额：" + WordUtil.getString(R.string.money_symbol) + bean.getPrice());
            // Type 1 uses INVISIBLE rather than GONE, so the line keeps its space. Type 4 shows a
            // range, e.g. start "09:00" and end "10:00" give "09:00-10:00 开始". Every other type
            // shows the single start time after the 开始时间 label.
            switch (mConsultationType) {
                case 1:
                    dateTime.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    dateTime.setVisibility(View.VISIBLE);
                    dateTime.setText(bean.getStartTime()+"-"+bean.getEndTime()+" 开始");
                    break;
                default:
                    dateTime.setText("开始时间 " + bean.getDateTime());
                    dateTime.setVisibility(View.VISIBLE);
                    break;
            }
            // The badge is made visible first because statuses "5" and "6" hide it for type 3, and
            // a recycled holder would otherwise stay hidden.
            status.setVisibility(View.VISIBLE);
            // Each matching case sets text and background together. Where no branch matches, such
            // as status "3" with type 4 or a status outside "-1" to "6", the badge keeps the text
            // and colour from this holder's previous bind.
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
                // Type 1 gets the yellow 待上传, types 2 and 5 get the red 拒绝取消, and types 3 and 4
                // get the blue 待加入.
                case "2":
                    if (mConsultationType == 1) {
                        status.setText("待上传");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_yellow_13));
                    }
                    if (mConsultationType == 2 || mConsultationType == 5) {
                        status.setText("拒绝取消");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));
                    }
                    if (mConsultationType == 3) {
                        status.setText("待加入");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                    }
                    if (mConsultationType == 4) {
                        status.setText("待加入");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                    }
                    break;
                case "3":
                    if (mConsultationType == 1) {
                        status.setText("待填写");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_yellow_13));
                    }
                    if (mConsultationType == 2 || mConsultationType == 5) {
                        status.setText("取消中");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));
                    }
                    if (mConsultationType == 3) {
                        status.setText("未开始");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_yellow_13));
                    }
                    break;
                // Types 1, 2 and 5 show 已拒绝 in red, and types 3 and 4 show 进行中 in green.
                case "4":
                    if (mConsultationType == 1) {
                        status.setText("已拒绝");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));
                    }

                    if (mConsultationType == 2 || mConsultationType == 5) {
                        status.setText("已拒绝");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));
                    }

                    if (mConsultationType == 3) {
                        status.setText("进行中");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_green_13));
                    }
                    if (mConsultationType == 4) {
                        status.setText("进行中");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_green_13));
                    }
                    break;
                // Type 3 hides the badge, type 4 shows a red 拒绝, and any other type shows the blue
                // 待同意.
                case "5":
                    if (mConsultationType == 3) {
                        status.setVisibility(View.GONE);
                    } else if (mConsultationType == 4) {
                        status.setText("拒绝");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));
                    } else {
                        status.setText("待同意");
                        status.setVisibility(View.VISIBLE);
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                    }
                    break;
                case "6":
                    if (mConsultationType == 3) {
                        status.setVisibility(View.GONE);
                    } else {
                        status.setText("待确认");
                        status.setVisibility(View.VISIBLE);
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                    }
                    break;
            }
        }

        void recycle() {
            ImgLoader.clear(mContext, patHeader);
        }
    }


    /**
     * Both listeners are created in the constructor and shared by all holders. The first reports
     * whole-row clicks, and the second reports patient-strip clicks.
     */
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mPatOnClickListener;
}
