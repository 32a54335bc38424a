/*
 * Lets the user set how one prescription drug is given (count, single dose, frequency, route,
 * allergy answer and remark) in a centered dialog. The caller passes in the drug bean, its list
 * position and a save listener before the views are created. initData then fills the views from
 * the bean and fetches the option lists that feed the spinners. Edits go into a working Products
 * object, and the save button validates it, attaches it to the bean, marks the bean set and
 * reports back through the listener.
 */
package com.belvero.nccndoctor.section.doctor_main.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.model.FrequencyBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import com.belvero.nccndoctor.section.doctor_main.bean.Products;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 药品设置弹窗
 */
public class DrugSetDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Option texts behind the spinners; frequency and route come from the fetched FrequencyBean,
     * while the allergy list is fixed to two entries.
     */
    private List<String> spinnersDose;
    private List<String> spinnersFrequency;
    private List<String> spinnersWay;
    private List<String> spinnersAllergy;
    private TextView name;
    private TextView spec;
    private EditText edt_dosage;
    private TextView tv_cancel;
    private EditText tv_message;
    private TextView spDose;
    private Spinner spAllergy;
    private Spinner spFrequency;
    private Spinner spWay;
    /**
     * Must be set through setPrescriptionsDrugBean before onActivityCreated runs, since initData
     * and the spinner setup read it without a null check in the spinner code.
     */
    private PrescriptionsDrugBean drugBean;
    /**
     * Working object the dialog edits; it reaches drugBean only when charge passes every check, or
     * as a fresh empty object when the bean is not yet set.
     */
    private Products products;
    private OnDialogSaveClickListener onSaveClickListener;
    /**
     * Index of the drug in the caller's list, passed back unchanged with each callback so the
     * caller knows which row to update.
     */
    private int position;
    private FrequencyBean frequencyBean;
    private TextView tv_num;
    /**
     * Drug count shown in tv_num; it starts at 1, is then taken from the bean, and the minus
     * button never lets it drop below 1.
     */
    int num = 1;

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed width of 335dp converted to pixels, with the height following the content.
        params.width = DpUtil.dp2px(335);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after the base class has inflated the layout, so initData can
        // fill them in the same call.
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.tv_subtract).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.coin_name).setOnClickListener(this);
        spec = findViewById(R.id.spec);
        tv_cancel = findViewById(R.id.tv_cancel);
        name = findViewById(R.id.name);
        tv_num = findViewById(R.id.tv_num);
        edt_dosage = findViewById(R.id.edt_dosage);
        tv_message = findViewById(R.id.tv_message);
        spDose = findViewById(R.id.dose);
        spAllergy = findViewById(R.id.allergy);
        spFrequency = findViewById(R.id.frequency);
        spWay = findViewById(R.id.way);
        initData();
        //过滤emoji表情
        InputFilter emojiFilter = new InputFilter() {
            // Characters in any of these ranges are treated as emoji for the remark field.
            Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);

                // If any character of the inserted text matches, the whole insertion is replaced
                // by an empty string; returning null keeps the text as typed, per the InputFilter
                // contract.
                if (emojiMatcher.find()) {

                    CustomToastUtils.showToast("不支持输入表情");

                    return "";

                }
                return null;
            }
        };
        tv_message.setFilters(new InputFilter[]{emojiFilter});
    }


    /**
     * Fills the views from drugBean, then asks the app config for the option data; the spinners
     * are built only inside that callback, so they stay empty until it returns.
     */
    public void initData() {
        if (drugBean != null) {
            spec.setText(drugBean.getSpec());
            name.setText(drugBean.getName());
            num = drugBean.getNum();
            tv_num.setText(num + "");
            if (drugBean.isSet()) {
                tv_cancel.setVisibility(View.VISIBLE);
                // Serializing and parsing again gives the dialog its own Products object, so edits
                // leave the bean's saved products alone until save.
                products = JSON.parseObject(JSON.toJSONString(drugBean.getProducts()), Products.class);
                // The saved count overrides the bean's own count; a stored count that is not a
                // number makes parseInt throw.
                num = Integer.parseInt(drugBean.getProducts().getNum());
                tv_num.setText(num + "");
                edt_dosage.setText(drugBean.getProducts().getUnitNum());
                tv_message.setText(drugBean.getProducts().getRemarks());
            } else {
                products = new Products();
                tv_cancel.setVisibility(View.GONE);
                edt_dosage.setText("1");
                tv_message.setText("");
                // The unset bean gets the empty Products at once and the listener is told, so
                // onSaveClickListener must already be set here.
                drugBean.setProducts(products);
                onSaveClickListener.onDialogDrugCallBack(drugBean, position);
            }
            // The dose unit is the drug's smallest unit, shown as fixed text rather than chosen.
            spDose.setText(drugBean.getSmallestUnit());

        }

        CommonAppConfig.getInstance().getFrequency(new CommonCallback<FrequencyBean>() {
            @Override
            public void callback(FrequencyBean bean) {
                frequencyBean = bean;
                initAllergy();
                initFrequency();
                initWay();

            }
        });
    }

    public void setPrescriptionsDrugBean(PrescriptionsDrugBean drugBean) {
        this.drugBean = drugBean;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();

        } else if (i == R.id.btn_save) {
            charge();

        } else if (i == R.id.tv_subtract) {
            // Example: at 1 a tap on minus leaves 1; at 3 it gives 2.
            if (num > 1)
                num = num - 1;
            tv_num.setText(num + "");

        } else if (i == R.id.tv_add) {
            num = num + 1;
            tv_num.setText(num + "");

        } else if (i == R.id.tv_cancel) {
            // Clearing the set flag and rerunning initData takes the unset branch, so the bean
            // gets fresh empty products and the listener is told before the dialog closes.
            drugBean.setSet(false);
            initData();
            dismiss();
        } else if (i == R.id.coin_name) {
            // Opens a web page for this drug's id.
            WebViewActivity.forward(mContext,
                    "https://app.example/#/drugDetails?id=" + drugBean.getId());

        }
    }

    /**
     * Checks dose, frequency, route and allergy in that order; the first failure shows a toast and
     * stops, leaving drugBean unflagged and the listener uncalled.
     */
    private void charge() {

        //数量
        products.setNum(String.valueOf(num));
        products.setPrice(drugBean.getPrice());
        products.setId(drugBean.getId());
        //单次用药量
        String dosage = edt_dosage.getText().toString().trim();
        if (TextUtils.isEmpty(dosage)) {
            CustomToastUtils.showToast("请输入单次药量");
            return;
        }
        products.setUnitNum(dosage);
        //单位
        products.setDosage(drugBean.getSmallestUnit());

        // A spinner with no items returns null here, which becomes empty text and is caught by the
        // check below.
        String frequency = spFrequency.getSelectedItem() == null ? "" : spFrequency.getSelectedItem().toString().trim();
        if (TextUtils.isEmpty(frequency)) {
            CustomToastUtils.showToast("请选择给药频率");
            return;
        }
        products.setFrequency(frequency);
        String way = spWay.getSelectedItem() == null ? "" : spWay.getSelectedItem().toString().trim();
        if (TextUtils.isEmpty(way)) {
            CustomToastUtils.showToast("请选择给药途径");
            return;
        }

        products.setChannel(way);
        // 过敏史
        long allergy = Long.valueOf(spAllergy.getSelectedItemId());
        if (allergy == 1) {
            CustomToastUtils.showToast("有过敏史无法开具此药");
            return;
        }

        //备注

        products.setRemarks(tv_message.getText().toString().trim());
        // Only after every check passes is the working products attached and the bean flagged, so
        // the listener receives a complete entry.
        drugBean.setProducts(products);
        drugBean.setSet(true);
        onSaveClickListener.onDialogDrugCallBack(drugBean, position);
        dismiss();
    }

    private void initDose() {
        spinnersDose = new ArrayList<>();
        if (frequencyBean != null) {

            spinnersDose = frequencyBean.getDose();
        }
    }

    /**
     * The two allergy entries do not depend on the fetched data, though this is still called from
     * the fetch callback.
     */
    private void initAllergy() {

        spinnersAllergy = new ArrayList<>();
        spinnersAllergy.add("无");
        spinnersAllergy.add("有");
        ArrayAdapter myAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, spinnersAllergy);
        // 为下拉列表定义一个适配器
        myAdapter.setDropDownViewResource(R.layout.spinner_item);
        // 将适配器添加到下拉列表上
        spAllergy.setAdapter(myAdapter);
        // 给当前的对象绑定一个点击事件
        spAllergy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //Spinner选中时触发此方法
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Each selection stores its index on products so a later reopen can restore it.
                products.setAllergyIndex(pos);
            }

            //没有选中时的处理
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // For a set drug the saved index is restored after the adapter is attached; an unset drug
        // stays on the first entry.
        if (drugBean.isSet()) {
            spAllergy.setSelection(drugBean.getProducts().getAllergyIndex());
        }
    }

    private void initFrequency() {
        spinnersFrequency = new ArrayList<>();
        if (frequencyBean != null) {
            // If the fetch yields null the spinner gets an empty list, and charge then rejects the
            // missing frequency.
            spinnersFrequency = frequencyBean.getFrequency();
        }
        ArrayAdapter myAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, spinnersFrequency);
        // 为下拉列表定义一个适配器
        myAdapter.setDropDownViewResource(R.layout.spinner_item);
        // 将适配器添加到下拉列表上
        spFrequency.setAdapter(myAdapter);
        // 给当前的对象绑定一个点击事件
        spFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //Spinner选中时触发此方法
            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int pos, long id) {

                products.setFrequencyIndex(pos);

            }


            //没有选中时的处理
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (drugBean.isSet()) {
            // The saved index is applied after the adapter is attached, so the Spinner has items
            // to select.
            spFrequency.setSelection(drugBean.getProducts().getFrequencyIndex());
        }
    }

    private void initWay() {
        spinnersWay = new ArrayList<>();
        if (frequencyBean != null) {
            // Same fallback as the frequency list: a null bean leaves the route spinner empty.
            spinnersWay = frequencyBean.getWay();
        }
        ArrayAdapter myAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, spinnersWay);
        // 为下拉列表定义一个适配器
        myAdapter.setDropDownViewResource(R.layout.spinner_item);
        // 将适配器添加到下拉列表上
        spWay.setAdapter(myAdapter);
        // 给当前的对象绑定一个点击事件
        spWay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //Spinner选中时触发此方法
            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int pos, long id) {

                // Stored route index, restored below when the drug is already set.
                products.setChannelIndex(pos);
            }

            //没有选中时的处理
            @Override
            public void onNothingSelected( AdapterView<?> parent) {
            }
        });
        if (drugBean.isSet()) {
            spWay.setSelection(drugBean.getProducts().getChannelIndex());
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the listener means no callback reaches the caller after the dialog is
        // destroyed.
        onSaveClickListener = null;
        super.onDestroy();
    }

    public void setOnSaveListener(OnDialogSaveClickListener onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_drug_set;
    }

    /**
     * Implemented by the caller to receive the updated bean and its position, after an unset drug
     * is initialized, after a successful save, and after a cancel.
     */
    public interface OnDialogSaveClickListener {
        void onDialogDrugCallBack(PrescriptionsDrugBean prescriptionsDrugBean, int position);
    }
}
