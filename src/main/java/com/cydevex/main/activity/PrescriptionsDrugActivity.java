/*
 * Lets a doctor pick drugs for a patient's prescription and submit it. On start it fetches the
 * full drug list, then the drug categories, then builds one pager page per category, each filled
 * on first view, with a title strip bound to the pager. The order matters because category pages
 * filter the master list that was loaded first. Focusing the search field swaps the pager for a
 * flat result list, filtered by name or pinyin after a 500 ms pause in typing. Saved drug settings
 * from a page or the settings dialog replace the drug in the master list and add, replace or
 * remove its product in the shared CreatePrescription, which the prescribe button sends once the
 * account checks pass.
 */
package com.cydevex.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.HtmlConfig;
import com.cydevex.common.adapter.ViewPagerAdapter;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.custom.ScaleTransitionPagerTitleView;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.DpUtil;
import com.cydevex.common.utils.HanziToPinyin;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.DrugAdapter;
import com.cydevex.main.bean.ClassBean;
import com.cydevex.main.bean.CreatePrescription;
import com.cydevex.main.bean.PrescriptionsDrugBean;
import com.cydevex.main.bean.Products;
import com.cydevex.main.dialog.DrugSetDialogFragment;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.views.AbsMainViewHolder;
import com.cydevex.main.views.DrugsViewHolder;
import com.hyphenate.easeim.section.chat.activity.WebViewActivity;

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

public class PrescriptionsDrugActivity extends AbsActivity implements View.OnClickListener, DrugsViewHolder.OnSaveClickListener , DrugAdapter.ActionListener, DrugSetDialogFragment.OnDialogSaveClickListener {
    public static final int REQUEST_PERMISSION_CAMERA = 1;
    /**
     * One FrameLayout per category, by index; each is a page's container before its view holder
     * exists.
     */
    private List<FrameLayout> mViewList;
    /**
     * Holders are kept by the same index as mViewList and mClassBeanList and stay null until that
     * page is first loaded.
     */
    private List<DrugsViewHolder> mViewHolders;
    private ViewPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private EditText mEditText;
    private MagicIndicator mIndicator;
    private InputMethodManager imm;
    /**
     * Used to debounce typing: message 0 is posted after a pause and runs doSearch.
     */
    private Handler mHandler;
    private DrugAdapter mAdapter;
    private RecyclerView rcy_search;
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    /**
     * Tracks whether the search field has focus, so the back key can leave search mode before it
     * closes the screen.
     */
    private boolean ediTextFocusable;

    TextView tv_prescribe;
    String patientId;
    /**
     * Holds the patient id and the chosen products, and is the single object sent when
     * prescribing.
     */
    private CreatePrescription createPrescription;

    /**
     * The master drug list; the search results and every category page are filtered from it.
     */
    List<PrescriptionsDrugBean> allDrugsList;
    /**
     * One result buffer, reused: doSearch clears it on each run and passes it to the adapter.
     */
    List<PrescriptionsDrugBean> searchList;

    /**
     * Callers must pass the patient id, because main reads it back from the "patientId" extra and
     * stores it on the prescription.
     */
    public static void forward(Context context, String patientId) {
        Intent intent = new Intent(context, PrescriptionsDrugActivity.class);
        intent.putExtra("patientId", patientId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescriptions_drug;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.prescriptions));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        patientId = getIntent().getStringExtra("patientId");
        createPrescription = new CreatePrescription();
        createPrescription.setPatientId(patientId);
        tv_prescribe = findViewById(R.id.tv_prescribe);
        tv_prescribe.setOnClickListener(this);
        mViewList = new ArrayList<>();
        mViewHolders = new ArrayList<>();
        searchList = new ArrayList<>();
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        rcy_search = findViewById(R.id.rcy_search);
        rcy_search.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new DrugAdapter(mContext);
        rcy_search.setAdapter(mAdapter);
        mAdapter.setActionListener(this);
        // Starts the chain of requests for drugs, then categories, then pages; the pager stays
        // empty until both requests succeed.
        getAllDrugs();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doSearch();
            }
        };
        mEditText = findViewById(R.id.edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An explicit search key press hides the keyboard and drops any pending debounced
                // search, so the query runs once and right away.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                    }
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending message, so a search runs only 500 ms after
                // the last change. Clearing the text shows the full list again at once instead of
                // searching.
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(s)) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        mAdapter.refreshData(allDrugsList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search list and the category pager swap visibility; only one of them shows
                // at a time.
                if (hasFocus) {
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

    private void getAllDrugs() {
        // Set to an empty list first, so searches and page filters work before the response
        // arrives. It is replaced only when the response body is not empty.
        allDrugsList = new ArrayList<>();
        MainHttpUtil.getAllDrugsList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    allDrugsList = JSON.parseArray(data, PrescriptionsDrugBean.class);
                    mAdapter.refreshData(allDrugsList);
                }
                //请求标签
                getAllClass();
            }
        });
    }

    /**
     * A drug matches if its name contains the trimmed query, or if its pinyin contains the
     * upper-cased query. For example, "ab" is tested as "AB" against the pinyin. An empty query
     * shows a toast and leaves the list as it was.
     */
    private void doSearch() {
        String chars = mEditText.getText().toString().trim();
        searchList.clear();
        if (!TextUtils.isEmpty(chars)) {
            for (int i = 0; i < allDrugsList.size(); i++) {
                if (allDrugsList.get(i).getName().contains(chars) || getPinYin(allDrugsList.get(i).getName()).contains(chars.toUpperCase())) {
                    searchList.add(allDrugsList.get(i));
                }
            }
            mAdapter.refreshData(searchList);
        } else {
            ToastUtil.show(WordUtil.getString(R.string.content_empty));
        }
    }

    /**
     * Joins the target text of each token HanziToPinyin returns for the name, with no separator
     * between tokens.
     */
    private String getPinYin(String name) {
        String string = "";
        ArrayList<HanziToPinyin.Token> splitList = HanziToPinyin.getInstance().get(name);
        for (int i = 0; i < splitList.size(); i++) {
            string += splitList.get(i).target;
        }
        Log.e("pinyin", string);
        return string;
    }


    private void getAllClass() {
        mClassBeanList = new ArrayList<>();
        MainHttpUtil.getProductClassList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                List<ClassBean> list = JSON.parseArray(data, ClassBean.class);
                // If parsing gives null, the empty list stays, and loadView still runs with zero
                // pages.
                if (list != null) {
                    mClassBeanList = list;
                }
                loadView();
            }
        });
    }

    private void loadView() {
        int size = mClassBeanList.size();
        // Every category gets a container and a null holder slot, so the holder is built only when
        // its page is first shown.
        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
            mViewHolders.add(null);
        }
        if (size > 1) {
            // An offscreen limit of size - 1 keeps every page alive once it is created, so the
            // pager does not destroy pages that are out of view.
            mViewPager.setOffscreenPageLimit(size - 1);
        }
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(mViewList);
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换到某一页面时，加载该页数据
                loadPageData(position);
                int size = mViewHolders.size();
                for (int i = 0; i < size; i++) {
                    AbsMainViewHolder vh = mViewHolders.get(i);
                    if (vh != null) {
                        vh.setShowed(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The navigator is created and bound to the pager only once; later calls reuse the
        // adapter, which reads mClassBeanList directly.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                    titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    titleView.setText(mClassBeanList.get(position).getName());
                    titleView.setTextSize(16);
                    titleView.setPadding(DpUtil.dp2px(24), 0, DpUtil.dp2px(24), 0);
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Jumps straight to the tapped category without a scroll
                                // animation.
                                mViewPager.setCurrentItem(position, false);
                            }
                        }
                    });
                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(1);
                    indicator.setXOffset(DpUtil.dp2px(5));//X轴偏移量为5dp
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));

                    return indicator;
                }
            };
            CommonNavigator navigator = new CommonNavigator(mContext);
            navigator.setAdapter(mNavigatorAdapter);
            navigator.setAdjustMode(false);
            mIndicator.setNavigator(navigator);
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (size > 0) {
            // The first page is loaded here by hand, because setting the adapter does not fire
            // onPageSelected for the starting page.
            loadPageData(0);
        }
    }

    /**
     * 加载某一页面的数据
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        // Holder, container and category are all looked up by the same position, so the three
        // lists must stay the same length and order.
        DrugsViewHolder vh = mViewHolders.get(position);
        String classId = mClassBeanList.get(position).getId();
        if (vh == null && mViewList != null) {
            FrameLayout parent = mViewList.get(position);
            if (parent == null) {
                return;
            }
            // The holder is created, attached to its container and tied to the activity lifecycle
            // once; later selections reuse it.
            vh = new DrugsViewHolder(mContext, parent, classId);
            vh.setOnSaveListener(this);
            vh.setDrugs(getClassDrugs(classId));
            mViewHolders.set(position, vh);
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            // The category's drugs are re-filtered from the master list on every selection, so
            // changes made through the dialog or a page show up here.
            vh.setDrugs(getClassDrugs(classId));
            vh.loadData();
        }
    }

    /**
     * Returns a new list of master-list drugs whose class id equals classId. It is empty while the
     * master list is null or has no match.
     */
    private List<PrescriptionsDrugBean> getClassDrugs(String classId) {
        List<PrescriptionsDrugBean> classDrugsList = new ArrayList<>();
        if (allDrugsList != null) {
            for (int i = 0; i < allDrugsList.size(); i++) {
                if (allDrugsList.get(i).getClassId().equals(classId)) {
                    classDrugsList.add(allDrugsList.get(i));
                }
            }
        }
        return classDrugsList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_prescribe) {
            // The checks run in order: profile review, real-name CA, then certification, which
            // opens a prompt instead of a toast. Only after all three pass is an empty product
            // list rejected.
            if (!CommonAppConfig.getInstance().isExamine()) {
                ToastUtil.show("您的资料正在审核或审核未通过，暂时不可操作");
            } else if (!CommonAppConfig.getInstance().isCa()) {
                ToastUtil.show("您没有做个人实名认证，无法开方");
            } else if (!CommonAppConfig.getInstance().isCertification()) {
                gotoCertification();
            } else {
                if (createPrescription.getProducts().size() == 0) {
                    ToastUtil.show("请至少选择一个药品");
                } else {
                    // On success the returned info is added to the prescription page URL and
                    // opened, then this screen closes.
                    MainHttpUtil.createPrescriptionByDoctor(createPrescription, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            ToastUtil.show("患者处方已开 ， 请发送药剂师审核");
                            WebViewActivity.forward(mContext, HtmlConfig.prescription + info);
                            finish();
                        }
                    });
                }
            }
        }
    }

    public void gotoCertification() {
        // On confirm, the certification page opens with request code 10010, which onActivityResult
        // watches for.
        DialogUitl.showSimpleDialog(mContext, "开具处方需要进行个人实名认证，是否现在去认证？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", HtmlConfig.mailbox);
                startActivityForResult(intent, 10010);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful return from the certification page, the user's base info is requested
        // again.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            MainHttpUtil.getUserBaseInfo(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean bean) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request for this path before the screen is destroyed.
        MainHttpUtil.cancel("/api/common/indivAuthUrl");
        createPrescription =null;
        super.onDestroy();
    }

    @Override
    public void onDrugCallBack(PrescriptionsDrugBean bean) {
        // Settings saved from a category page update the master list and the prescription, but do
        // not re-filter the page holders.
        refreshDrugs(bean);
    }
    /**
     * Linear scan by product id; it returns true at the first match and false for an empty list.
     */
    public boolean isAdd(List<Products> list , Products products){
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getId().equals(products.getId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(PrescriptionsDrugBean bean, int position) {
        // Opens the drug details web page for this drug's id.
        WebViewActivity.forward(mContext, "https://test.app.example/#/drugDetails?id=" + bean.getId());
    }

    @Override
    public void onItemSetClick(PrescriptionsDrugBean bean, int position) {
        // The dialog gets the drug and its list position; its save returns through
        // onDialogDrugCallBack.
        DrugSetDialogFragment dialogFragment = new DrugSetDialogFragment();
        dialogFragment.setPrescriptionsDrugBean(bean);
        dialogFragment.setPosition(position);
        dialogFragment.setOnSaveListener(this);
        dialogFragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "DrugSetDialogFragment");
    }


    @Override
    public void onDialogDrugCallBack(PrescriptionsDrugBean bean , int position) {
        // Updates the master list and the prescription, then pushes the new subset to the drug's
        // category page if it has a holder.
        refreshDrugs(bean);
        refreshClassDrugs(bean);
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves search mode; clearing focus makes the focus listener show
        // the pager again. The next press closes the screen.
        if (ediTextFocusable) {
            ediTextFocusable = false;
            mEditText.clearFocus();
        } else {
            finish();
        }
    }

    private void refreshDrugs(PrescriptionsDrugBean bean) {
        // Edits the prescription's product list in place and writes it back with setProducts
        // below.
        List<Products> list = createPrescription.getProducts();
        for (int i = 0; i < allDrugsList.size(); i++) {
            // Any master-list entry with the same drug id is replaced by the edited bean, so
            // filters and search see the new settings.
            if (allDrugsList.get(i).getId().equals(bean.getId())) {
                allDrugsList.set(i, bean);
            }
            mAdapter.refreshData(allDrugsList);
        }
        // A set drug adds its product, or replaces the one with the same product id. An unset drug
        // removes products whose id equals the drug id. For example, with products [A, B], saving
        // B as set replaces B in place, while clearing B leaves [A].
        if (bean.isSet()) {
            if(!isAdd(list,bean.getProducts())){
                list.add(bean.getProducts());
            }else{
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(bean.getProducts().getId())) {
                        list.set(i,bean.getProducts());
                    }
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(bean.getId())) {
                    list.remove(i);
                }
            }
        }
        createPrescription.setProducts(list);
        // Logs the whole prescription as JSON after each change.
        DoctorLog.e("json==", JSON.toJSONString(createPrescription));
    }

    /**
     * Only holders whose category id equals the drug's class id are given the re-filtered list.
     */
    private void refreshClassDrugs(PrescriptionsDrugBean bean) {
        for (int i = 0; i < mClassBeanList.size(); i++) {
            if (mClassBeanList.get(i).getId().equals(bean.getClassId())) {
                // pages that were never opened have no view holder yet
                DrugsViewHolder vh = mViewHolders.get(i);
                if (vh != null) {
                    vh.setDrugs(getClassDrugs(mClassBeanList.get(i).getId()));
                }
            }
        }
    }
}
