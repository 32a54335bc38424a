/*
 * Lets a doctor view and edit a profile split across two ViewPager pages, basic information and
 * other information, each backed by a view holder built the first time its page is loaded. An
 * UpdateInformation object is seeded from the cached UserBean and then patched by LiveDataBus
 * events (hospital, phone) and by UserDataViewModel observables (uploaded images, name,
 * department, title, region). The save button toggles between view and edit mode; in edit mode it
 * validates required fields, sets both holders read-only and posts the object with
 * MainHttpUtil.updateInformation. Image picks arrive as a LiveDataBus event, are gated on camera
 * and storage permissions, and are routed to the holder that owns that image type.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.EaseHelper;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.ViewPagerAdapter;
import com.belvero.nccndoctor.common.event.HospitalEvent;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.cache.UserCacheManager;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.UserDataViewModel;
import com.belvero.nccndoctor.section.doctor_main.bean.UpdateInformation;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.views.AbsMainViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.BasicInformationViewHolder;
import com.belvero.nccndoctor.section.doctor_main.views.OtherInformationViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class PerfectInformationActivity extends DoctorBaseActivity implements View.OnClickListener {

    private List<FrameLayout> mViewList;
    private ViewPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Indexed by page position, 0 for basic and 1 for other information; an entry stays null until
     * loadPageData builds it.
     */
    private AbsMainViewHolder[] mViewHolders;
    /**
     * Last position passed to loadPageData, recorded even when no holder could be built.
     */
    private int mPosition;
    private TextView basic_info, other_info;
    /**
     * Read from CommonAppConfig at start; when false, a successful save also opens
     * ConsultativeManagementActivity.
     */
    private boolean isPerfect;
    private OtherInformationViewHolder otherInformationViewHolder;
    private BasicInformationViewHolder basicInformationViewHolder;

    /**
     * True while fields are editable; the save button's label and its action both follow this
     * flag.
     */
    private boolean isEdit;

    private TextView tv_save;
    /**
     * Image type from the latest "ImagePicker" event; openImgPick reads it, so it has to be stored
     * before any permission path calls openImgPick.
     */
    private String imgPickEvent;
    private UserDataViewModel userDataViewModel;
    UserBean userBean;
    /**
     * Payload sent on save; fields no event has touched keep the values copied from the cached
     * profile.
     */
    private UpdateInformation updateInformation;

    public static void actionStart(Context context, boolean isEdit) {
        Intent intent = new Intent(context, PerfectInformationActivity.class);
        intent.putExtra("Edit_type", isEdit);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void initView() {
        setTitle(WordUtil.getString(R.string.edit_profile));
        // mContext is passed as the ViewModelStoreOwner, and the observers below are registered
        // against the same owner.
        userDataViewModel = new ViewModelProvider(mContext).get(UserDataViewModel.class);
        isPerfect = CommonAppConfig.getInstance().isPerfectInfo();
        isEdit = getIntent().getBooleanExtra("Edit_type", false);
        updateInformation = new UpdateInformation();
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        mViewList = new ArrayList<>();
        mViewPager = findViewById(R.id.viewPager);
        basic_info = findViewById(R.id.basic_info);
        basic_info.setOnClickListener(this);
        other_info = findViewById(R.id.other_info);
        other_info.setOnClickListener(this);
        // The cached profile is copied in before the observers are registered, so values they
        // deliver override the cached ones rather than being overwritten by them.
        setHistoricalData();
        // loadView builds the basic page immediately, so basicInformationViewHolder already exists
        // when the event observers start.
        loadView();
        initLiveDate();
        // Edit mode shows "保存修改" and view mode shows "编辑修改"; saveData and onClick switch the same
        // label when the mode flips.
        if (isEdit) {
            tv_save.setText("保存修改");
        } else {
            tv_save.setText("编辑修改");
        }
    }

    private void initLiveDate() {
        //医院选择
        LiveDataBus.get().with("choose_hos", HospitalEvent.class).observe(this, (event) -> {
            if (event == null) {
                return;
            }
            if (basicInformationViewHolder != null) {
                basicInformationViewHolder.chooseHospital(event);
            }
            //无机构id时保存医院名称
            if (TextUtils.isEmpty(event.getHospitalId())) {
                updateInformation.setHosptailName(event.getHospitalName());
            }
            updateInformation.setHosptail(event.getHospitalId());

        });


        //修改手机号回调
        LiveDataBus.get().with("choose_phone", String.class).observe(this, (event) -> {
            if (event == null) {
                return;
            }
            if (basicInformationViewHolder != null) {
                basicInformationViewHolder.modifyPhone(event);
            }
            updateInformation.setPhone(event);
        });

        //选择图片回调
        LiveDataBus.get().with("ImagePicker", String.class).observe(this, (imgPickEvent) -> {
            if (imgPickEvent == null) {
                return;
            }
            // Kept in the field so the permission callbacks and onActivityResult can call
            // openImgPick later with the same type.
            this.imgPickEvent = imgPickEvent;
            // If both permissions are already granted the picker opens at once; otherwise it opens
            // only when the request grants every permission asked for.
            if (XXPermissions.isGranted(this, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                openImgPick();
            } else {
                XXPermissions.with(this)
                        .permission("android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    openImgPick();
                                } else {
                                    ToastUtils.show("权限不足！");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // never is true when the permission was permanently denied, so the
                                // system settings page for the app is opened instead of asking
                                // again.
                                if (never) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予相机权限");
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                } else {
                                    ToastUtils.show("获取权限失败！");
                                }
                            }
                        });
            }
        });



        //监听图片上传回调
        userDataViewModel.getImgInfoObservable().observe(mContext, (model) -> {
            if (model == null) {
                return;
            }
            // The image type string decides which field receives the uploaded URL; types other
            // than the five listed are ignored.
            switch (model.getImgType()) {
                case "picker_heard":
                    updateInformation.setHeader(model.getImgUrl());
                    DoctorLog.e("imgUrlHeader==" + model.getImgUrl());
                    break;
                case "idCardPositive":
                    updateInformation.setIdCardPositive(model.getImgUrl());
                    break;
                case "idCardReverse":
                    updateInformation.setIdCardReverse(model.getImgUrl());
                    break;

                case "licensedPositive":
                    updateInformation.setLicensedPositive(model.getImgUrl());
                    break;
                case "licensedReverse":
                    updateInformation.setLicensedReverse(model.getImgUrl());
                    break;
            }
        });

        //监听真实姓名
        userDataViewModel.getUserNameObservable().observe(mContext, (realName) -> {
            if (realName == null) {
                return;
            }
            updateInformation.setRealName(realName);
        });
        //监听科室
        userDataViewModel.getUserDepartmentObservable().observe(mContext, (department) -> {
            if (department == null) {
                return;
            }
            updateInformation.setDepartment(department);
        });

        //监听职称
        userDataViewModel.getUserProfessionalTitleObservable().observe(mContext, (title) -> {
            if (title == null) {
                return;
            }
            updateInformation.setPosition(title);
        });

        //监听地区
        userDataViewModel.getUserRegionObservable().observe(mContext, (region) -> {
            if (region == null) {
                return;
            }
            // City, county and province are always replaced together from one region value.
            updateInformation.setCity(region.getCity());
            updateInformation.setCounty(region.getCounty());
            updateInformation.setProvince(region.getProvince());
        });
    }

    /**
     * 存储页面历史数据
     */
    private void setHistoricalData() {
        // userBean is also kept for the title check in saveData, because the position is not
        // copied here while the other profile fields are.
        userBean = CommonAppConfig.getInstance().getUserBean();
        updateInformation.setCity(userBean.getCity());
        updateInformation.setCounty(userBean.getCounty());
        updateInformation.setProvince(userBean.getProvince());
        updateInformation.setHeader(userBean.getHeader());
        updateInformation.setDepartment(userBean.getDepartment());
        updateInformation.setPhone(userBean.getPhone());
        updateInformation.setHosptail(userBean.getHospital());
        updateInformation.setRealName(userBean.getRealName());
        updateInformation.setIdCardPositive(userBean.getIdCardPositive());
        updateInformation.setIdCardReverse(userBean.getIdCardReverse());
        updateInformation.setLicensedPositive(userBean.getLicensedPositive());
        updateInformation.setLicensedReverse(userBean.getLicensedReverse());
    }

    final void openImgPick() {
        // "picker_heard" goes to the avatar picker on the basic page; every other type goes to the
        // other-information holder, and nothing opens while that holder is still null because page
        // 1 has never been loaded.
        if (imgPickEvent.equals("picker_heard")) {
            if (basicInformationViewHolder != null) {
                basicInformationViewHolder.modifyHeadPortrait();
            }
        } else {
            if (otherInformationViewHolder != null) {
                otherInformationViewHolder.chooseImage(imgPickEvent);
            }
        }
    }


    private void loadView() {
        // Two empty containers, one per page; loadPageData fills each with its holder's view on
        // first load.
        for (int i = 0; i < 2; i++) {
            FrameLayout container = new FrameLayout(mContext);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(container);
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
            public void onPageSelected(int i) {
                loadPageData(i);
                // Marks only the selected holder as showed; holders not built yet are skipped.
                for (int j = 0, length = mViewHolders.length; j < length; j++) {
                    AbsMainViewHolder vh = mViewHolders[j];
                    if (vh != null) {
                        vh.setShowed(i == j);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Must be allocated before loadPageData(0), which returns early while this array is null.
        mViewHolders = new AbsMainViewHolder[2];
        loadPageData(0);
    }

    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        // Example: the first load of page 1 builds OtherInformationViewHolder with the current
        // isEdit, stores it in slot 1, adds its view to container 1 and subscribes it to the
        // lifecycle; later loads of page 1 reuse it and only call loadData again.
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList != null && position < mViewList.size()) {
                FrameLayout container = mViewList.get(position);
                if (container == null) {
                    return;
                }
                if (position == 0) {
                    basicInformationViewHolder = new BasicInformationViewHolder(mContext, container);
                    // A holder takes the mode at creation; later toggles push the mode through
                    // setEdit.
                    basicInformationViewHolder.setEdit(isEdit);
                    vh = basicInformationViewHolder;
                } else if (position == 1) {
                    otherInformationViewHolder = new OtherInformationViewHolder(mContext, container);
                    otherInformationViewHolder.setEdit(isEdit);
                    vh = otherInformationViewHolder;
                }
                if (vh == null) {
                    return;
                }
                mViewHolders[position] = vh;
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
            }
        }
        mPosition = position;
        if (vh != null) {
            vh.loadData();
        }
    }

    /**
     * 保存数据
     */
    private void saveData() {
        //姓名判断
        if (TextUtils.isEmpty(updateInformation.getRealName())) {
            CustomToastUtils.showToast("请输入您的真实姓名");
            return;
        }
        //医院选择判断
        if (TextUtils.isEmpty(updateInformation.getHosptail()) && TextUtils.isEmpty(updateInformation.getHosptailName())) {
            CustomToastUtils.showToast("请选择您的执业医院");
            return;
        }
        //职称判断
        if (TextUtils.isEmpty(userBean.getPosition()) && TextUtils.isEmpty(updateInformation.getPosition())) {
            CustomToastUtils.showToast("请选择职称");
            return;
        }
        //科室判断
        if (TextUtils.isEmpty(updateInformation.getDepartment())) {
            CustomToastUtils.showToast("请选择科室");
            return;
        }


        // Read-only mode is restored before the request is sent, so the page stays read-only
        // whatever the response, with the edits still held in updateInformation.
        isEdit = false;
        tv_save.setText("编辑修改");
        if (basicInformationViewHolder != null) {
            basicInformationViewHolder.setEdit(isEdit);
        }
        if (otherInformationViewHolder != null) {
            otherInformationViewHolder.setEdit(isEdit);
        }
        updateUserInformation(updateInformation);
    }

    /**
     * 用户信息更新
     */
    private void updateUserInformation(UpdateInformation updateInformation) {
        // On success the user cache is refreshed, the new name and header are pushed to the IM
        // user info, the server message is shown and the activity finishes.
        MainHttpUtil.updateInformation(updateInformation, new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String obj) {
                if (!isPerfect) {
                    ConsultativeManagementActivity.forward(mContext);
                }
                UserCacheManager.updateUserCache(EaseHelper.getInstance().getCurrentUser());
                userDataViewModel.setImUserInfo(updateInformation.getRealName(), updateInformation.getHeader());
                CustomToastUtils.showToast(info);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Posted from onFinish rather than onSuccess, so "user_info" listeners are
                // notified whenever the callback reaches onFinish, not only after a success.
                LiveDataBus.get().with("user_info").postValue("user_info");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View v) {

        // Tab buttons jump to their page without animation and swap the highlight styles; if the
        // page changes, onPageSelected builds that page's holder on first visit.
        if (v.getId() == R.id.basic_info) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0, false);
                basic_info.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                basic_info.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_screening_blue));
                other_info.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                other_info.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_white_15));
            }
        } else if (v.getId() == R.id.other_info) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(1, false);
                other_info.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                other_info.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_screening_blue));
                basic_info.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                basic_info.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_white_15));
            }
        } else if (v.getId() == R.id.tv_save) {
            // In edit mode a press validates and saves; in view mode it only turns on editing for
            // holders that already exist.
            if (isEdit) {
                saveData();
            } else {
                isEdit = true;
                tv_save.setText("保存修改");
                if (basicInformationViewHolder != null) {
                    basicInformationViewHolder.setEdit(isEdit);
                }
                if (otherInformationViewHolder != null) {
                    otherInformationViewHolder.setEdit(isEdit);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 1025 re-checks only the camera permission, then opens the
        // picker for the stored imgPickEvent.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, "android.permission.CAMERA")) {
                openImgPick();
            } else {
                ToastUtils.show("获取权限失败");
            }
        }
    }
}
