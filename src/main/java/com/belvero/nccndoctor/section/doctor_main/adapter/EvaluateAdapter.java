/*
 * Binds patient evaluations to item_evaluation rows, showing name, star score, avatar, tumor name,
 * date and text. Only the delete view in each row is clickable. Each bind stores the row position
 * on that view, and the shared click listener turns the tag back into the EvaluateBean in mList
 * and passes it to the base class's mOnItemClickListener. That listener therefore receives delete
 * taps, not taps on the whole row.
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
import com.belvero.nccndoctor.common.ratingbar.CBRatingBar;
import com.belvero.nccndoctor.section.doctor_main.bean.EvaluateBean;

public class EvaluateAdapter extends RefreshAdapter<EvaluateBean> {
    public EvaluateAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_evaluation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder{
        TextView tv_name;
        TextView delete;
        TextView condition;
        TextView time;
        ImageView avatar;
        TextView content;
        CBRatingBar rat_bar;
        public Vh(View view) {
            super(view);
           tv_name=view.findViewById(R.id.tv_name);
           delete=view.findViewById(R.id.delete);
           condition=view.findViewById(R.id.condition);
           time=view.findViewById(R.id.time);
           avatar=view.findViewById(R.id.avatar);
           content=view.findViewById(R.id.content);
           rat_bar=view.findViewById(R.id.rat_bar);
           // Every holder shares the one listener field; it is set by a field initializer, so it
           // exists before any holder is created.
           delete.setOnClickListener(mOnClickListener);
        }
        void setData(EvaluateBean bean,int position) {
            // The position goes on the delete view, not the row, because only the delete view
            // carries the listener.
            delete.setTag(position);
            tv_name.setText(bean.getName());
            // The score is passed directly to the rating bar as its star progress.
            rat_bar.setStarProgress(bean.getScore());
            rat_bar.setCoverDir(0);
            ImgLoader.displayAvatar(mContext, bean.getHeader(), avatar);
            condition.setText(bean.getTumorName());
            time.setText(bean.getDate());
            content.setText(bean.getContent());
        }
    }
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag=v.getTag();
            if (tag==null){
                return;
            }else {
                // Unboxes the Integer tag set at bind time; a null tag means the view was never
                // bound, and the tap is ignored.
                int position=(int)tag;
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(mList.get(position),position);
                }
            }
        }
    };
}
