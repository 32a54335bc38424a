/*
 * Renders PatientsBean search results as rows with an avatar, name, tumour name and a sex-and-age
 * line, built on RefreshAdapter, which supplies the list, inflater, context and item listener used
 * here. Each bind stores the row position as the view tag so the shared click listener can pass
 * the matching bean and position to the item listener.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.adapter;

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

public class PatientAdapter extends RefreshAdapter<PatientsBean> {
    /**
     * Ignores taps on rows not yet bound, since their tag is still null, and does nothing when no
     * item listener is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = ((int) tag);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };


    public PatientAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_search_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName, tumName, month, sex, time;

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

        void setData(PatientsBean vo, int position) {
            itemView.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, vo.getHeader(), mAvatar);
            mName.setText(vo.getName());
            tumName.setText(vo.getTumName());

            // Sex code "1" maps to 男, "2" to 女 and any other code to 未知, each followed by two
            // spaces, then the age and 岁; a bean with sex "2" and age 35 shows "女  35岁".
            sex.setText((vo.getSex().equals("1")?"男  ":vo.getSex().equals("2")?"女  ":"未知  ")+ vo.getAge() + "岁");
            // Hidden on every bind, so the month view never shows in this list.
            month.setVisibility(View.GONE);
        }
    }
}
