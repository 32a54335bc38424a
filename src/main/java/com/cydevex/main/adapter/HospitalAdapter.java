/*
 * Lists hospitals by name and reports row taps to the item click listener inherited from
 * RefreshAdapter. Each bind stores the row's position as a tag on the row view. One shared click
 * listener reads that tag back and looks up the HospitalBean in mList. Because the position is
 * read at click time rather than captured in a closure, rows need no new listener on each bind.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.main.R;
import com.cydevex.main.bean.HospitalBean;

public class HospitalAdapter extends RefreshAdapter<HospitalBean> {

    public HospitalAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_hospital, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            // The listener field is set during construction, before any view holder exists, so it
            // is never null here.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(HospitalBean bean, int position) {
            // The click listener depends on this tag; a view that was never bound has no tag and
            // its clicks are ignored.
            itemView.setTag(position);
            mName.setText(bean.getName());

        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // The tag holds a boxed Integer set by setData, so this unboxes it back to a list
            // index.
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };
}
