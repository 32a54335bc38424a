/*
 * Binds a list of prescription drug beans, held in the base RefreshAdapter's mList, to item_drug
 * rows. RecyclerView creates each row through onCreateViewHolder and then binds it through the
 * payload overload of onBindViewHolder, which hands the bean at that position to the holder's
 * setData. The two-argument overload is left empty, so all binding happens in one place. setData
 * fills in name, subtitle, spec, price and thumbnail, picks the prescription label and background
 * from the bean's set flag, and shows the star rating only for a nonzero recommend level.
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

public class DrugShowAdapter extends RefreshAdapter<PrescriptionsDrugBean> {

    public DrugShowAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_drug, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload, if there is one, is passed on; an empty payload list means a
        // full bind and yields null.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) holder).setData(mList.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Looks up the row's child views once per inflated layout, so rebinding only updates their
     * contents.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout ll_recommended;
        TextView subtitle;
        CBRatingBar rat_bar;
        TextView spec;
        TextView price;
        TextView prescription_set;
        ImageView mThumb;
        public Vh(View view) {
            super(view);
            tv_name= view.findViewById(R.id.tv_name);
            ll_recommended=view.findViewById(R.id.ll_recommended);
            subtitle= view.findViewById(R.id.subtitle);
            rat_bar= view.findViewById(R.id.rat_bar);
            spec= view.findViewById(R.id.spec);
            price= view.findViewById(R.id.price);
            prescription_set= view.findViewById(R.id.prescription_set);
            mThumb=view.findViewById(R.id.mthumb);
        }
        void setData(PrescriptionsDrugBean bean,int position, Object payload) {
            // Stores the position at bind time on the row; it stays correct only while the list is
            // not changed without a rebind.
            itemView.setTag(position);
            //规格
            spec.setText(bean.getSpec());
            // The prescription button is hidden on every bind but set INVISIBLE rather than GONE,
            // so it keeps its layout space; its text, tag and background below are still updated.
            prescription_set.setVisibility(View.INVISIBLE);
            tv_name.setText(bean.getName());
            subtitle.setText(bean.getSubtitle());
            // The price text is the money symbol string followed by the bean's price as formatted
            // by ECCalculateUtils.formatMoney.
            price.setText(WordUtil.getString(R.string.money_symbol)+ECCalculateUtils.formatMoney(bean.getPrice()));
            prescription_set.setTag(position);
            ImgLoader.display(mContext, bean.getImg(), mThumb);
            // Beans that are set get the green background and the "prescription set" label; the
            // rest get the blue background and the "prescription settings" label.
            if (bean.isSet()){
                //已设处方
                prescription_set.setText("已设处方");
                prescription_set.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_green_3));
            }else {
                //处方设置
                prescription_set.setText("处方设置");
                prescription_set.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_blue_3));
            }
            // A recommend level of 0 hides the whole rating row; any other value, for example 3,
            // shows the row and passes 3 straight to setStarProgress.
            switch (bean.getRecommendLevel()){
                case 0:
                    ll_recommended.setVisibility(View.GONE);
                    break;
                default:
                    ll_recommended.setVisibility(View.VISIBLE);
                    rat_bar.setStarProgress(bean.getRecommendLevel());
                    rat_bar.setCoverDir(0);
                    break;
            }
        }
    }
}
