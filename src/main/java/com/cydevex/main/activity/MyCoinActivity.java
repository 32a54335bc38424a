/*
 * Shows the wallet screen with the available and frozen amounts. It loads them from the server
 * when the screen starts, and again whenever a "user_info" update event is posted. The available
 * amount is stored in a field so the cash button can pass it to the withdrawal route. The title
 * menu opens the cash record list. EventBus registration happens in main and is undone in
 * onDestroy.
 */
package com.cydevex.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.RouteUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.MyCoinBean;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.utils.ECCalculateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
@Route(path = "/main/MyCoinActivity")
public class MyCoinActivity extends AbsActivity implements View.OnClickListener {
    TextView coin;
    TextView freeze;
    /**
     * Stays null until the first non-empty response arrives, and the cash button forwards whatever
     * value it holds at tap time.
     */
    String balance;
    String proportion;
    MyCoinBean myCoinBean;
    TextView tv_proportion;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.my_coin));
        setRightMenu(WordUtil.getString(R.string.cash_record));
        // Paired with the unregister in onDestroy so the bus stops delivering events to this
        // activity once it is gone.
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_cash).setOnClickListener(this);
        findViewById(R.id.titleMenu).setOnClickListener(this);
        coin = findViewById(R.id.coin);
        freeze = findViewById(R.id.freeze);
        getUserMoney();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UpdateInfoEvent event) {
        // Any other update key is ignored and causes no request.
        if (event.getUpdateKey().equals("user_info")) {
            getUserMoney();
        }
    }

    private void getUserMoney() {
        MainHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty info leaves the previous texts and balance untouched.
                if (!TextUtils.isEmpty(info)) {
                    myCoinBean = JSON.parseObject(info, MyCoinBean.class);
                    // The available amount is money minus freeze, so a frozen part is never
                    // offered for withdrawal.
                    balance = ECCalculateUtils.sub(myCoinBean.getMoney(), myCoinBean.getFreeze());
                    coin.setText(WordUtil.getString(R.string.money_symbol)+balance);
                    freeze.setText(WordUtil.getString(R.string.money_symbol)+ECCalculateUtils.formatMoney(myCoinBean.getFreeze()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cash) {
            RouteUtil.forwardCash(balance);
        } else if (id == R.id.titleMenu) {
            cashRecord();
        }
    }

    //提现记录
    private void cashRecord() {
        CashDetailActivity.forward(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
