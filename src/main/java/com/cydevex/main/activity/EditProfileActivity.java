/*
 * Hosts a two-page profile editor where page 0 holds basic details and page 1 holds ID and licence
 * images, with a single button that toggles between viewing and editing. Each page's view holder
 * is built lazily by loadPageData the first time its page is shown, and it is kept both in
 * mViewHolders and in a typed field. The isEdit flag is pushed to every holder that exists
 * whenever it flips. Saving collects values from the holders into updateInformation, validates
 * three required fields, sends them through MainHttpUtil, and broadcasts an UpdateInfoEvent.
 */
package com.cydevex.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.adapter.ViewPagerAdapter;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.UpdateInformation;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.views.AbsMainViewHolder;
import com.cydevex.main.views.BasicInformationViewHolder;
import com.cydevex.main.views.OtherInformationViewHolder;
import com.hyphenate.easeim.section.cache.UserCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The route path lets other modules open this screen through ARouter, and it may pass the boolean
 * extra "Edit_type" to start directly in edit mode.
 */
@Route(path = "/main/EditProfileActivity")
public class EditProfileActivity extends AbsActivity implements View.OnClickListener {

    TextView tv_save;
    TextView basic_info;
    TextView other_info;
    private List<FrameLayout> mViewList;
    private ViewPager mViewPager;
    private int mPosition;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Indexed by page position, so slot 0 is the basic page and slot 1 is the other page; a slot
     * stays null until that page is first loaded.
     */
    private AbsMainViewHolder[] mViewHolders;
    BasicInformationViewHolder basicInformationViewHolder;
    OtherInformationViewHolder otherInformationViewHolder;
    /**
     * Reused across saves; each save overwrites its fields from the holders or from the cached
     * user.
     */
    public UpdateInformation updateInformation;
    boolean isEdit;//编辑保存判断 ，默认false true保存 false编辑
    /**
     * Read once in main(), so a save that completes a profile still uses the value from when the
     * screen opened.
     */
    boolean isPerfect;//是否完善信息 false未完善 true已完善

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.edit_profile));
        isPerfect = CommonAppConfig.getInstance().isPerfectInfo();
        // The starting mode comes from the caller and decides both the button label and the edit
        // state each holder gets when it is created.
        isEdit = getIntent().getBooleanExtra("Edit_type", false);
        updateInformation = new UpdateInformation();
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        mViewList = new ArrayList<>();
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        basic_info = findViewById(R.id.basic_info);
        basic_info.setOnClickListener(this);
        other_info = findViewById(R.id.other_info);
        other_info.setOnClickListener(this);
        loadView();
        if (isEdit) {
            tv_save.setText("保存修改");
        } else {
            tv_save.setText("编辑修改");
        }
    }

    /**
     * Creates two empty containers, one per page; the holders fill them later, so the adapter only
     * ever sees plain FrameLayouts.
     */
    private void loadView() {
        for (int i = 0; i < 2; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(mViewList);
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Builds the page's holder if needed, then marks only the holder at the selected index
            // as showed; holders not yet created are skipped.
            @Override
            public void onPageSelected(int position) {
                loadPageData(position);
                int length = mViewHolders.length;
                for (int i = 0; i < length; i++) {
                    AbsMainViewHolder mViewHolder = mViewHolders[i];
                    if (mViewHolder != null) {
                        mViewHolder.setShowed(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The array must exist before loadPageData(0), because loadPageData returns without doing
        // anything while mViewHolders is null.
        mViewHolders = new AbsMainViewHolder[2];
        loadPageData(0);
    }

    /**
     * Positions other than 0 and 1 create no holder and return early. An existing holder skips
     * creation but still gets loadData() again, so revisiting a page reloads it.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsMainViewHolder mViewHolder = mViewHolders[position];
        if (mViewHolder == null) {
            if (mViewList != null && position < mViewList.size()) {
                FrameLayout frameLayout = mViewList.get(position);
                if (frameLayout == null) {
                    return;
                }
                if (position == 0) {
                    basicInformationViewHolder = new BasicInformationViewHolder(mContext, frameLayout);
                    // Holders created after a mode switch pick up the current isEdit here, because
                    // setEdit only reaches holders that already exist.
                    basicInformationViewHolder.setEdit(isEdit);
                    mViewHolder = basicInformationViewHolder;
                } else if (position == 1) {
                    otherInformationViewHolder = new OtherInformationViewHolder(mContext, frameLayout);
                    otherInformationViewHolder.setEdit(isEdit);
                    mViewHolder = otherInformationViewHolder;
                }
                if (mViewHolder == null) {
                    return;
                }
                mViewHolders[position] = mViewHolder;
                // Attaches the holder's view to its page container and ties it to the activity
                // lifecycle, once per holder.
                mViewHolder.addToParent();
                mViewHolder.subscribeActivityLifeCycle();
            }
        }
        mPosition = position;
        if (mViewHolder != null) {
            mViewHolder.loadData();
        }
    }

    /**
     * A page never opened has no holder, so its fields are handled separately: basic fields stay
     * as they were on updateInformation, while image fields fall back to the cached UserBean.
     */
    private void saveData() {
        if (basicInformationViewHolder != null) {
            updateInformation.setCity(basicInformationViewHolder.getCity());
            updateInformation.setCounty(basicInformationViewHolder.getCounty());
            updateInformation.setProvince(basicInformationViewHolder.getProvince());
            updateInformation.setHeader(basicInformationViewHolder.getHeader());
            updateInformation.setDepartment(basicInformationViewHolder.getDepartment());
            updateInformation.setPhone(basicInformationViewHolder.getPhone());
            updateInformation.setHosptail(basicInformationViewHolder.getHosptail());
            updateInformation.setHosptailName(basicInformationViewHolder.getHosptailName());
            updateInformation.setRealName(basicInformationViewHolder.getRealName());
            updateInformation.setPosition(basicInformationViewHolder.getPosition());
        }
        if (otherInformationViewHolder != null) {
            updateInformation.setIdCardPositive(otherInformationViewHolder.getIdCardPositive());
            updateInformation.setIdCardReverse(otherInformationViewHolder.getIdCardReverse());
            updateInformation.setLicensedPositive(otherInformationViewHolder.getLicensedPositive());
            updateInformation.setLicensedReverse(otherInformationViewHolder.getLicensedReverse());

        } else {
            UserBean userBean = CommonAppConfig.getInstance().getUserBean();
            updateInformation.setIdCardPositive(userBean.getIdCardPositive());
            updateInformation.setIdCardReverse(userBean.getIdCardReverse());
            updateInformation.setLicensedPositive(userBean.getLicensedPositive());
            updateInformation.setLicensedReverse(userBean.getLicensedReverse());
        }
        // Checks real name, hospital and department in that order and shows a toast for the first
        // empty one only; nothing is sent and edit mode stays on.
        if (TextUtils.isEmpty(updateInformation.getRealName())) {
            ToastUtil.show("请输入您的真实姓名");
            return;
        } else if (TextUtils.isEmpty(updateInformation.getHosptail())) {
            ToastUtil.show("请选择您的职业医院");
            return;
        } else if (TextUtils.isEmpty(updateInformation.getDepartment())) {
            ToastUtil.show("请选择科室");
            return;
        }
        // Edit mode is switched off and the holders are locked before the request is made, not
        // after its result.
        isEdit = false;
        tv_save.setText("编辑修改");
        if (basicInformationViewHolder != null) {
            basicInformationViewHolder.setEdit(isEdit);
        }
        if (otherInformationViewHolder != null) {
            otherInformationViewHolder.setEdit(isEdit);
        }
        MainHttpUtil.updateInformation(updateInformation, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String info) {
                // A profile that was incomplete when the screen opened goes on to
                // ConsultativeManagementActivity before this screen closes.
                if (!isPerfect) {
                    ConsultativeManagementActivity.forward(mContext);
                }
                ToastUtil.show(msg);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Posted from onFinish rather than onSuccess, so listeners tagged "user_info" get
                // the event from that callback as well.
                EventBus.getDefault().post(new UpdateInfoEvent("user_info"));
            }
        });

        // Runs right after the update call is made, not from inside the callback.
        UserCacheManager.updateMyAvatar(updateInformation.getHeader());
    }

    /**
     * Jumps to page 1 without animation; the tab buttons' colours are not changed here.
     */
    public void showOtherInformation() {
        mViewPager.setCurrentItem(1, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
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
            // In edit mode the button submits through saveData, and its label resets only once
            // validation passes. Otherwise it enables editing on every holder that exists.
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


}
