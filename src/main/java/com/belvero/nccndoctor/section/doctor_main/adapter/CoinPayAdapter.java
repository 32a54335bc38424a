/*
 * Binds CoinPayBean records from the inherited mList into item_coin_pay rows, each showing an
 * icon, a title, a date, an amount and a balance line. One click listener is built in the
 * constructor and shared by every row. setData stores the row position as the view tag, and the
 * listener reads that tag back to pass the matching bean and position to the inherited
 * mOnItemClickListener. Text colours are chosen per row from the freeze flag and the type.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.CoinPayBean;
import com.makeramen.roundedimageview.RoundedImageView;

//零钱日志适配器
public class CoinPayAdapter extends RefreshAdapter<CoinPayBean> {
    /**
     * Shared by every row, so no listener is created per bind; the row is identified only through
     * the view tag.
     */
    private View.OnClickListener mOnClickListener;

    public CoinPayAdapter(Context context) {
        super(context);

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // A row that has never been bound has no tag yet, so its click is dropped instead
                // of failing on the int cast.
                if (tag == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    int position = (int) tag;
                    // The position comes from the tag written by the most recent setData, so a
                    // recycled row reports the item it shows now.
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_coin_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {

        TextView title;//标题
        TextView tv_date;  //创建时间
        TextView tv_price;  //支付金额
        TextView tv_balance;// 零钱余额
        RoundedImageView imageView;//患者头像


        public Vh(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_balance = itemView.findViewById(R.id.tv_balance);
            imageView = itemView.findViewById(R.id.img_round);
            // Attached once per holder; which item it refers to is decided later by the tag.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(CoinPayBean bean, int position) {
            // The tag must be rewritten on every bind because holders are reused for other
            // positions.
            itemView.setTag(position);
            tv_balance.setText("零钱余额：" + bean.getBalance());
            ImgLoader.displayIcon(mContext, bean.getHeader(), imageView);
            // The patient name is preferred; when it is null or empty the bean's title is shown
            // instead, so a bean with patient name "" shows its title.
            title.setText(TextUtils.isEmpty(bean.getPatient_name()) ? bean.getTitle() : bean.getPatient_name());
            tv_date.setText(bean.getDate());
            tv_price.setText(bean.getPrice());



          // Every path sets all four colours, so a recycled row never keeps the colours of its
          // previous item. With isFreeze "1" all text is gray9. Otherwise title, date and balance
          // are black, and the amount is black for type "0" and orange_1 for any other type;
          // isFreeze "0" with type "1" gives an orange amount.
          if(bean.getIsFreeze().equals("1")){
              title.setTextColor(ContextCompat.getColor(mContext,R.color.gray9));
              tv_price.setTextColor(ContextCompat.getColor(mContext,R.color.gray9));
              tv_date.setTextColor(ContextCompat.getColor(mContext,R.color.gray9));
              tv_balance.setTextColor(ContextCompat.getColor(mContext,R.color.gray9));
          }else{
              title.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlack));
              tv_date.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlack));
              tv_balance.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlack));

              if(bean.getType().equals("0")){
                  tv_price.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlack));
              }else{
                  tv_price.setTextColor(ContextCompat.getColor(mContext,R.color.orange_1));
              }
          }

        }
    }
}
