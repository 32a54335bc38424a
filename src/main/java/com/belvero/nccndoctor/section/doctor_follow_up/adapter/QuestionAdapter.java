/*
 * Lists questionnaires, with each row showing a name and a labelled creation time. A tap anywhere
 * on a row forwards that row's item and position to mOnItemClickListener, which is inherited from
 * RefreshAdapter. The position travels as the row view's plain tag, written in setData and read
 * back in the listener.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.QuestionnairesBean;

public class QuestionAdapter extends RefreshAdapter<QuestionnairesBean> {
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is written only when the row is bound, so an unbound view has none and the
            // tap is ignored.
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }


            int position = (int) tag;
            // The listener is never assigned in this class; it must be set on the adapter, and
            // while it is null taps do nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }

        }
    };


    public QuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionAdapterVh(mInflater.inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((QuestionAdapterVh) vh).setData(mList.get(position), position);
    }

    class QuestionAdapterVh extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;



        public QuestionAdapterVh(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
            // One shared listener serves every row, because the position comes from the tag rather
            // than from the holder.
            itemView.setOnClickListener(mOnClickListener);

        }

        void setData(QuestionnairesBean bean, int position) {

            itemView.setTag(position);
            tv_name.setText(bean.getName());
            // The label means "creation time"; Java string concatenation turns a null date into
            // the text "null".
            tv_time.setText("创建时间："+bean.getCreate_date());

        }
    }
}
