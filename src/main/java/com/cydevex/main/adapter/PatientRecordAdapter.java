/*
 * Binds patient records into list rows that show name, tumName, sex and age, last contact,
 * survival months and three action buttons. One click listener, built in the constructor, serves
 * all three buttons and tells them apart by view id. The prescription and record buttons open
 * their activities with the row's bean, and the communication button goes to the item click
 * listener. The row position reaches the listener through each button's tag, which is written on
 * every bind.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.main.R;
import com.cydevex.main.activity.PatientPrescriptionActivity;
import com.cydevex.main.activity.PatientRecordsActivity;
import com.cydevex.main.bean.PatientsBean;

import java.util.List;

public class PatientRecordAdapter extends RefreshAdapter<PatientsBean> {


    public PatientRecordAdapter(Context content,List<PatientsBean> list) {
        super(content, list);
        // Clicks look the bean up in the list passed to this constructor, while binding reads
        // mList, so a clicked position matches the shown row only while both hold the same rows.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (v.getId() == R.id.tv_prescription){
                    PatientPrescriptionActivity.forward(mContext,list.get(position));
                }else if (v.getId()==R.id.tv_record){
                    PatientRecordsActivity.forward(mContext,list.get(position),true);
                }else if (v.getId()==R.id.tv_communication){
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(list.get(position),position);
                    }
                }

            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_patient_records,parent,false));
    }

    /**
     * The inner class ViewHolder shadows RecyclerView.ViewHolder, so the parameter keeps the
     * RecyclerView type and is cast to the inner one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).setData(mList.get(position),position);
    }



    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name,tumName,sex,time,month,tv_prescription,tv_record,tv_communication;
        ImageView avatar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tumName = itemView.findViewById(R.id.tumName);
            sex = itemView.findViewById(R.id.sex);
            time = itemView.findViewById(R.id.time);
            month = itemView.findViewById(R.id.month);
            tv_prescription = itemView.findViewById(R.id.tv_prescription);
            tv_record = itemView.findViewById(R.id.tv_record);
            tv_communication = itemView.findViewById(R.id.tv_communication);
            avatar = itemView.findViewById(R.id.avatar);
            // Only the three buttons get the listener. The row itself has none, so taps elsewhere
            // on it do nothing.
            tv_prescription.setOnClickListener(mOnClickListener);
            tv_record.setOnClickListener(mOnClickListener);
            tv_communication.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean bean,int position){
            // Tags are rewritten on each bind so that a recycled holder reports its current
            // position.
            tv_prescription.setTag(position);
            tv_record.setTag(position);
            tv_communication.setTag(position);
            tv_name.setText(bean.getName());
            tumName.setText(bean.getTumName());
            // Sex code "1" gives 男, "2" gives 女, and anything else gives 未知, followed by two
            // spaces, the age and 岁. For example, sex "2" and age "45" give "女  45 岁".
            sex.setText((bean.getSex().equals("1")?"男"+"  ":bean.getSex().equals("2")?"女"+"  ":"未知"+"  ")+bean.getAge()+" 岁");
            // An empty date hides the last-contact line. Visibility is set in both branches so
            // that a recycled holder does not keep the previous row's state.
            if (bean.getDate().equals("")){
                time.setVisibility(View.GONE);
            }else {
                time.setVisibility(View.VISIBLE);
                time.setText("最近联系："+bean.getDate());
            }
            // A month of "-" hides the survival line; otherwise a month of "12" shows as 生存12个月.
            if (bean.getMonth().equals("-")){
                month.setVisibility(View.GONE);
            }else {
                month.setVisibility(View.VISIBLE);
                month.setText("生存"+bean.getMonth()+"个月");
            }

            ImgLoader.displayPatientAvatar(mContext,bean.getHeader(),avatar);
        }

    }





    /**
     * Assigned in the constructor before any holder exists, because each ViewHolder constructor
     * attaches it to its buttons.
     */
    private View.OnClickListener mOnClickListener;


}
