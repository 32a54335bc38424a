/*
 * Shows one bill entry fetched by its id. The id arrives as the "id" intent extra, and initView
 * reads it and binds the six text views. initData then requests the details with
 * MainHttpUtil.getMoneyInfo and fills those views from the parsed CoinDetails.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.doctor_main.bean.CoinDetails;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;

public class TransactionDetailsActivity extends DoctorBaseActivity {

    /**
     * Bill id read from the intent in initView and sent with the details request.
     */
    String coinId;
    /**
     * Holds the last parsed reply and stays null until a request succeeds.
     */
    CoinDetails coinDetails;
    TextView title;
    TextView price;
    TextView date;
    TextView tv_source;
    TextView tv_userName;
    TextView status_text;

    /**
     * The id is stored under the "id" key that initView reads back.
     */
    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, TransactionDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("账单详情");
        coinId = getIntent().getStringExtra("id");
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        date = findViewById(R.id.date);
        tv_source = findViewById(R.id.tv_source);
        tv_userName = findViewById(R.id.tv_userName);
        status_text = findViewById(R.id.status_text);

    }

    @Override
    protected void initData() {
        MainHttpUtil.getMoneyInfo(coinId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The data string is parsed as a single CoinDetails object, and the views are only
                // touched in this success path.
                coinDetails = JSON.parseObject(data, CoinDetails.class);
                title.setText(coinDetails.getTitle());
                // Type is compared as a string. "0" gets a minus sign in black text and any other
                // type gets a plus sign in orange; for example, a price that formatMoney renders
                // as 12.00 shows as "-12.00" for type "0".
                if (coinDetails.getType().equals("0")) {
                    price.setText("-" + ECCalculateUtils.formatMoney(coinDetails.getPrice()));
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));

                } else {
                    price.setText("+" + ECCalculateUtils.formatMoney(coinDetails.getPrice()));
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.orange_1));
                }
                date.setText(coinDetails.getDate());
                tv_source.setText(coinDetails.getSource());
                tv_userName.setText(coinDetails.getUserName());
                status_text.setText(coinDetails.getStatusText());

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_details;
    }
}
