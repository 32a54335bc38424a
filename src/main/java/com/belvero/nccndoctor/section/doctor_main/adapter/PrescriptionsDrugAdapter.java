/*
 * Shows prescription rows, one per PrescriptionBean in the inherited list. Each row has an image,
 * a money-formatted price, a date, an optional reminder and a colored status label. The adapter
 * takes a patient type at construction and stores it. Binding passes each item and position to the
 * row holder, which fills the views and tags the row with its position. The shared click listener
 * reads that tag to fetch the item and forward it to the item click listener if one is set.
 * Recycling a row clears its image load.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionBean;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;

public class PrescriptionsDrugAdapter extends RefreshAdapter<PrescriptionBean> {
    /**
     * Starts at 1 and is replaced by the constructor argument.
     */
    int mPatientType = 1;


    public PrescriptionsDrugAdapter(Context context, int patientType) {
        super(context);
        mPatientType = patientType;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_prescriptions_drug, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }

    /**
     * Clearing the image on recycle keeps a late load for an earlier item out of a reused
     * ImageView.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_absPrice, tv_date, tv_remind, tv_text;
        ImageView mAvatar;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_absPrice = itemView.findViewById(R.id.tv_absPrice);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_remind = itemView.findViewById(R.id.tv_remind);
            tv_text = itemView.findViewById(R.id.tv_text);
            mAvatar = itemView.findViewById(R.id.avatar);
            // Every row shares this listener, and the clicked item is identified through the row's
            // tag.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PrescriptionBean bean, int position) {
            // The position tag is rewritten on each bind so that onClick looks up the item this
            // row now shows.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getImg(), mAvatar);
            // The price text is the currency symbol resource followed by the formatted price, so
            // both parts change whenever either source changes.
            tv_absPrice.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(bean.getAbsPrice()));
            tv_date.setText(bean.getDate());
            // An empty or null reminder blanks the view explicitly; without the else branch, a
            // reused row would keep the reminder of the item it showed before.
            if (!TextUtils.isEmpty(bean.getRemind())) {
                // The remind string resource is used as a format pattern that takes the reminder
                // as its only argument.
                tv_remind.setText(String.format(WordUtil.getString(R.string.remind), bean.getRemind()));
            } else {
                tv_remind.setText("");
            }
            // Status is matched as a string code from "0" to "3", and each case sets both text and
            // color so a reused row does not keep an old color. A code outside that range matches
            // no case, and the label keeps whatever text and color it last held.
            switch (bean.getStatus()) {
                case "0":
                    tv_text.setText("待审核");
                    tv_text.setTextColor(ContextCompat.getColor(mContext, R.color.orange_1));
                    break;
                case "1":
                    tv_text.setText("未支付");
                    tv_text.setTextColor(ContextCompat.getColor(mContext, R.color.red2));
                    break;
                case "2":
                    tv_text.setText("审核不通过");
                    tv_text.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    break;
                case "3":
                    tv_text.setText("已支付");
                    tv_text.setTextColor(ContextCompat.getColor(mContext, R.color.green_4));
                    break;
            }
        }

        void recycle() {
            ImgLoader.clear(mContext, mAvatar);

        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A row that was never bound has no tag, so the click returns early instead of failing
            // on the int cast.
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

}
