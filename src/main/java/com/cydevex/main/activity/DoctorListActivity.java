/*
 * Lists doctors in pages for the user to pick one, narrowed by filter chips shown in a horizontal
 * strip above the list. Each chip opens a picker, filled from the server or from bundled city
 * data, then stores the chosen value in a filter field, renames the chip, and reloads the list,
 * whose request reads every filter field. Picking a doctor posts a ConsultationEvent carrying the
 * doctor as JSON and closes the screen. A successful return from the search screen closes it too,
 * and onDestroy cancels the pending doctor-page request.
 */
package com.cydevex.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.bean.DoctorBean;
import com.cydevex.common.bean.TumorBean;
import com.cydevex.common.custom.CommonRefreshView;
import com.cydevex.common.event.ConsultationEvent;
import com.cydevex.common.http.CommonHttpUtil;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.common.utils.CityUtil;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.DoctorScreeningAdapter;
import com.cydevex.main.adapter.SearchDoctorAdapter;
import com.cydevex.main.bean.ClassBean;
import com.cydevex.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DoctorListActivity extends AbsActivity implements OnItemClickListener<DoctorBean>, View.OnClickListener {
    private CommonRefreshView            mRefreshView;
    private SearchDoctorAdapter          mAdapter;
    private RecyclerView                 rcy_screening;
    private   DoctorScreeningAdapter doctorScreeningAdapter;
    /**
     * Filter chips, whose ids "1" to "5" select the picker in the click switch; after a pick, the
     * chip's name is replaced by the chosen text.
     */
    List<ClassBean> screenBeans;
    /**
     * The filter fields stay null until a picker sets them and are read again on every page load,
     * so each pick narrows all later requests.
     */
    String cityId;
    String countyId;
    String provinceId;
    String level;
    String tumorId;
    String departmentId;
    /**
     * Doctor type from the Intent, used to choose the chips, to build the adapter, in the page
     * request and when opening search.
     */
    private String                       mType;

    public static void forward(Context context, String type) {
        Intent intent = new Intent(context, DoctorListActivity.class);
        intent.putExtra("doctor_type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list;
    }

    @Override
    protected void main() {
        // mType must not be null, since it is compared with equals when the chips are built.
        mType = getIntent().getStringExtra("doctor_type");
        setTitle(WordUtil.getString(R.string.choose_doctor));
        findViewById(R.id.ll_search).setOnClickListener(this);
        // The list is set up and its first load started before any filter is chosen, so the first
        // request carries only the type.
        initListData();
        screenBeans=new ArrayList<>();
        rcy_screening=findViewById(R.id.rcy_screening);
        LinearLayoutManager screeningLinearLayout=new LinearLayoutManager(mContext);
        screeningLinearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcy_screening.setLayoutManager(screeningLinearLayout);
        // Type "2" gets two chips (imaging specialty and region); any other type gets three
        // (disease, department and hospital level).
        if (mType.equals("2")){
            screenBeans.add(new ClassBean("1","影像特长"));
            screenBeans.add(new ClassBean("2","全部地区"));
        }else {
            screenBeans.add(new ClassBean("3","擅长病种"));
            screenBeans.add(new ClassBean("4","所在科室"));
            screenBeans.add(new ClassBean("5","医院级别"));
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        doctorScreeningAdapter=new DoctorScreeningAdapter(mContext, screenBeans,dm.widthPixels);
        rcy_screening.setAdapter(doctorScreeningAdapter);
        doctorScreeningAdapter.setOnItemClickListener(new OnItemClickListener<ClassBean>() {
            @Override
            public void onItemClick(ClassBean bean, int position) {
                // Ids other than "1" to "5" match no case, so tapping such a chip does nothing.
                switch (bean.getId()){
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
     * 医生列表
     */
    public void initListData() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<DoctorBean>() {
            @Override
            public RefreshAdapter<DoctorBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new SearchDoctorAdapter(mContext, mType);
                    mAdapter.setOnItemClickListener(DoctorListActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Arguments go in a fixed order: type, an empty second value, then the disease,
                // province, city, county, level and department filters and the page number p.
                MainHttpUtil.getDoctorPage(mType,
                        "",
                        tumorId,
                        provinceId,
                        cityId,
                        countyId,
                        level,
                        departmentId,
                        p,
                        callback);
            }

            @Override
            public List<DoctorBean> processData(String info) {
                // Reads the "data" field of the response; if it is missing or empty, an empty list
                // is returned instead of null.
                String data = JSONObject.parseObject(info).getString("data");
                List<DoctorBean> list = new ArrayList<DoctorBean>();
                if (!TextUtils.isEmpty(data)) {
                    list = JSON.parseArray(data, DoctorBean.class);
                }
                return list;
            }

            // The refresh and load-more result callbacks below are empty, so the refresh view's
            // own handling is all that happens.
            @Override
            public void onRefreshSuccess(List<DoctorBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<DoctorBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // The load starts before the skeleton layout id is set.
        refresh();
        mRefreshView.setSkeletonId(R.layout.item_skeleton);
    }

    public void refresh() {
        // Restarts loading through the DataHelper above, so loadData runs with the filter values
        // as they stand now.
        mRefreshView.initData();
    }
    /**
     * The imaging-type id the user picks is written to tumorId, the same field initTumor writes,
     * so whichever of the two pickers was used last decides the value sent.
     */
    public void initOperationType() {
        MainHttpUtil.getOperationType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

                List<String> inputTypeNames = new ArrayList<>();
                // An empty response shows a toast and no picker.
                if (!TextUtils.isEmpty(info)) {
                    List<ClassBean> beans = JSON.parseArray(info, ClassBean.class);
                    for (int i = 0; i < beans.size(); i++) {
                        inputTypeNames.add(beans.get(i).getName());
                    }
                    // Names are added in the same order as beans, so the picker's index selects
                    // the matching bean; for example, picking the second name reads
                    // beans.get(1).getId().
                    DialogUitl.showImageTypeDialog((Activity) mContext, inputTypeNames.toArray(new String[inputTypeNames.size()]), new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            for (int i = 0; i < screenBeans.size(); i++) {
                                if (screenBeans.get(i).getId().equals("1")){
                                    screenBeans.get(i).setName(item);
                                }
                            }
                            doctorScreeningAdapter.notifyDataSetChanged();
                            tumorId=beans.get(index).getId();
                            refresh();
                        }
                    });
                } else {
                    ToastUtil.show("获取会诊类型数据异常，请检后台查数据");
                }

            }
        });
    }
    /**
     * 擅长病种
     */
    public void initTumor() {
        // The disease list comes through a CommonCallback; if it is empty, nothing is shown and no
        // toast appears.
        CommonHttpUtil.getTumorAll(new CommonCallback<String>() {
            @Override
            public void callback(String liveJson) {
                if (!TextUtils.isEmpty(liveJson)){

                    List<String> liveName = new ArrayList<>();
                    List<TumorBean> tumorBeans = JSON.parseArray(liveJson, TumorBean.class);
                    for (int i = 0; i < tumorBeans.size(); i++) {
                        liveName.add(tumorBeans.get(i).getName());
                    }
                    DialogUitl.showTumorIdDialog((Activity) mContext, liveName.toArray(new String[liveName.size()]), new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int position, String item) {
                            // Only the chip with id "3" is renamed, to the picked disease name.
                            for (int i = 0; i < screenBeans.size(); i++) {
                                if (screenBeans.get(i).getId().equals("3")){
                                    screenBeans.get(i).setName(item);
                                }
                            }
                            doctorScreeningAdapter.notifyDataSetChanged();
                            tumorId=tumorBeans.get(position).getId();
                            refresh();
                        }
                    });
                }
            }
        });
    }
    /**
     * Loads departments and stores the picked one's id in departmentId, renaming chip "4".
     */
    public void initDepartment() {
        MainHttpUtil.getDepartment(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

                List<String> inputTypeNames = new ArrayList<>();
                if (!TextUtils.isEmpty(info)) {
                    List<ClassBean> beans = JSON.parseArray(info, ClassBean.class);
                    for (int i = 0; i < beans.size(); i++) {
                        inputTypeNames.add(beans.get(i).getName());
                    }
                    DialogUitl.showKeShiTypeDialog((Activity) mContext, inputTypeNames.toArray(new String[inputTypeNames.size()]), new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            for (int i = 0; i < screenBeans.size(); i++) {
                                if (screenBeans.get(i).getId().equals("4")){
                                    screenBeans.get(i).setName(item);
                                }
                            }
                            doctorScreeningAdapter.notifyDataSetChanged();
                            departmentId=beans.get(index).getId();
                            refresh();
                        }
                    });
                } else {
                    ToastUtil.show("获取科室数据异常，请检后台查数据");
                }

            }
        });
    }
    /**
     * 医院级别
     */
    public void initLevel() {
        MainHttpUtil.hospitalLevel(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!TextUtils.isEmpty(info)){
                    // The server returns a plain string array here, so the chosen string itself
                    // becomes the level filter rather than an id.
                    List<String> descriptionTypeList = JSON.parseArray(info, String.class);
                    final String[] descriptionTypeNames = descriptionTypeList.toArray(new String[]{});
                    DialogUitl.showHospitalLevelDialog((Activity) mContext,descriptionTypeNames, new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            for (int i = 0; i < screenBeans.size(); i++) {
                                if (screenBeans.get(i).getId().equals("5")){
                                    screenBeans.get(i).setName(item);
                                }
                            }
                            doctorScreeningAdapter.notifyDataSetChanged();
                            level=descriptionTypeNames[index];
                            refresh();
                        }
                    });
                }else {
                    ToastUtil.show("获取医院级别数据异常，请检后台查数据");
                }
            }
        });
    }
    /**
     * Uses the cached province list when it has entries; otherwise it shows a loading dialog while
     * the list loads from assets, and dismisses it before opening the picker.
     */
    private void initAddress() {
        ArrayList<Province> list0 = CityUtil.getInstance().getCityList();
        if (list0 == null || list0.size() == 0) {
            final Dialog dialog = DialogUitl.loadingDialog(mContext);
            dialog.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list1) {
                    dialog.dismiss();
                    // A null result from the assets load leaves the dialog closed and opens no
                    // picker.
                    if (list1 != null) {
                        showChooseCityDialog(list1);
                    }
                }
            });
        } else {
            showChooseCityDialog(list0);
        }
    }

    private void showChooseCityDialog(ArrayList<Province> list) {
        // The three empty strings give the picker no preselected province, city or county.
        DialogUitl.showCityChooseDialog((Activity) mContext,
                list,
                "",
                "",
                "",
                new AddressPicker.OnAddressPickListener() {

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // All three area ids are replaced on every pick, so an earlier region filter never
                // mixes with a new one.
                provinceId=province.getAreaId();
                cityId=city.getAreaId();
                countyId=county.getAreaId();
                for (int i = 0; i < screenBeans.size(); i++) {
                    if (screenBeans.get(i).getId().equals("2")){
                        // The chip shows the three names joined by "-", for example "A-B-C" for
                        // province A, city B and county C.
                        screenBeans.get(i).setName(province.getAreaName()+"-"+city.getAreaName()+"-"+county.getAreaName());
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
            Intent intent=new Intent(mContext,SearchDoctorActivity.class);
            intent.putExtra("doctor_type",mType);
            // The search screen receives the same doctor type, and request code 10010 ties its
            // result to the check in onActivityResult.
            startActivityForResult(intent,  10010);
        }
    }
    @Override
    public void onItemClick(DoctorBean bean, int position) {
        // The picked doctor is sent as JSON under the "doctor" key by event instead of as a result
        // Intent, and this screen then closes.
        EventBus.getDefault().post(new ConsultationEvent("doctor", JSON.toJSONString(bean)));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the search screen returns RESULT_OK under request code 10010; a
        // cancelled search keeps this list open.
        if (resultCode == RESULT_OK && requestCode == 10010) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The pending request is cancelled before the base teardown so its callback does not reach
        // a destroyed screen.
        cancelHttp();
        super.onDestroy();
    }

    public void cancelHttp(){
        // Cancels by the doctor-page request path only; requests made by the filter pickers are
        // not cancelled here.
        MainHttpUtil.cancel("/doctor/info/doctorPage");
    }
}
