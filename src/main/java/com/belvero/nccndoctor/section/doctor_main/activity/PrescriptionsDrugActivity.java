/*
 * Builds a prescription for one patient by letting the doctor pick drugs, either from category
 * tabs or from a text search over the whole drug list. Startup runs as a chain: the full drug list
 * is fetched, then the category list, and then one pager page per category is built and the first
 * page is filled from the cached drug list. Drug changes from the category pages, the settings
 * dialog or a chosen template all go through refreshDrugs. That method keeps the prescription's
 * product list and the template's drug list in step by index. The same selection can be saved as a
 * named template, or submitted as a prescription after several account checks.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.ViewPagerAdapter;
import com.belvero.nccndoctor.common.constant.HtmlConfig;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.dialog.CustomerServiceDialog;
import com.belvero.nccndoctor.section.dialog.EditTextDialogFragment;
import com.belvero.nccndoctor.section.dialog.TemplateDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.adapter.DrugAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.CreatePrescription;
import com.belvero.nccndoctor.section.doctor_main.bean.DrugTemplateBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PrescriptionsDrugBean;
import com.belvero.nccndoctor.section.doctor_main.bean.Products;
import com.belvero.nccndoctor.section.doctor_main.dialog.DrugSetDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.views.AbsMainViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.DrugsViewHolder;
import com.hyphenate.easeui.utils.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Acts as the listener for the category pages (save callbacks), for the search list adapter (item
 * and settings clicks) and for the drug settings dialog, so all three routes end in the same
 * update methods below.
 */
public class PrescriptionsDrugActivity extends DoctorBaseActivity implements View.OnClickListener, DrugsViewHolder.OnSaveClickListener
        , DrugAdapter.ActionListener, DrugSetDialogFragment.OnDialogSaveClickListener {

    public static final int REQUEST_PERMISSION_CAMERA = 1;
    private InputMethodManager imm;
    private EditText mEditText;
    TextView tv_prescribe;
    private Handler mHandler;
    /**
     * Reused result list for the search RecyclerView. It is cleared on every search and patched in
     * place by refreshDrugs, so edited drugs show their new state.
     */
    List<PrescriptionsDrugBean> searchList;
    private DrugAdapter mAdapter;
    /**
     * Mirrors whether the search box has focus, so onBackPressed can leave search mode before it
     * leaves the screen.
     */
    private boolean ediTextFocusable;
    private RecyclerView rcy_search;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private ViewPagerAdapter mViewPagerAdapter;
    private List<FrameLayout> mViewList;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Category id of the page most recently loaded by loadPageData.
     */
    String classId;
    /**
     * Drugs of the current selection, kept at the same indices as the prescription's product list.
     * It becomes the drug list of the template saved from the title menu.
     */
    List<PrescriptionsDrugBean> templateDrugs;
    List<DrugTemplateBean> templates;
    /**
     * Master drug list from the server. Search and every category page read from it, and edited
     * drugs are written back into it by id.
     */
    List<PrescriptionsDrugBean> allDrugsList;
    List<PrescriptionsDrugBean> classList;
    String patientId;
    private CreatePrescription createPrescription;
    private DrugTemplateBean drugTemplateBean;
    private List<ClassBean> mClassBeanList;
    /**
     * One slot per category, aligned by index with mViewList and mClassBeanList. A slot stays null
     * until its page is first loaded.
     */
    private List<DrugsViewHolder> mViewHolders;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescriptions_drug;
    }

    /**
     * Starts this screen for the given patient. initView reads the id back and stores it on the
     * new prescription.
     */
    public static void forward(Context context, String patientId) {
        Intent intent = new Intent(context, PrescriptionsDrugActivity.class);
        intent.putExtra("patientId", patientId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Creates the empty prescription and template, wires the search box and starts loading
        // data. The pager is built later, only after both network calls have returned.
        setTitle(WordUtil.getString(R.string.prescriptions));
        setRightMenu("保存模板");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        patientId = getIntent().getStringExtra("patientId");
        createPrescription = new CreatePrescription();
        drugTemplateBean = new DrugTemplateBean();
        createPrescription.setPatientId(patientId);
        findViewById(R.id.tv_select_template).setOnClickListener(this);
        findViewById(R.id.titleMenu).setOnClickListener(this);
        tv_prescribe = findViewById(R.id.tv_prescribe);
        tv_prescribe.setOnClickListener(this);
        mViewList = new ArrayList<>();
        mViewHolders = new ArrayList<>();
        searchList = new ArrayList<>();
        classList = new ArrayList<>();
        templateDrugs = new ArrayList<>();
        templates = new ArrayList<>();
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        rcy_search = findViewById(R.id.rcy_search);
        rcy_search.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new DrugAdapter(mContext);
        rcy_search.setAdapter(mAdapter);
        mAdapter.setActionListener(this);
        // Starts the load chain that ends in loadView.
        getAllDrugs();

        // Delayed search while typing
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText = (EditText) findViewById(R.id.edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key hides the keyboard, cancels any pending delayed search
                // and runs one at once, so the same text is not searched twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                    }
                    showLoading();
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke drops the pending search and schedules a new one 500 ms later, so
                // typing "abc" quickly runs a single search for "abc". Clearing the box skips the
                // search and shows the full list again.
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(charSequence)) {
                        showLoading();
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        mAdapter.refreshData(allDrugsList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean z) {
                // Focus switches the screen between the search list and the category tabs, and
                // only one of the two is visible at a time.
                if (z) {
                    ediTextFocusable = true;
                    rcy_search.setVisibility(View.VISIBLE);
                    mIndicator.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                } else {
                    ediTextFocusable = false;
                    mIndicator.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    rcy_search.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The loading indicator shown here is dismissed either in onError or at the end of
     * getAllClass. An empty response leaves the list empty rather than null, and the category
     * request still follows.
     */
    private void getAllDrugs() {
        showLoading();
        allDrugsList = new ArrayList<>();
        MainHttpUtil.getAllDrugsList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    allDrugsList = JSON.parseArray(info, PrescriptionsDrugBean.class);
                }
                getAllClass();
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }


    /**
     * A drug matches when its name subtitle contains the key as typed, or when the pinyin of that
     * subtitle contains the key in upper case. For example, the key "ab" is tested as "AB" against
     * the joined pinyin. An empty key only shows a toast. The loading indicator is dismissed at
     * the end in every case.
     */
    private void doSearch() {

        String key = mEditText.getText().toString().trim();
        searchList.clear();
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < allDrugsList.size(); i++) {
                String nameSubtitle = allDrugsList.get(i).getNameSubtitle();
                if (nameSubtitle.contains(key) || getPinYin(nameSubtitle).contains(key.toUpperCase())) {
                    searchList.add(allDrugsList.get(i));
                }
            }
            mAdapter.refreshData(searchList);

            if (searchList == null || searchList.size() == 0) {
                CustomToastUtils.showToast(WordUtil.getString(R.string.search_empty));
            }
        } else {
            CustomToastUtils.showToast(WordUtil.getString(R.string.content_empty));
        }
        dismissLoading();
    }

    /**
     * Joins the target text of each token the converter returns for the name, with no separators
     * between them.
     */
    private String getPinYin(String pinyinName) {
        String pinyin = "";
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(pinyinName);
        for (int i = 0; i < tokens.size(); i++) {
            HanziToPinyin.Token token = tokens.get(i);
            pinyin += token.target;
        }
        return pinyin;
    }


    /**
     * onFinish dismisses the loader started in getAllDrugs. loadView runs only on success, and
     * gets an empty list if the body was empty.
     */
    private void getAllClass() {
        mClassBeanList = new ArrayList<>();
        MainHttpUtil.getProductClassList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    mClassBeanList = JSON.parseArray(info, ClassBean.class);
                }
                loadView();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }


    /**
     * Adds one full-size FrameLayout and one empty holder slot per category, so pager positions,
     * view holders and categories share indices. The offscreen limit of count minus one keeps
     * every page alive; for example, five categories give a limit of four. The first page is
     * loaded explicitly at the end because the page change listener is not called for the page
     * shown first.
     */
    private void loadView() {
        int count = mClassBeanList.size();
        for (int i = 0; i < count; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
            mViewHolders.add(null);
        }
        if (count > 1) {
            mViewPager.setOffscreenPageLimit(count - 1);
        }
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(mViewList);
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //加载数据
                loadPageData(position);
                // Marks only the selected page's holder as shown. Pages not loaded yet have null
                // slots and are skipped.
                int size = mViewHolders.size();
                for (int i = 0; i < size; i++) {
                    AbsMainViewHolder vh = mViewHolders.get(i);
                    if (vh != null) {
                        vh.setShowed(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setPadding(DpUtil.dp2px(24), 0, DpUtil.dp2px(24), 0);
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                    // Tapping a title jumps to that page without a scroll animation. The page
                    // change listener then loads it.
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }
            };

            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            commonNavigator.setAdjustMode(false);
            mIndicator.setNavigator(commonNavigator);
            // Binds the indicator to the pager so that scrolling and selection move both together.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (count > 0) {
            loadPageData(0);
        }
    }


    /**
     * On the first visit to a page, builds its holder and attaches it to that page's FrameLayout.
     * On every visit, including the first, it gives the holder a fresh filtered list from
     * allDrugsList and reloads it, so edits written into the master list show up. It also updates
     * classId and classList for the page.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        DrugsViewHolder vh = mViewHolders.get(position);
        classId = mClassBeanList.get(position).getId();
        classList = getClassDrugs(classId);
        if (vh == null) {
            if (mViewList != null) {
                FrameLayout frameLayout = mViewList.get(position);
                if (frameLayout == null) {
                    return;
                }
                vh = new DrugsViewHolder(mContext, frameLayout, classId);
                vh.setOnSaveListener(this);
                vh.setDrugs(classList);
                mViewHolders.set(position, vh);
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
            }
        }
        if (vh != null) {
            vh.setDrugs(getClassDrugs(classId));
            vh.loadData();
        }
    }

    /**
     * Filters the master list by category id, calling equals on each drug's class id. It returns
     * an empty list if the master list has not been set.
     */
    private List<PrescriptionsDrugBean> getClassDrugs(String classId) {
        List<PrescriptionsDrugBean> classDrugs = new ArrayList<>();
        if (allDrugsList != null) {
            for (int i = 0; i < allDrugsList.size(); i++) {
                if (allDrugsList.get(i).getClassId().equals(classId)) {
                    classDrugs.add(allDrugsList.get(i));
                }
            }
        }
        return classDrugs;
    }


    /**
     * Sends the template to the server; feedback is given only on success.
     */
    private void saveTemplate(DrugTemplateBean bean) {
        MainHttpUtil.addTemplateDetails(bean, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                CustomToastUtils.showToast("模板保存成功");
            }
        });
    }

    /**
     * An empty name is ignored. A non-empty name is written onto the passed template before it is
     * saved.
     */
    private void showTemplateNameDialog(DrugTemplateBean drugTemplate) {
        new EditTextDialogFragment.Builder(mContext)
                .setConfirmClickListener(new EditTextDialogFragment.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view, String input) {
                        if (!TextUtils.isEmpty(input)) {
                            drugTemplate.setTemplateName(input);
                            DoctorLog.e("json==", JSON.toJSONString(drugTemplate));
                            saveTemplate(drugTemplate);
                        }
                    }
                })
                .setTitle("请输入模板名称")
                .show();
    }

    /**
     * Fetches the doctor's templates each time. The list dialog opens only when at least one
     * template comes back; otherwise a toast reports that there are none.
     */
    private void getTemplate() {
        MainHttpUtil.getTemplateList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                templates = JSON.parseArray(info, DrugTemplateBean.class);
                if (templates == null || templates.size() <= 0) {
                    CustomToastUtils.showToast("暂无模板");
                } else {
                    showSelectDialog();
                }
            }
        });
    }

    private void deleteTemplate(String templateId) {
        MainHttpUtil.deleteTemplate(templateId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                CustomToastUtils.showToast("模板删除成功");
            }
        });
    }

    /**
     * The dialog's cancel button is the one wired to deleting a template, and its selection
     * callback applies one.
     */
    private void showSelectDialog() {
        new TemplateDialogFragment.Builder(mContext)
                .setData(templates)
                .setTitle("模板列表")
                .setCancelColorRes(R.color.textColorBlack)
                .setCancel("删除")
                .setDeleteColorRes(R.color.textColor)
                .setDelete("使用")
                .setOnSelectedClickListener(new TemplateDialogFragment.OnDialogSelectedClickListener() {
                    @Override
                    public void OnSelected(DrugTemplateBean drugTemplate) {
                        // Applies a template in two passes. First each drug goes through
                        // refreshDrugs, so the prescription holds all of them. Then each is
                        // written into the master list, which also reloads and switches to that
                        // drug's category page. This local list shadows the field of the same
                        // name.
                        List<PrescriptionsDrugBean> templateDrugs = drugTemplate.getDrugs();
                        for (int j = 0; j < templateDrugs.size(); j++) {
                            refreshDrugs(templateDrugs.get(j));
                        }
                        for (int j = 0; j < templateDrugs.size(); j++) {
                            refreshAllDrugs(templateDrugs.get(j));
                        }
                        CustomToastUtils.showToast("模板使用成功");
                    }
                })
                .setOnCancelClickListener(new TemplateDialogFragment.OnDialogCancelClickListener() {
                    @Override
                    public void OnCancel(String templateId) {
                        deleteTemplate(templateId);
                    }
                })
                .show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_template:
                getTemplate();
                break;
            case R.id.titleMenu:
                // Saving a template needs at least one drug in the current selection. The name
                // dialog then saves drugTemplateBean itself.
                if (drugTemplateBean.getDrugs().size() == 0) {
                    CustomToastUtils.showToast("请至少选择一个药品");
                    return;
                }
                showTemplateNameDialog(drugTemplateBean);
                break;

            case R.id.tv_prescribe:
                // Prescribing checks isExamine, then isCa, then real-name certification, and each
                // failure stops with its own message. An uncertified doctor is offered the
                // certification page instead.
                if (!CommonAppConfig.getInstance().isExamine()) {
                    CustomerServiceDialog.showDialog(mContext,"您的资料正在等待认证，如有需要请联系客服");
                    return;
                }
                if (!CommonAppConfig.getInstance().isCa()) {
                    CustomToastUtils.showToast("您还没通过CA认证，请联系客服");
                    return;
                }
                //先判断是否实名认证
                if (!CommonAppConfig.getInstance().isCertification()) {
                    gotoCertification();
                } else {
                    // On success the server reply is appended to the prescription page address,
                    // that page is opened and this screen closes.
                    if (createPrescription.getProducts().size() == 0) {
                        CustomToastUtils.showToast("请至少选择一个药品");
                        return;
                    }
                    MainHttpUtil.createPrescriptionByDoctor(createPrescription, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            CustomToastUtils.showToast("患者处方已开 ， 请发送药剂师审核");
                            WebViewActivity.forward(mContext, HtmlConfig.prescription() + info);
                            finish();
                        }
                    });
                }
                break;
        }
    }


    //跳转去实名认证
    public void gotoCertification() {
        // Confirming opens the certification page in a web view with request code 10010, which
        // onActivityResult watches for.
        DialogUtil.showSimpleDialog(mContext, "开具处方需要进行个人实名认证，是否现在去认证？", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", HtmlConfig.mailbox());
                startActivityForResult(intent, 10010);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from certification fetches the user's base info again.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            MainHttpUtil.getUserBaseInfo(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean userBean) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request to that API path before the screen goes away.
        MainHttpUtil.cancel("/api/common/indivAuthUrl");
        createPrescription = null;
        super.onDestroy();
    }

    @Override
    public void onDrugCallBack(PrescriptionsDrugBean item) {
        refreshDrugs(item);
    }


    /**
     * Linear check by product id that returns true as soon as any entry has the same id.
     */
    public boolean isAdd(List<Products> list, Products products) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(products.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(PrescriptionsDrugBean bean, int position) {
        // Opens the drug detail page in a web view with the drug id appended as a query value.
        WebViewActivity.forward(mContext, "https://test-w1.drugs.example/#/drugDetails?id=" + bean.getId());
    }

    @Override
    public void onItemSetClick(PrescriptionsDrugBean bean, int position) {
        // Opens the settings dialog for the drug, and its save returns through
        // onDialogDrugCallBack. The cast requires mContext to be a DoctorBaseActivity.
        DrugSetDialogFragment dialogFragment = new DrugSetDialogFragment();
        dialogFragment.setPrescriptionsDrugBean(bean);
        dialogFragment.setPosition(position);
        dialogFragment.setOnSaveListener(PrescriptionsDrugActivity.this);
        dialogFragment.show(((DoctorBaseActivity) mContext).getSupportFragmentManager(), "DrugSetDialogFragment");
    }


    @Override
    public void onDialogDrugCallBack(PrescriptionsDrugBean item, int position) {
        refreshDrugs(item);
        refreshAllDrugs(item);
    }

    @Override
    public void onBackPressed() {
        if (ediTextFocusable) {
            ediTextFocusable = false;
            mEditText.clearFocus();
        } else {
            finish();
        }
    }


    /**
     * First updates the search results: a drug with the same id replaces the old entry and the
     * adapter is refreshed. A set drug is appended to both products and templateDrugs if its
     * product id is new, or replaces the entry at the matching index in both. An unset drug is
     * removed from both lists at the index whose product id equals the drug id. The two lists must
     * stay aligned; for example, with products [P1, P2] and template drugs [D1, D2], updating D2
     * replaces index 1 in both. Both lists are then written back.
     */
    private void refreshDrugs(PrescriptionsDrugBean drugBean) {
        List<Products> products = createPrescription.getProducts();
        for (int i = 0; i < searchList.size(); i++) {
            if (searchList.get(i).getId().equals(drugBean.getId())) {
                searchList.set(i, drugBean);
            }
            mAdapter.refreshData(searchList);
        }

        if (drugBean.isSet()) {
            if (!isAdd(products, drugBean.getProducts())) {
                products.add(drugBean.getProducts());
                templateDrugs.add(drugBean);
            } else {
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).getId().equals(drugBean.getProducts().getId())) {
                        products.set(i, drugBean.getProducts());
                        templateDrugs.set(i, drugBean);
                    }
                }
            }
        } else {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getId().equals(drugBean.getId())) {
                    products.remove(i);
                    templateDrugs.remove(i);
                }
            }
        }
        drugTemplateBean.setDrugs(templateDrugs);
        createPrescription.setProducts(products);
        DoctorLog.e("json==", JSON.toJSONString(createPrescription));
    }

    /**
     * Reloads the page of the drug's category and makes it the current page; setCurrentItem
     * animates the move.
     */
    private void refreshClassDrugs(PrescriptionsDrugBean drugBean) {
        for (int i = 0; i < mClassBeanList.size(); i++) {
            if (mClassBeanList.get(i).getId().equals(drugBean.getClassId())) {
                loadPageData(i);
                mViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Replaces master list entries by id, and for each match refreshes and shows that drug's
     * category page.
     */
    private void refreshAllDrugs(PrescriptionsDrugBean drugBean) {
        for (int i = 0; i < allDrugsList.size(); i++) {
            if (allDrugsList.get(i).getId().equals(drugBean.getId())) {
                allDrugsList.set(i, drugBean);
                refreshClassDrugs(drugBean);
            }
        }
    }
}
