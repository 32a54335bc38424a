/*
 * Feeds a RecyclerView with function entries, each row showing a name, an icon chosen by the
 * entry's id, and an edit icon that appears only in editor mode. The adapter keeps the caller's
 * list by reference in the public mList and changes it through add and remove, each paired with
 * the matching notify call. Tapping the edit icon sends the entry, its current position and the
 * string "add" to the listener given to setOnItemClickListener. setEditor flips the mode and
 * rebinds every row.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.ArgumentOnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.FunctionBean;

import java.util.List;

public class AllFunctionsAdapter extends RecyclerView.Adapter<AllFunctionsAdapter.Vh> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, not a copy; changes made to it outside add and remove need
     * the caller to notify the adapter.
     */
    public List<FunctionBean> mList;
    private boolean isEditor;

    public AllFunctionsAdapter(Context context, List<FunctionBean> list, boolean isEditor) {
        this.context = context;
        this.isEditor = isEditor;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    /**
     * Every row's edit icon depends on this flag, so all rows are rebound rather than one.
     */
    public void setEditor(boolean editor) {
        isEditor = editor;
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_functions, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Vh extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgEditor;
        RelativeLayout rel_item;
        ImageView imgFunction;

        public Vh(View itemView) {
            super(itemView);
            rel_item = itemView.findViewById(R.id.rel_item);
            tvName = itemView.findViewById(R.id.tv_name);
            imgEditor = itemView.findViewById(R.id.iv_delete);
            imgFunction = itemView.findViewById(R.id.img_function);
        }

        void setData(FunctionBean bean, int position) {
            tvName.setText(bean.getFunctionName());
            int functionId = bean.getFunctionId();
            // Ids 1 to 9 and 50 each map to an icon; other ids set no image, so the view keeps
            // whatever the layout or an earlier binding put there.
            switch (functionId) {
                case 50:
                    imgFunction.setImageResource(R.mipmap.icon_all_module);
                    break;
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
                default:
                    break;
            }
            // Visibility is set in both branches because holders are recycled between rows bound
            // in different modes.
            if (isEditor) {
                imgEditor.setVisibility(View.VISIBLE);
                imgEditor.setBackgroundResource(R.mipmap.icon_user_home_follow_0);
            } else {
                imgEditor.setVisibility(View.GONE);
            }
            // A fresh listener is set on each bind. The position is read when clicked via
            // getAdapterPosition instead of using the bound position, because add and remove shift
            // rows without rebinding them all.
            imgEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (argumentOnItemClickListener != null) {
                        int[] location = new int[2];
                        itemView.getLocationOnScreen(location);
                        int currentPosition = getAdapterPosition();
                        // NO_POSITION is reported while the row is being removed or the layout is
                        // pending, and such a click is dropped.
                        if (currentPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The action string passed is always "add", whatever the current mode.
                        argumentOnItemClickListener.onItemClick(mList.get(currentPosition), currentPosition, "add");
                    }
                }
            });
        }
    }

    /**
     * Appends at the end; with four items the new one lands at index 4 and that index is
     * announced.
     */
    public void add(FunctionBean bean) {
        int position = mList.size();
        mList.add(bean);
        notifyItemInserted(position);
    }

    /**
     * position must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException before anything is notified.
     */
    public void add(int position, FunctionBean bean) {
        mList.add(position, bean);
        notifyItemInserted(position);
    }

    /**
     * After removing an index, rows below it move up, so their bound positions go stale. For
     * example, removing index 2 from six items rebinds from index 2 with a count of 5, the new
     * size.
     */
    public void remove(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size());
    }

    /**
     * Stays null until set, and edit-icon clicks then do nothing.
     */
    private ArgumentOnItemClickListener<FunctionBean> argumentOnItemClickListener;

    public void setOnItemClickListener(ArgumentOnItemClickListener<FunctionBean> listener) {
        argumentOnItemClickListener = listener;
    }
}
