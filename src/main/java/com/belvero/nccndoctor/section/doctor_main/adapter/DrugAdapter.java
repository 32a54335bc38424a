/*
 * Binds PrescriptionsDrugBean entries from the inherited mList into item_drug rows showing name,
 * subtitle, spec, price, an image, an optional star rating and a prescription button. Two shared
 * click listeners send a tap on the whole row or on the prescription button to the matching
 * ActionListener method, using the position stored as a tag on each view. Binding runs through the
 * payload-aware onBindViewHolder: a normal bind fills every view. A payload, sent by refreshItem,
 * redraws only the prescription button, so the rest of the row, including its image, is not loaded
 * again.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.ratingbar.CBRatingBar;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;

import java.util.List;

/**
 * @desc   : 药品适配器
 */
public class DrugAdapter extends RefreshAdapter<PrescriptionsDrugBean> {

    /**
     * Receives both row taps and button taps; while it is null, every tap is ignored.
     */
    private ActionListener mActionListener;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mSetClickListener;
    /**
     * Payload sent by refreshItem. setData does not compare it with this value: any non-null
     * payload takes the button-only path.
     */
    public static final int NOTIFY_BUTTON = 10088;

    /**
     * onItemClick is for taps on the row; onItemSetClick is for taps on the prescription button.
     */
    public interface ActionListener  {
        void onItemClick(PrescriptionsDrugBean bean, int position);
        void onItemSetClick(PrescriptionsDrugBean bean, int position);
    }


    public DrugAdapter(Context context) {
        super(context);

        // Handles taps on the whole row, reading the position from the itemView tag.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == null) {
                    return;
                }
                if (mActionListener != null) {
                    int position = (int) tag;
                    mActionListener.onItemClick(mList.get(position), position);
                }
            }
        };


        // Handles taps on the prescription button alone, which carries its own position tag, so
        // the row listener does not receive these taps.
        mSetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == null) {
                    return;
                }
                if (mActionListener != null) {
                    int position = (int) tag;
                    mActionListener.onItemSetClick(mList.get(position), position);
                }
            }
        };
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_drug, parent, false));
    }

    /**
     * RecyclerView binds through the three-argument overload below, and that override never calls
     * this one, so all binding happens there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

    }

    /**
     * RecyclerView passes an empty payload list for a full bind, which becomes null here. Only the
     * first payload is used, even when several changes were merged into one bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List list) {
        Object payload = list.size() > 0 ? list.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;//名称
        LinearLayout ll_recommended;//推荐星级
        TextView subtitle;//副标题
        CBRatingBar rat_bar;//推荐星级
        TextView spec;//规格
        TextView price;//金额
        TextView prescription_set;//处方设置
        ImageView mThumb;//商品主图
        public Vh(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_recommended = itemView.findViewById(R.id.ll_recommended);
            subtitle = itemView.findViewById(R.id.subtitle);
            rat_bar = itemView.findViewById(R.id.rat_bar);
            spec = itemView.findViewById(R.id.spec);
            price = itemView.findViewById(R.id.price);
            prescription_set = itemView.findViewById(R.id.prescription_set);
            mThumb = itemView.findViewById(R.id.mthumb);


            itemView.setOnClickListener(mOnClickListener);
            prescription_set.setOnClickListener(mSetClickListener);
        }

        void setData(PrescriptionsDrugBean bean, int position,Object payload) {
            // A full bind. Both tags are rewritten, because either view's listener may fire for a
            // recycled row.
            if (payload == null) {
                itemView.setTag(position);
                spec.setText(bean.getSpec());
                tv_name.setText(bean.getName());
                subtitle.setText(bean.getSubtitle());
                // The price is shown as the money_symbol string followed by the output of
                // ECCalculateUtils.formatMoney.
                price.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(bean.getPrice()));
                prescription_set.setTag(position);
                ImgLoader.display(mContext,bean.getImg(),mThumb);

                // The button text and background depend on whether a prescription is already set.
                // Both states are written, so a recycled row never keeps the old state.
                if (bean.isSet()) {
                    prescription_set.setText("已设处方");
                    prescription_set.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_green_3));
                } else {
                    prescription_set.setText("处方设置");
                    prescription_set.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_3));
                }

                // A recommend level of 0 hides the whole rating block. Any other value is shown as
                // the star progress.
                if(bean.getRecommendLevel() ==0){
                    ll_recommended.setVisibility(View.GONE);
                }else{
                    ll_recommended.setVisibility(View.VISIBLE);
                    rat_bar.setStarProgress(bean.getRecommendLevel());
                    rat_bar.setCoverDir(0);
                }
            } else {
                // Button-only bind from a payload: text, image, rating and tags are left as they
                // were from the last full bind.
                if (bean.isSet()) {
                    prescription_set.setText("已设处方");
                    prescription_set.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_green_3));
                } else {
                    prescription_set.setText("处方设置");
                    prescription_set.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_blue_3));
                }
            }
        }
    }

    public void setActionListener(ActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    /**
     * Replaces the bean at the position, so the position must be within the list, and redraws only
     * that row's prescription button through the NOTIFY_BUTTON payload.
     */
    public void refreshItem(int position, PrescriptionsDrugBean bean) {
        mList.set(position, bean);
        notifyItemChanged(position, NOTIFY_BUTTON);
    }

}
