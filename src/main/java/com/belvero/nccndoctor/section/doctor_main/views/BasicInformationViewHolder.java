/*
 * Shows a doctor's basic profile and lets the user edit it. On the first loadData the fields are
 * filled from the app-wide UserBean. Each edit (name, avatar, region, department and position) is
 * written into a UserDataViewModel shared with the hosting activity, while the on-screen labels
 * change locally. The region must be chosen before the hospital, because the hospital list is
 * opened with the chosen province, city and district ids. Hospital and phone labels are updated
 * from outside through chooseHospital and modifyPhone, and setEdit switches every editable row on
 * or off together.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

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

import androidx.lifecycle.ViewModelProvider;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.event.HospitalEvent;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.CityUtil;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.UserDataViewModel;
import com.belvero.nccndoctor.section.doctor_main.activity.HospitalListActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.ModifyPhoneActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.WeChatPresenter;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BasicInformationViewHolder extends AbsMainViewHolder implements View.OnClickListener {
    private EditText mName;
    private TextView mPhone;//手机号
    private TextView mHospital;//所属医院
    private TextView mDepartment;//所属科室
    private TextView mLicenseNumber;//医师编号
    private TextView mPosition;//医生职务
    private TextView mZone;
    private ImageView mAvatar;
    private RelativeLayout btn_avatar;
    private RelativeLayout btn_phone;
    private RelativeLayout btn_zone;
    private RelativeLayout btn_hospital;
    private RelativeLayout btn_department;
    private RelativeLayout btn_position;
    private View view_line;
    private RelativeLayout rel_licenseNumber;
    /**
     * Taken from CommonAppConfig in setDoctorInfo; it holds the profile as stored when the screen
     * was first loaded, not the user's pending edits.
     */
    UserBean userBean;
    /**
     * Area ids of the current region selection: seeded from userBean, replaced on each region
     * pick, and used both as the picker's initial selection and as the filter passed to
     * HospitalListActivity.
     */
    private String mChooseProvince;
    private String mChooseCity;
    private String mChooseDistrict;
    /**
     * Obtained with the hosting activity as owner, so every component of that activity that asks
     * ViewModelProvider for UserDataViewModel gets this same instance and sees these edits.
     */
    private UserDataViewModel userDataViewModel;

    public BasicInformationViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_basic_information;
    }


    @Override
    public void init() {
        // mContext must be a BaseActivity here; any other Context makes this cast throw
        // ClassCastException.
        userDataViewModel = new ViewModelProvider((BaseActivity) mContext).get(UserDataViewModel.class);
        btn_avatar = (RelativeLayout) findViewById(R.id.btn_avatar);
        btn_phone = (RelativeLayout) findViewById(R.id.btn_phone);
        btn_zone = (RelativeLayout) findViewById(R.id.btn_zone);
        btn_hospital = (RelativeLayout) findViewById(R.id.btn_hospital);
        btn_department = (RelativeLayout) findViewById(R.id.btn_department);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mZone = (TextView) findViewById(R.id.zone);
        mPhone = (TextView) findViewById(R.id.phone);
        mName = (EditText) findViewById(R.id.name);
        mHospital = (TextView) findViewById(R.id.hospitalName);
        mLicenseNumber = (TextView) findViewById(R.id.licenseNumber);
        mDepartment = (TextView) findViewById(R.id.department);
        btn_position = (RelativeLayout) findViewById(R.id.btn_position);
        mPosition = (TextView) findViewById(R.id.tv_position);
        rel_licenseNumber = (RelativeLayout) findViewById(R.id.rel_licenseNumber);
        view_line = findViewById(R.id.view_line);
        btn_avatar.setOnClickListener(this);
        btn_phone.setOnClickListener(this);
        btn_zone.setOnClickListener(this);
        btn_hospital.setOnClickListener(this);
        btn_department.setOnClickListener(this);
        btn_position.setOnClickListener(this);
        // afterTextChanged also fires when setDoctorInfo calls setText, so the stored real name
        // reaches the view model on load, not only when the user types.
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                userDataViewModel.setUserName(s.toString().trim());
            }
        });
    }

    /**
     * Only the label changes here; no hospital value is sent to the view model by this method.
     */
    public void chooseHospital(HospitalEvent hospitalEvent) {
        mHospital.setText(hospitalEvent.getHospitalName());
    }

    public void modifyPhone(String phone) {
        mPhone.setText(phone);
    }

    /**
     * Copies the cached profile into the views and seeds the region ids that the region picker and
     * hospital list depend on.
     */
    private void setDoctorInfo() {
        userBean = CommonAppConfig.getInstance().getUserBean();
        ImgLoader.displayAvatar(mContext, userBean.getHeader(), mAvatar);
        mPhone.setText(userBean.getPhone());
        mName.setText(userBean.getRealName());
        mHospital.setText(userBean.getHospitalName());
        mDepartment.setText(userBean.getDepartmentName());
        mPosition.setText(userBean.getPosition());
        mChooseProvince = userBean.getProvince();
        mChooseCity = userBean.getCity();
        mChooseDistrict = userBean.getCounty();
        // The licence row and its divider line are shown or hidden together, so no lone separator
        // is left when there is no licence number.
        if (!TextUtils.isEmpty(userBean.getLicenseNumber())) {
            rel_licenseNumber.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            mLicenseNumber.setText(userBean.getLicenseNumber());
        } else {
            rel_licenseNumber.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        // The zone label is filled only when a province name exists; city and county names are
        // joined with single spaces as they are, e.g. "P C D".
        if (!TextUtils.isEmpty(userBean.getProvinceName())) {
            mZone.setText(userBean.getProvinceName() + " " + userBean.getCityName() + " " + userBean.getCountyName());
        }
    }

    /**
     * Disabled rows deliver no clicks, so with isEdit false none of the onClick branches can be
     * reached through these views.
     */
    public void setEdit(boolean isEdit) {
        btn_avatar.setEnabled(isEdit);
        btn_phone.setEnabled(isEdit);
        mName.setEnabled(isEdit);
        btn_zone.setEnabled(isEdit);
        btn_hospital.setEnabled(isEdit);
        btn_department.setEnabled(isEdit);
        btn_position.setEnabled(isEdit);
    }

    /**
     * Opens the picker for images without GIFs and forces a 1:1 crop; the result is shown at once
     * and sent to the view model as a File.
     */
    public void modifyHeadPortrait() {
        ImagePicker.withMulti(new WeChatPresenter())
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                // 设置正方形裁剪框
                .setCropRatio(1, 1)
                .cropRectMinMargin(50)
                .cropStyle(2)
                .cropGapBackgroundColor(0)
                // 开启自定义裁剪界面
                .crop((BaseActivity) mContext, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Only the first returned item's cropped path is used; an empty path gives
                        // a toast and leaves avatar and view model unchanged.
                        String path = items.get(0).getCropUrl();
                        if (TextUtils.isEmpty(path)) {
                            ToastUtils.show("图片数据异常，请重新选择");
                        } else {
                            ImgLoader.display(mContext, new File(path), mAvatar);
                            // The tag matches the one posted on the "ImagePicker" channel in
                            // onClick.
                            userDataViewModel.setImgUrl(new File(path), "picker_heard");
                        }
                    }
                });
    }

    /**
     * 选择城市
     */
    private void modifyRegion() {
        // A non-empty cached province list is used directly; otherwise the list is read from
        // assets behind a loading dialog, and a null result just closes the dialog without showing
        // the picker.
        ArrayList<Province> cityList = CityUtil.getInstance().getCityList();
        if (cityList != null && cityList.size() != 0) {
            showChooseCityDialog(cityList);
        } else {
            Dialog loading = DialogUtil.loadingDialog(mContext);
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
     * Before showing the dialog, a county with an empty id named 全部 is appended to every city, so
     * picking it sends an empty county id to the view model.
     */
    private void showChooseCityDialog(ArrayList<Province> provinceList) {
        for (int i = 0; i < provinceList.size(); i++) {
            for (int j = 0; j < provinceList.get(i).getCities().size(); j++) {
                County county = new County();
                county.setAreaId("");
                county.setAreaName("全部");
                provinceList.get(i).getCities().get(j).getCounties().add(county);
            }
        }
        // The current ids are passed so the dialog opens on the existing selection.
        DialogUtil.showCityChooseDialog((Activity) mContext, provinceList, mChooseProvince, mChooseCity, mChooseDistrict, new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The view model receives area ids, while the label shows area names in the same
                // province, city, county order.
                userDataViewModel.setUserRegion(province.getAreaId(), city.getAreaId(), county.getAreaId());
                if (mZone != null) {
                    mZone.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
                    mChooseProvince = province.getAreaId();
                    mChooseCity = city.getAreaId();
                    mChooseDistrict = county.getAreaId();
                }

            }
        });
    }

    /**
     * Fetches the department list on every call. A non-empty info string is parsed as a JSON array
     * of ClassBean, and only the names are shown. The picked position is mapped back to an id
     * through the same parsed list, which works because the names array is built in that order:
     * picking index 2 sends department.get(2).getId().
     */
    public void initDepartment() {
        MainHttpUtil.getDepartment(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(info)) {
                    List<ClassBean> department = JSON.parseArray(info, ClassBean.class);
                    for (int i = 0; i < department.size(); i++) {
                        list.add(department.get(i).getName());
                    }
                    DialogUtil.showZhiChengTypeDialog((Activity) mContext, list.toArray(new String[list.size()]), new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int position, String item) {
                            mDepartment.setText(item);
                            userDataViewModel.setUserDepartment(department.get(position).getId());
                        }
                    });
                } else {
                    // An empty response leaves the label and view model unchanged and only shows a
                    // toast.
                    CustomToastUtils.showToast("获取科室数据异常，请检后台查数据");
                }
            }
        });
    }

    /**
     * Same flow as initDepartment, applied to the position list: the names are shown, and the
     * index picked in the dialog selects the id sent as the professional title.
     */
    public void initProfessionalTitle() {
        MainHttpUtil.getPosition(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(info)) {
                    List<ClassBean> positionList = JSON.parseArray(info, ClassBean.class);
                    for (int i = 0; i < positionList.size(); i++) {
                        list.add(positionList.get(i).getName());
                    }
                    DialogUtil.showKeShiTypeDialog((Activity) mContext, list.toArray(new String[list.size()]), new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int position, String item) {
                            mPosition.setText(item);
                            userDataViewModel.setUserProfessionalTitle(positionList.get(position).getId());
                        }
                    });
                } else {
                    CustomToastUtils.showToast("获取职称数据异常，请检后台查数据");
                }
            }
        });
    }

    /**
     * The profile is filled only on the first load, so a later loadData does not overwrite edits
     * already shown on screen.
     */
    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        setDoctorInfo();
    }

    @Override
    public void setShowed(boolean showed) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes row clicks to their editors; the phone and hospital rows open separate activities
     * instead of editing in place.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_avatar:
                // The avatar row does not start the picker itself; it only posts "picker_heard" on
                // the "ImagePicker" LiveDataBus channel.
                LiveDataBus.get().with("ImagePicker").postValue("picker_heard");
                break;
            case R.id.btn_phone:
                ModifyPhoneActivity.forward(mContext);
                break;
            case R.id.btn_zone:
                modifyRegion();
                break;
            case R.id.btn_hospital:
                // The hospital list needs a province, so without one the user is asked to choose
                // the practising province first.
                if (!TextUtils.isEmpty(mChooseProvince)) {
                    HospitalListActivity.forward(mContext, mChooseProvince, mChooseCity, mChooseDistrict);
                } else {
                    CustomToastUtils.showToast("请先选择执业省份");
                }
                break;
            case R.id.btn_department:

                initDepartment();
                break;
            case R.id.btn_position:
                initProfessionalTitle();
                break;
        }
    }
}
