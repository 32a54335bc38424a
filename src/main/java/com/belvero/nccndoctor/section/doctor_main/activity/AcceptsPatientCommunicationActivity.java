/*
 * Two-tab screen for talking with one patient: a chat page and a patient-records page held in a
 * ViewPager under a MagicIndicator tab strip. The patient arrives as a Parcelable extra. initView
 * reads it, uses its chat account as the conversation id, confirms treatment with the server and
 * posts "update_home" on the LiveDataBus. initData then builds the tab titles and calls loadView,
 * which builds the fragments and wires the pager. The title bar's right button opens a dialog that
 * either grants 24 more hours or ends the consultation, which sends a custom "close" chat message
 * and finishes once the end call succeeds.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.ScaleTransitionPagerTitleView;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DpUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.doctor_chat.fragment.MyChatFragment;
import com.belvero.nccndoctor.section.doctor_main.adapter.BaseFragmentPagerAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.ClassBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.fragment.InspectionRecordFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.livedatas.LiveDataBus;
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

public class AcceptsPatientCommunicationActivity extends BaseInitActivity implements ViewPager.OnPageChangeListener {
    /**
     * The patient passed in by forward; the dialog, the fragments and the close message all read
     * it.
     */
    PatientsBean patients;
    TextView rightText;
    private EaseTitleBar titleBar;
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    private List<ClassBean> mClassBeanList;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the first tab to show, read from an optional "loadPage" extra. forward never sets
     * it, so the default 0 opens the chat tab.
     */
    int loadPage;
    MyChatFragment chatFragment;
    InspectionRecordFragment inspectionRecordFragment;
    /**
     * The patient's chat account, handed to the chat fragment as its conversation id.
     */
    String conversationId;

    /**
     * Starts the screen with the patient under the "patients" key, the key initView reads back.
     */
    public static void forward(Context context, PatientsBean patientsBean) {
        Intent intent = new Intent(context, AcceptsPatientCommunicationActivity.class);
        intent.putExtra("patients", patientsBean);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The patient extra is required: without it the next line throws a NullPointerException.
        patients = getIntent().getParcelableExtra("patients");
        conversationId = patients.getHxAccount();
        loadPage = getIntent().getIntExtra("loadPage", 0);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        titleBar = findViewById(R.id.title_bar);
        rightText = titleBar.getRightText();
        titleBar.setRightTitle("结束沟通");
        rightText.setTextSize(13);
        // The right-hand title button ("结束沟通") opens the end-of-communication dialog for this
        // patient's id.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDialog(mContext, patients.getId());
            }
        });
        // Confirms with the server that this patient is being treated. On success it posts
        // "update_home" so observers of that key, such as a home list, can refresh; postValue may
        // be called from any thread.
        MainHttpUtil.getConfirmToTreat(patients.getId(),new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                LiveDataBus.get().with("update_home").postValue("update_home");
            }
        });

    }

    /**
     * The confirm button ("再送24小时") grants more time through givingTime and only shows a toast,
     * leaving the screen open. The cancel button ends the consultation. id is the same value as
     * patients.getId(), because the only caller passes that.
     */
    private void showDialog(Context mContext, String id) {
        new DialogUtil.Builder(mContext)
                .setTitle("提示")
                .setContent("提示：沟通时间已结束，请选择")
                .setConfrimString("再送24小时")
                .setCancelString("结束沟通")
                .setCancelable(true)
                .setClickCallback(new DialogUtil.SimpleCallback2() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        MainHttpUtil.givingTime(id, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                CustomToastUtils.showToast("赠送成功！");
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                        // The close message goes out before endConsult and whatever endConsult
                        // returns. The screen finishes only if endConsult succeeds, so on failure
                        // the doctor stays here.
                        sendClose(patients.getHxAccount());

                        MainHttpUtil.endConsult(patients.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                finish();
                            }
                        });


                    }
                })
                .build()
                .show();
    }

    /**
     * Builds a CUSTOM message with event "close", a boolean attribute close=true and a "text"
     * param, so the receiving side can recognise it by either the attribute or the event.
     */
    private void sendClose(String toChatUsername) {
        //message type: CUSTOM 自定义消息；
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        message.setAttribute("close", true);
        //create CustomBody: setParams
        final EMCustomMessageBody customBody = new EMCustomMessageBody("close");
        Map<String, String> params = new HashMap<>();
        params.put("text", "医生已结束沟通");
        customBody.setParams(params);
        message.addBody(customBody);
        // 设置接收者的账号
        message.setTo(toChatUsername); // 设置为会话对方ID
        // No status callback is set, so a failed send is not reported here.
        EMClient.getInstance().chatManager().sendMessage(message);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Makes the title bar's back arrow behave the same as the system back key.
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void initData() {
        // Title order must match the fragment order in loadView: index 0 is the chat page and
        // index 1 is the records page.
        mClassBeanList = new ArrayList<>();
        mClassBeanList.add(0, new ClassBean("1001", WordUtil.getString(R.string.consulting_communication)));
        mClassBeanList.add(1, new ClassBean("2002", WordUtil.getString(R.string.patient_records)));
        loadView();
    }

    private void loadView() {

        // Clearing keeps a repeated loadView from adding duplicate pages to the list.
        fragments.clear();
        chatFragment = new MyChatFragment();
        Bundle intent_home1 = new Bundle();
        intent_home1.putString("conversationId", conversationId);
        intent_home1.putInt("chatType", 1);
        intent_home1.putBoolean("isRoaming", true);
        intent_home1.putString("from_type", "type_outpatient");
        chatFragment.setArguments(intent_home1);
        fragments.add(chatFragment);

        inspectionRecordFragment = new InspectionRecordFragment();
        Bundle intent_home2 = new Bundle();
        // The records page gets the whole patient object and is opened read-only, with editing and
        // reminders off.
        intent_home2.putParcelable("patients", patients);
        intent_home2.putBoolean("isEdit", false);
        intent_home2.putBoolean("remind", false);
        inspectionRecordFragment.setArguments(intent_home2);
        fragments.add(inspectionRecordFragment);

        // ViewPager raises any limit below 1 to 1, so with two pages both stay created.
        mViewPager.setOffscreenPageLimit(0);
        PagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // The tab strip is built and bound only once, so calling loadView again does not stack a
        // second navigator.
        if (mNavigatorAdapter == null) {
            mNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The tab count comes from the title list, not the fragment list; both hold
                    // two entries.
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
                        public void onClick(View v) {
                            if (mViewPager != null) {
                                // Tapping a title jumps straight to its page without a scroll
                                // animation.
                                mViewPager.setCurrentItem(index, false);
                            }
                        }
                    });

                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    // Offset and corner radius are given in dp and converted to pixels.
                    indicator.setXOffset(DpUtil.dp2px(5));
                    indicator.setRoundRadius(DpUtil.dp2px(2));
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    return indicator;
                }
            };
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(mNavigatorAdapter);
            // Adjust mode spreads the two titles evenly across the full width.
            commonNavigator.setAdjustMode(true);
            mIndicator.setNavigator(commonNavigator);
            // Binding keeps the indicator line in step with pager swipes.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
        if (mViewPager != null) {
            // Shows the start tab without animation; with the default loadPage of 0, that is the
            // chat tab.
            mViewPager.setCurrentItem(loadPage, false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_communication;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
