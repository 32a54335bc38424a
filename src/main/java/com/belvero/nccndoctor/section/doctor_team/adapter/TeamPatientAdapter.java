/*
 * Shows team patients as list rows, and sends each row's buttons either to a patient screen or to
 * a reminder request. onCreateViewHolder inflates the same row layout for every item. setData
 * fills the row's text and visibility from a PatientsBean, and tags each action button with the
 * row position. One shared click listener reads that tag, takes the bean from mList, and picks the
 * action by view id. Because of this, a button only does something after setData has tagged it.
 */
package com.belvero.nccndoctor.section.doctor_team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientPrescriptionActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hjq.toast.ToastUtils;

public class TeamPatientAdapter extends RefreshAdapter<PatientsBean> {

    public TeamPatientAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item gets the same row layout.
        return new PatientsManagementVh(mInflater.inflate(R.layout.item_home_patient_records, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((PatientsManagementVh) vh).setData(mList.get(position), position);
    }

    /**
     * The holder looks up its views once. It attaches the shared listener to the four action
     * buttons here. The listener is a field initialised when the adapter is built, so it already
     * exists when any holder is created.
     */
    class PatientsManagementVh extends RecyclerView.ViewHolder{
        RelativeLayout rel_has_im;
        TextView tv_has_not_im, tv_im_data;//医事套餐、 医事套餐服务已到期

        TextView tv_name,//姓名
                tumor_name,//type
                tv_data;// 最近联系
        TextView sex, tv_month;
        TextView tv_prescription, tv_record, tv_communication;// 处方、患者档案、记录
        ImageView avatar;
        TextView btn_remind;
        LinearLayout ll_menu;

        public PatientsManagementVh(@NonNull View itemView) {
            super(itemView);
            rel_has_im = itemView.findViewById(R.id.rel_has_im);
            tv_has_not_im = itemView.findViewById(R.id.tv_has_not_im);
            tv_im_data = itemView.findViewById(R.id.tv_im_data);
            tv_name = itemView.findViewById(R.id.tv_name);
            tumor_name = itemView.findViewById(R.id.tumor_name);
            tv_data = itemView.findViewById(R.id.tv_data);
            sex = itemView.findViewById(R.id.sex);
            tv_prescription = itemView.findViewById(R.id.tv_prescription);
            tv_record = itemView.findViewById(R.id.tv_record);
            tv_communication = itemView.findViewById(R.id.tv_communication);
            tv_month = itemView.findViewById(R.id.tv_month);
            avatar = itemView.findViewById(R.id.avatar);
            btn_remind = itemView.findViewById(R.id.btn_remind);
            ll_menu = itemView.findViewById(R.id.ll_menu);

            tv_prescription.setOnClickListener(mOnClickListener);
            tv_record.setOnClickListener(mOnClickListener);
            tv_communication.setOnClickListener(mOnClickListener);
            btn_remind.setOnClickListener(mOnClickListener);
        }

        /**
         * This runs on every bind. Each visibility line sets both states, so a recycled row never
         * keeps the previous patient's state. The tags hold the position at the time of binding,
         * and the click listener uses it to index mList.
         */
        void setData(PatientsBean bean, int position) {
            tv_prescription.setTag(position);
            tv_record.setTag(position);
            tv_communication.setTag(position);
            btn_remind.setTag(position);

            tv_name.setText(bean.getName());
            tumor_name.setText(bean.getTumName());
            tv_data.setText("最近联系：" + bean.getDate());
            // Sex code "1" gives 男, "2" gives 女, and any other value gives 未知. For example, sex
            // "1" with age "35" shows "男  35岁". equals is called on getSex and getAge, so both
            // must be non-null.
            sex.setText((bean.getSex().equals("1") ? "男  " : (bean.getSex().equals("2") ? "女  " : "未知  ")) + bean.getAge() + "岁");
            // An age of "0" hides the whole sex and age line, not just the age.
            sex.setVisibility(bean.getAge().equals("0") ? View.GONE : View.VISIBLE);
            tumor_name.setVisibility(TextUtils.isEmpty(bean.getTumName()) ? View.GONE : View.VISIBLE);
            // When next is "1", the remind button is hidden and tv_month may appear instead.
            // tv_month also needs a non-empty month, so next "1" with an empty month shows neither
            // view.
            btn_remind.setVisibility(bean.getNext().equals("1") ? View.GONE : View.VISIBLE);
            tv_month.setVisibility(bean.getNext().equals("1") && !TextUtils.isEmpty(bean.getMonth()) ? View.VISIBLE : View.GONE);
            tv_month.setText(WordUtil.getString(R.string.use_lifetime, bean.getMonth()));
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), avatar);

            // A non-empty level shows the service panel: "1" labels it 高级 and any other value 普通,
            // followed by newEndDate. tv_has_not_im depends on endDate instead, so the two views
            // are set independently.
            rel_has_im.setVisibility(TextUtils.isEmpty(bean.getLevel()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getLevel())){
                String level = bean.getLevel().equals("1") ? "高级" : "普通";
                tv_im_data.setText(WordUtil.getString(R.string.im_lifetime, level, bean.getNewEndDate()));
            }
            tv_has_not_im.setVisibility(TextUtils.isEmpty(bean.getEndDate()) ? View.VISIBLE : View.GONE);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            // A view with no tag has not been bound yet, so the click is ignored.
            if (o == null){
                return;
            }
            // The tag is the boxed int set in setData, so unboxing it gives the row position.
            int position = (int) o;
            int id = v.getId();
            if (id == R.id.tv_prescription){//查看处方
                PatientPrescriptionActivity.forward(mContext, mList.get(position));
            }else if (id == R.id.tv_record){//患者档案
                PatientRecordsActivity.forward(mContext, mList.get(position), true);
            }else if (id == R.id.tv_communication){//沟通记录
                PatientCommunicationActivity.forward(mContext, mList.get(position), 0);
            }else if (id == R.id.btn_remind){//提醒完善
                // The reminder is sent with the patient id. Only success is handled, with a toast;
                // a failure shows nothing from this callback.
                MainHttpUtil.sendPerfectInformation(mList.get(position).getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.show("提醒成功！");
                    }
                });
            }
        }
    };

}
