/*
 * Binds the rows of the IM patient list: name, avatar, disease, sex and age, usage period and
 * expiry date. A row tap is reported to the item listener held by RefreshAdapter. Binding tags
 * each row with its position, and one shared click listener reads that tag to fetch the patient
 * from mList.
 */
package com.belvero.nccndoctor.section.doctor_home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

/**
 * IM专用医患
 */
public class ImPatientAdapter  extends RefreshAdapter<PatientsBean> {
    public ImPatientAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PatientsManagementVh(mInflater.inflate(R.layout.item_im_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PatientsManagementVh vh = (PatientsManagementVh) holder;
        vh.setData(mList.get(position), position);

    }

    class PatientsManagementVh extends RecyclerView.ViewHolder {
        TextView diseases_name;//使用期限
        ImageView avatar;//头像
        TextView tv_name;//姓名
        TextView sex,tumor;//性别、病名
        TextView status;//状态

        public PatientsManagementVh(@NonNull View itemView) {
            super(itemView);

            diseases_name = itemView.findViewById(R.id.diseases_name);
            avatar = itemView.findViewById(R.id.avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            sex = itemView.findViewById(R.id.sex);
            tumor = itemView.findViewById(R.id.tumor);
            status = itemView.findViewById(R.id.status);
            // mOnClickListener is assigned by a field initializer, so it already exists by the
            // time any holder is built.
            itemView.setOnClickListener(mOnClickListener);

        }

        void setData(PatientsBean bean, int position) {

            itemView.setTag(position);
            // An age of "0" hides the sex-and-age line. Otherwise sex "1" gives 男, "2" gives 女 and
            // anything else gives 未知. For example, sex "1" and age "60" produce "男  60岁".
            if(!bean.getAge().equals("0")){
                sex.setVisibility(View.VISIBLE);
                sex.setText((bean.getSex().equals("1") ? "男" + "  " : bean.getSex().equals("2") ? "女" + "  " : "未知 ") +  bean.getAge()+"岁" );
            }else {
                sex.setVisibility(View.GONE);
            }
            diseases_name.setText(WordUtil.getString(R.string.use_lifetime,bean.getMonth()));
            // The usage period shows only when next is "1" and a month is present.
            diseases_name.setVisibility(bean.getNext().equals("1")&&!TextUtils.isEmpty(bean.getMonth())?View.VISIBLE:View.GONE);
            // The expiry line appears only when an end date exists. Its text is filled in either
            // way.
            status.setVisibility(!TextUtils.isEmpty(bean.getEndDate())?View.VISIBLE:View.GONE);
            status.setText(WordUtil.getString(R.string.use_expire_time,bean.getEndDate()));
            tumor.setText(bean.getTumName());
            ImgLoader.displayPatientAvatar(mContext,bean.getHeader(),avatar);
            tv_name.setText(bean.getName());
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A null tag means the row has never been bound, so there is nothing to report.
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
