/*
 * Shows the signed-in doctor's profile from CommonAppConfig's UserBean and lets the user change
 * avatar, phone, name, region, hospital, department and title. Pickers, other activities and
 * EventBus events write the edited values into fields, which the getters expose. Region, hospital,
 * department and title are kept as ids, not as display names. The avatar is uploaded as soon as it
 * is picked, and only the returned url is kept. init must run before loadData, setEdit or any
 * click, since it finds the views, registers with EventBus and builds the image helper; onDestroy
 * undoes the last two.
 */
package com.cydevex.main.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.HospitalEvent;
import com.cydevex.common.event.ModifyPhoneEvent;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.http.CommonHttpUtil;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.interfaces.ImageResultCallback;
import com.cydevex.common.utils.CityUtil;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.ProcessImageUtil;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.HospitalListActivity;
import com.cydevex.main.activity.ModifyPhoneActivity;
import com.cydevex.main.bean.ClassBean;
import com.cydevex.main.http.MainHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasicInformationViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private RelativeLayout btn_avatar;
    private RelativeLayout btn_phone;
    private RelativeLayout btn_zone;
    private RelativeLayout btn_hospital;
    private RelativeLayout btn_department;
    private TextView mZone;
    private TextView mPhone;
    private EditText mName;
    private TextView mHospital;
    private TextView mDepartment;
    private TextView mLicenseNumber;
    private ImageView mAvatar;
    private ProcessImageUtil mImageUtil;
    private File mUpDateAvatarFile;
    private RelativeLayout btn_position;
    private TextView mPosition;
    private RelativeLayout rel_licenseNumber;
    private View view_line;

    /**
     * Hospital id, seeded from the user bean and replaced by each HospitalEvent; an event with no
     * id makes it empty.
     */
    private String hosptail;//医院id
    /**
     * Set only when a HospitalEvent arrives with an empty id, so a hospital known only by name can
     * still be read through getHosptailName.
     */
    private String hosptailName;

    /**
     * The three display names come only from the user bean and are used to preselect the region
     * picker; picking a new region does not change them.
     */
    String provinceName;
    /**
     * Area ids for province, city and county; a non-empty province is required before the hospital
     * list can open.
     */
    private String province;//省

    String cityName;
    private String city;//市

    String countyName;
    private String county;//县/区

    /**
     * Unlike realName, department and hosptail, these three are not seeded by setDoctorInfo, so
     * their getters return null until the matching edit happens.
     */
    private String phone;
    private String header;
    private String realName;
    private String department;
    private String position;

    public BasicInformationViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_basic_information;
    }

    @Override
    public void init() {
        // Needed for chooseHospital and modifyPhone to receive events; onDestroy unregisters this
        // object.
        EventBus.getDefault().register(this);
        //通过id找到相应的控件
        btn_avatar = findViewById(R.id.btn_avatar);
        btn_phone = findViewById(R.id.btn_phone);
        btn_zone = findViewById(R.id.btn_zone);
        btn_hospital = findViewById(R.id.btn_hospital);
        btn_department = findViewById(R.id.btn_department);

        mAvatar = findViewById(R.id.avatar);
        mZone = findViewById(R.id.zone);
        mPhone = findViewById(R.id.phone);
        mName = findViewById(R.id.name);
        mHospital = findViewById(R.id.hospitalName);
        mLicenseNumber = findViewById(R.id.licenseNumber);
        mDepartment = findViewById(R.id.department);

        btn_position = findViewById(R.id.btn_position);
        mPosition = findViewById(R.id.tv_position);

        rel_licenseNumber = findViewById(R.id.rel_licenseNumber);
        view_line = findViewById(R.id.view_line);

        btn_avatar.setOnClickListener(this);
        btn_phone.setOnClickListener(this);
        btn_zone.setOnClickListener(this);
        btn_hospital.setOnClickListener(this);
        btn_department.setOnClickListener(this);
        btn_position.setOnClickListener(this);

        // mContext must be a FragmentActivity, or this cast throws ClassCastException.
        mImageUtil = new ProcessImageUtil((FragmentActivity) mContext);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // The picked file is shown at once, but header changes only after the upload
                // succeeds, and only while a user bean exists; the response data must be a JSON
                // object with a "url" key.
                if (file != null) {
                    ImgLoader.display(mContext, file, mAvatar);
                    mUpDateAvatarFile = file;
                    CommonHttpUtil.updateFields(mUpDateAvatarFile, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String data) {
                            if (CommonAppConfig.getInstance().getUserBean() != null) {
                                JSONObject jsonObject = JSON.parseObject(data);
                                header = jsonObject.getString("url");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure() {

            }
        });
        //监听输入框
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tracks every edit, trimmed, so getRealName reflects the field without reading
                // the view.
                realName = s.toString().trim();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseHospital(HospitalEvent event) {
        hosptail = event.getHospitalId();
        // An empty id means the hospital has no id, so its name is stored instead; with a real id,
        // hosptailName keeps any earlier value.
        if (TextUtils.isEmpty(hosptail)) {//没有id
            hosptailName = event.getHospitalName();
        }
        mHospital.setText(event.getHospitalName());
    }

    //修改手机号码
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPhone(ModifyPhoneEvent event) {
        phone = event.getPhoneNum();
        mPhone.setText(phone);
    }

    /**
     * Assumes getUserBean() is non-null; otherwise the first getter call throws
     * NullPointerException.
     */
    private void setDoctorInfo() {
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        //头像
        ImgLoader.displayAvatar(mContext, u.getHeader(), mAvatar);
        //手机号
        mPhone.setText(u.getPhone());
        //用户名
        mName.setText(u.getRealName());
        //医院名称
        mHospital.setText(u.getHospitalName());
        //职业证件
        if (!TextUtils.isEmpty(u.getLicenseNumber())) {
            rel_licenseNumber.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            mLicenseNumber.setText(u.getLicenseNumber());
        } else {
            rel_licenseNumber.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }

        //科室
        mDepartment.setText(u.getDepartmentName());
        //职称
        mPosition.setText(u.getPosition());
        // Seeds the editable ids with the current values, so a save made with no edits still sends
        // the existing name, department, hospital and region.
        realName = u.getRealName();
        department = u.getDepartment();
        hosptail = u.getHospital();
        //省
        provinceName = u.getProvinceName();
        province = u.getProvince();
        //市
        cityName = u.getCityName();
        city = u.getCity();
        //县
        countyName = u.getCountyName();
        county = u.getCounty();

        //地区
        if (!TextUtils.isEmpty(provinceName)) {
            mZone.setText(provinceName + "-" + cityName + "-" + countyName);
        }
    }

    /**
     * Overridden with an empty body, so showing or hiding this page triggers nothing here.
     */
    @Override
    public void setShowed(boolean showed) {

    }

    /**
     * Enables or disables every editable control together; the name field is an EditText and is
     * toggled directly, while the others are clickable rows.
     */
    public void setEdit(boolean edit) {
        btn_avatar.setEnabled(edit);
        btn_phone.setEnabled(edit);
        mName.setEnabled(edit);
        btn_zone.setEnabled(edit);
        btn_hospital.setEnabled(edit);
        btn_department.setEnabled(edit);
        btn_position.setEnabled(edit);
    }

    /**
     * 编辑头像
     */
    private void editAvatar() {
        // The callback tag is the string resource id of the chosen item; anything other than
        // camera goes to the album.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{
                R.string.camera,
                R.string.alumb,
        }, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera();
                } else {
                    mImageUtil.getImageByAlumb();
                }
            }
        });
    }

    /**
     * 编辑地区
     */
    private void editZone() {
        ArrayList<Province> provinceList = CityUtil.getInstance().getCityList();
        // A non-empty cached province list opens the picker right away; otherwise the list is
        // loaded from assets behind a loading dialog, and a null result just closes that dialog.
        if (provinceList != null && provinceList.size() != 0) {
            showChooseCityDialog(provinceList);
        } else {
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    loading.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        }
    }

    /**
     * 打开选择地区Dialog
     */
    private void showChooseCityDialog(ArrayList<Province> provinceList) {
        // Preselection uses the bean's names, while the callback stores area ids and displays the
        // picked names; mZone is null-checked because the callback runs later.
        DialogUitl.showCityChooseDialog((Activity) mContext, provinceList, provinceName, cityName, countyName, new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province1, City city1, County county1) {
                province = province1.getAreaId();
                city = city1.getAreaId();
                county = county1.getAreaId();
                if (mZone != null) {
                    mZone.setText(province1.getAreaName() + "-" + city1.getAreaName() + "-" + county1.getAreaName());
                }

            }
        });

    }

    /**
     * Fetches the department list on every click; names fill the picker, and the picked index maps
     * back to the same parsed list for the id.
     */
    public void initDepartment() {
        //获取科室
        MainHttpUtil.getDepartment(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                List<String> option = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    List<ClassBean> list = JSON.parseArray(data, ClassBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        option.add(list.get(i).getName());
                    }

                    DialogUitl.showZhiChengTypeDialog((Activity) mContext, option.toArray(new String[option.size()]), new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            mDepartment.setText(item);
                            // option and list share indexes, so picking index 2 shows the name at
                            // option[2] and stores list.get(2).getId().
                            department = list.get(index).getId();
                        }
                    });
                } else ToastUtil.show("获取科室数据异常，请检后台查数据");
            }
        });
    }

    /**
     * Same flow as initDepartment, filling mPosition and the position id from the title list.
     */
    public void initPosition() {
        //获取职称
        MainHttpUtil.getPosition(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                List<String> option = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    List<ClassBean> list = JSON.parseArray(data, ClassBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        option.add(list.get(i).getName());
                    }

                    DialogUitl.showKeShiTypeDialog((Activity) mContext, option.toArray(new String[option.size()]), new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            mPosition.setText(item);
                            position = list.get(index).getId();
                        }
                    });
                } else ToastUtil.show("获取职称数据异常，请检后台查数据");
            }
        });
    }


    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        // The bean is read into the views and fields only on the first load, so later loads keep
        // unsaved edits.
        setDoctorInfo();
    }

    @Override
    public void onDestroy() {
        // Releases the image helper, drops the avatar file and unregisters from EventBus before
        // the base teardown.
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mUpDateAvatarFile = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_avatar) {
            editAvatar();
        } else if (id == R.id.btn_zone) {
            editZone();
        } else if (id == R.id.btn_phone) {
            ModifyPhoneActivity.forward(mContext);
        } else if (id == R.id.btn_hospital) {
            // Hospital choice needs a province id, taken from the bean or the region picker, and
            // the list screen receives province, city and county.
            if (!TextUtils.isEmpty(province)) {
                HospitalListActivity.forward(mContext, province, city, county);
            } else {
                ToastUtil.show("请先选择执业省份");
            }
        } else if (id == R.id.btn_department) {
            initDepartment();
        } else if (id == R.id.btn_position) {
            initPosition();
        }
    }

    /**
     * Null until an avatar upload succeeds, even if the bean has an avatar.
     */
    public String getHeader() {
        return header;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getHosptail() {
        return hosptail;
    }

    /**
     * Non-null only after a HospitalEvent with an empty id.
     */
    public String getHosptailName() {
        return hosptailName;
    }

    /**
     * Null until a ModifyPhoneEvent arrives.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Null until a title is picked, even though the bean's title is displayed.
     */
    public String getPosition() {
        return position;
    }

    public String getRealName() {
        return realName;
    }

    public String getDepartment() {
        return department;
    }

}
