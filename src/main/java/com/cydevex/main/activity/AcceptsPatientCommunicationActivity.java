/*
 * Shows a doctor's consultation with one patient as two swipeable tabs: a chat with the patient
 * and the patient's inspection records. A title-bar action ends or extends the consultation. The
 * patient arrives as a parcelable intent extra; initView takes the chat conversation id from that
 * patient's messaging account and sends the confirm-to-treat request. initData then builds the tab
 * titles, and loadView creates the fragments, pager adapter and tab indicator, all of which must
 * keep the same index order. Ending the consultation sends a custom "close" chat message to the
 * patient, then asks the server to end it and closes the screen.
 */
package com.cydevex.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydevex.common.custom.ScaleTransitionPagerTitleView;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.utils.DialogUitl;
import com.cydevex.common.utils.DpUtil;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.MainFragmentAdapter;
import com.cydevex.main.bean.ClassBean;
import com.cydevex.main.bean.PatientsBean;
import com.cydevex.main.fragment.InspectionRecordFragment;
import com.cydevex.main.fragment.MyChatFragment;
import com.cydevex.main.http.MainHttpUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 接入病人聊天界面
 */
public class AcceptsPatientCommunicationActivity extends BaseInitActivity implements ViewPager.OnPageChangeListener {

    /**
     * Pager pages in tab order. Index 0 is the chat and index 1 is the inspection records,
     * matching mClassBeanList.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles read by the navigator adapter. Their positions must line up with the fragments
     * list, because a tapped title's index is used directly as the pager item.
     */
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private MagicIndicator mIndicator;
    private EaseTitleBar titleBar;
    TextView rightText;
    private ViewPager mViewPager;
    PatientsBean patients;
    String conversationId;
    /**
     * Tab to open first. forward never sets the "loadPage" extra, so screens opened through it
     * start on the chat tab (0).
     */
    int loadPage;

    /**
     * Starts this screen for the given patient. The patient must be non-null, because initView
     * calls getHxAccount on the extra without checking.
     */
    public static void forward(Context context, PatientsBean patients) {
        Intent intent = new Intent(context, AcceptsPatientCommunicationActivity.class);
        intent.putExtra("patients",patients);
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_communication;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The extra is required. A missing extra makes the next line throw a NullPointerException.
        patients = getIntent().getParcelableExtra("patients");
        conversationId = patients.getHxAccount();

        // Defaults to 0 when absent. A value outside 0..1 is passed straight to setCurrentItem in
        // loadView.
        loadPage = getIntent().getIntExtra("loadPage", 0);
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        titleBar = findViewById(R.id.title_bar);
        rightText = titleBar.getRightText();
        titleBar.setRightTitle("结束沟通");
        rightText.setTextSize(13);
        // Tapping the right title opens the end-or-extend dialog for this patient's id.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 弹出结束沟通窗口，可再送24小时，或者直接结束沟通
                 */
                showDialog(mContext,patients.getId());
            }
        });
        // Fires as the screen opens. Only on success does it post an "update_to_see" event, so
        // other EventBus subscribers can refresh; a failure leaves them unnotified.
        MainHttpUtil.getConfirmToTreat(patients.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                EventBus.getDefault().post(new UpdateInfoEvent("update_to_see"));
            }
        });

    }

    /**
     * The mContext parameter shadows the inherited field of the same name. The dialog is
     * cancelable, so dismissing it outside triggers neither branch.
     */
    private void showDialog(Context mContext,String patientId) {
        // 确认：赠送时间；取消：通知对方并结束沟通
        new DialogUitl.Builder(mContext)
                .setTitle("提示")
                .setContent("提示：沟通时间已结束，请选择")
                .setConfrimString("再送24小时")
                .setCancelString("结束沟通")
                .setCancelable(true)
                .setClickCallback(new DialogUitl.SimpleCallback2() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String inputPhone) {
                        // Extends the consultation for the patient id. The screen stays open, and
                        // only a toast confirms success.
                        MainHttpUtil.givingTime(patientId, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                ToastUtil.show("赠送成功！");

                            }
                        });

                    }

                    @Override
                    public void onCancelClick() {
                        // The close message goes out before the server call. If endConsult fails,
                        // the patient has already been told the chat ended while this screen stays
                        // open.
                        sendClose(patients.getHxAccount());
                        MainHttpUtil.endConsult(patients.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                // The screen closes only after the server confirms the
                                // consultation ended.
                                finish();
                            }
                        });
                    }
                })
                .build()
                .show();
    }

    /**
     * Builds a custom-type message with event "close", a "close" attribute set to true and a
     * "text" param. It is sent to the given account id, which is the same id used as the
     * conversation id.
     */
    private void sendClose(String mHxId) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        message.setAttribute("close",true);
        EMCustomMessageBody body = new EMCustomMessageBody("close");
        Map<String, String> params = new HashMap<>();
        params.put("text", "医生已结束沟通");
        body.setParams(params);
        message.addBody(body);
        message.setTo(mHxId);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Routes the title bar's back arrow through onBackPressed, so it behaves like the system
        // back key.
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Uses loadView, which reads mViewPager, mIndicator, conversationId and patients, so initView
     * must already have set them.
     */
    @Override
    protected void initData() {

        mClassBeanList = new ArrayList<>();
        // Explicit indices keep the chat title first and the records title second, matching the
        // order in which loadView adds fragments.
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.consulting_communication)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.patient_records)));

        loadView();

    }

    MyChatFragment chatFragment;
    InspectionRecordFragment inspectionRecordFragment;

    private void loadView() {
        // Clearing first lets loadView run again without adding duplicate pages.
        fragments.clear();
        //初始化fragment
        chatFragment = new MyChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        // These arguments are read by MyChatFragment. conversationId comes from the patient's
        // messaging account set in initView.
        bundle.putInt("chatType", 1);
        bundle.putParcelable("patients", patients);
        bundle.putBoolean("isRoaming", true);
        chatFragment.setArguments(bundle);
        fragments.add(chatFragment);


        //检验记录
        inspectionRecordFragment = new InspectionRecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("patients", patients);
        // Passes the same patient to the records fragment, with editing enabled.
        bundle2.putBoolean("isEdit", true);
        inspectionRecordFragment.setArguments(bundle2);
        fragments.add(inspectionRecordFragment);


        // ViewPager treats limits below 1 as its default of 1, so in practice the neighbouring
        // page stays alive.
        mViewPager.setOffscreenPageLimit(0);
        //主页fragment adapter
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);


        //指示器
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Two tabs are shown, one for each ClassBean added in initData.
                    return mClassBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor99));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    simplePagerTitleView.setText(mClassBeanList.get(index).getName());
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mViewPager != null) {
                                // Jumps to the page with the same index as the tapped title,
                                // without scroll animation.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The underline is sized to the title text, inset by a 5dp offset and rounded
                    // with a 2dp radius.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode spreads the tab titles evenly across the indicator's width.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (mViewPager != null) {
            // Selects the starting tab after the adapter and indicator are bound, so the indicator
            // reflects the same page.
            mViewPager.setCurrentItem(loadPage, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the base-class teardown runs; the fragments are left to the fragment manager.
        super.onDestroy();
    }
}
