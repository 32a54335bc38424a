/*
 * Lists coin wallet income and expense records from the list held by the RefreshAdapter base, one
 * item_coin_pay row per record. Each row shows a title, a date and a price. The price text is the
 * currency symbol from resources followed by the amount formatted by ECCalculateUtils.formatMoney.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.bean.CoinPayBean;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.utils.ECCalculateUtils;

/**
 * 金币钱包 收入或支出 记录 列表 适配器
 */
public class CoinPayAdapter extends RefreshAdapter<CoinPayBean> {

    public CoinPayAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_coin_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView title;//标题
        TextView tv_date;//日期
        TextView tv_price;//收入 价格

        public Vh(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }

        void setData(CoinPayBean bean, int position) {
            // The patient name is used when it is non-empty; a record whose patient name is null
            // or empty shows its own title instead.
            title.setText(TextUtils.isEmpty(bean.getPatient_name()) ? bean.getTitle() : bean.getPatient_name());
            tv_date.setText(bean.getDate());
            tv_price.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(bean.getPrice()));
        }
    }
}
