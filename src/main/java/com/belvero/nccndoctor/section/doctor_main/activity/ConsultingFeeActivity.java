/*
 * Lets the user pick one fee for a consultation type from a server-provided list, or type their
 * own amount, and returns it to the caller as the "price" extra with RESULT_OK. The caller's
 * "type" extra sets the title and decides which part of the configured charges is listed. A final
 * "other amount" row is added, and choosing it shows a text field. initData asks MainViewModel for
 * the config, and the observer rebuilds the rows each time a config arrives.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.MainViewModel;
import com.belvero.nccndoctor.section.doctor_main.adapter.ConsultingAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ChargesBean;
import com.belvero.nccndoctor.section.doctor_main.utils.MoneyInputFilter;

import java.util.ArrayList;
import java.util.List;

public class ConsultingFeeActivity extends DoctorBaseActivity implements OnItemClickListener<ChargesBean>, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ConsultingAdapter mAdapter;
    /**
     * Rows shown by the adapter. Once built, the last row is the custom-amount entry, and both
     * onItemClick and save rely on that.
     */
    List<ChargesBean> chargesBeans;
    EditText price;
    List<String> integers;
    int mType;
    String mPrice;
    LinearLayout ll_other;
    /**
     * True when the last tapped row was the custom-amount row, even if that tap unchecked it.
     */
    boolean isOther;
    MainViewModel mainViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consulting_fee;
    }

    @Override
    protected void initView() {
        chargesBeans = new ArrayList<>();
        // Set to -1 when no type is passed. No switch case matches -1, so no rows are listed.
        mType = getIntent().getIntExtra("type", -1);
        findViewById(R.id.tv_save).setOnClickListener(this);
        price = findViewById(R.id.price);
        ll_other = findViewById(R.id.ll_other);
        if (mType == 1) {
            setTitle("单次价格设置");
        } else {
            setTitle("图文咨询价格设置");
        }
        InputFilter[] filters = {new MoneyInputFilter(1E7)};
        price.setFilters(filters);
        mRecyclerView = findViewById(R.id.rcy_consulting);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ConsultingAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }


    @Override
    protected void initViewModel() {
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        mainViewModel.getConfigBeanObservable().observe(this, configBean -> {
            if (configBean != null) {
                // Pick the part of the configured charges that belongs to this fee type
                switch (mType) {
                    case 3:
                        // Type 3 takes only element 0, type 4 only element 1, and type 1
                        // everything from index 2 on. For example, five image charges give type 1
                        // three options. subList throws if the list is shorter than these indices
                        // need.
                        integers = configBean.getImgCharges().subList(0, 1);
                        break;
                    case 4:
                        integers = configBean.getImgCharges().subList(1, 2);
                        break;
                    case 1:
                        integers = configBean.getImgCharges().subList(2, configBean.getImgCharges().size());
                        break;
                    case 2:
                        integers = configBean.getSinglePrices();
                        break;
                }
                if (integers != null) {
                    chargesBeans.clear();
                    for (int i = 0; i < integers.size(); i++) {
                        chargesBeans.add(new ChargesBean(integers.get(i), false));
                    }
                    // Added after the configured prices so its index is size - 1, which
                    // onItemClick treats as the custom amount.
                    chargesBeans.add(new ChargesBean("其他金额", false));
                    mAdapter.setList(chargesBeans);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mainViewModel.getConfigInfo();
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
     * Toggles the tapped row and unchecks all others, so at most one row is checked. Whether the
     * custom field shows depends only on the tapped position, not on whether the tap checked or
     * unchecked it.
     */
    @Override
    public void onItemClick(ChargesBean chatIM, int position) {
        chargesBeans.get(position).setCheck(!chargesBeans.get(position).isCheck());
        for (int i = 0; i < chargesBeans.size(); i++) {
            if (i == position) {
                //不处理
            } else {
                chargesBeans.get(i).setCheck(false);
            }
            if (position == (chargesBeans.size() - 1)) {
                isOther = true;
                ll_other.setVisibility(View.VISIBLE);
            } else {
                isOther = false;
                ll_other.setVisibility(View.GONE);
            }
        }
        mAdapter.setList(chargesBeans);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Reset on each save. With at most one row checked, the loop gives that row's
                // charge, or null if none is checked.
                mPrice = null;
                for (int i = 0; i < chargesBeans.size(); i++) {
                    if (chargesBeans.get(i).isCheck()) {
                        mPrice = chargesBeans.get(i).getCharges();
                    }
                }
                // The typed amount replaces any row price whenever the custom row was the last one
                // tapped.
                if (isOther) {
                    mPrice = price.getText().toString().trim();
                }
                if (TextUtils.isEmpty(mPrice)) {
                    CustomToastUtils.showToast("请选择或者输入资费金额");
                    return;
                }
                try {
                    // Text that is not a number goes to the catch, and values below 50 are
                    // rejected. For example, "49.99" shows the minimum warning and "50" is
                    // returned. The string as entered is sent back, not the parsed double.
                    double temp = Double.valueOf(mPrice);
                    if (temp >= 50) {
                        Intent data = new Intent();
                        data.putExtra("price", mPrice);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        CustomToastUtils.showToast("资费金额不能低于50");
                    }
                } catch (Exception e) {
                    CustomToastUtils.showToast("价格输入错误");
                }
                break;
        }
    }

    private void isChecked() {

    }
}
