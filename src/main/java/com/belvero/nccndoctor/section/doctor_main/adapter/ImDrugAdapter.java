/*
 * Shows PrescriptionsDrugBean entries in RecyclerView rows built from item_drug. Each row has a
 * name, subtitle, spec, a price prefixed by the money symbol, a thumbnail and a star rating row.
 * All binding goes through the payload overload of onBindViewHolder, which passes the row's bean,
 * index and first payload to Vh.setData. setData tags the row with its index. The shared click
 * listener uses that tag to look up the bean in mList and reports it to the ActionListener set
 * through setActionListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.ratingbar.CBRatingBar;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;

import java.util.List;

public class ImDrugAdapter extends RefreshAdapter<PrescriptionsDrugBean> {

    private ActionListener mActionListener;
    private View.OnClickListener mSetClickListener;

    public ImDrugAdapter(Context context) {
        super(context);
    }

    /**
     * Field initializers run right after super(context), so this listener exists before any holder
     * is created and Vh can attach it in its constructor. If the row has no tag yet or no
     * ActionListener is set, a click does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null && mActionListener != null) {
                int position = (int) obj;
                mActionListener.onItemClick(mList.get(position), position);
            }
        }
    };


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_drug, parent, false));
    }

    /**
     * Left empty because the payload overload below replaces the default one that would call this
     * method. That overload does the binding on every bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

    }

    public static final int NOTIFY_BUTTON = 10088;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List payloads) {
        Object payload = null;
        // An empty payload list means a full bind and leaves payload null. Otherwise only the
        // first payload is passed on.
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        ((Vh) vh).setData(mList.get(position), position, payload);
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout ll_recommended;
        TextView subtitle;
        CBRatingBar rat_bar;
        TextView spec;
        TextView price;
        TextView prescription_set;
        ImageView mThumb;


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
        }

        void setData(PrescriptionsDrugBean prescriptionsDrugBean, int position, Object payload) {
            itemView.setTag(position);
            spec.setText(prescriptionsDrugBean.getSpec());
            tv_name.setText(prescriptionsDrugBean.getName());
            subtitle.setText(prescriptionsDrugBean.getSubtitle());
            price.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(prescriptionsDrugBean.getPrice()));

            // This is set on every bind so that a recycled row never keeps the view visible.
            prescription_set.setVisibility(View.GONE);
            ImgLoader.display(mContext, prescriptionsDrugBean.getImg(), mThumb);
            // A level of 0 hides the rating row. Any other value shows the row and passes the
            // level straight to the star bar, so level 3 gives setStarProgress(3).
            if (prescriptionsDrugBean.getRecommendLevel() == 0) {
                ll_recommended.setVisibility(View.GONE);
            } else {
                ll_recommended.setVisibility(View.VISIBLE);
                rat_bar.setStarProgress(prescriptionsDrugBean.getRecommendLevel());
                rat_bar.setCoverDir(0);
            }
        }


    }

    /**
     * This replaces any earlier listener. Passing null turns item clicks off, because the click
     * handler checks for null.
     */
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(PrescriptionsDrugBean bean, int position);
    }
}
