/*
 * Binds patient summary rows into a RecyclerView and sends taps on each row's action buttons to
 * the matching patient or team screen. The constructor builds one shared click listener. Each
 * ViewHolder attaches that listener to its five buttons, and every bind tags those buttons with
 * the row position so the listener can find the patient. Each row also hosts a horizontal list of
 * labels, and that list takes this adapter's label listener when the holder is built.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnLabelItemClickListener;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_follow_up.activity.FollowUpDetailsActivity;
import com.belvero.nccndoctor.section.doctor_home.adapter.LabelAdapter;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientPrescriptionActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_team.activity.TeamCommunicationActivity;

import java.util.List;

public class PatientRecordAdapter extends RefreshAdapter<PatientsBean> {

    /**
     * Passed to a row's label adapter only when that row's holder is constructed. It must
     * therefore be set before the list first lays out, because holders built earlier keep the
     * value it had at that moment.
     */
    private OnLabelItemClickListener mOnLabelItemClickListener;

    public void setOnLabelItemClickListener(OnLabelItemClickListener onLabelItemClickListener) {
        mOnLabelItemClickListener = onLabelItemClickListener;
    }

    public PatientRecordAdapter(Context context, List<PatientsBean> list) {
        super(context, list);
        // Assigned here, after super(), because every ViewHolder attaches this listener in its
        // constructor, so it must exist before onCreateViewHolder first runs.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the adapter position written by setData, and a view that was never
                // bound has no tag and is ignored.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                int id = v.getId();
                // Each branch looks the patient up in the list passed to this constructor rather
                // than in mList, then opens a different screen for it; any other view id does
                // nothing.
                if (id == R.id.tv_prescription) {
                    PatientPrescriptionActivity.forward(mContext, list.get(position));
                } else if (id == R.id.tv_record) {
                    PatientRecordsActivity.forward(mContext, list.get(position), true);
                } else if (id == R.id.tv_communication) {
                    PatientCommunicationActivity.forward(mContext, list.get(position), 0);
                } else if (id == R.id.btn_remind) {
                    FollowUpDetailsActivity.startAction(mContext, list.get(position));

                }  else if (id == R.id.btn_team_speak) {
                    TeamCommunicationActivity.forward(mContext,list.get(position),0);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_patient_records, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.setData(mList.get(position), position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_has_im;
        TextView tv_has_not_im,  tv_im_data, tv_name, tumor_name, tv_data;
        ImageView avatar;
        TextView tv_prescription, tv_record, tv_communication,tv_month, btn_team_speak;
        TextView team_doctor,sex,btn_remind;
        LinearLayout ll_menu;
        RecyclerView rcy_label;
        LabelAdapter labelAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rel_has_im = itemView.findViewById(R.id.rel_has_im);
            tv_has_not_im = itemView.findViewById(R.id.tv_has_not_im);
            tv_im_data = itemView.findViewById(R.id.tv_im_data);
            team_doctor = itemView.findViewById(R.id.team_doctor);
            tv_name = itemView.findViewById(R.id.tv_name);
            tumor_name = itemView.findViewById(R.id.tumor_name);
            tv_data = itemView.findViewById(R.id.tv_data);
            sex = itemView.findViewById(R.id.sex);

            tv_prescription = itemView.findViewById(R.id.tv_prescription);
            tv_record = itemView.findViewById(R.id.tv_record);
            tv_communication = itemView.findViewById(R.id.tv_communication);
            tv_month = itemView.findViewById(R.id.tv_month);
            btn_team_speak = itemView.findViewById(R.id.btn_team_speak);
            avatar = itemView.findViewById(R.id.avatar);
            btn_remind = itemView.findViewById(R.id.btn_remind);

            ll_menu = itemView.findViewById(R.id.ll_menu);

            rcy_label = itemView.findViewById(R.id.rcy_label);
            // Labels scroll sideways inside the row, and each holder gets its own LabelAdapter,
            // which is refilled on every bind.
            rcy_label.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            labelAdapter = new LabelAdapter(mContext);
            rcy_label.setAdapter(labelAdapter);
            labelAdapter.setOnLabelItemClickListener(mOnLabelItemClickListener);


            //                                                               点击事件                                                         //
            tv_prescription.setOnClickListener(mOnClickListener);
            tv_record.setOnClickListener(mOnClickListener);
            tv_communication.setOnClickListener(mOnClickListener);
            btn_remind.setOnClickListener(mOnClickListener);
            btn_team_speak.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean bean, int position) {
            // Positions are tagged again on every bind because recycled holders move between rows,
            // and the click listener reads these tags.
            tv_prescription.setTag(position);
            tv_record.setTag(position);
            tv_communication.setTag(position);
            btn_remind.setTag(position);
            btn_team_speak.setTag(position);

            tv_name.setText(bean.getName());
            tumor_name.setText(bean.getTumName());
            tv_data.setText("最近联系：" + bean.getDate());
            labelAdapter.setLabel(bean.getPatientLabel(), bean, position);
            // Sex code "1" maps to 男, "2" to 女 and anything else to 未知, and the age follows. For
            // example, sex "2" and age "45" give "女  45岁". getSex and getAge are called directly,
            // so they must not be null.
            sex.setText((bean.getSex().equals("1") ? "男  " : bean.getSex().equals("2") ? "女  " : "未知  ") + bean.getAge() + "岁");
            // An age of "0" hides the whole sex and age line.
            sex.setVisibility(bean.getAge().equals("0") ? View.GONE: View.VISIBLE);
            tumor_name.setVisibility(TextUtils.isEmpty(bean.getTumName()) ? View.GONE : View.VISIBLE);
            // An isTeam value of "1" shows both the team badge and the team chat button, and any
            // other value hides both.
            team_doctor.setVisibility(bean.getIsTeam().equals("1") ?View.VISIBLE:View.GONE);
            btn_team_speak.setVisibility(bean.getIsTeam().equals("1") ? View.VISIBLE : View.GONE);
            // The month text is set even while hidden, and it shows only when next is "1" and a
            // month value is present.
            tv_month.setVisibility(bean.getNext().equals("1") && !TextUtils.isEmpty(bean.getMonth()) ? View.VISIBLE : View.GONE);
            tv_month.setText(WordUtil.getString(R.string.use_lifetime, bean.getMonth()));
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), avatar);

            // A non-empty level shows the membership block. Level "1" reads as 高级 and any other
            // non-empty value as 普通, combined with getNewEndDate in the im_lifetime string.
            rel_has_im.setVisibility(TextUtils.isEmpty(bean.getLevel()) ? View.GONE : View.VISIBLE);
            String vip;
            // When level is empty, tv_im_data keeps whatever text the recycled holder had, but its
            // container rel_has_im is gone in that case.
            if (!TextUtils.isEmpty(bean.getLevel())) {
                vip = bean.getLevel().equals("1") ? "高级" : "普通";
                tv_im_data.setText(WordUtil.getString(R.string.im_lifetime, vip, bean.getNewEndDate()));
            }
            // This hint depends on getEndDate, which is a different field from the getNewEndDate
            // shown in the membership text.
            tv_has_not_im.setVisibility(TextUtils.isEmpty(bean.getEndDate()) ? View.VISIBLE : View.GONE);
        }
    }

    //                                                            ⬇️  点击事件                                                              //
    private View.OnClickListener mOnClickListener;



}
