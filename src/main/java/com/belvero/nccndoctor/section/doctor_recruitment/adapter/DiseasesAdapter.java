/*
 * Shows TumorBean items as tiles with an image, a name and a background that marks whether each
 * one is chosen, and passes taps to an OnItemClickListener. All binding runs through the payload
 * form of onBindViewHolder. A bind without a payload fills the whole row, while a bind with one
 * only redraws the background. A caller can therefore change isChoose on a bean and call
 * notifyItemChanged(position, payload) to restyle that tile without reloading its image. setData
 * stores each row's position as the item view's tag, and the shared click listener reads it back.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.TumorBean;

import java.util.List;

public class DiseasesAdapter extends RecyclerView.Adapter<DiseasesAdapter.DiseasesViewHolder> {

    private Context context;
    private List<TumorBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<TumorBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    public DiseasesAdapter(Context context, List<TumorBean> tumorBeanList) {
        mList = tumorBeanList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Shared by every row. A view that was never bound carries no tag, so its taps are
        // dropped, and taps also do nothing while no item listener is set.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }

    /**
     * Replaces the list reference and redraws every row; those rebinds carry no payload, so each
     * row gets a full bind.
     */
    public void setList(List<TumorBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public DiseasesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiseasesViewHolder(mInflater.inflate(R.layout.item_diseases, parent, false));
    }

    /**
     * Kept empty because RecyclerView calls the three-argument overload below, which does the
     * binding.
     */
    @Override
    public void onBindViewHolder(DiseasesViewHolder holder, final int position) {

    }

    @Override
    public void onBindViewHolder(final DiseasesViewHolder holder, final int position, List<Object> payloads) {
        Object payload = null;
        // Only the first payload is checked, and only for being non-null.
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        holder.setData(mList.get(position), position, payload);

    }

    class DiseasesViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView tv_name;
        LinearLayout ll_bg, item_view;

        public DiseasesViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            item_view = (LinearLayout) itemView.findViewById(R.id.item_view);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(TumorBean tumorBean, int position, Object payload) {
            // For example, a first bind of position 3 takes this branch and sets the tag, image,
            // name and background; a payload bind keeps what the last full bind set and only
            // re-evaluates isChoose.
            if (payload == null) {
                itemView.setTag(position);
                ImgLoader.display(context, tumorBean.getImgPro(), mImg);
                tv_name.setText(tumorBean.getName());
                if (tumorBean.isChoose()) {
                    ll_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_round_selected));
                } else {
                    ll_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_withe_8dp));
                }
            } else {
                if (tumorBean.isChoose()) {
                    ll_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_round_selected));
                } else {
                    ll_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_withe_8dp));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<TumorBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
