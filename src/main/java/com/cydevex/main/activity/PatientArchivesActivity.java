/*
 * Shows a doctor's patient archive as a swipe-deletable list grouped under letter titles, with a
 * side index bar, a debounced name or pinyin search, and a drawer of filters for disease, sex and
 * age range. main wires the views and starts two requests: initPatient loads the grouped patients
 * and, when the result is non-empty, rebuilds the index bar and search wiring, while getTumorAll
 * fills the disease filter through initDisease. Filter choices are written into the shared
 * patientByDoctor query, which initPatient sends on every reload. Tapping a patient opens the
 * communication screen once the record-audio permission is held, and an "update_patient" event
 * triggers a reload.
 */
package com.cydevex.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.bean.TumorBean;
import com.cydevex.common.custom.SideIndexBar;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.CommonHttpUtil;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DoctorLog;
import com.cydevex.common.utils.HanziToPinyin;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.PatientRecordAdapter;
import com.cydevex.main.adapter.ScreenAdapter;
import com.cydevex.main.adapter.ScreenSexAdapter;
import com.cydevex.main.bean.PatientByDoctor;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.bean.ScreenBean;
import com.cydevex.main.http.MainHttpUtil;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 工作台-> 功能->档案柜
 */

@Route(path = "/main/PatientArchivesActivity")
public class PatientArchivesActivity extends AbsActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks,
        OnItemClickListener<PatientsBean> {

    /**
     * Title-bar text that opens the filter drawer; initMenuIcon changes its color and icon to show
     * whether any filter is active.
     */
    private TextView titleMenu;
    private SwipeRecyclerView mRecyclerView;
    private DrawerLayout drawerLayout;
    private LinearLayout no_data_container;
    private SideIndexBar mIndexBar;
    private PatientRecordAdapter patientRecordAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Maps an index-bar position to the list position to scroll to. initPatient fills it so that
     * key i+1 holds the number of patients in earlier groups plus one, and key 0 holds 0.
     */
    private SparseIntArray mSparseArray;
    private EditText mEditText;
    private InputMethodManager imm;
    private boolean ediTextFocusable;


    /**
     * Full list from the last load. initPatient replaces it with a new list on every load, so the
     * adapter only sees new data through refreshData.
     */
    List<PatientsBean> patientList;
    /******************* 搜索 ************************/
    List<PatientsBean> searchList;
    /**
     * Debounces typing: message 0 runs doSearch, and any pending message is removed before a new
     * one is queued.
     */
    private Handler mHandler;
    /**
     * True while the adapter shows searchList. It makes the scroll listener stop syncing the index
     * bar and sends swipe delete to the search results.
     */
    boolean isSearch;

    /******************* 筛选模块 ************************/
    boolean isChoose;
    RangeSeekBar seekBar;
    RecyclerView rcy_screen;
    RecyclerView rcy_sex;
    List<ScreenBean> mSex;
    List<ScreenBean> mDiseaseList;
    ScreenSexAdapter sexAdapter;
    ScreenAdapter screenAdapter;


    private List<TumorBean> tumorBeans;
    /**
     * Query object for the patient request; the filter drawer writes sex, tumors and age range
     * into it, and initPatient sends it.
     */
    PatientByDoctor patientByDoctor;
    int mTumorSize;
    /**
     * Patient chosen by the last tap, kept here because openCommunication may run later, after a
     * permission round trip.
     */
    PatientsBean patientsBean;

    /**
     * 语言权限
     */
    private static final int RC_AUDIO_CONTACTS_PERM = 124;
    /**
     * Permissions checked and requested for the communication screen; RC_AUDIO_CONTACTS_PERM ties
     * the request to openCommunication.
     */
    String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_archives;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.live_square));
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        titleMenu = findViewById(R.id.titleMenu);
        titleMenu.setText(WordUtil.getString(R.string.live_screen));
        titleMenu.setVisibility(View.VISIBLE);
        // isChoose is still false here, so the menu starts with black text and the plain filter
        // icon.
        initMenuIcon(isChoose);

        // Registration lets addPatientSuccess receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        patientByDoctor = new PatientByDoctor();

        mSparseArray = new SparseIntArray();
        no_data_container = findViewById(R.id.no_data_container);
        drawerLayout = findViewById(R.id.drawer_menu);
        patientList = new ArrayList<>();
        searchList = new ArrayList<>();
        // Locking stops users from swiping the drawer open; onClick opens and closes it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        findViewById(R.id.titleMenu).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_add_patient).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);

        mIndexBar = (SideIndexBar) findViewById(R.id.index_bar);
        mRecyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.transparent),
                100, getResources().getDimensionPixelSize(R.dimen.adaptive_10dp)));
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        // The adapter starts with the empty patientList and is refilled later by initPatient
        // through refreshData.
        patientRecordAdapter = new PatientRecordAdapter(mContext, patientList);
        mRecyclerView.setAdapter(patientRecordAdapter);
        patientRecordAdapter.setOnItemClickListener(this);

        seekBar = findViewById(R.id.seek_bar);
        rcy_screen = findViewById(R.id.rcy_screen);
        rcy_sex = findViewById(R.id.rcy_sex);

        initPatient();
        // When the tumor response is empty, tumorBeans stays null and mTumorSize stays 0, so the
        // filter adapters are built later, when tv_confirm finds them missing.
        CommonHttpUtil.getTumorAll(new CommonCallback<String>() {
            @Override
            public void callback(String bean) {
                if (!TextUtils.isEmpty(bean)){
                    tumorBeans = JSON.parseArray(bean, TumorBean.class);
                    mTumorSize = tumorBeans.size();
                    initDisease();

                }
            }
        });

    }

    /**
     * 初始化搜索框
     */
    private void initSearch() {

        // Each queued message runs doSearch on this handler's thread, so a search runs 500 ms
        // after the last keystroke.
        mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                doSearch();
            }
        };
        mEditText = (EditText) findViewById(R.id.edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard's search key hides the keyboard, cancels the pending
                // debounced search and searches at once.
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
                // Every text change cancels the queued search. Non-empty text queues a new one;
                // empty text leaves search mode and shows the full patientList again.
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(s)) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        isSearch = false;
                        Log.e("刷新 最新数据", patientList.size() + "");
                        patientRecordAdapter.refreshData(patientList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // A patient matches if the trimmed key is inside the name as typed, or if the upper-cased
        // key is inside the joined pinyin of the name. For example, "zh" is checked as "ZH"
        // against the pinyin.
        String key = mEditText.getText().toString().trim();
        searchList.clear();
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < patientList.size(); i++) {
                if (patientList.get(i).getName().contains(key) || getPinYin(patientList.get(i).getName()).contains(key.toUpperCase())) {
                    searchList.add(patientList.get(i));
                }
            }
            patientRecordAdapter.refreshData(searchList);
            isSearch = true;
        } else {
            // A key that is empty after trimming only shows a toast. The displayed list and
            // isSearch stay as they were.
            ToastUtil.show(WordUtil.getString(R.string.content_empty));
        }
    }


    /**
     * Joins the target text of every token HanziToPinyin returns for the name into one string,
     * used by doSearch for letter matching.
     */
    private String getPinYin(String name) {
        String str = "";
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
        for (int j = 0; j < tokens.size(); j++) {
            str += tokens.get(j).target;
        }
        return str;
    }

    /**
     * 初始化右上角的 筛选按钮
     *
     * @param isChoose 是否选择了 筛选条件
     */
    public void initMenuIcon(boolean isChoose) {
        Drawable img_channel;
        if (isChoose) {
            img_channel = getResources().getDrawable(R.mipmap.icon_sx_un);
            titleMenu.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
        } else {
            titleMenu.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
            img_channel = getResources().getDrawable(R.mipmap.icon_sx);
        }
        // Bounds are set by hand because setCompoundDrawables draws a drawable at its own bounds
        // and does not size it.
        img_channel.setBounds(0, 0, img_channel.getMinimumWidth(), img_channel.getMinimumHeight());
        titleMenu.setCompoundDrawables(null, null, img_channel, null);
    }


    /**
     * 初始化 索引条
     */
    public void initIndexBar() {

        mIndexBar.setActionListener(new SideIndexBar.ActionListener() {
            @Override
            public void onSelectionPosition(int position) {
                // SparseIntArray.get returns 0 for a key it does not hold, so an unmapped bar
                // position scrolls to the top.
                int index = mSparseArray.get(position);
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(index, 0);
                }
            }

        });

        // 设置滚动事件监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This only runs outside search mode, because pos is read against patientList.
                // findFirstVisibleItemPosition returns -1 when nothing is visible, and the pos
                // check skips that case.
                if (!isSearch) {
                    int pos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (mIndexBar != null && pos >= 0) {
                        // Highlights the group title of the first visible patient, taken from the
                        // index stored by initPatient.
                        mIndexBar.setSelectionIndex(patientList.get(pos).getIndex());
                    }
                }
            }
        });
    }


    /**
     * Runs on the main thread so the reload can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addPatientSuccess(UpdateInfoEvent e) {
        if (e.getUpdateKey().equals("update_patient")) {
            initPatient();
        }
    }

    public void initPatient() {


        //查询所有档案柜患者
        MainHttpUtil.patientByDoctor(patientByDoctor, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

                if (!TextUtils.isEmpty(info)) {
                    // The response is an array of groups, each with a "title" and a "lists" array
                    // of patients.
                    JSONArray array = (JSONArray) JSON.parse(info);
                    // 声明 字母导航 的集合
                    List<String> pinYinList = new ArrayList<>();
                    // With no groups, only the empty view is shown; patientList and the adapter
                    // are left as they were.
                    if (array.size() == 0) {
                        no_data_container.setVisibility(View.VISIBLE);
                    } else {

                        // Example with group A of 3 patients then group B of 2: the keys map 0→0,
                        // 1→1 and 2→4, because B's entry is the 3 earlier patients plus one.
                        mSparseArray.put(0, 0);
                        patientList = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            if (i == 0) {
                                mSparseArray.put(i + 1, i + 1);
                            } else {
                                mSparseArray.put(i + 1, patientList.size() + 1);
                            }
                            //获取 标题
                            JSONObject json = array.getJSONObject(i);
                            String pinYin = json.getString("title");
                            //添加到 索引条的 集合
                            pinYinList.add(pinYin);
                            // 获取 人员信息
                            JSONArray jsonArray = json.getJSONArray("lists");

                            for (int j = 0; j < jsonArray.size(); j++) {
                                PatientsBean pb = JSON.parseObject(jsonArray.getString(j), PatientsBean.class);
                                // Tags each patient with its group title, which the scroll
                                // listener reads to highlight the index bar.
                                pb.setIndex(pinYin);
                                patientList.add(pb);
                            }
                        }
                        // Listeners are attached before the new data is set. initSearch runs only
                        // after a non-empty load, so search stays inactive until then.
                        initIndexBar();
                        mIndexBar.setData(pinYinList);
                        patientRecordAdapter.refreshData(patientList);
                        initSearch();
                        no_data_container.setVisibility(View.GONE);

                    } //end else

                } else {
                    no_data_container.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFinish() {
                hideScreen();
            }
        });

    }


    /**
     * 初始化 筛选条件
     */
    public void initDisease() {

        // Rebuilds the disease and sex lists with nothing selected and reuses the adapters once
        // they exist. tv_reset uses this to clear selections, but the query changes only when
        // tv_confirm is pressed.
        mDiseaseList = new ArrayList<>();
        // When tumors never loaded, mTumorSize is 0 and the loop never reads the null tumorBeans.
        for (int index = 0; index < mTumorSize; index++) {
            mDiseaseList.add(new ScreenBean(tumorBeans.get(index).getName(), tumorBeans.get(index).getId(), false));
        }
        if (screenAdapter == null) {
            screenAdapter = new ScreenAdapter(mContext);
            //适配器
            rcy_screen.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
            rcy_screen.setAdapter(screenAdapter);
        }
        screenAdapter.setList(mDiseaseList);

        //性别
        mSex = new ArrayList<>();
        // The second value of each entry is the sex code the adapter reports through getItemID,
        // which tv_confirm writes into the query.
        mSex.add(new ScreenBean("男", "1", false));
        mSex.add(new ScreenBean("女", "2", false));


        if (sexAdapter == null) {
            sexAdapter = new ScreenSexAdapter(mContext);
            rcy_sex.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
            rcy_sex.setAdapter(sexAdapter);
        }
        sexAdapter.refList(mSex);


        //年龄
        seekBar.setProgress(0, 100);
        seekBar.setIndicatorTextDecimalFormat("0");
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // "%.0f" rounds to a whole number, so a thumb at 34.6 sends "35".
                patientByDoctor.setStartAge(String.format("%.0f", leftValue));
                patientByDoctor.setEndAge(String.format("%.0f", rightValue));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

    }

    // =================== 权限 申请  =====================

    private boolean hasPermissions() {

        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * Because of this annotation, EasyPermissions calls this method again once the request for
     * RC_AUDIO_CONTACTS_PERM is granted. onPermissionsGranted and the settings return also call
     * it.
     */
    @AfterPermissionGranted(RC_AUDIO_CONTACTS_PERM)
    public void openCommunication() {

        //判断是否获取权限
        if (hasPermissions()) {
            PatientCommunicationActivity.forward(mContext, patientsBean, 0x0000);

        } else {
            // Asks for the permission with a rationale; the result comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(((Activity) mContext), "患者沟通需要录音权限，否则无法正常使用！",
                    RC_AUDIO_CONTACTS_PERM, permissions);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        openCommunication();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        DoctorLog.e("请求权限被拒。。");
        // (Optional) Check whether the user denied any permissions
        // and checked "NEVER ASK AGAIN." This will display a dialog
        // directing them to enable the permission in app settings

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 判断是否勾选禁止后不再询问
            new AppSettingsDialog.Builder(this)
                    .setRationale("是否打开设置去修改权限，否则无法正常使用扫一扫功能！")
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen, the permission is checked again and the screen opens only
        // if it is now granted.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (hasPermissions()) {
                openCommunication();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super so no event reaches the activity while it is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // =================== 侧滑菜单 配置 事件  =====================
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Builds one red delete button on the right of every row; a height of -1 is
            // match-parent, so the button fills the row's height.
            int width = getResources().getDimensionPixelSize(R.dimen.adaptive_99dp);

            SwipeMenuItem deleteItem = new SwipeMenuItem(PatientArchivesActivity.this.mContext)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧。
        }
    };
    /**
     * RecyclerView Item的Menu点击监听。
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
            // The menu is closed before the dialog opens so the row is back in place.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
            menuBridge.getPosition();

            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {

                DialogUitl.showSimpleDialog(mContext, "是否删除当前患者？", new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // position is an index into the displayed list, so the item is taken from
                        // searchList or patientList according to isSearch when the user confirms.
                        final PatientsBean item = isSearch ? searchList.get(position) : patientList.get(position);
                        MainHttpUtil.deletePatient(item.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                // The item is removed from both lists because a search result also
                                // appears in patientList, then the adapter is refreshed with
                                // whichever list is shown.
                                patientList.remove(item);
                                searchList.remove(item);
                                patientRecordAdapter.refreshData(isSearch ? searchList : patientList);

                            }
                        });
                    }
                });

            }
        }
    };

    // =================== 点击 事件  =====================

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleMenu) {
            // RIGHT and END are used as the drawer's gravity; the lint suppression covers the
            // RIGHT constant.
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (id == R.id.tv_cancel) {
            drawerLayout.closeDrawer(Gravity.END);
        } else if (id == R.id.tv_confirm) {
            drawerLayout.closeDrawer(Gravity.END);
            // If the tumor request never filled the drawer, initDisease builds the adapters so the
            // next two lines have something to read.
            if (sexAdapter == null || screenAdapter == null) {
                initDisease();
            }
            patientByDoctor.setSex(sexAdapter.getItemID());
            patientByDoctor.setTumor(screenAdapter.getChooseList());
            // The filter counts as inactive only with no sex, no tumors and an age range of
            // exactly "0" to "100". For example, age 0–100 with sex "1" selected is active, so the
            // menu turns blue.
            if (TextUtils.isEmpty(patientByDoctor.getSex()) && patientByDoctor.getTumor().size() == 0 &&
                    patientByDoctor.getStartAge().equals("0") && patientByDoctor.getEndAge().equals("100")) {
                isChoose = false;
            }else {
                isChoose = true;
            }
            initMenuIcon(isChoose);
            // Reloads using the updated query; hideScreen runs when the request finishes.
            initPatient();
        } else if (id == R.id.tv_add_patient) {
            AddPatientsActivity.forward(mContext);
        } else if (id == R.id.tv_reset) {
            initDisease();
        }
    }


    @Override
    public void onItemClick(PatientsBean bean, int position) {
        // The bean is stored before openCommunication because a permission request may delay the
        // call that actually opens the screen.
        patientsBean = bean;
        openCommunication();

    }

    @Override
    public void onBackPressed() {
        // When the focus flag is set, back clears focus from the search box instead of closing the
        // screen.
        if (ediTextFocusable) {
            ediTextFocusable = false;
            mEditText.clearFocus();
        } else {
            finish();
        }
    }
}
