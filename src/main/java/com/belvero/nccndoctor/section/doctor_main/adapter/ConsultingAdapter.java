/*
 * Lists charge options as selectable rows, each with a radio-style image and an amount text.
 * setList replaces the internal list, and one shared click listener reads the row position from
 * the tag written in setData and passes the bean and position to the listener given to
 * setOnItemClickListener. The adapter never changes a bean's check state itself, so a new
 * selection only appears after the beans are updated and the rows are rebound, for example through
 * setList.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.ChargesBean;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 咨询类别适配器
 */
public class ConsultingAdapter extends RecyclerView.Adapter<ConsultingAdapter.Vh> {
    /**
     * Stays null until setOnItemClickListener is called; until then clicks are ignored.
     */
    private OnItemClickListener<ChargesBean> mOnItemClickListener;
    private List<ChargesBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;

    public ConsultingAdapter(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A missing tag means the row was never bound, and a missing listener means nobody
                // is listening; either way the click does nothing.
                if (tag != null && mOnItemClickListener != null) {
                    int position = (int) tag;
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }


    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_consulting, parent, false));
    }


    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class Vh extends RecyclerView.ViewHolder {
        ImageView img_choose;
        TextView mAccount;

        public Vh(View itemView) {
            super(itemView);
            img_choose = itemView.findViewById(R.id.img_choose);
            mAccount = itemView.findViewById(R.id.account);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ChargesBean bean, int position) {
            itemView.setTag(position);
            // Only these two labels are shown as they are. Every other charge string is treated as
            // an amount and shown as the money_symbol string followed by the output of
            // ECCalculateUtils.formatMoney.
            if (bean.getCharges().equals("免费") || bean.getCharges().equals("其他金额")) {
                mAccount.setText(bean.getCharges());
            } else {
                mAccount.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(bean.getCharges()));
            }
            // The icon is set in both branches because a recycled holder would otherwise keep the
            // previous item's selection.
            if (bean.isCheck()) {
                img_choose.setBackgroundResource(R.mipmap.icon_cash_radio_1);
            } else {
                img_choose.setBackgroundResource(R.mipmap.icon_cash_radio_0);
            }
        }
    }

    /**
     * Accepts a raw OnItemClickListener and stores it in the typed field without a check, so the
     * listener must expect ChargesBean items.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Clears and refills the internal list, then refreshes every row; an empty list leaves no
     * rows.
     */
    public void setList(List<ChargesBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
