/*
 * Shows the doctor's account balance. initView wires the cash and record buttons and then calls
 * getUserMoney to load the amounts, and a "user_info" event on the LiveDataBus triggers the same
 * load again. The displayed balance string is kept in a field and handed to the cash screen when
 * the cash button is tapped.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.MyCoinBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

/**
 * 我的余额
 */
public class MyCoinActivity extends DoctorBaseActivity implements View.OnClickListener {

    TextView coin, freeze, freezeMoney, tv_proportion;
    MyCoinBean myCoinBean;
    /**
     * balance holds the last computed display string and stays null until a load succeeds.
     */
    String balance, proportion;

    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, MyCoinActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.my_coin));
        // The right menu text is the titleMenu view, whose click opens the cash record screen.
        setRightMenu(WordUtil.getString(R.string.cash_record));
        findViewById(R.id.btn_cash).setOnClickListener(this);
        findViewById(R.id.titleMenu).setOnClickListener(this);
        coin = findViewById(R.id.coin);
        freeze = findViewById(R.id.freeze);
        freezeMoney = findViewById(R.id.freezeMoney);
        // Loads once on creation; the observer below, bound to this activity's lifecycle, repeats
        // the load whenever a "user_info" event arrives.
        getUserMoney();
        LiveDataBus.get()
                .with("user_info")
                .observe(this, o -> getUserMoney());
    }

    private void getUserMoney() {
        MainHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    myCoinBean = JSON.parseObject(data, MyCoinBean.class);
                    // The shown balance is what ECCalculateUtils.sub returns for money and freeze,
                    // while the two frozen amounts go through formatMoney.
                    balance = ECCalculateUtils.sub(myCoinBean.getMoney(), myCoinBean.getFreeze());
                    coin.setText(balance);
                    freeze.setText(ECCalculateUtils.formatMoney(myCoinBean.getFreeze()));
                    freezeMoney.setText(ECCalculateUtils.formatMoney(myCoinBean.getFreezeMoney()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cash:
                // Passes the last loaded balance, which is null before the first successful load.
                RouteUtil.forwardCash(mContext, balance);
                break;
            case R.id.titleMenu:
                cashRecord();
                break;
        }
    }

    private void cashRecord() {
        CashDetailActivity.forward(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
