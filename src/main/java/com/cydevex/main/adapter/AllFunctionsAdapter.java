/*
 * Shows a list of FunctionBean entries, each with its name, an icon chosen by function id, and a
 * corner button that appears only in edit mode. The list is the caller's own list, held by
 * reference, and add and remove change it in place and send the matching RecyclerView
 * notifications. setEditor redraws every row to show or hide the corner button. Tapping that
 * button reports the row's bean and bound position to the registered listener.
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
 * 功能列表 适配器
 */
public class AllFunctionsAdapter extends RecyclerView.Adapter<AllFunctionsAdapter.Vh> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Public and shared with the caller rather than copied, so changes made to it directly only
     * show after the caller sends a notify call.
     */
    public List<FunctionBean> mList;
    /**
     * Read only while binding, which is why setEditor has to call notifyDataSetChanged to update
     * rows already on screen.
     */
    private boolean isEditor;
    private ArgumentOnItemClickListener<FunctionBean> argumentOnItemClickListener;

    public AllFunctionsAdapter(Context context, List<FunctionBean> mList, boolean isEditor) {
        this.context = context;
        this.isEditor = isEditor;
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    public void setEditor(boolean editor) {
        this.isEditor = editor;
        notifyDataSetChanged();
    }


    @Override
    @NonNull
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_functions, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void add(FunctionBean fb) {
        // The size is read before adding, so it equals the new item's index; with 3 items the new
        // one lands at index 3.
        int position = mList.size();
        mList.add(fb);
        notifyItemInserted(position);
    }

    /**
     * position must be between 0 and the current size inclusive, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void add(int position, FunctionBean fb) {
        mList.add(position, fb);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Items after the removed one shift down by one, and rebinding them refreshes the position
        // each row's click listener captured in setData.
        notifyItemRangeChanged(position, mList.size());
    }

    public class Vh extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgEditor;
        ImageView imgFunction;
        RelativeLayout rel_item;

        public Vh(View itemView) {
            super(itemView);
            rel_item = (RelativeLayout) itemView.findViewById(R.id.rel_item);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            imgEditor = (ImageView) itemView.findViewById(R.id.iv_delete);
            imgFunction = (ImageView) itemView.findViewById(R.id.img_function);
        }

        /**
         * Only ids 1 to 7 and 50 set an icon; any other id leaves whatever image the recycled view
         * showed before.
         */
        void setData(FunctionBean bean, int position) {
            tvName.setText(bean.getFunctionName());
            switch (bean.getFunctionId()) {
                case 1:
                    imgFunction.setImageResource(R.mipmap.icon_my_patient);
                    break;
                case 2:
                    imgFunction.setImageResource(R.mipmap.icon_consultation_center);
                    break;
                case 3:
                    imgFunction.setImageResource(R.mipmap.icon_prescription);
                    break;
                case 4:
                    imgFunction.setImageResource(R.mipmap.icon_ward_rounds);
                    break;
                case 5:
                    imgFunction.setImageResource(R.mipmap.icon_multidisciplinary);
                    break;
                case 6:
                    imgFunction.setImageResource(R.mipmap.icon_telemedicine);
                    break;
                case 7:
                    imgFunction.setImageResource(R.mipmap.icon_cloud_knife);
                    break;
                case 50:
                    imgFunction.setImageResource(R.mipmap.icon_all_module);
                    break;
            }
            if (isEditor) {
                imgEditor.setVisibility(View.VISIBLE);
                imgEditor.setBackgroundResource(R.mipmap.icon_user_home_follow_0);
            } else {
                imgEditor.setVisibility(View.GONE);
            }

            // The listener captures position at bind time, so it reports the index the row had
            // when it was last bound.
            imgEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (argumentOnItemClickListener != null) {
                        int[] startLocation = new int[2];
                        itemView.getLocationOnScreen(startLocation);

                        // The action string passed is "add" in both edit and normal mode.
                        argumentOnItemClickListener.onItemClick(mList.get(position), position, "add");

                    }
                }
            });
        }
    }

    public void setOnItemClickListener(ArgumentOnItemClickListener<FunctionBean> argumentOnItemClickListener) {
        this.argumentOnItemClickListener = argumentOnItemClickListener;
    }
}
