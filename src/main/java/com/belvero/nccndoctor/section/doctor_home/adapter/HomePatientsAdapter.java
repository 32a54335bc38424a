/*
 * Binds the home-page patient cards: name, disease, last contact date, sex and age, avatar, label
 * strip, usage period and IM state, plus five action buttons. All five buttons share one click
 * listener built by initOnClick. Binding tags each button with the row position, and the listener
 * chooses the screen to open from the button's view id and passes it the patient at that position.
 * Each card also hosts a horizontal LabelAdapter that is given the patient and its position and
 * forwards label taps to the OnLabelItemClickListener set on this adapter.
 */
package com.belvero.nccndoctor.section.doctor_home.adapter;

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
import com.belvero.nccndoctor.section.doctor_main.activity.PatientCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientPrescriptionActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_team.activity.TeamCommunicationActivity;

import java.util.List;

/**
 * 主页患者
 */
public class HomePatientsAdapter extends RefreshAdapter<PatientsBean> {


    public HomePatientsAdapter(Context context) {
        super(context);
        // Both constructors build the button listener here, so the field is set before the first
        // holder is created and attaches it.
        initOnClick();
    }

    public HomePatientsAdapter(Context context, List<PatientsBean> list) {
        super(context, list);
        initOnClick();
    }

    /**
     * Copied into each LabelAdapter only when a holder is created. Holders made earlier keep
     * whatever listener was set at that time, possibly null.
     */
    private OnLabelItemClickListener mOnLabelItemClickListener;




    //初始化点击事件
    private void initOnClick() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // An untagged button has never been bound, so there is no patient to open.
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                // One listener serves five buttons, and the view id decides which screen opens.
                // Any other id does nothing.
                int i = v.getId();
                if (i == R.id.tv_prescription) {//查看处方
                    PatientPrescriptionActivity.forward(mContext, mList.get(position));
                } else if (i == R.id.tv_record) {//相关病历
                    PatientRecordsActivity.forward(mContext, mList.get(position), true);
                } else if (i == R.id.tv_communication) {//医患沟通
                    PatientCommunicationActivity.forward(mContext, mList.get(position), 0);
                } else if (i == R.id.btn_remind) {//复诊提醒
                    FollowUpDetailsActivity.startAction(mContext, mList.get(position));
                } else if (i == R.id.btn_team_speak) {//团队沟通
                    TeamCommunicationActivity.forward(mContext, mList.get(position), 0);
                }
            }
        };
    }
    private View.OnClickListener mOnClickListener;


    /**
     * This only reaches holders created after the call, because the ViewHolder constructor reads
     * the field once.
     */
    public void setOnLabelItemClickListener(OnLabelItemClickListener onLabelItemClickListener) {
        mOnLabelItemClickListener = onLabelItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_home_patient_records, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this ViewHolder type.
        ViewHolder vh = (ViewHolder) holder;
        vh.setData(mList.get(position), position);

    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView
                tv_name,//姓名
                tumor_name,//病名
                tv_data,//最近联系
                sex,//性别
                tv_prescription,//处方
                tv_record,//病历
                tv_communication,//沟通
                tv_month,//使用期限
                btn_remind, btn_team_speak;//复诊提醒、团队沟通
        ImageView avatar;//头像
        RecyclerView rcy_label;//标签列表
        LabelAdapter labelAdapter;
        LinearLayout ll_menu;
        TextView team_doctor;//团队医生标签
        RelativeLayout rel_has_im;//展示im患者信息
        TextView tv_has_not_im;//不是im患者提示
        TextView tv_im_data;//im患者时间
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
            // Labels scroll sideways inside the card. Each card owns its own LabelAdapter, so
            // binding one card never changes another card's labels.
            rcy_label.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            labelAdapter = new LabelAdapter(mContext);
            rcy_label.setAdapter(labelAdapter);
            labelAdapter.setOnLabelItemClickListener(mOnLabelItemClickListener);

            tv_prescription.setOnClickListener(mOnClickListener);
            tv_record.setOnClickListener(mOnClickListener);
            tv_communication.setOnClickListener(mOnClickListener);
            btn_remind.setOnClickListener(mOnClickListener);
            btn_team_speak.setOnClickListener(mOnClickListener);
        }


        void setData(PatientsBean bean, int position) {
            // Every clickable button carries the position, so the shared listener can look up the
            // patient in mList.
            tv_prescription.setTag(position);
            tv_record.setTag(position);
            tv_communication.setTag(position);
            btn_remind.setTag(position);
            btn_team_speak.setTag(position);
            tv_name.setText(bean.getName());
            tumor_name.setText(bean.getTumName());
            tv_data.setText("最近联系：" + bean.getDate());
            // The patient and its position are passed along with the labels, so a label tap
            // reports the card rather than the label.
            labelAdapter.setLabel(bean.getPatientLabel(), bean, position);
            // Sex code "1" gives 男, "2" gives 女 and anything else gives 未知, followed by two spaces
            // and the age. For example, sex "2" and age "45" produce "女  45岁".
            sex.setText((bean.getSex().equals("1") ? "男" + "  " : bean.getSex().equals("2") ? "女" + "  " : "未知" + "  ") + bean.getAge() + "岁");
            // An age of "0" hides the whole sex-and-age line.
            sex.setVisibility(bean.getAge().equals("0") ? View.GONE : View.VISIBLE);
            tumor_name.setVisibility(TextUtils.isEmpty(bean.getTumName()) ? View.GONE : View.VISIBLE);
            // An isTeam of "1" shows both the team doctor tag and the team chat button. Any other
            // value hides both.
            team_doctor.setVisibility(bean.getIsTeam().equals("1") ? View.VISIBLE : View.GONE);
            btn_team_speak.setVisibility(bean.getIsTeam().equals("1") ? View.VISIBLE : View.GONE);
            // The usage period shows only when next is "1" and a month is present. The text is set
            // in every case, so a hidden view still holds it.
            tv_month.setVisibility(bean.getNext().equals("1") && !TextUtils.isEmpty(bean.getMonth()) ? View.VISIBLE : View.GONE);
            tv_month.setText(WordUtil.getString(R.string.use_lifetime, bean.getMonth()));
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), avatar);
            // A non-empty level marks an IM patient. Level "1" is shown as 高级 and any other value
            // as 普通, together with the new end date.
            rel_has_im.setVisibility(TextUtils.isEmpty(bean.getLevel())?View.GONE:View.VISIBLE);
            if(!TextUtils.isEmpty(bean.getLevel())){
                String type=bean.getLevel().equals("1")?"高级":"普通";
                tv_im_data.setText(WordUtil.getString(R.string.im_lifetime,type,bean.getNewEndDate()));
            }
            // This hint depends on the end date, not the level, so it is shown or hidden
            // independently of the IM block above.
            tv_has_not_im.setVisibility(TextUtils.isEmpty(bean.getEndDate())?View.VISIBLE:View.GONE);
        }
    }
}
