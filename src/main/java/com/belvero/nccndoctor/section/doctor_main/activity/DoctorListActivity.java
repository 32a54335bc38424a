/*
 * Lists doctors of the type passed in the start intent as a paged, refreshable list, with a
 * horizontal row of filter chips above it. Tapping a chip fetches its options (operation types,
 * tumors, departments, hospital levels or the region tree) and shows a picker. Each pick writes
 * the chosen label back onto that chip, stores the value in one of the shared filter fields and
 * reloads the list, whose page loader reads all those fields on every call. Tapping a doctor, or
 * returning with a result from the search screen, posts or accepts the selection and closes this
 * screen.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.custom.CommonRefreshView;
import com.belvero.nccndoctor.common.event.ConsultationEvent;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.model.TumorBean;
import com.belvero.nccndoctor.common.utils.CityUtil;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.DoctorScreeningAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.SearchDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the click listener for doctor rows in the list adapter and for the search bar.
 */
public class DoctorListActivity extends DoctorBaseActivity implements OnItemClickListener<DoctorBean>, View.OnClickListener {
    private CommonRefreshView mRefreshView;
    private SearchDoctorAdapter mAdapter;
    private RecyclerView rcy_screening;
    private DoctorScreeningAdapter doctorScreeningAdapter;
    /**
     * Filter chips shown in the horizontal row; each chip's id selects which picker opens, and its
     * name is overwritten with the picked label.
     */
    List<ClassBean> screenBeans;

    /**
     * Current filter values, all null until picked. loadData passes them to the page request as
     * they stand, and a new pick replaces only its own field, so earlier filters stay in effect.
     */
    String provinceId;
    String cityId;
    String countyId;
    String tumorId;
    String level;
    String departmentId;

    /**
     * Starts this screen with the doctor type stored under "doctor_type", which initView reads
     * back into mType.
     */
    public static void forward(Context context, String type) {
        Intent intent = new Intent(context, DoctorListActivity.class);
        intent.putExtra("doctor_type", type);
        context.startActivity(intent);
    }

    /**
     * Doctor type from the intent. It must be non-null, since initView calls equals on it and the
     * adapter and page request both receive it.
     */
    private String mType;

    @Override
    protected void initView() {
        // Read before initListData, because the adapter and the first page request both use mType.
        mType = getIntent().getStringExtra("doctor_type");
        setTitle(WordUtil.getString(R.string.choose_doctor));
        findViewById(R.id.ll_search).setOnClickListener(this);
        initListData();
        screenBeans = new ArrayList<>();
        rcy_screening = findViewById(R.id.rcy_screening);
        LinearLayoutManager emotionLayoutManager = new LinearLayoutManager(mContext);
        emotionLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcy_screening.setLayoutManager(emotionLayoutManager);
        // Type "2" gets chips with ids "1" and "2" (operation type and region); any other type
        // gets ids "3" to "5" (tumor, department, hospital level). The switch below relies on
        // these ids.
        if (mType.equals("2")) {
            screenBeans.add(new ClassBean("1", "影像特长"));
            screenBeans.add(new ClassBean("2", "全部地区"));
        } else {
            screenBeans.add(new ClassBean("3", "擅长病种"));
            screenBeans.add(new ClassBean("4", "所在科室"));
            screenBeans.add(new ClassBean("5", "医院级别"));
        }

        // The screen width in pixels is handed to the chip adapter along with the chips.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        doctorScreeningAdapter = new DoctorScreeningAdapter(mContext, screenBeans, dm.widthPixels);
        rcy_screening.setAdapter(doctorScreeningAdapter);

        doctorScreeningAdapter.setOnItemClickListener(new OnItemClickListener<ClassBean>() {
            @Override
            public void onItemClick(ClassBean bean, int position) {
                // Dispatches on the chip id set above; an id not listed here does nothing.
                switch (bean.getId()) {
                    case "1":
                        initOperationType();
                        break;
                    case "2":
                        initAddress();
                        break;
                    case "3":
                        initTumor();
                        break;
                    case "4":
                        initDepartment();
                        break;
                    case "5":
                        initLevel();
                        break;
                }
            }
        });

    }

    /**
     * Wires the refresh view to the doctor page API through a DataHelper, then triggers the first
     * load. refresh() is later called again after every filter change.
     */
    public void initListData() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<DoctorBean>() {
            @Override
            public RefreshAdapter<DoctorBean> getAdapter() {
                // Created lazily on the first request and then reused, so the row click listener
                // is attached only once.
                if (mAdapter == null) {
                    mAdapter = new SearchDoctorAdapter(mContext, mType);
                    mAdapter.setOnItemClickListener(DoctorListActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The second argument is always an empty string. The filter fields are read at
                // call time, so each page reflects the filters set most recently.
                MainHttpUtil.getDoctorPage(mType, "", tumorId, provinceId, cityId,
                        countyId, level, departmentId, p, callback);
            }

            @Override
            public List<DoctorBean> processData(String data) {
                // Takes the "data" field of the response as a JSON array of doctors; if it is
                // missing or empty an empty list is returned instead of null.
                JSONObject obj = JSON.parseObject(data);
                String arr = obj.getString("data");
                List<DoctorBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(arr)) {
                    list = JSON.parseArray(arr, DoctorBean.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<DoctorBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<DoctorBean> list, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // The first load is started here, before the skeleton layout is set on the refresh view.
        refresh();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    /**
     * Reloads the list through the refresh view; every picker calls this after updating its filter
     * field.
     */
    public void refresh() {
        mRefreshView.initData();
    }

    /**
     * Fetches operation types and shows them as names in a picker; the picked index maps back into
     * the same parsed list to get its id.
     */
    public void initOperationType() {
        MainHttpUtil.getOperationType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<String> mKindList = new ArrayList<>();
                if (!TextUtils.isEmpty(info)) {
                    List<ClassBean> desc = JSON.parseArray(info, ClassBean.class);
                    for (int i = 0; i < desc.size(); i++) {
                        mKindList.add(desc.get(i).getName());
                    }
                    // The names array is built in the same order as desc, so a picker index n
                    // refers to desc.get(n).
                    String[] imageTypes = mKindList.toArray(new String[mKindList.size()]);
                    DialogUtil.showImageTypeDialog(mContext, imageTypes, new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            // Relabels only the chip with id "1"; notifyDataSetChanged is needed
                            // because the chip object is changed in place.
                            for (int i = 0; i < screenBeans.size(); i++) {
                                if (screenBeans.get(i).getId().equals("1")) {
                                    screenBeans.get(i).setName(item);
                                }
                            }
                            doctorScreeningAdapter.notifyDataSetChanged();
                            // The picked operation type's id is stored in tumorId, which loadData
                            // passes in the tumor position of the page request.
                            tumorId = desc.get(index).getId();
                            refresh();
                        }
                    });
                } else {
                    CustomToastUtils.showToast("获取会诊类型数据异常，请检后台查数据");
                }
            }
        });
    }

    /**
     * Loads all tumors and offers their names; the pick relabels chip "3" and stores the tumor id.
     * An empty response shows nothing at all.
     */
    public void initTumor() {
        CommonHttpUtil.getTumorAll("1", new CommonCallback<String>() {
            @Override
            public void callback(String info) {
                if (!TextUtils.isEmpty(info)) {
                    List<String> tumor = new ArrayList<>();
                    List<TumorBean> desc = JSON.parseArray(info, TumorBean.class);
                    for (int i = 0; i < desc.size(); i++) {
                        tumor.add(desc.get(i).getName());
                    }
                    String[] tumorNames = tumor.toArray(new String[tumor.size()]);
                    DialogUtil.showTumorIdDialog(mContext, tumorNames, new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            for (int i = 0; i < screenBeans.size(); i++) {
                                if (screenBeans.get(i).getId().equals("3")) {
                                    screenBeans.get(i).setName(item);
                                }
                            }
                            doctorScreeningAdapter.notifyDataSetChanged();
                            tumorId = desc.get(index).getId();
                            refresh();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as the tumor picker, but for departments: relabels chip "4" and sets departmentId,
     * with a toast when the response is empty.
     */
    public void initDepartment() {
        MainHttpUtil.getDepartment(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<String> mKindList = new ArrayList<>();
                if (!TextUtils.isEmpty(info)) {
                    List<ClassBean> desc = JSON.parseArray(info, ClassBean.class);
                    for (int i = 0; i < desc.size(); i++) {
                        mKindList.add(desc.get(i).getName());
                    }
                    String[] keshiType = mKindList.toArray(new String[mKindList.size()]);
                    DialogUtil.showKeShiTypeDialog(mContext, keshiType, new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            for (int i = 0; i < screenBeans.size(); i++) {
                                if (screenBeans.get(i).getId().equals("4")) {
                                    screenBeans.get(i).setName(item);
                                }
                            }
                            doctorScreeningAdapter.notifyDataSetChanged();
                            departmentId = desc.get(index).getId();
                            refresh();
                        }
                    });
                } else {
                    CustomToastUtils.showToast("获取科室数据异常，请检后台查数据");
                }
            }
        });
    }

    /**
     * Hospital levels arrive as a plain JSON string array, so the label itself doubles as the
     * filter value.
     */
    public void initLevel() {
        MainHttpUtil.hospitalLevel(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)) {
                    String[] imageTypes = JSON.parseArray(info, String.class).toArray(new String[0]);
                    DialogUtil.showHospitalLevelDialog(mContext, imageTypes, new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            for (int i = 0; i < screenBeans.size(); i++) {
                                if (screenBeans.get(i).getId().equals("5")) {
                                    screenBeans.get(i).setName(item);
                                }
                            }
                            doctorScreeningAdapter.notifyDataSetChanged();
                            // level holds the picked text (for example the second entry when index
                            // is 1), not an id.
                            level = imageTypes[index];
                            refresh();
                        }
                    });
                } else {
                    CustomToastUtils.showToast("获取医院级别数据异常，请检后台查数据");
                }
            }
        });
    }

    /**
     * Region data is cached by CityUtil. If the cache is null or empty it is loaded from assets
     * behind a loading dialog, and the picker opens only after that load completes.
     */
    private void initAddress() {
        ArrayList<Province> cityList = CityUtil.getInstance().getCityList();
        if (cityList == null || cityList.size() == 0) {
            Dialog loading = DialogUtil.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    // Dismissed before the null check, so the dialog also closes when loading
                    // fails; a null list simply opens no picker.
                    loading.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        } else {
            showChooseCityDialog(cityList);
        }
    }

    /**
     * The three empty strings are passed as the picker's initial province, city and county.
     */
    private void showChooseCityDialog(ArrayList<Province> list) {
        DialogUtil.showCityChooseDialog(mContext, list, "", "", "", new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // All three levels are stored, so the request filters by province, city and county
                // together.
                provinceId = province.getAreaId();
                cityId = city.getAreaId();
                countyId = county.getAreaId();
                for (int i = 0; i < screenBeans.size(); i++) {
                    if (screenBeans.get(i).getId().equals("2")) {
                        // The chip label joins the three names with hyphens, for example
                        // "ProvinceA-CityB-CountyC".
                        screenBeans.get(i).setName(province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName());
                    }
                }
                doctorScreeningAdapter.notifyDataSetChanged();
                refresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_search) {
            Intent intent = new Intent(mContext, SearchDoctorActivity.class);
            intent.putExtra("doctor_type", mType);
            // Request code 10010 is matched in onActivityResult below.
            startActivityForResult(intent, 10010);
        }
    }

    @Override
    public void onItemClick(DoctorBean bean, int position) {
        // Hands the chosen doctor, serialized to JSON, to listeners of "consultation_info" under
        // the "doctor" tag, then closes the list.
        LiveDataBus.get().with("consultation_info").postValue(new ConsultationEvent("doctor", JSON.toJSONString(bean)));
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the search screen also closes this screen, so both screens
        // leave together once a doctor is chosen there.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10010:
                    this.finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that pending doctor page requests stop before the
        // activity is torn down.
        cancelHttp();
        super.onDestroy();
    }

    public void cancelHttp() {
        // Cancels requests by the doctor page path; the other lookups made by this screen are not
        // cancelled here.
        MainHttpUtil.cancel("/doctor/info/doctorPage");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list;
    }
}
