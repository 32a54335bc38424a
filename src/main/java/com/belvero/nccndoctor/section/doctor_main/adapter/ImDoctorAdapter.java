/*
 * Shows DoctorBean entries in RecyclerView rows built from item_im_doctor. Each row holds an
 * avatar, name, hospital, position and department, an optional remark, and a horizontal nested
 * list filled from getGoods. onBindViewHolder passes the row's bean and index to Vh.setData, which
 * stores the index as the row view's tag. One shared click listener reads that tag back, looks up
 * the bean in mList and forwards it to mOnItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.DoctorBean;

public class ImDoctorAdapter extends RefreshAdapter<DoctorBean> {

    private View.OnClickListener mOnClickListener;

    public ImDoctorAdapter(Context context) {
        super(context);
        // Every row shares this one listener. It is created here, before any holder exists, so Vh
        // can attach it in its constructor.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    // The tag is the Integer set in setData, so it holds the index from the last
                    // bind. Before the first bind it is null and the click is ignored.
                    int position = (int) obj;
                    // If no item listener is registered, a click does nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }

            }
        };
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_im_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;
        TextView hosName;
        TextView mPosition;
        TextView department;
        TextView good_at;
        TextView remark;
        RecyclerView rcy_good_at;
        DoctorGoodAtAdapter goodAtAdapter;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            hosName = (TextView) itemView.findViewById(R.id.hosName);
            mPosition = (TextView) itemView.findViewById(R.id.position);
            department = (TextView) itemView.findViewById(R.id.department);
            good_at = (TextView) itemView.findViewById(R.id.good_at);
            remark = (TextView) itemView.findViewById(R.id.remark);
            rcy_good_at = itemView.findViewById(R.id.rcy_good_at);
            // Each holder builds its own horizontal layout manager and nested adapter only once.
            // Later binds just hand new data to that adapter, so recycled rows keep reusing them.
            rcy_good_at.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            goodAtAdapter = new DoctorGoodAtAdapter(mContext);
            rcy_good_at.setAdapter(goodAtAdapter);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(DoctorBean bean, int position) {
            itemView.setTag(position);
            mName.setText(bean.getName());
            mPosition.setText(bean.getPosition());
            department.setText(bean.getDepartmentName());
            hosName.setText(bean.getHosptailName());
            ImgLoader.displayAvatar(mContext, bean.getHeader(), mAvatar);
            goodAtAdapter.refreshData(bean.getGoods());
            // Both branches are needed because holders are recycled. A row that showed a remark
            // must hide it again when it is bound to a bean whose remark is null or empty.
            if (!TextUtils.isEmpty(bean.getRemark())) {
                remark.setText(bean.getRemark());
                remark.setVisibility(View.VISIBLE);
            }else {
                remark.setVisibility(View.GONE);
            }

        }
    }
}
