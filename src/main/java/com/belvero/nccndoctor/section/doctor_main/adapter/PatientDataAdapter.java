/*
 * Binds GroupPatientModel rows into a RecyclerView list of patients, using the list, inflater,
 * context and item listener inherited from RefreshAdapter. Each row shows the avatar, tumor type,
 * name, age, stage, chat time and content, with alternating backgrounds. A row tap goes through
 * one shared listener that reads the position from the row tag. The records icon opens
 * PatientRecordsActivity with a PatientsBean built from that row. getLastMessage reads the newest
 * text message of a chat conversation through the EMClient chat manager.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.GroupPatientModel;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 患者Adapter
 */
public class PatientDataAdapter extends RefreshAdapter<GroupPatientModel> {
    private View.OnClickListener mOnClickListener;

    public PatientDataAdapter(Context context) {
        super(context);
        // Created in the constructor so it exists before onCreateViewHolder builds any Vh that
        // attaches it. Rows without a tag are ignored.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag is the adapter position written in setData, and it selects the item from
                // the inherited list.
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new Vh(mInflater.inflate(R.layout
                .item_patient_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
    }

    /**
     * 获取会话最后一条文字消息，没有则返回“暂无沟通”
     *
     * @param chatId 聊天窗口id
     * @return 最新消息
     */
    private String getLastMessage(String chatId) {
        // Looks up the conversation by id. If the conversation is missing, has no last message, or
        // its last message is any type other than text, the method returns the placeholder string.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation != null) {
            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null) {
                String name = lastMessage.getType().name();
                // Logs the last message's timestamp at error level on every call that finds a
                // message.
                Log.e("消息类型==", lastMessage.getMsgTime() + "");
                if (lastMessage.getType() == EMMessage.Type.TXT) {
                    return ((EMTextMessageBody) lastMessage.getBody()).getMessage();
                }
            }

        }
        return "暂无沟通";
    }


    class Vh extends RecyclerView.ViewHolder {

        TextView tv_tumorName; //肿瘤类型
        RoundedImageView patient_heard;  //头像
        TextView tv_name; //名字
        TextView tv_age; //年龄
        TextView tv_stageName;  //分期
        TextView tv_time;   //时间
        TextView tv_content;    //内容

        ImageView img_records;  //病例
        ConstraintLayout contact_layout;
        public Vh(View itemView) {
            super(itemView);
            tv_tumorName = itemView.findViewById(R.id.tv_tumorName);
            patient_heard = itemView.findViewById(R.id.patient_heard);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_age = itemView.findViewById(R.id.tv_age);
            tv_stageName = itemView.findViewById(R.id.tv_stageName);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            contact_layout = itemView.findViewById(R.id.contact_layout);
            // The shared row listener is attached once per holder. The per-item data it needs
            // comes from the tag, which is refreshed on each bind.
            itemView.setOnClickListener(mOnClickListener);
            img_records = itemView.findViewById(R.id.img_records);

        }

        void setData(GroupPatientModel bean, int position) {
            //bean是 GroupPatientModel  患者信息
            itemView.setTag(position);
            //头像
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), patient_heard);
            //肿瘤类型
            tv_tumorName.setText(bean.getTumorName());
            //名字
            tv_name.setText(bean.getName());
            //分期
            tv_stageName.setText(bean.getStageName());
            // TextUtils.isEmpty also treats null as empty, so a missing stage hides the label
            // instead of leaving a blank gap.
            tv_stageName.setVisibility(TextUtils.isEmpty(bean.getStageName()) ?
                    View.GONE :View.VISIBLE);
            tv_time.setText(bean.getImDate());
            tv_content.setText(bean.getImContent());
            tv_age.setText(bean.getAge());

            //背景样式
            if (position == 0) {
                // Row 0 gets the top-rounded background. After that, odd and even rows alternate,
                // so positions 1, 2 and 3 get bg_f6, bg_withe and bg_f6.
                contact_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_withe_top_10));
            } else if (position%2==0) {
                contact_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_withe));
            } else {
                contact_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f6));
            }

            //点击 进入病例
            img_records.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every bind, so a recycled holder opens the records of
                // its current bean and not the one it showed before. Only age, id, sex, header,
                // name and unionid are copied into the PatientsBean.
                @Override
                public void onClick(View v) {
                    PatientsBean patientsBean = new PatientsBean();
                    patientsBean.setAge(bean.getAge());
                    patientsBean.setId(bean.getId());
                    patientsBean.setSex(bean.getSex());
                    patientsBean.setHeader(bean.getHeader());
                    patientsBean.setName(bean.getName());
                    patientsBean.setUnionid(bean.getUnionid());
                    // The false flag is passed as-is to PatientRecordsActivity.forward along with
                    // the context and the copied patient.
                    PatientRecordsActivity.forward(mContext, patientsBean, false);
                }
            });

        }

    }


}
