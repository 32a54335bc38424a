/*
 * Lists prescription drugs in a RecyclerView, one item_im_drug row per PrescriptionsDrugBean in
 * the inherited list, showing name, spec, price and image. Each row view carries its position as a
 * tag, and one click listener shared by all rows turns that tag back into the list item for the
 * inherited item click listener.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.PrescriptionsDrugBean;

import java.util.List;

public class ImDrugAdapter extends RefreshAdapter<PrescriptionsDrugBean> {
    private View.OnClickListener mOnClickListener;

    public ImDrugAdapter(Context context) {
        super(context);
        // Created once and attached to every row in the Vh constructor; the tag it reads is the
        // position stored by setData, so a row only reports clicks after its first full bind.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    int position = (int) obj;
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_im_drug, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        // Only the first payload is passed on; an empty payload list becomes a null payload, which
        // setData treats as a full bind.
        Object obj = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, obj);
    }

    /**
     * Left empty; rows are filled by the payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView spec;
        TextView price;
        ImageView drug_img;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            spec = itemView.findViewById(R.id.spec);
            price = itemView.findViewById(R.id.price);
            drug_img = itemView.findViewById(R.id.drug_img);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PrescriptionsDrugBean bean, int position, Object payload) {
            // A non-null payload marks a partial update, for which nothing here changes, so the
            // row keeps the contents of its last full bind.
            if (payload == null) {
                itemView.setTag(position);
                tv_name.setText(bean.getName());
                spec.setText(bean.getSpec());
                // The price is shown as the money_symbol string resource followed by the bean's
                // price converted to text.
                price.setText(WordUtil.getString(R.string.money_symbol) + bean.getPrice());
                ImgLoader.display(mContext, bean.getImg(),drug_img);
            }
        }
    }
}
