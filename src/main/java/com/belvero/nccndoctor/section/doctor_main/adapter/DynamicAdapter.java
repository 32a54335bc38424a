/*
 * Shows DynamicBean images in item_new_dynamic rows and reports which row was tapped. One click
 * listener, built in the constructor, is shared by every holder. Each bind stores the row position
 * as the view's tag, and a tap reads that tag to look up the bean in mList and pass it to the
 * registered OnItemClickListener. setList swaps the backing list and redraws every row.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.DynamicBean;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.Vh> {
    private LayoutInflater mInflater;
    private Context context;
    private List<DynamicBean> mList;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<DynamicBean> mOnItemClickListener;

    /**
     * The list must be non-null, because getItemCount reads its size. The shared listener is
     * created here, before any holder can exist, because each Vh constructor attaches it.
     */
    public DynamicAdapter(Context context, List<DynamicBean> list) {
        mList=list;
        this.context=context;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                // Rows that have no tag yet are ignored, and a tap is also dropped when no
                // listener is registered.
                if (position == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    /**
     * Replaces the reference without copying, then notifyDataSetChanged rebinds all rows so their
     * position tags match the new list.
     */
    public void setList(List<DynamicBean> list){
        this.mList=list;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_new_dynamic, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int i) {
        vh.setData(mList.get(i),i);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img_dynamic;

        public Vh(View view) {
            super(view);
            img_dynamic = view.findViewById(R.id.img_dynamic);
            view.setOnClickListener(mOnClickListener);
        }

        void setData(DynamicBean bean,int position) {
            itemView.setTag(position);
            ImgLoader.displayPlatform(context, bean.getImg(), img_dynamic);
        }

    }
    public void setOnItemClickListener(OnItemClickListener<DynamicBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
