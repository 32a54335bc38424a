/*
 * Binds ConsultationBean records into rows of a RecyclerView list. How each row looks depends on a
 * list type number passed to the constructor. A row shows patient and doctor avatars, names,
 * hospital, creation date, an optional amount, an optional time line and a coloured status badge.
 * Clicks are routed by the row position, which each bind stores as a view tag. A tap on the whole
 * row goes to the base adapter's item click listener. A tap on the patient block posts the
 * position to a LiveDataBus channel.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.DateUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.ConsultationBean;
import com.hyphenate.easeui.livedatas.LiveDataBus;

/**
 * 接诊  转诊  会诊 管理  适配器
 */
public class ParticipateConsultationAdapter extends RefreshAdapter<ConsultationBean> {
    /**
     * List type, set once by the constructor and read on every bind. It decides which views show
     * and which label each status gets. The bind code has branches for types 1 to 5; any other
     * value falls to the default paths.
     */
    int mConsultationType = 1;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mPatOnClickListener;

    public ParticipateConsultationAdapter(Context context, int consultation_type) {
        super(context);
        mConsultationType = consultation_type;
        // One listener is shared by all rows. A view that has never been bound has a null tag, so
        // its click is ignored. The tag indexes mList, so it must be rewritten on every bind, or a
        // recycled view would report the position of its earlier row.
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

        // Receivers of "message_patient_p" get only the row index, not the bean.
        mPatOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                LiveDataBus.get().with("message_patient_p", Integer.class).postValue(position);
            }
        };
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is passed only so the layout params resolve.
        return new Vh(mInflater.inflate(R.layout
                .item_participate_consultation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        ((Vh) vh).recycle();
    }


    /**
     * Holds the views of one row. Listeners are attached once, when the holder is created. Per-row
     * data reaches them only through the tags that setData writes.
     */
    class Vh extends RecyclerView.ViewHolder {
        LinearLayout ll_patient;
        ImageView patHeader;    //头像
        TextView patName;   //患者姓名
        TextView hosName;   //医院
        ImageView avatar_doctor;
        TextView docName;   //医生
        TextView createDate; //申请时间
        TextView price; //金额
        TextView dateTime; //就诊时间


        TextView status; //状态


        public Vh(View itemView) {
            super(itemView);
            ll_patient = (LinearLayout) itemView.findViewById(R.id.ll_patient);
            patHeader = (ImageView) itemView.findViewById(R.id.patHeader);
            patName = (TextView) itemView.findViewById(R.id.patName);
            hosName = (TextView) itemView.findViewById(R.id.hosName);
            avatar_doctor = (ImageView) itemView.findViewById(R.id.avatar_doctor);
            docName = (TextView) itemView.findViewById(R.id.docName);
            createDate = (TextView) itemView.findViewById(R.id.createDate);
            price = (TextView) itemView.findViewById(R.id.price);
            dateTime = (TextView) itemView.findViewById(R.id.dateTime);
            status = (TextView) itemView.findViewById(R.id.status);
            // These are the adapter's shared listener instances, not per-row objects, so they tell
            // rows apart only by tag.
            itemView.setOnClickListener(mOnClickListener);
            ll_patient.setOnClickListener(mPatOnClickListener);
        }

        void setData(ConsultationBean bean, int position) {
            itemView.setTag(position);
            // The patient block needs its own tag because its clicks use a different listener from
            // the row.
            ll_patient.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, bean.getPatHeader(), patHeader);
            ImgLoader.displayAvatar(mContext, bean.getDocHeader(), avatar_doctor);
            // An empty or null patient name hides the whole patient block, so its clicks cannot
            // fire for that row.
            if (TextUtils.isEmpty(bean.getPatName())) {
                ll_patient.setVisibility(View.GONE);
            } else {
                ll_patient.setVisibility(View.VISIBLE);
                patName.setText("患者 " + bean.getPatName());
            }
            docName.setText(bean.getDocName());
            // The raw creation date passes through two DateUtil conversions before display; the
            // formats themselves are defined in DateUtil.
            createDate.setText(DateUtil.dateStr2(DateUtil.dateStr15(bean.getCreateDate())));
            hosName.setText(bean.getHosName());
            // Only type 3 hides the amount. For any other type with a price of 50, the text
            // becomes "金额：" plus the money symbol plus 50.
            if (mConsultationType == 3) {
                price.setVisibility(View.GONE);
            } else {
                price.setVisibility(View.VISIBLE);
                price.setText("金额：" + WordUtil.getString(R.string.money_symbol) + bean.getPrice());
            }
            // Type 1 uses INVISIBLE, so the line keeps its space. Type 4 shows the start and end
            // times as a range. Every other type shows the bean's single date time.
            switch (mConsultationType) {
                case 1:
                    dateTime.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    dateTime.setVisibility(View.VISIBLE);
                    dateTime.setText(bean.getStartTime() + "-" + bean.getEndTime() + " 开始");
                    break;
                default:
                    dateTime.setText("开始时间 " + bean.getDateTime());
                    dateTime.setVisibility(View.VISIBLE);
                    break;
            }
            //状态文字和背景取决于状态值和列表类型
            String s = bean.getStatus();
            // Visibility is reset first because a recycled row may still be GONE from an earlier
            // bind with status "5" or "6" in a type 3 list.
            status.setVisibility(View.VISIBLE);
            // Switching on a String calls hashCode, so a null status throws NullPointerException
            // here.
            switch (s) {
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
                // Each type chooses its own label, and types 3 and 4 share "待加入". A type with no
                // branch here leaves the badge text and background as the view already had them.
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
                // Type 4 has no branch for status "3", so those badges keep whatever text and
                // colour the view held before.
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
                // Types 1, 2 and 5 map to the same red "已拒绝". Types 3 and 4 both read "进行中" in
                // green.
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
                case "5":
                    // A break inside the if leaves the whole switch, so the later "待同意" lines run
                    // only for types 1, 2 and 5. For example, type 4 gets a red "拒绝", and type 3
                    // hides the badge.
                    if (mConsultationType == 3) {
                        status.setVisibility(View.GONE);
                        break;
                    }
                    if (mConsultationType == 4) {
                        status.setText("拒绝");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));
                        break;
                    }
                    status.setText("待同意");
                    status.setVisibility(View.VISIBLE);
                    status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                    break;
                case "6":
                    // Only type 3 hides the badge. Every other type shows a blue "待确认".
                    if (mConsultationType == 3) {
                        status.setVisibility(View.GONE);
                        break;
                    }
                    status.setText("待确认");
                    status.setVisibility(View.VISIBLE);
                    status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                    break;
                // An unrecognised status leaves the badge visible with its previous text and
                // background.
                default:
                    break;
            }
        }

        /**
         * Only the patient avatar request is cleared through ImgLoader when the row is recycled.
         */
        void recycle() {
            ImgLoader.clear(mContext, patHeader);
        }
    }
}
