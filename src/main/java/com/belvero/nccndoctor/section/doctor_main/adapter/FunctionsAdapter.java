/*
 * Shows up to ten function entries in a RecyclerView and, while there are fewer than ten, adds one
 * invisible slot at the end. Callers pass in the list and change it through add and remove. Those
 * methods compare the slot count before and after the change to choose between a targeted
 * notification and a full refresh. Each bound row shows a name, an icon picked by function id and,
 * in edit mode, a delete button whose clicks go to the registered listener with the action string
 * "delete".
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.ArgumentOnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.FunctionBean;

import java.util.List;

public class FunctionsAdapter extends RecyclerView.Adapter<FunctionsAdapter.Vh> {
    /**
     * Receives delete clicks; it may stay null, in which case clicks are ignored.
     */
    private ArgumentOnItemClickListener<FunctionBean> argumentOnItemClickListener;
    /**
     * Holds the caller's list object itself, so add and remove change the caller's list, and
     * outside changes appear on the next rebind.
     */
    public List<FunctionBean> mList;
    private Context context;
    private boolean isEditor;
    private LayoutInflater mInflater;
    /**
     * Maximum number of slots shown; entries past the tenth are never bound.
     */
    private final int mCountLimit = 10;

    public FunctionsAdapter(Context context, List<FunctionBean> list, boolean isEditor) {
        this.context = context;
        this.isEditor = isEditor;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * Needs a full refresh because the delete button's visibility in every bound row depends on
     * this flag.
     */
    public void setEditor(boolean isEditor) {
        this.isEditor = isEditor;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_functions, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, final int position) {
        // Below the limit the last slot is an invisible placeholder
        if (position == getItemCount() - 1 && mList.size() < mCountLimit) {
            vh.rel_item.setVisibility(View.INVISIBLE);
        } else {
            vh.rel_item.setVisibility(View.VISIBLE);
            vh.setData(mList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 entries give 4 slots, the last being the placeholder; 10 or 12 entries give
        // 10; a null list gives 1.
        return mList != null && mList.size() >= mCountLimit ?
                mCountLimit : (mList != null ? mList.size() + 1 : 1);
    }

    public void add(FunctionBean functionBean) {
        int position = mList.size();
        // Appends at the end and rebinds every row instead of notifying a single insert.
        mList.add(functionBean);
        notifyDataSetChanged();
    }

    public void add(int position, FunctionBean bean) {
        int oldCount = getItemCount();
        mList.add(position, bean);
        // Going from 9 to 10 entries keeps the count at 10, because the placeholder turns into a
        // real entry, so a single insert notification would not match and the whole list is
        // rebound. The same holds for any insert once there are already 10 or more entries.
        if (getItemCount() == oldCount) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }

    public void remove(int position) {
        int oldCount = getItemCount();
        mList.remove(position);
        // Going from 10 to 9 entries keeps the count at 10 as the placeholder comes back, so the
        // whole list is rebound.
        if (getItemCount() == oldCount) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            // Rows from the removed position onward shift up, so they are rebound to refresh their
            // content and position tags.
            notifyItemRangeChanged(position, mList.size());
        }
    }

    /**
     * Holds the views of one slot; in placeholder slots rel_item is hidden rather than filled.
     */
    public class Vh extends RecyclerView.ViewHolder {
        ImageView imgEditor;
        ImageView imgFunction;
        TextView tvName;
        RelativeLayout rel_item;

        public Vh(View view) {
            super(view);
            rel_item = view.findViewById(R.id.rel_item);
            tvName = view.findViewById(R.id.tv_name);
            imgEditor = view.findViewById(R.id.iv_delete);
            imgFunction = view.findViewById(R.id.img_function);
        }

        void setData(FunctionBean bean, int position) {
            imgEditor.setTag(position);
            tvName.setText(bean.getFunctionName());
            // An id with no case leaves whatever image the recycled view showed last.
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
                case 8:
                    imgFunction.setImageResource(R.mipmap.icon_video_consultation);
                    break;
                case 9:
                    imgFunction.setImageResource(R.mipmap.icon_studying_garden);
                    break;
                case 50:
                    imgFunction.setImageResource(R.mipmap.icon_all_module);
                    break;
            }
            if (isEditor) {
                // Entries with id 1 or 3 never get a delete button, even in edit mode.
                if (bean.getFunctionId() == 1 || bean.getFunctionId() == 3) {
                    imgEditor.setVisibility(View.GONE);
                } else {
                    imgEditor.setVisibility(View.VISIBLE);
                }
            } else {
                imgEditor.setVisibility(View.GONE);
            }
            imgEditor.setBackgroundResource(R.mipmap.icon_delete);
            imgEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the live adapter position at click time, so a row that moved after
                    // earlier removals reports its current index. NO_POSITION means the row has no
                    // current adapter position, and the click is dropped.
                    int currentPosition = getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (argumentOnItemClickListener != null) {
                        argumentOnItemClickListener.onItemClick(mList.get(currentPosition), currentPosition, "delete");
                    }
                }
            });
        }
    }

    /**
     * Rows bound earlier read this field when clicked, so the newest listener is always the one
     * used.
     */
    public void setOnItemClickListener(ArgumentOnItemClickListener<FunctionBean> argumentOnItemClickListener) {
        this.argumentOnItemClickListener = argumentOnItemClickListener;
    }
}
