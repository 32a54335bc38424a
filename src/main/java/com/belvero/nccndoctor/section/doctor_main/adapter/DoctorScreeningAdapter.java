/*
 * Lays out ClassBean options as cells of one shared width, with each cell showing the option's
 * name. The width is computed once in the constructor from the given pixel width and the list size
 * passed in, and each new holder applies it to its ll_parent. Clicks go through one shared
 * listener that turns the row tag set in setData into the bean and position for the inherited
 * mOnItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;

import java.util.List;

/**
 * @desc   : 医生筛选适配器
 */
public class DoctorScreeningAdapter extends RefreshAdapter<ClassBean> {
    private View.OnClickListener mOnClickListener;
    /**
     * Fixed when the adapter is built; holders created later still use this value, even if the
     * list length changes.
     */
    private int itemWidth;
    public DoctorScreeningAdapter(Context context, List<ClassBean> list,int width) {
        super(context,list);
        // Leaves a 10 dp gap before, between and after the cells, then splits what remains evenly
        // with integer division. With a width of 1080 px, 3 items and dp2px(10) giving 30 px:
        // (1080 - 4 × 30) / 3 = 320 px per cell.
        itemWidth= (width-(mList.size()+1)* DpUtil.dp2px(10))/mList.size();
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // An unbound row has no tag, so its click is ignored.
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position),position);
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_doctor_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        LinearLayout ll_parent;
        TextView mName;
        ViewGroup.LayoutParams lParams;
        public Vh(View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(R.id.ll_parent);
            mName = itemView.findViewById(R.id.tv_name);
            // The width is applied once when the holder is created rather than on each bind, since
            // it is the same for every cell.
            lParams =  ll_parent.getLayoutParams();
            lParams.width = itemWidth;
            ll_parent.setLayoutParams(lParams);
            Log.e("mWidth==",""+itemWidth);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ClassBean bean, int position) {
            // Rewritten on each bind so the click listener reports the item this recycled row
            // shows now.
            itemView.setTag(position);
            mName.setText(bean.getName());
        }
    }
}
