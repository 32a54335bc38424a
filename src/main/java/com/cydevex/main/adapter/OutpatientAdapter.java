/*
 * Binds a list of PatientsBean rows showing avatar, name, date, content and tumor text for the
 * outpatient list. The constructor builds one click listener shared by all rows. It reads the
 * position that setData stored in the row's tag and reports the matching mList entry to the
 * inherited item listener. When RecyclerView recycles a holder, its avatar view is passed to
 * ImgLoader.clear.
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
import com.cydevex.main.bean.PatientsBean;

/**
 * 门诊信息
 */
public class OutpatientAdapter extends RefreshAdapter<PatientsBean> {

    private View.OnClickListener mOnClickListener;

    public OutpatientAdapter(Context context) {
        super(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                // Rows that have not been bound yet carry no tag, and their clicks are ignored.
                if (obj == null) {
                    return;
                }
                int position = (int) obj;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_out_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView tv_name, tv_time, tv_content, tv_status;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.content);
            tv_time = (TextView) itemView.findViewById(R.id.time);
            tv_status = (TextView) itemView.findViewById(R.id.status);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean bean, int position) {
            // Set on every bind because a reused holder may now show a different position.
            itemView.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), mAvatar);
            tv_name.setText(bean.getName());
            tv_time.setText(bean.getDate());
            tv_content.setText(bean.getContent());
            // The status field shows the bean's tumor value rather than a separate status.
            tv_status.setText(bean.getTumor());
        }

        void recycle() {
            ImgLoader.clear(mContext, mAvatar);
        }
    }
}
