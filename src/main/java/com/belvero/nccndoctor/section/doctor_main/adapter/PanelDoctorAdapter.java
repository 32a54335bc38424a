/*
 * Shows a list of panel doctors in a RecyclerView, each row with an avatar and a name from a
 * PanelDoctorModel. The list comes from the constructor and can be replaced with setList, which
 * redraws the rows. Clicks follow one pattern: a single shared listener, the row position stored
 * as a tag in setData, and a lookup in mList at that position forwarded to the listener given to
 * setOnItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.PanelDoctorModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PanelDoctorAdapter extends RecyclerView.Adapter<PanelDoctorAdapter.Vh> {
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<PanelDoctorModel> mOnItemClickListener;
    /**
     * Held as given, not copied; it must be non-null because getItemCount calls size on it.
     */
    private List<PanelDoctorModel>mList;
    private Context context;

    public PanelDoctorAdapter(Context context, List<PanelDoctorModel> panelDoctorModelList) {
        mList=panelDoctorModelList;
        this.context=context;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }

    public void setList(List<PanelDoctorModel> mList) {
        // Keeps the caller's list itself, then redraws so row tags and contents match the new
        // list.
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PanelDoctorAdapter.Vh(mInflater.inflate(R.layout.item_panel_doctor, viewGroup, false));
    }

    /**
     * RecyclerView calls this payload overload, so binding is done here and the two-argument
     * version stays empty.
     */
    @Override
    public void onBindViewHolder(Vh vh, int i, List<Object> payloads) {
        if (payloads.size() > 0) {
            payloads.get(0);
        }
        // Rows are rebound in full whatever the payloads hold.
        vh.setData(mList.get(i), i);
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView mImg;
        TextView tv_name;
        LinearLayout item_view;

        public Vh(View itemView) {
            super(itemView);
            mImg=itemView.findViewById(R.id.doctor_heard);
            tv_name=itemView.findViewById(R.id.tv_name);
            item_view=itemView.findViewById(R.id.item_view);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PanelDoctorModel panelDoctorModel, int position) {
            // Position tag read back by the shared click listener; updated on each bind because
            // holders are reused.
            itemView.setTag(position);
            tv_name.setText(panelDoctorModel.getName());
            ImgLoader.displayAvatar(context,panelDoctorModel.getHeader(),mImg);
        }
    }

    /**
     * The click handler reads this field at click time, so setting it later also covers rows
     * already shown.
     */
    public void setOnItemClickListener(OnItemClickListener<PanelDoctorModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
