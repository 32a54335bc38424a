/*
 * Edits the drug orders of one prescription and submits them. The prescription id arrives as the
 * "id" intent extra. The refresh view loads the drug list once, and each drug is edited in a
 * DrugSetDialogFragment. Each saved dialog adds, replaces or removes that drug's Products entry in
 * createPrescription, which collects the request body. Saving runs the review, CA and count checks
 * and then either asks for real-name certification or submits the prescription.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.constant.HtmlConfig;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.dialog.CustomerServiceDialog;
import com.belvero.nccndoctor.section.doctor_main.adapter.DrugAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.CreatePrescription;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import com.belvero.nccndoctor.section.doctor_main.bean.Products;
import com.belvero.nccndoctor.section.doctor_main.dialog.DrugSetDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方设置页面
 */
public class PrescriptionSetActivity extends DoctorBaseActivity implements DrugAdapter.ActionListener, DrugSetDialogFragment.OnDialogSaveClickListener, View.OnClickListener {

    private CommonRefreshView mRefreshView;
    DrugAdapter mAdapter;
    String prescriptionId;

    /**
     * Holds the drugs from the last response, and its size is the number of entries the save check
     * expects in createPrescription.
     */
    List<PrescriptionsDrugBean> list = new ArrayList<>();
    /**
     * Collects the request body: the prescription id, the patient id from the server and one
     * Products entry per drug that has been set.
     */
    private CreatePrescription createPrescription;

    /**
     * Sends the id under the "id" extra, the key initView reads back.
     */
    public static void forward(Context context, String prescriptionId) {
        Intent intent = new Intent(context, PrescriptionSetActivity.class);
        intent.putExtra("id", prescriptionId);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setTitle("处方设置");

        prescriptionId = getIntent().getStringExtra("id");

        // Built before loading so processData can write the patient id into it.
        createPrescription = new CreatePrescription();
        createPrescription.setId(prescriptionId);

        findViewById(R.id.tv_save).setOnClickListener(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Pull-to-refresh is off, so the list loads once through initData.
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

                // The response holds the drugs as a JSON array string under "pro" and the patient
                // id under "patientId".
                JSONObject jsonObject = JSON.parseObject(info);
                String pro = jsonObject.getString("pro");
                String patientId = jsonObject.getString("patientId");

                createPrescription.setPatientId(patientId);
                // If "pro" is empty the field keeps its previous value, which is the empty list on
                // first load, so nothing is shown.
                if (!TextUtils.isEmpty(pro)) {

                    list = JSON.parseArray(pro, PrescriptionsDrugBean.class);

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
            public void onLoadMoreSuccess(List<PrescriptionsDrugBean> loadItemList, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });


        mRefreshView.setSkeletonId(R.layout.item_skeleton);
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(PrescriptionsDrugBean prescriptionsDrugBean, int position) {

    }

    @Override
    public void onItemSetClick(PrescriptionsDrugBean prescriptionsDrugBean, int position) {

        // The dialog gets the row's bean and position and returns them through
        // onDialogDrugCallBack.
        DrugSetDialogFragment fragment = new DrugSetDialogFragment();
        fragment.setPrescriptionsDrugBean(prescriptionsDrugBean);
        fragment.setPosition(position);
        fragment.setOnSaveListener(this);
        fragment.show(((DoctorBaseActivity) mContext).getSupportFragmentManager(), "DrugSetDialogFragment");

    }

    @Override
    public void onDialogDrugCallBack(PrescriptionsDrugBean prescriptionsDrugBean, int position) {
        // Redraws the edited row first, whatever happens to the products list.
        mAdapter.refreshItem(position, prescriptionsDrugBean);
        // The loop code calls add and remove on this list, so getProducts must return a non-null,
        // changeable list.
        List<Products> products = createPrescription.getProducts();


        // A drug marked as set adds its Products, or replaces the entries with the same id.
        // Unsetting removes the entries whose id matches the drug bean's own id.
        if (prescriptionsDrugBean.isSet()) {
            if (!isAdd(products, prescriptionsDrugBean.getProducts())) {
                products.add(prescriptionsDrugBean.getProducts());
            } else {
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).getId().equals(prescriptionsDrugBean.getProducts().getId())) {
                        products.set(i, prescriptionsDrugBean.getProducts());
                    }
                }
            }

        } else {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getId().equals(prescriptionsDrugBean.getId())) {
                    products.remove(i);
                }
            }

        }


        // Stores the edited list back on the request.
        createPrescription.setProducts(products);
        DoctorLog.e("json==", JSON.toJSONString(createPrescription));
    }

    /**
     * Linear scan that returns true when any entry has the same id as products. It calls getId on
     * the list entries, so their ids must be non-null.
     */
    public boolean isAdd(List<Products> productsList, Products products) {
        boolean aa = false;
        for (int i = 0; i < productsList.size(); i++) {
            if (productsList.get(i).getId().equals(products.getId())) {
                aa = true;
                break;
            }

        }
        return aa;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_save) {
            // The checks run in order and each stops the save: reviewed profile, then CA status,
            // then every drug set.
            if (!CommonAppConfig.getInstance().isExamine()) {
                CustomerServiceDialog.showDialog(mContext, "您的资料正在等待认证，如有需要请联系客服");
                return;
            }
            if (!CommonAppConfig.getInstance().isCa()) {
                CustomToastUtils.showToast("您还没通过CA认证，请联系客服");
                return;
            }
            // Example: with 3 drugs loaded and 2 set, 2 != 3, so a toast is shown and nothing is
            // sent.
            if (createPrescription.getProducts().size() != list.size()) {
                CustomToastUtils.showToast("您还有药品医嘱没有设置");
                return;
            }
            // Without real-name certification the user is only offered the certification page, and
            // the prescription is not submitted.
            if (!CommonAppConfig.getInstance().isCertification()) {
                gotoCertification();
            } else {
                MainHttpUtil.createPrescriptionByDoctor(createPrescription, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        CustomToastUtils.showToast("处方开药成功！");

                        // Runs before finish, so its request and LiveDataBus posts go ahead even
                        // though this page is closed.
                        OurToDo();
                        // The server's info string is appended to the prescription page URL.
                        WebViewActivity.forward(mContext,HtmlConfig.prescription()+info);
                        finish();
                    }
                });
            }


        }

    }

    public void OurToDo() {


        // Reports the handled prescription by id and, on success, notifies observers of the home
        // screen and prescription list.
        MainHttpUtil.handLAgent(prescriptionId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

                LiveDataBus.get().with("update_home").postValue("update_home");
                LiveDataBus.get().with("prescription").postValue(true);

            }
        });

    }

    // 跳转去实名认证
    public void gotoCertification() {
        DialogUtil.showSimpleDialog(mContext, "开具处方需要进行个人实名认证，是否现在去认证？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {

                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", HtmlConfig.mailbox());
                // Request code 10010 links the result to the check in onActivityResult.
                startActivityForResult(intent, 10010);

            }
        });
    }

    // 实名认证界面信息提交成功
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the certification page triggers the refresh.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {

            // Fetches the user's base info again after certification, and the callback ignores the
            // returned bean.
            MainHttpUtil.getUserBaseInfo(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean data) {
                }
            });
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_set;
    }
}
