/*
 * Displays one recruitment item passed in the launching Intent and lets a signed-in doctor star or
 * unstar it, recommend patients, contact support, and share it to WeChat. initView wires the
 * views, builds the share popup and sets up the RecruitmentViewModel observers before initDetails
 * fills the text and sends requests. This order matters because initDetails calls the ViewModel.
 * The star state is held in isStar, which is re-read from recruitInfo after every add or delete,
 * and the collection button reads it to choose which call to make. isShowPop tracks whether the
 * share popup is open and is reset by the popup's dismiss listener.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.common.utils.WxApiWrapper;
import com.belvero.nccndoctor.common.widget.CollapsedTextView;
import com.belvero.nccndoctor.section.doctor_chat.activity.DoctorChatActivity;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.utils.Util;
import com.belvero.nccndoctor.section.doctor_recruitment.adapter.RecruitmentPatientsAdapter;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.RecruitBean;
import com.belvero.nccndoctor.section.doctor_recruitment.viewmodels.RecruitmentViewModel;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class RecruitmentDetailsActivity extends DoctorBaseActivity implements View.OnClickListener {

    private TextView title_name, projectNo, indications, tv_collection, entry_points;
    RecruitBean recruitBean;
    private CollapsedTextView tv_content, tv_exclusion_criteria;
    private WxApiWrapper wxApiWrapper;
    private IWXAPI api;
    private RecyclerView rcy_patient;
    private RecruitmentPatientsAdapter recruitmentPatientsAdapter;
    private RecruitmentViewModel recruitmentViewModel;
    private PopupWindow mPopWindow;
    private boolean isShowPop;
    private LinearLayout ll_patient,ll_entry_points;
    /**
     * "1" means starred. It starts as "0", so the button adds a star until recruitInfo reports
     * otherwise.
     */
    String isStar = "0";
    /**
     * Read from the Intent. Only the value "dialog_ad" changes behaviour, and only in onDestroy.
     */
    String comeType ;

    /**
     * The RecruitBean travels as a Parcelable extra under "recruit" and is read back with
     * getParcelableExtra in initView.
     */
    public static void actionStart(Context context, RecruitBean recruitBean, String comeType) {
        Intent intent = new Intent(context, RecruitmentDetailsActivity.class);
        intent.putExtra("recruit", recruitBean);
        intent.putExtra("comeType", comeType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruitment_details;
    }

    @Override
    protected void initView() {

        // The wrapper is given the app id before its IWXAPI is fetched, so api is set before
        // shareRecruit can use it.
        wxApiWrapper = WxApiWrapper.getInstance();
        wxApiWrapper.setAppID("YOUR_WX_APP_ID");
        api = wxApiWrapper.getWxApi();

        setTitle("招募详情");
        setRightMenu("分享");
        recruitBean = getIntent().getParcelableExtra("recruit");
        comeType = getIntent().getStringExtra("comeType");
        title_name = findViewById(R.id.title_name);
        ll_patient = findViewById(R.id.ll_patient);
        projectNo = findViewById(R.id.projectNo);
        ll_entry_points = findViewById(R.id.ll_entry_points);
        entry_points = findViewById(R.id.entry_points);
        indications = findViewById(R.id.indications);
        tv_content = findViewById(R.id.tv_content);
        tv_exclusion_criteria = findViewById(R.id.tv_exclusion_criteria);
        rcy_patient = findViewById(R.id.rcy_patient);
        tv_collection = findViewById(R.id.tv_collection);
        findViewById(R.id.tv_recommended).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        findViewById(R.id.titleMenu).setOnClickListener(this);


        rcy_patient.setLayoutManager(new LinearLayoutManager(mContext));
        recruitmentPatientsAdapter = new RecruitmentPatientsAdapter(mContext);
        rcy_patient.setAdapter(recruitmentPatientsAdapter);
        // initLiveDate must run before initDetails, because it creates recruitmentViewModel, which
        // initDetails calls on its first line.
        initPopupWindow();
        initLiveDate();

        // Without a bean in the Intent the text views keep their layout defaults and initDetails
        // is skipped.
        if (recruitBean != null) {
            initDetails();
        }

    }


    private void initDetails() {
        recruitmentViewModel.collectionData(recruitBean.getId());
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N). Older
        // devices use the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_content.setText(Html.fromHtml(recruitBean.getNormal(),
                    Html.FROM_HTML_MODE_LEGACY));
            tv_exclusion_criteria.setText(Html.fromHtml(recruitBean.getExclusionNormal(),
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv_content.setText(Html.fromHtml(recruitBean.getNormal()));
            tv_exclusion_criteria.setText(Html.fromHtml(recruitBean.getExclusionNormal()));
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the whole entry-points
        // row.
        if (TextUtils.isEmpty(recruitBean.getEntryPoints())){
            ll_entry_points.setVisibility(View.GONE);
        }else {
            ll_entry_points.setVisibility(View.VISIBLE);
            entry_points.setText(recruitBean.getEntryPoints());
        }

        title_name.setText(recruitBean.getProjectName());
        projectNo.setText("项目编号：" + recruitBean.getProjectId());
        // getIndications must not be null here, because trim is called on it directly.
        indications.setText("适应症：" + recruitBean.getIndications().trim());
        // Guests never see the collection button. For signed-in users it becomes visible when the
        // recruitInfo result arrives, which also sets its label.
        if (!CommonAppConfig.getInstance().isLogin()) {
            tv_collection.setVisibility(View.GONE);
        }else {
            recruitmentViewModel.recruitInfo(recruitBean.getId());
        }

    }

    private void initLiveDate() {
        recruitmentViewModel = new ViewModelProvider(this).get(RecruitmentViewModel.class);
        recruitmentViewModel.getPatientsObservable().observe(mContext, patientBeans -> {
            // A null or empty patient list leaves ll_patient as laid out and the adapter
            // unchanged.
            if (patientBeans != null && patientBeans.size() > 0) {
                ll_patient.setVisibility(View.VISIBLE);
                recruitmentPatientsAdapter.refreshData(patientBeans);
            }
        });

        // The button is made visible even for a null result. In that case isStar and the label
        // keep their previous values.
        recruitmentViewModel.getRecruitInfoObservable().observe(mContext, recruitBean -> {
            tv_collection.setVisibility(View.VISIBLE);
            if (recruitBean != null) {
                isStar = recruitBean.getIsStar();
                if (isStar.equals("1")) {
                    isStar = recruitBean.getIsStar();
                    tv_collection.setText("取消收藏");
                } else {
                    tv_collection.setText("收藏招募");
                }
            }
        });

        // Both the add and delete results query recruitInfo again instead of flipping isStar
        // locally, so the label follows the server's state.
        recruitmentViewModel.getCollectionObservable().observe(mContext, result -> {
            showToast("收藏成功！");
            recruitmentViewModel.recruitInfo(recruitBean.getId());
        });

        recruitmentViewModel.getDeleteCollectionObservable().observe(mContext, result -> {
            showToast("取消成功！");
            recruitmentViewModel.recruitInfo(recruitBean.getId());
        });
        // A post on "user_recommend" from any screen makes this one reload the first page of
        // patients for this item.
        LiveDataBus.get().with("user_recommend").observe(this, (s) -> {
            recruitmentViewModel.getPatients("1", recruitBean.getId());
        });

        // Guests skip the patient request, so for them the patient section keeps its layout
        // visibility.
        if (CommonAppConfig.getInstance().isLogin()) {
            recruitmentViewModel.getPatients("1", recruitBean.getId());
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recommended:
                //推荐
                RouteUtil.forwardRecommendedPatientActivity(mContext,recruitBean.getId());
                break;
            case R.id.tv_service:
                //客服
                if (!CommonAppConfig.getInstance().isLogin()){
                    DialogUtil.showSimpleDialog(mContext, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            LoginActivity.forward(mContext, 0);
                        }
                    });
                }else {
                    DoctorChatActivity.actionStart(mContext,"10000000000_1",1,"");
                }
                break;
            case R.id.tv_collection:
                //收藏
                if (isStar.equals("1")) {
                    recruitmentViewModel.deleteRecruitStar(recruitBean.getId());
                } else {
                    recruitmentViewModel.recruitStarAdd(recruitBean.getId());
                }
                break;
            case R.id.titleMenu:
                // Tapping the menu while the popup is open closes it. The dismiss listener then
                // clears isShowPop and restores full window alpha.
                if (isShowPop) {
                    mPopWindow.dismiss();
                } else {
                    // Sets isShowPop and dims the window to half opacity while the popup is open.
                    mPopWindow.showAsDropDown(ll_patient);
                    isShowPop = true;
                    darkenBackground(0.5f);
                }
                break;

        }

    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_recruitment, null);
        // A tap anywhere on the popup's root view closes it without sharing.
        view.findViewById(R.id.cly_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                // Each share button dismisses the popup first, so its listener restores the
                // background before the request is sent.
                shareRecruit(SendMessageToWX.Req.WXSceneSession);
            }
        });
        view.findViewById(R.id.tv_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                shareRecruit(SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        // The popup fills the window in both directions, so its root view receives the taps
        // outside the share buttons.
        mPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setTouchable(true);
        mPopWindow.setContentView(view);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowPop = false;
                darkenBackground(1f);

            }
        });
    }

    /**
     * Sets the alpha of the whole window: 0.5 while the popup is open and 1 to restore it.
     * FLAG_DIM_BEHIND is added on every call.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void shareRecruit(int type) {
        // The link carries only the recruit id. The title and description come from the bean.
        String url = "https://recruit.example/patient/#/recruitmentDetails?id=" + recruitBean.getId();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = recruitBean.getProjectName();
        msg.description = recruitBean.getIndications();
        // The launcher icon is decoded and turned into bytes by Util.bmpToByteArray to serve as
        // the share thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction用于唯一标识一个请求
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = type;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
        DoctorLog.e("webpageUrl==" + webpage.webpageUrl);
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond clock to type. For example, a type of "webpage" at 12345
        // ms gives "webpage12345", and a null type gives only "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an open with comeType "dialog_ad" posts "update" on the bus when this screen
        // closes. The isEmpty check comes first because equals is called on comeType.
        if (!TextUtils.isEmpty(comeType) && comeType.equals("dialog_ad")){
            LiveDataBus.get().with("update").postValue("update");
        }
    }
}
