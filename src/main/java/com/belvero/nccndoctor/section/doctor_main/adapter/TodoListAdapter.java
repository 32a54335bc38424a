/*
 * Shows to-do rows with a title, a date and a background image resource taken from each bean,
 * using the list, inflater and item-click listener inherited from RefreshAdapter. Each bind tags
 * the row with its position. The single click listener created in the constructor turns that tag
 * back into the bean and position it passes on.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.doctor_main.bean.TodoBean;

public class TodoListAdapter extends RefreshAdapter<TodoBean> {

    private View.OnClickListener mOnClickListener;

    public TodoListAdapter(Context context) {
        super(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag holds the position written by the latest bind in setData, so the lookup
                // matches the row the user actually sees.
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }


    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_todo, parent, false));
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((Vh) viewHolder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView title, time;
        ImageView img_back;


        public Vh(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            img_back = itemView.findViewById(R.id.img_back);
            itemView.setOnClickListener(mOnClickListener);
        }


        void setData(TodoBean bean, int position) {
            itemView.setTag(position);
            title.setText(bean.getTitle());
            time.setText(bean.getDate());
            // The bean supplies a drawable resource id, which goes straight to
            // setBackgroundResource rather than being loaded separately.
            img_back.setBackgroundResource(bean.getDrawable());
        }
    }

}
