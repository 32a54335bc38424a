/*
 * Lets the user pick a consultation price and returns it to the caller. The "type" extra selects
 * which list of preset amounts from the app config is shown, wrapped with a free entry first and
 * an other-amount entry last. Tapping a row toggles it and clears the rest, and the last row
 * reveals a text field. Save returns the chosen text, or the typed amount when the last row was
 * tapped, as the "price" extra with result -1.
 */
package com.cydevex.main.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.ConfigBean;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.ConsultingAdapter;
import com.cydevex.main.bean.ChargesBean;
import com.cydevex.main.utils.MoneyInputFilter;

import java.util.ArrayList;
import java.util.List;

public class ConsultingFeeActivity extends AbsActivity implements OnItemClickListener<ChargesBean>, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ConsultingAdapter mAdapter;
    /**
     * Preset amounts from the app config; each is listed via String.valueOf, so 30.0 appears as
     * "30.0".
     */
    List<Double> integers;
    List<ChargesBean> chargesBeans;
    EditText price;
    String mPrice;
    LinearLayout ll_other;
    /**
     * Read from the "type" extra, -1 when absent.
     */
    int mType;//1图文；2电话
    @Override
    protected int getLayoutId() {
        return R.layout.activity_consulting_fee;
    }


    @Override
    protected void main() {
        setTitle("设置咨询金额");
        chargesBeans = new ArrayList<>();

        mType = getIntent().getIntExtra("type", -1);

        findViewById(R.id.tv_save).setOnClickListener(this);
        price = findViewById(R.id.price);
        ll_other = findViewById(R.id.ll_other);
        InputFilter[] filters = {new MoneyInputFilter(1E07)};
        price.setFilters(filters);

        mRecyclerView = (RecyclerView) findViewById(R.id.rcy_consulting);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ConsultingAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The config arrives through a callback; with a null bean, or a type other than 1 or 2,
        // nothing is listed.
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                if(bean == null) return;

                switch (mType){
                    case 1:
                        integers = bean.getPhoneCharges();
                        break;
                    case 2:
                        integers = bean.getImgCharges();
                        break;
                }

                if(integers == null) return;
                chargesBeans.clear();
                chargesBeans.add(new ChargesBean("免费", false));

                for (int i=0;i<integers.size();i++){
                    chargesBeans.add(new ChargesBean(String.valueOf(integers.get(i)), false));
                }
                chargesBeans.add(new ChargesBean("其他金额", false));

                mAdapter.setList(chargesBeans);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Toggles the tapped row and unchecks all others, so at most one row is checked. isOther and
     * the amount field follow the position, not the check: tapping the last row shows the field
     * even when that tap unchecks it.
     */
    @Override
    public void onItemClick(ChargesBean o, int position) {
        chargesBeans.get(position).setCheck(!chargesBeans.get(position).isCheck());
        for (int i = 0; i < chargesBeans.size(); i++) {
            if (i != position) {
                chargesBeans.get(i).setCheck(false);
            }
            if (position == chargesBeans.size() - 1) {//其他金额
                isOther = true;
                ll_other.setVisibility(View.VISIBLE);
            } else {
                isOther = false;
                ll_other.setVisibility(View.GONE);
            }
        }
        mAdapter.setList(chargesBeans);
    }

    private void isChecked(){
    }


    /**
     * True when the most recent tap was on the last row; save then uses the typed amount.
     */
    boolean isOther;

    /**
     * Takes the last checked row's text, then replaces it with the trimmed input when the last row
     * was tapped last. An empty result shows a toast and keeps the screen open; otherwise the
     * text, such as "免费" or "50.0", goes back as "price".
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_save) {
            mPrice = null;
            for (int i1 = 0; i1 < chargesBeans.size(); i1++) {
                if (chargesBeans.get(i1).isCheck()) {
                    mPrice = chargesBeans.get(i1).getCharges();
                }
            }
            if (isOther) {
                mPrice = price.getText().toString().trim();
            }
            if (TextUtils.isEmpty(mPrice)) {
                ToastUtil.show("请选择或者输入资费金额");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("price", mPrice);
            setResult(-1, intent);
            finish();
        }
    }

}
