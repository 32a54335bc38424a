/*
 * Shows a centered dialog for setting up one drug line of a prescription: quantity, single dose,
 * dose unit, frequency, route, allergy answer and remarks. The host supplies the drug bean, its
 * list position and a save listener before the dialog is shown. onActivityCreated binds the views
 * and calls initData, which fills the fields from the bean and then requests the shared frequency
 * configuration; that callback fills the four spinners. Edits go into a separate Products object,
 * and charge validates them, attaches that object to the bean, marks the bean set and reports it
 * with its position.
 */
package com.cydevex.main.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.FrequencyBean;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.utils.DpUtil;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.PrescriptionsDrugBean;
import com.cydevex.main.bean.Products;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 设置药品
 * */
public class DrugSetDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private TextView tv_cancel;
    private TextView name;
    private TextView spec;
    private PrescriptionsDrugBean drugBean;
    private TextView tv_num;
    private EditText edt_dosage;
    private EditText tv_message;
    private Spinner spDose;
    private Spinner spFrequency;
    private Spinner spAllergy;

    /**
     * Option lists for the dose, frequency and route spinners; null until the configuration
     * callback runs.
     */
    private FrequencyBean frequencyBean;
    /**
     * Working Products object. For a bean that is already set it is a JSON round-trip copy, so
     * edits stay off the bean's own object until save attaches this one. Spinner listeners write
     * their indices here as soon as a selection fires.
     */
    private Products products;

    private List<String> spinnersDose;
    private List<String> spinnersFrequency;
    private List<String> spinnersAllergy;
    private List<String> spinnersWay;
    private Spinner spWay;

    /**
     * Quantity shown in tv_num; the subtract button never takes it below 1.
     */
    int num = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_drug_set;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // 335 is converted from dp to pixels, so the dialog keeps the same physical width on any
        // screen density.
        params.width = DpUtil.dp2px(335);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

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
        // Runs after every view field is assigned, because initData writes into those views.
        initData();
        // If the inserted chunk contains any character in the pattern's ranges, the whole chunk is
        // rejected with a toast. Returning "" replaces the insertion with nothing, and null
        // accepts it unchanged, so a paste with a single match adds nothing.
        InputFilter emojiFilter = new InputFilter() {
            final Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                Matcher emojiMatcher = emoji.matcher(charSequence);
                if (emojiMatcher.find()) {
                    ToastUtil.show("不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array already on the view.
        tv_message.setFilters(new InputFilter[]{emojiFilter});
    }

    public void initData() {
        // With a null bean the fields keep their layout defaults.
        if (drugBean != null) {
            spec.setText(drugBean.getSpec());
            name.setText(drugBean.getName());
            num = drugBean.getNum();
            tv_num.setText(num + "");
        // Set bean: restore the saved product. Quantity comes from the product's string num,
        // parsed with Integer.parseInt, and overrides the bean's own num, so a non-numeric value
        // throws here. The cancel action is visible only on this path.
        if (drugBean.isSet()) {
            tv_cancel.setVisibility(View.VISIBLE);
            products = JSON.parseObject(JSON.toJSONString(drugBean.getProducts()), Products.class);

            num = Integer.parseInt(drugBean.getProducts().getNum());
            tv_num.setText(num + "");
            edt_dosage.setText(drugBean.getProducts().getUnitNum());
            tv_message.setText(drugBean.getProducts().getRemarks());

        } else {
            // Unset bean: start a fresh product with single dose "1" and empty remarks, attach it
            // and report the bean at once, so the host holds the bean with this empty product
            // before anything is saved.
            products = new Products();
            tv_cancel.setVisibility(View.GONE);
            edt_dosage.setText("1");
            tv_message.setText("");
            drugBean.setProducts(products);
            onSaveClickListener.onDialogDrugCallBack(drugBean, position);
        }
        }

        // Spinners are built only inside this callback. Until it runs their adapters are empty,
        // and charge stops at the dose-unit check.
        CommonAppConfig.getInstance().getFrequency(new CommonCallback<FrequencyBean>() {
            @Override
            public void callback(FrequencyBean bean) {
                frequencyBean = bean;
                initDose();
                initAllergy();
                initFrequency();
                initWay();
            }
        });
    }

    /**
     * Both this setter and setPosition must be called before the dialog's views are created,
     * because initData and the spinner setup read these fields.
     */
    public void setPrescriptionsDrugBean(PrescriptionsDrugBean prescriptionsDrugBean) {
        this.drugBean = prescriptionsDrugBean;
    }

    /**
     * Passed back unchanged in every listener call so the host can tell which row the bean belongs
     * to.
     */
    private int position;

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
            // Keeps quantity at least 1; at 1, subtract leaves 1 and just redraws the text.
            if (num > 1) {
                num--;
            }
            tv_num.setText(num + "");

        } else if (i == R.id.tv_add) {
            num++;
            tv_num.setText(num + "");

        } else if (i == R.id.tv_cancel) {
            // Clearing the flag before rerunning initData sends it down the unset path: a new
            // empty product replaces the old one and the reset bean is reported before the dialog
            // closes.
            drugBean.setSet(false);
            initData();
            dismiss();

        } else if (i == R.id.coin_name) {
            // The drug's id is appended as a query parameter to open its detail page.
            WebViewActivity.forward(mContext, "https://h5.clinic.example/#/drugDetails?id=" + drugBean.getId());
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows a toast and returns with the
     * dialog still open. Fields set before that point, such as num, price and id, stay written to
     * the working product.
     */
    private void charge() {
        products.setNum(String.valueOf(num));
        products.setPrice(drugBean.getPrice());
        products.setId(drugBean.getId());

        // Only emptiness is checked; the trimmed text is stored as a string, so input like "0.5"
        // is accepted as typed.
        String numUrl = edt_dosage.getText().toString().trim();
        if (TextUtils.isEmpty(numUrl)) {
            ToastUtil.show("请输入单次药量");
            return;
        } else {
            products.setUnitNum(numUrl);
        }

        Object doseItem = spDose.getSelectedItem();
        // getSelectedItem returns null when the adapter is empty, which is mapped to "" so the
        // emptiness check catches it.
        String dosageUrl = doseItem == null ? "" : doseItem.toString().trim();
        if (TextUtils.isEmpty(dosageUrl)) {
            ToastUtil.show("请选择药量单位");
            return;
        } else {
            products.setDosage(dosageUrl);
        }

        Object frequencyItem = spFrequency.getSelectedItem();
        String frequencyUrl = frequencyItem == null ? "" : frequencyItem.toString().trim();
        if (TextUtils.isEmpty(frequencyUrl)) {
            ToastUtil.show("请选择给药频率");
            return;
        } else {
            products.setFrequency(frequencyUrl);
        }

        Object wayItem = spWay.getSelectedItem();
        String wayUrl = wayItem == null ? "" : wayItem.toString().trim();
        if (TextUtils.isEmpty(wayUrl)) {
            ToastUtil.show("请选择给药途径");
            return;
        } else {
            products.setChannel(wayUrl);
        }

        // With an ArrayAdapter the item id equals the position: 0 is the prompt, 1 is "有" and 2 is
        // "无". Only 2 gets past both checks, for example selecting "有" stops the save with a
        // toast.
        Long allergyUrl = spAllergy.getSelectedItemId();

        if (allergyUrl == 0) {
            ToastUtil.show("请选择有无过敏史");
            return;
        }
        if (allergyUrl == 1) {
            ToastUtil.show("有过敏史无法开具此药");
            return;
        }

        products.setRemarks(tv_message.getText().toString().trim());
        // The product is attached and the set flag raised only after every check has passed.
        drugBean.setProducts(products);
        drugBean.setSet(true);
        onSaveClickListener.onDialogDrugCallBack(drugBean, position);
        dismiss();
    }

    /**
     * Uses an empty list when no configuration arrived, otherwise the configuration's list itself
     * as adapter data.
     */
    private void initDose() {
        spinnersDose = new ArrayList<>();
        if (frequencyBean != null) {
            spinnersDose = frequencyBean.getDose();
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinnersDose);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spDose.setAdapter(adapter);
        spDose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                products.setDosageIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Restores the saved index; it must still lie within the current list, since setSelection
        // is given it directly. The selection also fires the listener, which writes the same index
        // back.
        if (drugBean.isSet()) {
            spDose.setSelection(drugBean.getProducts().getDosageIndex());
        }
    }

    /**
     * A fixed three-entry list whose positions charge relies on, with the prompt at position 0.
     */
    private void initAllergy() {
        spinnersAllergy = new ArrayList<>();
        spinnersAllergy.add("请选择有无过敏史");
        spinnersAllergy.add("有");
        spinnersAllergy.add("无");

        ArrayAdapter adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinnersAllergy);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spAllergy.setAdapter(adapter);
        spAllergy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                products.setAllergyIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        if (drugBean.isSet()) {
            spAllergy.setSelection(drugBean.getProducts().getAllergyIndex());
        }
    }

    /**
     * Same pattern as initDose, using the configuration's frequency list and frequencyIndex.
     */
    private void initFrequency() {
        spinnersFrequency = new ArrayList<>();
        if (frequencyBean != null) {
            spinnersFrequency = frequencyBean.getFrequency();
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinnersFrequency);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spFrequency.setAdapter(adapter);
        spFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                products.setFrequencyIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        if (drugBean.isSet()) {
            spFrequency.setSelection(drugBean.getProducts().getFrequencyIndex());
        }
    }

    /**
     * Same pattern as initDose, using the configuration's route list and channelIndex.
     */
    private void initWay() {
        spinnersWay = new ArrayList<>();
        if (frequencyBean != null) {
            spinnersWay = frequencyBean.getWay();
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinnersWay);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spWay.setAdapter(adapter);
        spWay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                products.setChannelIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        if (drugBean.isSet()) {
            spWay.setSelection(drugBean.getProducts().getChannelIndex());
        }
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Called on save, on the unset path of initData and after cancel, always with the bean and the
     * position given by setPosition.
     */
    public interface OnDialogSaveClickListener {
        void onDialogDrugCallBack(PrescriptionsDrugBean drugBean, int position);
    }

    @Override
    public void onDestroy() {
        // Dropping the listener here releases the host reference once the fragment is destroyed.
        onSaveClickListener = null;
        super.onDestroy();
    }

    private OnDialogSaveClickListener onSaveClickListener;

    public void setOnSaveListener(OnDialogSaveClickListener onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }
}
