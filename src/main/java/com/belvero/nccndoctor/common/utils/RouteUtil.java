/*
 * Static navigation helpers that open the doctor app's screens from a Context. Most of them first
 * check session flags read at call time from the CommonAppConfig singleton. The usual gate runs in
 * a fixed order: if not logged in, a confirm dialog is shown and confirming opens LoginActivity;
 * if logged in but isPerfectInfo is false, the user is sent to gotoProfileInfo; otherwise the
 * target screen starts. The helpers taking a BaseActivity add a third step that shows a
 * customer-service dialog until isExamine is true. A few helpers skip the gate or only show a
 * toast, and none keeps any state between calls.
 */
package com.belvero.nccndoctor.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.base.ImWebViewActivity;
import com.belvero.nccndoctor.section.dialog.CustomerServiceDialog;
import com.belvero.nccndoctor.section.doctor_follow_up.activity.FollowUpCenterActivity;
import com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivity;
import com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerSettingActivity;
import com.belvero.nccndoctor.section.doctor_home.activity.OutpatientActivity;
import com.belvero.nccndoctor.section.doctor_home.activity.ToolboxesActivity;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.GeneralDoctorHomeActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.ImgDoctorHomeActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.MyCoinActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.MyConsultationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.MyProfitActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.MyRecodeActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.NotificationMsgActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientArchivesActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientListActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PerfectInformationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.ThePanelActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.TodoListActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_recruitment.activity.RecommendedPatientActivity;
import com.belvero.nccndoctor.section.doctor_recruitment.activity.RecommendedStateActivity;
import com.belvero.nccndoctor.section.doctor_recruitment.activity.RecruitmentCollectionListActivity;
import com.belvero.nccndoctor.section.doctor_recruitment.activity.ToPostRecruitmentActivity;

/**
 * Holds no fields, so each method depends only on its arguments and the CommonAppConfig and SpUtil
 * singletons.
 */
public class RouteUtil {

    /**
     * 前往医生首页
     */
    public static void forwardUserHome(Context context) {
        // No login or profile check here, so the home screen opens in any session state.
        GeneralDoctorHomeActivity.actionStart(context);
    }
    /**
     * 前往医生首页
     */
    public static void forwardImgUserHome(Context context) {
        // Also ungated, and it starts ImgDoctorHomeActivity rather than GeneralDoctorHomeActivity.
        ImgDoctorHomeActivity.actionStart(context);
    }
    /**
     * 患者档案
     */
    public static void forwardPatientRecord(final Context context) {
        // Login is checked before profile completeness, so isPerfectInfo is only consulted for a
        // logged-in user.
        if (!CommonAppConfig.getInstance().isLogin()) {
            // Only the confirm callback is overridden, so dismissing the dialog leaves the user on
            // the current screen without navigating.
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            // A logged-in user whose profile is incomplete is redirected to fill it in instead of
            // reaching the archive screen.
            if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                CommonAppConfig.gotoProfileInfo(context);
            } else {
                PatientArchivesActivity.actionStart(context);
            }
        }
    }

    /**
     * 患者列表
     */
    public static void forwardPatient(Context context,String url) {
        // Ungated: the url is passed through unchanged, and any validation is left to
        // PatientListActivity.
        PatientListActivity.actionStart(context,url);
    }

    /**
     * 前往现金
     */
    public static void forwardCash(Context context,String txdeposit) {
        // Ungated: txdeposit goes to MyProfitActivity exactly as the caller supplied it.
        MyProfitActivity.actionStart(context,txdeposit);
    }

    /**
     * 前往金币
     */
    public static void forwardCoin(Context context) {
        MyCoinActivity.actionStart(context);
    }

    /**
     * 主页会诊入口
     */
    public static void forwardMyConsultation(Context context,int isOpen){
        // isOpen is forwarded untouched, and no session check happens before the screen starts.
        MyConsultationActivity.actionStart(context,isOpen);
    }

    /**
     * 编辑个人信息
     */
    public static void forwardEditProfileActivity(Context context,boolean isLogin){
        // The isLogin flag comes from the caller rather than from CommonAppConfig, so the caller
        // decides which mode the profile editor opens in.
        PerfectInformationActivity.actionStart(context,isLogin);
    }
    /**
     * 进入推荐状态
     */
    public static void forwardRecommendedStateActivity(Context context){
        // This path only shows a toast when logged out, with no route to login and no profile
        // check, unlike the dialog-based helpers.
        if (!CommonAppConfig.getInstance().isLogin()) {
            CustomToastUtils.showToast("请登录后再查看！");
        } else {
            RecommendedStateActivity.startAction(context);
        }
    }
    /**
     *医生招聘
     */
    public static void forwardToPostRecruitmentActivity(Context context){
        // Same two-step gate as the patient record helper: login dialog first, then the
        // profile-completeness redirect.
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                CommonAppConfig.gotoProfileInfo(context);
            } else {
                ToPostRecruitmentActivity.actionStart(context);
            }
        }
    }
    /** 随访中心
     */
    public static void forwardFollowUpCenterActivity(Context context){
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                CommonAppConfig.gotoProfileInfo(context);
            } else {
                // The screen is started first and the collectionData request is fired afterwards,
                // so navigation never waits on the network.
                FollowUpCenterActivity.startAction(context);
                // The callback's onSuccess is empty, so the request's result, success or failure,
                // has no effect on what the user sees.
                MainHttpUtil.collectionData("4", "", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                    }
                });
            }
        }
    }

    /**
     * 百宝箱跳转
     */
    public static void forwardToolboxesActivity(Context context){
        // Only login is checked here, so a logged-in user with an incomplete profile still reaches
        // the toolbox screen.
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            ToolboxesActivity.actionStart(context);
        }
    }

    /**
     *图文问诊
     */
    public static void forwardOutpatientActivity(Context context) {
        // Uses the standard login-then-profile gate before opening the outpatient screen.
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                CommonAppConfig.gotoProfileInfo(context);
            } else {
                OutpatientActivity.startAction(context);
            }
        }
    }

    /**
     * 即时通讯
     */
    public static void forwardInstantMessengerActivity(Context context) {
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                CommonAppConfig.gotoProfileInfo(context);
            } else {
                // The stored boolean under "isPhoneExplain" picks the target: true opens the
                // native InstantMessengerActivity, while false (including a key that was never
                // written, if SpUtil defaults to false) opens the messaging web page in
                // ImWebViewActivity.
                if(SpUtil.getInstance().getBooleanValue("isPhoneExplain")) {
                    InstantMessengerActivity.startAction(context);
                } else {
                    ImWebViewActivity.forward(context,"https://im.example/#/messaging");
                }
            }
        }
    }

    /**
     *设置即时通讯开关
     */
    public static void forwardInstantMessengerSettingActivity(Context context) {
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                CommonAppConfig.gotoProfileInfo(context);
            } else {
                // This helper starts the screen with an explicit Intent on the given context
                // instead of a static start helper on the activity, so no extras are attached.
                context.startActivity(new Intent(context, InstantMessengerSettingActivity.class));
            }
        }
    }
    /**
     * 消息通知页面跳转
     */
    public static void forwardNotificationMsgActivity(Context context,int isOpen) {
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                CommonAppConfig.gotoProfileInfo(context);
            } else {

                // isOpen is handed to NotificationMsgActivity only after both gates pass.
                NotificationMsgActivity.forward(context,isOpen);

            }
        }
    }

    /**
     *推荐患者
     */
    public static void forwardRecommendedPatientActivity(Context context, String jobId){
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                CommonAppConfig.gotoProfileInfo(context);
            } else {
                // jobId is forwarded unchanged once the user is logged in and the profile is
                // complete.
                RecommendedPatientActivity.actionStart(context, jobId);
            }
        }
    }

    /**
     * 我的执业码
     */
    public static void showDoctorCodeDialog(BaseActivity context) {
        // Takes a BaseActivity rather than a plain Context because the final step reads its
        // mContext field and the review dialog needs it.
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else {
            if (!CommonAppConfig.getInstance().isPerfectInfo()) {
                CommonAppConfig.gotoProfileInfo(context);
            } else {
                // Third gate: a logged-in user with a complete profile who has not passed
                // isExamine gets a customer-service notice instead of the code screen.
                if (!CommonAppConfig.getInstance().isExamine()) {
                    CustomerServiceDialog.showDialog(context, "您的资料正在等待认证，如有需要请联系客服");
                } else {
                    // Passes context.mContext, the activity's own field, rather than the activity
                    // reference itself.
                    MyRecodeActivity.forward(context.mContext);
                }
            }
        }
    }
    /**
     * 我的待办
     */
    public static void forwardTodoListActivity(BaseActivity context) {
        // Same three checks as the doctor-code helper, written as an else-if chain; only the first
        // failing check acts.
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(context);
        } else if (!CommonAppConfig.getInstance().isExamine()) {
            CustomerServiceDialog.showDialog(context, "您的资料正在等待认证，如有需要请联系客服");
        } else {
            // All three checks passed, so the to-do list opens.
            TodoListActivity.forward(context);
        }
    }
    /**
     * 我的看板
     */
    public static void startThePanelActivity(BaseActivity context) {
        // Mirrors the to-do list gate exactly: login, then profile completeness, then isExamine,
        // each stopping the flow when it fails.
        if (!CommonAppConfig.getInstance().isLogin()) {
            DialogUtil.showSimpleDialog(context, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    LoginActivity.forward(context, 0);
                }
            });
        } else if (!CommonAppConfig.getInstance().isPerfectInfo()) {
            CommonAppConfig.gotoProfileInfo(context);
        } else if (!CommonAppConfig.getInstance().isExamine()) {
            CustomerServiceDialog.showDialog(context, "您的资料正在等待认证，如有需要请联系客服");
        } else {
            // Starts the panel screen only after all three checks succeed.
            ThePanelActivity.actionStart(context);
        }
    }




    /**
     *招聘收藏夹
     */
    public static void forwardRecruitmentCollectionListActivity(Context context) {
        // Like the recommended-state helper, a logged-out user only sees a toast, and no profile
        // or review check is made before the collection list opens.
        if (!CommonAppConfig.getInstance().isLogin()) {
            CustomToastUtils.showToast("请登录后再查看！");
        } else {
            RecruitmentCollectionListActivity.actionStart(context);
        }
    }
}
