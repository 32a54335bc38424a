/*
 * Binds a list of ConsultationBean rows into RecyclerView items, laying out each row by the
 * consultation type fixed when the adapter is built. Each row shows the patient's avatar, name,
 * formatted creation date and price. It then shows either one doctor block filled from the first
 * entry of getInvs(), or a sideways list of all invited doctors fed through
 * BeInvitedDoctorAdapter. setData stores the row position as a view tag, and two shared listeners
 * read it back: a whole-row tap goes to mOnItemClickListener with the bean, while a tap on the
 * patient area posts the position to the LiveDataBus channel "message_patient_c". The status
 * label's text, background and visibility come from the string status combined with the
 * consultation type.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.bean.DoctorBean;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.utils.DateUtil;
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.ConsultationBean;

/**
 * 我发起的会诊
 */
public class ICreateConsultationAdapter extends RefreshAdapter<ConsultationBean> {

    /**
     * One listener shared by every row. It reads the Integer position tag and passes the matching
     * bean from mList to the item click callback. It does nothing if the tag is missing or no
     * callback is registered.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Shared by every row's patient area. It sends only the position, not the bean, so observers
     * of the channel must look the row up in their own data.
     */
    private View.OnClickListener mPatOnClickListener;
    /**
     * Set once in the constructor and read by both switches in setData. A value outside 1 to 5
     * matches no case in the layout switch and no type check in the status switch.
     */
    int mConsultationType = 1;//会诊类型  1远程会诊 2多方加急会诊 3空中诊室 4指定会诊 5 多学科会诊

    /**
     * The listeners are built here, once per adapter, so every holder reuses the same two
     * instances rather than creating its own.
     */
    public ICreateConsultationAdapter(Context context, int consultationType) {
        super(context);
        mConsultationType = consultationType;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The cast assumes setData stored an Integer. Because the tag is rewritten on each
                // bind, it names the holder's current row, not the row it was first created for.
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
                LiveDataBus.get().with("message_patient_c", Integer.class).postValue(position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout whatever the viewType, because the consultation type applies
        // to the whole adapter rather than to single rows.
        return new Vh(mInflater.inflate(R.layout.item_i_create_consultation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    /**
     * Clears only the patient avatar. The doctor avatar is reset only in setData, and only for
     * types 1, 2 and 5 when the invitee list is empty.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }

    /**
     * Holds the views of one row and owns its own nested doctor adapter, so each holder's doctor
     * list is separate and is refreshed in place when the holder is bound again.
     */
    class Vh extends RecyclerView.ViewHolder {
        /*患者*/
        LinearLayout ll_patient;
        ImageView patHeader;
        TextView patName;
        TextView createDate;
        TextView dateTime;
        TextView status;

        TextView price;
        /*一个医生*/
        RelativeLayout rel_one_doctor;
        TextView hosName;
        ImageView avatar_doctor;
        TextView docName;


        RecyclerView rcy_doctor;

        /*多个医生*/
        BeInvitedDoctorAdapter goodAtAdapter;


        public Vh(View itemView) {
            super(itemView);
            ll_patient = (LinearLayout) itemView.findViewById(R.id.ll_patient);
            patHeader = (ImageView) itemView.findViewById(R.id.patHeader);
            patName = (TextView) itemView.findViewById(R.id.patName);
            createDate = (TextView) itemView.findViewById(R.id.createDate);
            dateTime = (TextView) itemView.findViewById(R.id.dateTime);
            price = (TextView) itemView.findViewById(R.id.price);
            status = (TextView) itemView.findViewById(R.id.status);

            rel_one_doctor = (RelativeLayout) itemView.findViewById(R.id.rel_one_doctor);
            hosName = (TextView) itemView.findViewById(R.id.hosName);
            avatar_doctor = itemView.findViewById(R.id.avatar_doctor);
            docName = itemView.findViewById(R.id.docName);

            rcy_doctor = itemView.findViewById(R.id.rcy_doctor);
            // The layout manager and the nested adapter are created once per holder, not on each
            // bind, so later binds only swap the data.
            rcy_doctor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            goodAtAdapter = new BeInvitedDoctorAdapter(mContext);
            rcy_doctor.setAdapter(goodAtAdapter);


            // Listeners are attached once and tags are updated on each bind. Because the patient
            // area has its own listener, a tap there is handled by that listener and not by the
            // row listener.
            ll_patient.setOnClickListener(mPatOnClickListener);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ConsultationBean bean, int position) {
            // Both tags must be rewritten on every bind, because a recycled holder can move to
            // another position and the click listeners read these values.
            itemView.setTag(position);
            ll_patient.setTag(position);
            //病人信息
            ImgLoader.displayPatientAvatar(mContext, bean.getPatHeader(), patHeader);
            patName.setText("患者 " + bean.getPatName());
            // The raw creation date is parsed by dateStr15 and then reformatted by dateStr2 for
            // display.
            createDate.setText(DateUtil.dateStr2(DateUtil.dateStr15(bean.getCreateDate())));
            // The price is joined as it is after the money_symbol string, with no number
            // formatting. For example, a getPrice() of 200 shows the label, the symbol, then 200.
            price.setText("金额：" + WordUtil.getString(R.string.money_symbol) + bean.getPrice());

            //医生信息展示
            switch (mConsultationType) {
                // Types 1, 2 and 5 show the single doctor block. Type 1 hides the time with
                // INVISIBLE, so the view still takes up its space, while types 2 and 5 show
                // getDateTime() as a start time.
                case 1://远程会证
                    dateTime.setVisibility(View.INVISIBLE);
                    rcy_doctor.setVisibility(View.GONE);
                    rel_one_doctor.setVisibility(View.VISIBLE);
                    // When there are no invitees, the texts and the avatar are cleared so a reused
                    // holder does not keep the previous row's doctor. getInvs() must not be null
                    // here.
                    if (bean.getInvs().size() > 0) {
                        // Entries are cast to DoctorBean, so the list may hold only DoctorBean
                        // objects.
                        hosName.setText(((DoctorBean) bean.getInvs().get(0)).getHosptailName());
                        docName.setText(((DoctorBean) bean.getInvs().get(0)).getName());
                        ImgLoader.displayAvatar(mContext, ((DoctorBean) bean.getInvs().get(0)).getHeader(), avatar_doctor);
                    } else {
                        hosName.setText("");
                        docName.setText("");
                        ImgLoader.clear(mContext, avatar_doctor);
                    }
                    break;
                case 2://多方加急会诊
                    dateTime.setText("开始时间 " + bean.getDateTime());
                    dateTime.setVisibility(View.VISIBLE);
                    rcy_doctor.setVisibility(View.GONE);
                    rel_one_doctor.setVisibility(View.VISIBLE);
                    if (bean.getInvs().size() > 0) {
                        hosName.setText(((DoctorBean) bean.getInvs().get(0)).getHosptailName());
                        docName.setText(((DoctorBean) bean.getInvs().get(0)).getName());
                        ImgLoader.displayAvatar(mContext, ((DoctorBean) bean.getInvs().get(0)).getHeader(), avatar_doctor);
                    } else {
                        hosName.setText("");
                        docName.setText("");
                        ImgLoader.clear(mContext, avatar_doctor);
                    }
                    break;
                // Type 3 hides the single block and hands the whole invitee list to the nested
                // adapter.
                case 3://空中诊室
                    dateTime.setText("开始时间 " + bean.getDateTime());
                    dateTime.setVisibility(View.VISIBLE);
                    rcy_doctor.setVisibility(View.VISIBLE);
                    rel_one_doctor.setVisibility(View.GONE);
                    goodAtAdapter.refreshData(bean.getInvs());
                    break;
                // Type 4 shows the list and a range built from the start and end times; for
                // example, "10:00" and "11:00" give "10:00-11:00" followed by the start label.
                // This case never sets rel_one_doctor's visibility, so that view stays as the
                // layout declares it.
                case 4://指定医生
                    rcy_doctor.setVisibility(View.VISIBLE);
                    goodAtAdapter.refreshData(bean.getInvs());
                    dateTime.setVisibility(View.VISIBLE);
                    dateTime.setText(bean.getStartTime() + "-" + bean.getEndTime() + " 开始");
                    break;
                case 5://多学科会诊
                    dateTime.setText("开始时间 " + bean.getDateTime());
                    dateTime.setVisibility(View.VISIBLE);
                    rcy_doctor.setVisibility(View.GONE);
                    rel_one_doctor.setVisibility(View.VISIBLE);
                    if (bean.getInvs().size() > 0) {
                        hosName.setText(((DoctorBean) bean.getInvs().get(0)).getHosptailName());
                        docName.setText(((DoctorBean) bean.getInvs().get(0)).getName());
                        ImgLoader.displayAvatar(mContext, ((DoctorBean) bean.getInvs().get(0)).getHeader(), avatar_doctor);
                    } else {
                        hosName.setText("");
                        docName.setText("");
                        ImgLoader.clear(mContext, avatar_doctor);
                    }
                    break;

            }


            //状态
            status.setText("");
            // The text is emptied before this switch, so any status and type pair with no matching
            // branch leaves it empty and the final check hides the label. getStatus() must not be
            // null, because a switch on a null String throws NullPointerException.
            switch (bean.getStatus()) {
                // Codes -1, 0 and 1 get the same label and background for every type.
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
                // From code 2 upward the label depends on the type, and types 2 and 5 always share
                // a branch.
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
                        status.setText("待同意");
                        status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_13));
                    }
                    break;
                // Type 4 has no branch for code 3, so its text stays empty and the label ends up
                // hidden.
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

                    // The setVisibility calls in this case and the next are not final. The
                    // visibility step at the end of setData replaces them, based only on whether
                    // the text is empty.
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
            // Visibility is decided last, from the text length alone. For example, status "5" on
            // type 3 leaves the text empty, so the label is GONE, while status "6" on type 1 sets
            // a text, so it is VISIBLE. This also shows the label again on a holder that was
            // hidden on an earlier bind.
            status.setVisibility(status.length() == 0 ? View.GONE : View.VISIBLE);

        }

        void recycle() {
            // Releases the patient avatar when the holder is recycled; setData loads it again on
            // the next bind.
            ImgLoader.clear(mContext, patHeader);
        }

    }
}
