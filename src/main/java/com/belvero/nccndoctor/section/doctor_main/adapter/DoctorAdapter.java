/*
 * Binds DoctorBean entries from the inherited mList into item_doctor rows showing name, hospital
 * name, a count line and an avatar. A single click listener built in the constructor is attached
 * to every row. Each bind stores the position as the row tag, and the listener turns that tag back
 * into the bean and position for the inherited mOnItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.DoctorBean;

/**
 * @desc   :  预选医生选择列表适配器
 */
public class DoctorAdapter extends RefreshAdapter<DoctorBean> {
    /**
     * One instance is shared by all rows; the row clicked is identified only by its tag.
     */
    private View.OnClickListener mOnClickListener;

    public DoctorAdapter(Context context) {
        super(context);

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // Rows that have not been bound yet have no tag, so their clicks are skipped
                // before the int cast.
                if (tag == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    int position = (int) tag;
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_doctor, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView tv_doctor_name, hosptailName, tv_heat;
        ImageView avatar_doctor;

        public Vh(View itemView) {
            super(itemView);
            tv_doctor_name = itemView.findViewById(R.id.tv_doctor_name);
            avatar_doctor = itemView.findViewById(R.id.avatar_doctor);
            hosptailName = itemView.findViewById(R.id.hosptailName);
            tv_heat = itemView.findViewById(R.id.tv_heat);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(DoctorBean bean, int position) {
            // Rewritten on each bind because holders are reused; the click listener reads this
            // value.
            itemView.setTag(position);
            tv_doctor_name.setText(bean.getName());
            hosptailName.setText(bean.getHosName());
            // The count is followed by the fixed suffix "次会诊", so a num of 12 shows as "12次会诊".
            tv_heat.setText(bean.getNum()+"次会诊");
            ImgLoader.displayAvatar(mContext, bean.getHeader(), avatar_doctor);
        }
    }
}
