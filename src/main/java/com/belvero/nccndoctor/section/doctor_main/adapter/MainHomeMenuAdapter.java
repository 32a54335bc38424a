/*
 * Turns FunctionBean items into item_menu rows, each showing a drawable resource and a name.
 * Unlike the RefreshAdapter subclasses, it holds its own list, inflater and listeners. Binding
 * stores the row's position in the view tag. A click listener built in the constructor reads that
 * tag back and hands the bean and position to the item-click listener registered through
 * setOnItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.FunctionBean;

import java.util.List;

public class MainHomeMenuAdapter extends RecyclerView.Adapter<MainHomeMenuAdapter.Vh> {
    private List<FunctionBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<FunctionBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;


    public MainHomeMenuAdapter(Context context, List<FunctionBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        // Built before any holder exists, so every Vh constructor attaches this same non-null
        // instance.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    /**
     * Swaps the list reference rather than copying it, then redraws every row; a null list would
     * make getItemCount throw a NullPointerException.
     */
    public void setList(List<FunctionBean> mLit) {
        this.mList = mLit;
        notifyDataSetChanged();

    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<FunctionBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    class Vh extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_name;


        public Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(FunctionBean bean, int position) {
            itemView.setTag(position);
            // getDrawable() is used as a drawable resource id, so it must name an existing
            // resource.
            mImg.setImageResource(bean.getDrawable());
            tv_name.setText(bean.getFunctionName());
        }


    }


}
