/*
 * Binds PatientsBean search results to rows that show the avatar, name, tumName, sex with age,
 * last contact date and survival months. Each row stores its position as the view tag. The click
 * listener made in the constructor reads that tag back and, when a listener is set, hands the item
 * and position to the inherited mOnItemClickListener.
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
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;

/**
 * 患者搜索页面
 */
public class SearchPatientAdapter extends RefreshAdapter<PatientsBean> {

    private View.OnClickListener mOnClickListener;

    public SearchPatientAdapter(Context context) {
        super(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) return;
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_search_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;
        TextView tumName;
        TextView sex;
        TextView time;
        TextView month;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            tumName = (TextView) itemView.findViewById(R.id.tumName);
            month = (TextView) itemView.findViewById(R.id.month);
            sex = (TextView) itemView.findViewById(R.id.sex);
            time = (TextView) itemView.findViewById(R.id.time);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), mAvatar);
            mName.setText(bean.getName());
            tumName.setText(bean.getTumName());
            // Sex "1" shows male, "2" female and any other value unknown, each followed by the age
            // and the years suffix; sex "2" with age 35 gives "女  35岁". getSex, getDate and
            // getMonth must not return null, since equals is called on their results.
            sex.setText((bean.getSex().equals("1") ? "男  " : bean.getSex().equals("2") ? "女  " : "未知  ") + bean.getAge() + "岁");
            // An empty date hides the last-contact line; otherwise the line reads "最近联系：" followed
            // by the date.
            if (bean.getDate().equals("")){
                time.setVisibility(View.GONE);
            }else{
                time.setVisibility(View.VISIBLE);
                time.setText("最近联系：" + bean.getDate());
            }
            // A month value of "-" hides the survival line; a value of "12" shows as "生存12个月".
            if (bean.getMonth().equals("-")){
                month.setVisibility(View.GONE);
            }else{
                month.setVisibility(View.VISIBLE);
                month.setText("生存" + bean.getMonth()+"个月");
            }

        }
    }
}
