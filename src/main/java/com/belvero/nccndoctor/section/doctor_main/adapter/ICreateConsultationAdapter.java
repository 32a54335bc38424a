/*
 * A list adapter that renders consultation records, each row showing the patient, creation date,
 * price, the invited doctor or doctors, and a colored status label. The consultation type passed
 * to the constructor is fixed for the adapter, so every row takes the same layout branch and the
 * same status-text rules. Two click listeners are built once in the constructor and shared by
 * every holder; setData stores the row position in the view tags on each bind, and the listeners
 * read it back. A row tap forwards the bean and position to the base class's item listener, while
 * a patient-area tap posts only the position on the LiveDataBus channel "message_patient_c".
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.utils.DateUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.ConsultationBean;
import com.hyphenate.easeui.livedatas.LiveDataBus;

public class ICreateConsultationAdapter extends RefreshAdapter<ConsultationBean> {


    /**
     * Shared by all holders. It resolves the row from the Integer tag that setData writes, so it
     * relies on that tag being set before any tap.
     */
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mPatOnClickListener;
    /**
     * Chooses the branch in both switches in setData. Values outside 1 to 5 fall through to the
     * default branch, which leaves the views as they were inflated.
     */
    int mConsultationType = 1;


    public ICreateConsultationAdapter(Context context, int type) {
        super(context);
        mConsultationType = type;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    // The tag is always an Integer set by setData, so the cast unboxes it. The
                    // position is the one recorded at this holder's last bind.
                    int position = (int) obj;
                    // If no item listener has been registered, the tap is ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }

            }
        };

        mPatOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    int position = (int) obj;
                    // Only the index is sent, so a receiver must look the row up in its own copy
                    // of the list. Because postValue is used, several posts made before the main
                    // thread runs deliver only the last value.
                    LiveDataBus.get().with("message_patient_c", Integer.class).postValue(position);
                }

            }
        };
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every consultation type uses this one layout; viewType is ignored, and setData shows or
        // hides parts of the layout instead.
        return new Vh(mInflater.inflate(R.layout.item_i_create_consultation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    /**
     * Only the patient avatar is cleared here. The doctor avatar is reset in setData when a row
     * has no invited doctors.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        ((Vh) vh).recycle();
    }


    /**
     * Looks up the views once per inflated row and then rebinds them through setData as the holder
     * is reused.
     */
    class Vh extends RecyclerView.ViewHolder {
       //患者信息
        LinearLayout ll_patient;
        ImageView patHeader;
        TextView patName;

        //创建时间
        TextView createDate;

        //开在时间或者开始结束时间
        TextView dateTime;
        //金额
        TextView price;
        TextView status;

        //适合单个医生
        RelativeLayout rel_one_doctor;
        TextView hosName;
        ImageView avatar_doctor;
        TextView docName;


        //适合多个医生
        RecyclerView rcy_doctor;
        /**
         * Holds the invited doctors for types 3 and 4. It is created once per holder and refilled
         * on each bind.
         */
        BeInvitedDoctorAdapter goodAtAdapter;


        public Vh(View itemView) {
            super(itemView);
            ll_patient = itemView.findViewById(R.id.ll_patient);
            patHeader = itemView.findViewById(R.id.patHeader);
            patName = itemView.findViewById(R.id.patName);
            createDate = itemView.findViewById(R.id.createDate);
            dateTime = itemView.findViewById(R.id.dateTime);
            price = itemView.findViewById(R.id.price);
            status = itemView.findViewById(R.id.status);

            //适合单个医生
            rel_one_doctor = itemView.findViewById(R.id.rel_one_doctor);
            hosName = itemView.findViewById(R.id.hosName);
            avatar_doctor = itemView.findViewById(R.id.avatar_doctor);
            docName = itemView.findViewById(R.id.docName);


            //适合多个医生
            rcy_doctor = itemView.findViewById(R.id.rcy_doctor);
            // The doctor list scrolls horizontally inside the row.
            rcy_doctor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            goodAtAdapter = new BeInvitedDoctorAdapter(mContext);
            rcy_doctor.setAdapter(goodAtAdapter);


            // The listeners are attached once here. Only the tags change from bind to bind.
            ll_patient.setOnClickListener(mPatOnClickListener);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ConsultationBean bean, int position) {
            // Both tags must be refreshed on every bind, because a reused holder would otherwise
            // report its previous position to the shared listeners.
            itemView.setTag(position);
            ll_patient.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, bean.getPatHeader(), patHeader);
            // A null or empty name hides the whole patient area, which also makes it impossible to
            // tap.
            if (TextUtils.isEmpty(bean.getPatName())) {
                ll_patient.setVisibility(View.GONE);
            } else {

                ll_patient.setVisibility(View.VISIBLE);
                patName.setText("患者 " + bean.getPatName());
            }


            createDate.setText("创建时间：" + DateUtil.dateStr2(DateUtil.dateStr15(bean.getCreateDate())));
            // The text is the label, then the currency symbol from resources, then the raw price;
            // for example, a price of 200 is shown after the label and symbol as 200.
            price.setText("金额：" + WordUtil.getString(R.string.money_symbol) + bean.getPrice());
            // Since the type never changes, views that one branch leaves alone keep their inflated
            // state on every row. Type 4, for example, never touches the single-doctor block or
            // the price.
            switch (mConsultationType) {
                case 1:
                    // INVISIBLE rather than GONE, so the date line still takes up its space.
                    dateTime.setVisibility(View.INVISIBLE);
                    rcy_doctor.setVisibility(View.GONE);
                    rel_one_doctor.setVisibility(View.VISIBLE);
                    // getInvs() must not be null. Only the first invited doctor is shown in the
                    // single-doctor block.
                    if (bean.getInvs().size() > 0) {
                        hosName.setText(bean.getInvs().get(0).getHosptailName());
                        docName.setText(bean.getInvs().get(0).getName());
                        ImgLoader.displayAvatar(mContext, bean.getInvs().get(0).getHeader(), avatar_doctor);
                    } else {
                        // Clearing the texts and the avatar stops a reused holder from showing the
                        // previous row's doctor.
                        hosName.setText("");
                        docName.setText("");
                        ImgLoader.clear(mContext, avatar_doctor);
                    }


                    break;
                case 2:
                    dateTime.setText("开始时间 " + bean.getDateTime());
                    dateTime.setVisibility(View.VISIBLE);
                    rcy_doctor.setVisibility(View.GONE);
                    rel_one_doctor.setVisibility(View.VISIBLE);
                    if (bean.getInvs().size() > 0) {
                        hosName.setText(bean.getInvs().get(0).getHosptailName());
                        docName.setText(bean.getInvs().get(0).getName());
                        ImgLoader.displayAvatar(mContext, bean.getInvs().get(0).getHeader(), avatar_doctor);
                    } else {
                        hosName.setText("");
                        docName.setText("");
                        ImgLoader.clear(mContext, avatar_doctor);
                    }

                    break;
                case 3:
                    dateTime.setText("开始时间 " + bean.getDateTime());
                    dateTime.setVisibility(View.VISIBLE);
                    rcy_doctor.setVisibility(View.VISIBLE);
                    rel_one_doctor.setVisibility(View.GONE);
                    // Type 3 hides the price on every row, because no branch ever makes it visible
                    // again.
                    price.setVisibility(View.GONE);
                    goodAtAdapter.refreshData(bean.getInvs());
                    break;
                case 4:
                    rcy_doctor.setVisibility(View.VISIBLE);
                    goodAtAdapter.refreshData(bean.getInvs());
                    dateTime.setVisibility(View.VISIBLE);
                    // Type 4 shows a start-end range instead of a single start time.
                    dateTime.setText(bean.getStartTime() + "-" + bean.getEndTime() + " 开始");
                    break;
                case 5:
                    dateTime.setText("开始时间 " + bean.getDateTime());
                    dateTime.setVisibility(View.VISIBLE);
                    rcy_doctor.setVisibility(View.GONE);
                    rel_one_doctor.setVisibility(View.VISIBLE);
                    if (bean.getInvs().size() > 0) {
                        hosName.setText(bean.getInvs().get(0).getHosptailName());
                        docName.setText(bean.getInvs().get(0).getName());
                        ImgLoader.displayAvatar(mContext, bean.getInvs().get(0).getHeader(), avatar_doctor);
                    } else {
                        hosName.setText("");
                        docName.setText("");
                        ImgLoader.clear(mContext, avatar_doctor);
                    }
                    break;
                default:
                    break;
            }


            // Visibility is restored first, because codes "5" and "6" hide the label for type 3
            // and the holder may be reused.
            status.setVisibility(View.VISIBLE);
            // A null status would make this string switch throw a NullPointerException. An
            // unlisted code leaves the label visible with the text and background from the
            // holder's previous bind.
            switch (bean.getStatus()) {

                // Codes "-1", "0" and "1" get the same text and color for every type.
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
                // The meaning of this code depends on the type. The checks are independent, but
                // only one can match because the type is fixed. For example, with type 3 the label
                // reads 待加入 on a blue background.
                case "2":
                    if (mConsultationType == 1) {
                        status.setText("待上传");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_yellow_13));

                    }
                    if (mConsultationType == 2 || mConsultationType == 5) {
                        status.setText("拒绝取消");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));

                    }
                    if (mConsultationType == 3 ) {
                        status.setText("待加入");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));

                    }
                    if (mConsultationType == 4 ) {
                        status.setText("待同意");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));

                    }
                    break;
                // This code has no branch for type 4, so for type 4 the label keeps its previous
                // text.
                case "3":
                    if (mConsultationType == 1) {
                        status.setText("待填写");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_yellow_13));

                    }
                    if (mConsultationType == 2 || mConsultationType == 5) {
                        status.setText("取消中");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));

                    }
                    if (mConsultationType == 3 ) {
                        status.setText("未开始");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_yellow_13));

                    }


                    break;
                // Types 1, 2 and 5 share the same red label, and types 3 and 4 share the same
                // green one.
                case "4":
                    if (mConsultationType == 1) {
                        status.setText("已拒绝");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));

                    }
                    if (mConsultationType == 2 || mConsultationType == 5) {
                        status.setText("已拒绝");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));

                    }
                    if (mConsultationType == 3 ) {
                        status.setText("进行中");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_green_13));

                    }
                    if (mConsultationType == 4) {
                        status.setText("进行中");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_green_13));

                    }



                    break;
                // The inner breaks leave the switch early, so type 3 hides the label, type 4 shows
                // the refusal text, and every other type reaches the default text at the end of
                // the case.
                case "5":
                    if (mConsultationType == 3 ) {
                        status.setVisibility(View.GONE);
                        break;
                    }
                    if (mConsultationType == 4 ) {
                        status.setText("拒绝");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_red_13));
                        break;
                    }
                    status.setText("待同意");
                    status.setVisibility(View.VISIBLE);
                    status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                    break;
                // Type 3 hides the label. Every other type shows the same confirmation text.
                case "6":
                    if (mConsultationType == 3 ) {
                        status.setVisibility(View.GONE);
                        break;
                    }
                    status.setText("待确认");
                    status.setVisibility(View.VISIBLE);
                    status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                    break;
            }

        }

        /**
         * Stops any pending patient-avatar load so the image does not appear on the row this
         * holder is rebound to.
         */
        void recycle() {
            ImgLoader.clear(mContext, patHeader);
        }

    }
}
