/*
 * Shows a grid of function entries as a RecyclerView list, with a delete button per entry that
 * appears only in edit mode. The list is capped at mCountLimit cells. While the list is shorter
 * than the cap, one extra invisible cell is added at the end. Vh.setData picks each icon from the
 * function id and routes delete taps to the registered listener with the action "delete". The add
 * and remove methods change mList directly and then notify the adapter, so callers should go
 * through them rather than editing the shared public list.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.interfaces.ArgumentOnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.bean.FunctionBean;

import java.util.List;

/**
 * 功能展示
 */
public class FunctionsAdapter extends RecyclerView.Adapter<FunctionsAdapter.Vh> {

    private Context context;
    private LayoutInflater mInflater;
    //编辑模式
    private boolean isEditor;   //true 处于编辑态   false 不编辑
    public List<FunctionBean> mList;
    private ArgumentOnItemClickListener<FunctionBean> argumentOnItemClickListener;
    /**
     * Maximum number of cells shown; entries past this index are never bound.
     */
    private final int mCountLimit = 10;


    public FunctionsAdapter(Context context, List<FunctionBean> list, boolean isEditor) {
        this.context = context;
        this.isEditor = isEditor;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * Rebinding every row is what makes the delete buttons appear or disappear right away.
     */
    public void setEditor(boolean is) {
        isEditor = is;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_functions, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        // The last cell is the extra slot when the list is short. With 3 items the count is 4 and
        // position 3 is hidden. With 10 or more items the count is 10 and position 9 shows real
        // data.
        if (position == getItemCount() - 1) {
            if (mList.size() < mCountLimit) {
                // INVISIBLE rather than GONE keeps the empty cell's space in the layout.
                holder.rel_item.setVisibility(View.INVISIBLE);
            } else {
                holder.rel_item.setVisibility(View.VISIBLE);
                holder.setData(mList.get(position), position);
            }
        } else {
            holder.rel_item.setVisibility(View.VISIBLE);
            holder.setData(mList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // With 12 entries this returns 10, so entries 10 and 11 are not displayed.
        if (mList != null && mList.size() >= mCountLimit) {
            return mCountLimit;
        }
        return mList != null ? mList.size() + 1 : 1;
    }

    public void add(FunctionBean functionBean) {
        int position = mList.size();
        mList.add(functionBean);
        // A full refresh also rebinds the trailing slot, which moves one position when an entry is
        // appended.
        notifyDataSetChanged();
    }

    public void add(int position, FunctionBean bean) {
        mList.add(position, bean);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the following rows so each delete listener picks up its shifted position, since
        // setData captures the position at bind time.
        notifyItemRangeChanged(position, mList.size());
    }

    public class Vh extends RecyclerView.ViewHolder {

        RelativeLayout rel_item;
        TextView tvName;
        ImageView imgEditor;
        ImageView imgFunction;

        public Vh(@NonNull View itemView) {
            super(itemView);
            rel_item = itemView.findViewById(R.id.rel_item);
            tvName = itemView.findViewById(R.id.tv_name);
            imgEditor = itemView.findViewById(R.id.iv_delete);
            imgFunction = itemView.findViewById(R.id.img_function);
        }

        void setData(FunctionBean data, int position) {
            imgEditor.setTag(position);
            tvName.setText(data.getFunctionName());
            // Ids without a case keep whatever icon the recycled view last showed.
            switch (data.getFunctionId()) {
                case 50://更多
                    imgFunction.setImageResource(R.mipmap.icon_all_module);
                    break;
                case 1://常用患者
                    imgFunction.setImageResource(R.mipmap.icon_my_patient);
                    break;
                case 2:// 空中诊室
                    imgFunction.setImageResource(R.mipmap.icon_consultation_center);
                    break;
                case 3://开处方
                    imgFunction.setImageResource(R.mipmap.icon_prescription);
                    break;
                case 4://查房
                    imgFunction.setImageResource(R.mipmap.icon_ward_rounds);
                    break;
                case 5://多学科会诊
                    imgFunction.setImageResource(R.mipmap.icon_multidisciplinary);
                    break;
                case 6://远程会诊
                    imgFunction.setImageResource(R.mipmap.icon_telemedicine);
                    break;
                case 7://云刀
                    imgFunction.setImageResource(R.mipmap.icon_cloud_knife);
                    break;

            }
            if (isEditor) {
                // Functions 1 and 3 never show a delete button, even in edit mode.
                if (data.getFunctionId() == 1 || data.getFunctionId() == 3) {
                    imgEditor.setVisibility(View.GONE);
                } else imgEditor.setVisibility(View.VISIBLE);
            } else {
                imgEditor.setVisibility(View.GONE);
            }
            imgEditor.setBackgroundResource(R.mipmap.icon_delete);
            // The position is captured when the row is bound, so it is only accurate if rows are
            // rebound after the list changes.
            imgEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (argumentOnItemClickListener != null) {
                        argumentOnItemClickListener.onItemClick(mList.get(position), position, "delete");
                    }
                }
            });

        }
    }

    public void setOnItemClickListener(ArgumentOnItemClickListener<FunctionBean> argumentOnItemClickListener) {
        this.argumentOnItemClickListener = argumentOnItemClickListener;
    }
}
