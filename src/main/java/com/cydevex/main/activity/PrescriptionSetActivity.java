/*
 * Lets a doctor set the usage of each drug in an existing prescription and then issue it. main()
 * builds a CreatePrescription for the id passed by forward(), and one server response fills both
 * the drug rows and the prescription's patient id. A row's set action opens DrugSetDialogFragment,
 * whose save result comes back to onDialogDrugCallBack and adds, replaces or removes the matching
 * entry in the request's products. The save button runs review, real-name and completeness checks,
 * then either offers certification or submits and notifies other screens.
 */
package com.cydevex.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.HtmlConfig;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.DrugAdapter;
import com.cydevex.main.bean.CreatePrescription;
import com.cydevex.main.bean.PrescriptionsDrugBean;
import com.cydevex.main.bean.Products;
import com.cydevex.main.dialog.DrugSetDialogFragment;
import com.cydevex.main.http.MainHttpUtil;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrescriptionSetActivity extends AbsActivity implements
        DrugAdapter.ActionListener,
        DrugSetDialogFragment.OnDialogSaveClickListener,
        View.OnClickListener {


    private CommonRefreshView mRefreshView;
    DrugAdapter mAdapter;
    /**
     * Drugs loaded for this prescription; onClick compares its size with the configured products,
     * so saving needs one product entry per loaded drug.
     */
    List<PrescriptionsDrugBean> list = new ArrayList<>();
    /**
     * Request body built up across the screen: id in main(), patient id in processData(), products
     * in onDialogDrugCallBack().
     */
    private CreatePrescription createPrescription;
    String prescriptionId;

    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, PrescriptionSetActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_set;
    }

    @Override
    protected void main() {
        setTitle("处方设置");
        prescriptionId = getIntent().getStringExtra("id");
        createPrescription = new CreatePrescription();
        createPrescription.setId(prescriptionId);
        findViewById(R.id.tv_save).setOnClickListener(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Pull-to-refresh is off; the list is loaded by the initData() call at the end of main().
        mRefreshView.setRefreshEnable(false);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PrescriptionsDrugBean>() {
            @Override
            public RefreshAdapter<PrescriptionsDrugBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new DrugAdapter(mContext);
                    mAdapter.setActionListener(PrescriptionSetActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.prescriptionInfo(prescriptionId, callback);
            }

            @Override
            public List<PrescriptionsDrugBean> processData(String info) {
                // The response is one object: "pro" holds the drug array and "patientId" the
                // patient, which is copied into the request before the rows are returned.
                JSONObject json = JSON.parseObject(info);
                String pros = json.getString("pro");
                String patientId = json.getString("patientId");
                createPrescription.setPatientId(patientId);
                // If "pro" is empty the field list is returned as it is, which is empty unless an
                // earlier load filled it.
                if (!TextUtils.isEmpty(pros)) {
                    list = JSON.parseArray(pros, PrescriptionsDrugBean.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<PrescriptionsDrugBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }


            @Override
            public void onLoadMoreSuccess(List<PrescriptionsDrugBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        mRefreshView.initData();

    }

    @Override
    public void onItemSetClick(PrescriptionsDrugBean bean, int position) {
        // The dialog gets the row's bean and position and reports back through
        // onDialogDrugCallBack with the same position.
        DrugSetDialogFragment dialogFragment = new DrugSetDialogFragment();
        dialogFragment.setPrescriptionsDrugBean(bean);
        dialogFragment.setPosition(position);
        dialogFragment.setOnSaveListener(this);
        dialogFragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "DrugSetDialogFragment");
    }

    @Override
    public void onDialogDrugCallBack(PrescriptionsDrugBean bean, int position) {
        // The row is redrawn with the edited bean before the request's product list is brought in
        // line with it.
        mAdapter.refreshItem(position, bean);
        List<Products> products = createPrescription.getProducts();
        // Example: products hold ids A and B; saving drug B with new values finds B through isAdd
        // and replaces it at index 1, while saving a new drug C appends it.
        if (bean.isSet()) {
            if (!isAdd(products, bean.getProducts())) {
                products.add(bean.getProducts());
            } else {//修改
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).getId().equals(bean.getProducts().getId())) {
                        products.set(i, bean.getProducts());
                    }

                }

            }
        } else {//未选中
            // When the drug is unset, entries whose product id equals the drug bean's own id are
            // removed.
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getId().equals(bean.getId())) {
                    products.remove(i);
                }

            }
        }
        createPrescription.setProducts(products);
        DoctorLog.e("json==", JSON.toJSONString(createPrescription));
    }


    /**
     * Linear scan by product id that stops at the first match; an empty list gives false, so the
     * first configured drug is appended.
     */
    public boolean isAdd(List<Products> data, Products item) {
        //判断集合是否包含此对象
        boolean isAdd = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(item.getId())) {
                isAdd = true;
                break;
            }
        }
        return isAdd;
    }

    @Override
    public void onItemClick(PrescriptionsDrugBean bean, int position) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // Checks run in this order: profile review, real-name (CA) status, then one product
            // per loaded drug; each failure shows a toast and stops.
            if (!CommonAppConfig.getInstance().isExamine()) {
                ToastUtil.show("您的资料正在审核或审核未通过，暂时不可操作");
                return;
            }
            if (!CommonAppConfig.getInstance().isCa()) {
                ToastUtil.show("您没有做个人实名认证，无法开方");
                return;
            }
            // Example: three drugs loaded but two saved gives 2 != 3, so the doctor is told a drug
            // order is still unset.
            if (createPrescription.getProducts().size() != list.size()) {
                ToastUtil.show("您还有药品医嘱没有设置");
                return;
            }
            // Without certification, the doctor is offered the certification page instead of the
            // submit.
            if (!CommonAppConfig.getInstance().isCertification()) {
                gotoCertification();
            } else {
                MainHttpUtil.createPrescriptionByDoctor(createPrescription, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        ToastUtil.show("处方开药成功！");
                        // PatientToBeSeenActivity reloads on "update_to_see", and the
                        // "prescription" LiveDataBus key carries true to its observers; the
                        // returned data is appended to the prescription page URL before this
                        // screen closes.
                        EventBus.getDefault().post(new UpdateInfoEvent("update_to_see"));
                        LiveDataBus.get().with("prescription").postValue(true);
                        WebViewActivity.forward(mContext, HtmlConfig.prescription + data);
                        finish();
                    }
                });

            }
        }
    }

    public void gotoCertification() {
        DialogUitl.showSimpleDialog(mContext,
                "开具处方需要进行个人实名认证，是否现在去认证？",
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", HtmlConfig.mailbox);
                        // Request code 10010 ties the page's result to the check in
                        // onActivityResult.
                        startActivityForResult(intent, 10010);
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from that page fetches the user's base info; the callback here
        // does nothing with the returned user.
        if (requestCode == 10010 && resultCode == RESULT_OK) {//认证成功
            MainHttpUtil.getUserBaseInfo(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean data) {

                }
            });
        }
    }


}
