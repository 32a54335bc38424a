/*
 * Shows one patient's follow-up details. The header is filled from the PatientsBean passed in the
 * launching intent, and one FollowUpItemFragment in fl_main_fragment shows the items of the
 * selected follow-up. Each details list from the view model rebuilds a MagicIndicator tab strip,
 * and each tab pushes its own items into that fragment. A delete through the dialog calls the
 * server and then posts "update_follow" on LiveDataBus. This activity observes that key and
 * reloads the details, so the tabs rebuild after a delete or after any other post on that key.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.section.dialog.FollowDeleteDialogFragment;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.FollowDetailsBean;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.FollowItemDetailsBean;
import com.belvero.nccndoctor.section.doctor_follow_up.fragment.FollowUpItemFragment;
import com.belvero.nccndoctor.section.doctor_follow_up.viewModel.FollowUpCenterViewModel;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientPrescriptionActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientRecordsActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FollowUpDetailsActivity extends DoctorBaseActivity implements View.OnClickListener {
    FollowUpCenterViewModel followUpCenterViewModel;
    PatientsBean patient;
    private MagicIndicator mIndicator;
    private CommonNavigatorAdapter mNavigatorAdapter;
    /**
     * Tab ids and names from the latest details list. The delete dialog also receives this list,
     * so the user picks from the same follow-ups the tabs show.
     */
    private List<ClassBean> mClassBeanList;
    private RoundedImageView img_patient;
    private TextView tv_name, tv_data, sex, age, tumName,tv_delete;
    private TextView toolbar_menu;

    /**
     * Created once in initPatientInfo and reused. setFragmentView only swaps its data, so
     * switching tabs never replaces the fragment.
     */
    private FollowUpItemFragment followUpItemFragment;


    /**
     * Launch entry point. It stores the patient under the "patient" key, which initView reads back
     * and every later step dereferences.
     */
    public static void startAction(Context context, PatientsBean patient) {
        Intent intent = new Intent(context, FollowUpDetailsActivity.class);
        intent.putExtra("patient", patient);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_up_details;
    }

    @Override
    protected void initView() {
        setTitle("随访详情");
        // Precondition: the activity must be started with a "patient" extra, as startAction does.
        // initPatientInfo, initData and the bus observer all read this field.
        patient = getIntent().getParcelableExtra("patient");
        initPatientInfo();
        toolbar_menu = findViewById(R.id.titleMenu);
        initMenuIcon();
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        // Allocated here, before any loadPageView runs, because that method clears the list and
        // refills it.
        mClassBeanList = new ArrayList<>();
        toolbar_menu.setOnClickListener(this);
    }

    @Override
    protected void initViewModel() {
        followUpCenterViewModel = new ViewModelProvider(mContext).get(FollowUpCenterViewModel.class);
        // Each emission of the details list rebuilds the tabs and resets the fragment to the first
        // follow-up.
        followUpCenterViewModel.getPatientFollowDetailsObservable().observe(this, this::loadPageView);

        // Any post on "update_follow", including the one deletePatientFollow sends after a
        // successful delete, refetches details for the same patient. mContext is the lifecycle
        // owner of this subscription.
        LiveDataBus.get().with("update_follow").observe(mContext, o -> {
            followUpCenterViewModel.getPatientFollowDetails(patient.getId());
        });

    }

    @Override
    protected void initData() {
        followUpCenterViewModel.getPatientFollowDetails(patient.getId());
    }

    private void initPatientInfo() {
        img_patient = (RoundedImageView) findViewById(R.id.img_patient);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_data = (TextView) findViewById(R.id.tv_data);
        sex = (TextView) findViewById(R.id.sex);
        age = (TextView) findViewById(R.id.age);
        tumName = (TextView) findViewById(R.id.tumName);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        ImgLoader.displayPatientAvatar(mContext, patient.getHeader(), img_patient);
        tv_name.setText(patient.getName());
        // Sex code "1" shows the male label, "2" shows the female label, and any other value shows
        // the unknown label.
        sex.setText(patient.getSex().equals("1") ? "男" : patient.getSex().equals("2") ? "女" : "未知");
        // Age gets a years suffix, so 45 becomes "45岁".
        age.setText(patient.getAge() + "岁");
        tv_data.setText("最近联系：" + patient.getDate());
        tumName.setText(patient.getTumor());

        findViewById(R.id.tv_case_history).setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.prescribe).setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // The fragment receives the same patient through its arguments. commit schedules the
        // transaction rather than running it at once.
        followUpItemFragment = new FollowUpItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("patient", patient);
        followUpItemFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_fragment, followUpItemFragment).commit();
    }

    /**
     * Puts an add icon to the left of the title-bar menu text. The setBounds call is required
     * because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing for a
     * drawable without bounds.
     */
    public void initMenuIcon() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_add_follow);
        toolbar_menu.setTextColor(ContextCompat.getColor(mContext,R.color.textColor));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        toolbar_menu.setCompoundDrawables(drawable, null, null, null);
        toolbar_menu.setCompoundDrawablePadding(DpUtil.dp2px(5));
    }

    /**
     * Rebuilds the tab strip from scratch on every load: titles, adapter, navigator and the
     * fragment's initial content.
     */
    private void loadPageView(List<FollowDetailsBean> followDetails) {
        mClassBeanList.clear();

        for (int i = 0; i < followDetails.size(); i++) {
            // Index i here matches index i of followDetails. The tab click handler relies on this
            // when it looks up followDetails.get(index).
            mClassBeanList.add(i, new ClassBean(followDetails.get(i).getId(), followDetails.get(i).getName()));
        }

        // A fresh adapter and navigator are made on each load, so the strip always reflects the
        // new count.
        mNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mClassBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
                simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No ViewPager is bound to this strip. A click therefore swaps the
                        // fragment's items directly and moves the indicator by hand.
                        setFragmentView(followDetails.get(index).getDetails());
                        mIndicator.onPageSelected(index);
                        // A zero offset snaps the indicator line fully onto the clicked tab
                        // instead of leaving it between two tabs.
                        mIndicator.onPageScrolled(index, 0, 0);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setXOffset(DpUtil.dp2px(5));
                linePagerIndicator.setRoundRadius(DpUtil.dp2px(2));
                linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlue));
                return linePagerIndicator;
            }
        };


        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(mNavigatorAdapter);
        // With adjust mode off, titles keep their natural width and the strip scrolls, rather than
        // every title being squeezed into the screen width.
        commonNavigator.setAdjustMode(false);
        mIndicator.setNavigator(commonNavigator);

        // With at least one follow-up, the first tab's items are shown and delete is offered. With
        // an empty list, delete is hidden and the fragment receives null rather than an empty
        // list.
        if (mClassBeanList.size() > 0) {
            setFragmentView(followDetails.get(0).getDetails());
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
            setFragmentView(null);
        }


    }

    /**
     * The dialog offers the current tabs and returns the chosen ids. An empty selection sends no
     * request.
     */
    private void showSelectDialog() {
        new FollowDeleteDialogFragment.Builder(mContext)
                .setData(mClassBeanList)
                .setCancelColorRes(R.color.textColorBlack)
                .setCancel("取消")
                .setDeleteColorRes(R.color.textColor)
                .setDelete("删除")
                .setOnDeleteClickListener(new FollowDeleteDialogFragment.OnDialogDeleteClickListener() {
                    @Override
                    public void OnDelete(List<String> ids) {
                        DoctorLog.e("选中的ids", JSON.toJSONString(ids));
                        if (ids.size() > 0)
                            deletePatientFollow(patient.getId(), ids);
                    }
                })
                .show();
    }

    /**
     * The single place where the fragment's content changes. Both tab clicks and loadPageView go
     * through it.
     */
    private void setFragmentView(List<FollowItemDetailsBean> list) {
        followUpItemFragment.setFollowItemDetails(list);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes header and title-bar clicks. Every target except delete opens another screen for the
     * same patient.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prescribe:
                PatientPrescriptionActivity.forward(mContext, patient);
                break;
            case R.id.titleMenu://添加方案模板
                AllocationTemplateActivity.startAction(mContext, patient);
                break;
            case R.id.tv_case_history:
                PatientRecordsActivity.forward(mContext, patient, false);
                break;
            case R.id.tv_chat:
                PatientCommunicationActivity.forward(mContext, patient,0);
                break;
            case R.id.tv_delete:
                showSelectDialog();
                break;


        }
    }

    /**
     * 删除患者随访
     */
    private void deletePatientFollow(String patientId, List<String> ids) {
        // Only success is handled. It shows a toast, then posts "update_follow", which makes the
        // observer registered in initViewModel reload the tabs.
        MainHttpUtil.deletePatientFollow(patientId, ids, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                showToast(("删除成功"));
                LiveDataBus.get().with("update_follow").postValue("update_follow");
            }
        });
    }

}
