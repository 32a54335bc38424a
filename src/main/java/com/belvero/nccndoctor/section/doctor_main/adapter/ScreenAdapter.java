/*
 * Shows patient names as toggle chips and reports which ones are selected. A tap flips the bean's
 * checked flag and redraws that row, setData colours the row blue or plain from the flag, and
 * getChooseList collects the ids of the checked beans. The selection lives in the beans, so
 * replacing the list through setList also replaces the selection.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ScreenIngBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenAdapter extends RefreshAdapter<ScreenIngBean> {

    public ScreenAdapter(Context context) {
        super(context);
    }

    /**
     * Null or empty input is ignored and the current items stay. Otherwise the contents are
     * replaced and the whole list is redrawn.
     */
    public void setList(List<ScreenIngBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScreenAdapter.Vh(mInflater.inflate(R.layout.item_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView mName;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            // One shared listener serves every row and finds its row from the position tag set in
            // setData.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ScreenIngBean bean, int position) {
            // Tagged again on each bind because recycled holders change rows.
            itemView.setTag(position);
            mName.setText(bean.getPatientName());
            if (bean.ismChecked()) {
                mName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_screening_blue));
                mName.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
            } else {
                mName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_screening));
                mName.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
            }
        }
    }

    /**
     * Returns the ids of checked beans in list order. For example, rows 0 and 2 checked give [id0,
     * id2], and nothing checked gives an empty list.
     */
    public List<String> getChooseList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).ismChecked()) {
                list.add(mList.get(i).getId());
            }
        }
        return list;
    }


    /**
     * Initialised as a field, which runs before the constructor body, so it exists before any Vh
     * is created.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            mList.get(position).setChecked(!mList.get(position).ismChecked());
            // A non-null payload marks a partial update, so the default item animator can rebind
            // the same holder instead of cross-fading a new one.
            notifyItemChanged(position, "payload");
        }
    };

}
