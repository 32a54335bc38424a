/*
 * Shows a doctor's patients grouped under index titles sent by the server. A side index bar jumps
 * between groups, and the list can be narrowed by keyword search, a label filter grid and a drawer
 * of tumor, sex and age filters. Every filter writes into the one shared PatientByDoctor query,
 * and each change ends in initPatient, which requests the list again, rebuilds the map from index
 * positions to rows and refreshes the adapter. Tumors load once at start to fill the drawer;
 * labels load at start and again after the label dialog saves. The search box, index bar and
 * scroll sync are wired only after the first non-empty patient load.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.SideIndexBar;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.interfaces.OnLabelItemClickListener;
import com.belvero.nccndoctor.common.model.TumorBean;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_home.adapter.ScreeningLabelAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.LabelBean;
import com.belvero.nccndoctor.section.doctor_main.adapter.PatientRecordAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.ScreenAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.ScreenSexAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientByDoctor;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.bean.ScreenIngBean;
import com.belvero.nccndoctor.section.doctor_main.dialog.LabelSetDialogFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;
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

public class PatientArchivesActivity extends DoctorBaseActivity implements View.OnClickListener, LabelSetDialogFragment.OnDialogSaveClickListener {

    /**
     * Starts this screen with a plain intent and no extras, so all of its state comes from the
     * server calls made in initView.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PatientArchivesActivity.class));
    }

    @Override
    protected void initSystemFit() {
        setFitSystemForTheme(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_archives;
    }

    private SwipeRecyclerView mRecyclerView;
    private PatientRecordAdapter patientRecordAdapter;
    private SideIndexBar mIndexBar;
    private LinearLayoutManager mLayoutManager;
    /**
     * Maps index-bar positions to adapter positions; it is filled on each successful load in
     * initPatient and read when the user taps the index bar.
     */
    private SparseIntArray mSparseArray;
    private EditText mEditText;
    /**
     * Flat list of every patient across all groups, in server order, each tagged with its group
     * title; it is replaced by a new list on every non-empty load.
     */
    List<PatientsBean> patientList;
    /**
     * While true, the scroll listener stops moving the index bar to follow the list; clearing the
     * search text sets it back to false.
     */
    boolean isSearch;
    /**
     * Delivers the debounced search: only message 0 is sent, and any message runs doSearch.
     */
    private Handler mHandler;
    private InputMethodManager imm;
    private boolean ediTextFocusable;
    private DrawerLayout drawerLayout;
    private TextView titleMenu;
    private TextView patient_number;
    /**
     * True when the drawer filters differ from their defaults; it picks the color and icon of the
     * title menu.
     */
    boolean isChoose;
    List<ScreenIngBean> mDiseaseList;
    List<ScreenIngBean> mSex;
    private List<TumorBean> tumorBeans;
    int mTumorSize;
    RecyclerView rcy_screen;
    RecyclerView rcy_sex;
    ScreenAdapter screenAdapter;
    ScreenSexAdapter sexAdapter;
    RangeSeekBar seekBar;
    /**
     * Single query object holding keywords, labels, sex, tumors and age range; every reload sends
     * whatever state it holds at that moment.
     */
    PatientByDoctor patientByDoctor;
    private LinearLayout no_data_container;

    private RelativeLayout rel_menu;
    private ImageView img_arrow;
    private RecyclerView rcy_menu;
    private ScreeningLabelAdapter labelAdapter;
    private List<LabelBean> labelBeans;
    /**
     * Ids of the selected labels, rebuilt from labelBeans on each tap in the label grid.
     */
    private List<String> labelIds;
    /**
     * Guards the update_patient observer, because initIndexBar runs again after every successful
     * load.
     */
    private boolean patientObserverAdded;

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.live_square));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleMenu = findViewById(R.id.titleMenu);
        patient_number = findViewById(R.id.patient_number);
        titleMenu.setText(WordUtil.getString(R.string.live_screen));
        titleMenu.setVisibility(View.VISIBLE);
        // isChoose is still false here, so the menu starts in its unfiltered black style.
        initMenuIcon(isChoose);

        patientByDoctor = new PatientByDoctor();
        mSparseArray = new SparseIntArray();
        no_data_container = findViewById(R.id.no_data_container);
        drawerLayout = findViewById(R.id.drawer_menu);
        patientList = new ArrayList<>();
        labelIds = new ArrayList<>();
        // Locked closed so a swipe cannot open the drawer; it opens only through the titleMenu
        // click, which calls openDrawer directly.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        findViewById(R.id.titleMenu).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_add_patient).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.ll_screening).setOnClickListener(this);
        mIndexBar = findViewById(R.id.index_bar);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.transparent), 100, getResources().getDimensionPixelSize(R.dimen.adaptive_12dp)));
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        patientRecordAdapter = new PatientRecordAdapter(mContext, patientList);
        mRecyclerView.setAdapter(patientRecordAdapter);
        // Tapping a row's label area opens the label dialog for that patient and position; a save
        // comes back through onDialogSaveCallBack.
        patientRecordAdapter.setOnLabelItemClickListener(new OnLabelItemClickListener() {
            @Override
            public void onItemClick(PatientsBean patientsBean, int position) {
                LabelSetDialogFragment dialog = new LabelSetDialogFragment();
                dialog.setPatientsBean(patientsBean);
                dialog.setPosition(position);
                dialog.setOnSaveListener(PatientArchivesActivity.this);
                dialog.show(mContext.getSupportFragmentManager(), "LabelSetDialogFragment");
            }
        });

        seekBar = findViewById(R.id.seek_bar);
        rcy_screen = findViewById(R.id.rcy_screen);
        rcy_sex = findViewById(R.id.rcy_sex);
        // initLabelView sends the first patient request itself, so initView makes no separate call
        // to initPatient.
        initLabelView();
        // The tumor request runs on its own, and the drawer's filter lists stay empty until it
        // succeeds.
        getAllTumor();
    }

    /**
     * Creates labelBeans and labelIds anew, so calling it again drops any label selection before
     * it reloads both labels and patients.
     */
    private void initLabelView() {
        labelBeans = new ArrayList<>();
        labelIds = new ArrayList<>();
        rel_menu = findViewById(R.id.rel_menu);
        img_arrow = findViewById(R.id.img_arrow);
        rel_menu.setOnClickListener(this);
        rcy_menu = findViewById(R.id.container);
        rcy_menu.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        labelAdapter = new ScreeningLabelAdapter(this);
        rcy_menu.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new OnItemClickListener<LabelBean>() {
            @Override
            public void onItemClick(LabelBean bean, int position) {
                // Toggles the tapped label, then rebuilds labelIds from scratch over every bean,
                // so ids keep labelBeans order and none repeats; for example, labels [a,b,c] with
                // a selected become [a,c] after a tap on c.
                labelIds.clear();
                labelBeans.get(position).setSelect(!labelBeans.get(position).isSelect());
                for (int j = 0; j < labelBeans.size(); j++) {
                    if (labelBeans.get(j).isSelect()) {
                        labelIds.add(labelBeans.get(j).getId());
                    }
                }

                labelAdapter.notifyDataSetChanged();
                // Collapses the grid before reloading, so the user sees the filtered list at once.
                rel_menu.setVisibility(View.GONE);
                img_arrow.setImageResource(R.mipmap.icon_arrow_up_3);
                initPatient();
            }
        });
        refreshLabel();
        initPatient();
    }

    private void refreshLabel() {
        MainHttpUtil.loadDoctorLabelList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The click listener indexes labelBeans by adapter position, so this freshly
                // parsed list must be the one handed to the adapter.
                labelBeans = JSON.parseArray(data, LabelBean.class);
                labelAdapter.refreshData(labelBeans);
            }
        });
    }

    private void getAllTumor() {
        CommonHttpUtil.getTumorAll("2", new CommonCallback<String>() {
            @Override
            public void callback(String result) {
                // An empty result leaves tumorBeans null and mTumorSize at 0, so a later
                // initDisease builds an empty tumor list instead of failing.
                if (!TextUtils.isEmpty(result)) {
                    tumorBeans = JSON.parseArray(result, TumorBean.class);
                    mTumorSize = tumorBeans.size();
                    initDisease();
                }
            }
        });
    }

    private void initSearch() {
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
                // Search key: hide the keyboard, drop any pending debounced search, then search at
                // once so the same query is not sent twice.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    // Each keystroke cancels the queued search, so only the last change within the
                    // delay reaches the server.
                    if (!TextUtils.isEmpty(charSequence)) {
                        // debounce: search 500 ms after the last keystroke
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        // Cleared text ends search mode and reloads at once; doSearch then sends
                        // an empty keyword.
                        isSearch = false;
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private void doSearch() {
        // Trimmed, so text made only of spaces searches with an empty keyword.
        String s = mEditText.getText().toString().trim();
        patientByDoctor.setKeyWords(s);
        initPatient();
    }

    public void initMenuIcon(boolean ischoose) {
        Drawable drawable;
        // With filters active the text turns blue and uses icon_sx_un; otherwise it is black with
        // icon_sx.
        if (ischoose) {
            drawable = getResources().getDrawable(R.mipmap.icon_sx_un);
            titleMenu.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
        } else {
            titleMenu.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
            drawable = getResources().getDrawable(R.mipmap.icon_sx);
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleMenu.setCompoundDrawables(null, null, drawable, null);
    }

    public void initIndexBar() {
        mIndexBar.setActionListener(new SideIndexBar.ActionListener() {
            @Override
            public void onSelectionPosition(int position) {
                // SparseIntArray.get returns 0 for a missing key, so a position with no mapping
                // scrolls to the top.
                int myPosition = mSparseArray.get(position);
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(myPosition, 0);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isSearch) {
                    // Keeps the index bar on the group title of the first visible patient, which
                    // works because each PatientsBean was tagged with its title.
                    int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (mIndexBar != null && patientList.size() > 0) {
                        mIndexBar.setSelectionIndex(patientList.get(firstVisibleItemPosition).getIndex());
                    }
                }
            }
        });
        if (!patientObserverAdded) {
            patientObserverAdded = true;
            // Any post on update_patient reloads the list with the current filters; observing with
            // this activity ties the subscription to its lifecycle.
            LiveDataBus.get().with("update_patient").observe(this, o -> {
                initPatient();
            });
        }
    }


    public void initPatient() {
        // Labels are written on every request, so the label selection is always sent along with
        // the search and drawer filters.
        patientByDoctor.setLabelList(labelIds);
        MainHttpUtil.patientByDoctor(patientByDoctor, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty response or an empty array only shows the no-data view; the adapter is
                // not refreshed in that path.
                if (TextUtils.isEmpty(info)) {
                    no_data_container.setVisibility(View.VISIBLE);
                } else {
                    JSONArray jsonArray = (JSONArray) JSON.parse(info);
                    List<String> mData = new ArrayList<>();
                    if (jsonArray.size() == 0) {
                        no_data_container.setVisibility(View.VISIBLE);
                    } else {
                        // Fills the index map: each group's bar position (i+1) points to the
                        // number of patients in earlier groups plus one. For groups A with 3
                        // patients and B with 2, the map holds 0→0, 1→1, 2→4 and mData is [A, B].
                        mSparseArray.put(0, 0);
                        patientList = new ArrayList<>();
                        int allListSize = jsonArray.size();
                        for (int i = 0; i < allListSize; i++) {
                            if (i == 0) {
                                mSparseArray.put(1, 1);
                            } else {
                                mSparseArray.put(i + 1, patientList.size() + 1);
                            }
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            String key = jObject.getString("title");
                            mData.add(key);
                            JSONArray getArray = jObject.getJSONArray("lists");
                            int size = getArray.size();
                            for (int j = 0; j < size; j++) {
                                // Each entry is parsed from its JSON text and tagged with its
                                // group title, which the scroll listener later sends back to the
                                // index bar.
                                PatientsBean patientsBeans = JSON.parseObject(getArray.getString(j), PatientsBean.class);
                                patientsBeans.setIndex(key);
                                patientList.add(patientsBeans);
                            }
                        }
                        // initIndexBar and initSearch run on every non-empty load; only the
                        // LiveData observer inside initIndexBar is guarded against registering
                        // again.
                        initIndexBar();
                        mIndexBar.setData(mData);
                        patientRecordAdapter.refreshData(patientList);
                        initSearch();
                        no_data_container.setVisibility(View.GONE);
                        setPatientNumber(patientList.size());
                    }
                }
            }

            @Override
            public void onFinish() {
                hideScreen();
            }
        });
    }

    private void setPatientNumber(int number) {
        // Puts the count inside a font tag colored #4864FD; Html.fromHtml turns it into styled
        // text.
        String numberName = "共有患者<font color='#4864FD'>" + number + "</font>名";
        patient_number.setText(Html.fromHtml(numberName));
    }

    /**
     * Resets the drawer widgets: every tumor and both sex options come back unselected, and the
     * age slider returns to 0–100. Adapters and layout managers are created on the first call
     * only, so the reset button can reuse this method safely.
     */
    public void initDisease() {
        mDiseaseList = new ArrayList<>();
        for (int i = 0; i < mTumorSize; i++) {
            mDiseaseList.add(new ScreenIngBean(tumorBeans.get(i).getName(), tumorBeans.get(i).getId(), false));
        }

        if (screenAdapter == null) {
            screenAdapter = new ScreenAdapter(mContext);
            rcy_screen.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
            rcy_screen.setAdapter(screenAdapter);
        }
        screenAdapter.setList(mDiseaseList);

        mSex = new ArrayList<>();
        mSex.add(new ScreenIngBean("男", "1", false));
        mSex.add(new ScreenIngBean("女", "2", false));
        if (sexAdapter == null) {
            sexAdapter = new ScreenSexAdapter(mContext);
            rcy_sex.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
            rcy_sex.setAdapter(sexAdapter);
        }
        sexAdapter.refList(mSex);

        // The full range 0 to 100 is the one the confirm check treats as "no age filter".
        seekBar.setProgress(0f, 100f);
        seekBar.setIndicatorTextDecimalFormat("0");
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Ages are stored as whole-number strings, so a slider value of 17.6 becomes "18".
                patientByDoctor.setStartAge(String.format("%.0f", min));
                patientByDoctor.setEndAge(String.format("%.0f", max));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleMenu) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (id == R.id.tv_cancel) {
            drawerLayout.closeDrawer(Gravity.END);
        } else if (id == R.id.tv_confirm) {
            drawerLayout.closeDrawer(Gravity.END);
            // If tumors never loaded, this builds empty lists so both adapters exist before their
            // selections are read.
            if (sexAdapter == null || screenAdapter == null) {
                initDisease();
            }
            patientByDoctor.setSex(sexAdapter.getItemID());
            patientByDoctor.setTumor(screenAdapter.getChooseList());
            // Because && binds tighter than ||, the age counts as unfiltered when startAge is null
            // or when the range is exactly "0" to "100". For example, no sex, no tumors and ages
            // 0–100 give isChoose false; a start age of "18" gives true.
            if (TextUtils.isEmpty(patientByDoctor.getSex()) && patientByDoctor.getTumor().size() == 0 && (patientByDoctor.getStartAge() == null || patientByDoctor.getStartAge().equals("0") && patientByDoctor.getEndAge().equals("100"))) {
                isChoose = false;
            } else {
                isChoose = true;
            }
            initMenuIcon(isChoose);
            initPatient();
        } else if (id == R.id.tv_add_patient) {
            AddPatientsActivity.forward(mContext);
        } else if (id == R.id.tv_reset) {
            initDisease();
        } else if (id == R.id.ll_screening) {
            // Toggles the label grid; the arrow points down while the grid is open and up while it
            // is closed.
            if (rel_menu.getVisibility() == View.GONE) {
                rel_menu.setVisibility(View.VISIBLE);
                img_arrow.setImageResource(R.mipmap.icon_arrow_down_3);
            } else {
                rel_menu.setVisibility(View.GONE);
                img_arrow.setImageResource(R.mipmap.icon_arrow_up_3);
            }
        } else if (id == R.id.rel_menu) {
            // A tap on the open menu's container closes it; taps on label items go through the
            // adapter's listener instead.
            rel_menu.setVisibility(View.GONE);
            img_arrow.setImageResource(R.mipmap.icon_arrow_up_3);
        }
    }

    @Override
    public void onBackPressed() {
        // When the flag is set, the first back press only clears focus from the search box;
        // otherwise it closes the screen.
        if (ediTextFocusable) {
            ediTextFocusable = false;
            mEditText.clearFocus();
        } else {
            finish();
        }
    }

    // 创建菜单：
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Each row gets one red delete button on its right side, as wide as adaptive_99dp and
            // as tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.adaptive_99dp);

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };
    // RecyclerView的Item的Menu点击监听。
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
            // Closes the swiped-open menu before the confirm dialog appears.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            menuBridge.getPosition();

            // Only the right menu has an item, so this branch is the delete action.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                DialogUtil.showSimpleDialog(mContext, "是否删除当前患者？", new DialogUtil.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // The position captured at the click indexes patientList, so patientList
                        // must keep the same order as the adapter rows.
                        MainHttpUtil.deletePatient(patientList.get(position).getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                // Tells the home screen to refresh, then reloads this list so the
                                // deleted patient disappears.
                                LiveDataBus.get().with("update_home").postValue("update_home");
                                initPatient();
                            }
                        });
                    }
                });
            }
        }
    };

    @Override
    public void onDialogSaveCallBack() {
        initLabelView();
        LiveDataBus.get().with("update_home").postValue("update_home");
    }

}
