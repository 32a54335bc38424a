/*
 * Lists DiseaseScreeningBean filter options as tiles showing an image and the filter name, and
 * styles each tile by its isChoose flag with both a background and a text colour. Binding is done
 * only in the payload overload of onBindViewHolder. An empty payload list means a full bind, while
 * any payload limits the bind to the selection styling, so a caller can toggle isChoose and call
 * notifyItemChanged(position, payload) for a cheap restyle. The bound position is kept as the item
 * view's tag, and a single click listener turns that tag back into the bean handed to the
 * OnItemClickListener.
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
import com.belvero.nccndoctor.section.doctor_recruitment.bean.DiseaseScreeningBean;

import java.util.List;

public class DiseasesScreenAdapter extends RecyclerView.Adapter<DiseasesScreenAdapter.DiseasesViewHolder> {

    private Context context;
    private List<DiseaseScreeningBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<DiseaseScreeningBean> mOnItemClickListener;
    /**
     * Created once in the constructor and attached to every row by the view holder, so each row
     * needs its tag set before taps reach the item listener.
     */
    private View.OnClickListener mOnClickListener;

    public DiseasesScreenAdapter(Context context, List<DiseaseScreeningBean> diseaseScreeningBeans) {
        mList = diseaseScreeningBeans;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is an Integer set by setData; unboxing it gives the index into mList as
                // it stood at the last full bind.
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
     * After this call all rows are rebound with no payload, so text, image and styling are all
     * refreshed from the new list.
     */
    public void setList(List<DiseaseScreeningBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public DiseasesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiseasesViewHolder(mInflater.inflate(R.layout.item_diseases_2, parent, false));
    }

    /* 数据绑定在带 payloads 的 onBindViewHolder 中进行 */
    @Override
    public void onBindViewHolder(DiseasesViewHolder holder, final int position) {

    }

    @Override
    public void onBindViewHolder(final DiseasesViewHolder holder, final int position, List<Object> payloads) {
        Object payload = null;//普通布局
        if (payloads.size() > 0) {
            payload = payloads.get(0);//点击刷新布局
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

        /**
         * Chosen tiles get bg_shape_diseases_selected with textColorBlue, others get bg_gray_8dp
         * with textColorBlack. Both paths set the colour as well as the background, because a
         * recycled row would otherwise keep the previous item's colour.
         */
        void setData(DiseaseScreeningBean tumorBean, int position, Object payload) {
            if (payload == null) {
                itemView.setTag(position);
                ImgLoader.display(context, tumorBean.getImg(), mImg);
                tv_name.setText(tumorBean.getFilterName());
                if (tumorBean.isChoose()) {
                    ll_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_diseases_selected));
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
                } else {
                    ll_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_8dp));
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
                }
            } else {
                // A payload bind leaves the tag, image and name as they are and only repeats the
                // selection styling.
                if (tumorBean.isChoose()) {
                    ll_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_diseases_selected));
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
                } else {
                    ll_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_8dp));
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<DiseaseScreeningBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
