/*
 * Runs the doctor app's main screen. A bottom tab group picks which of four lazily created
 * fragments is shown. A shared MainViewModel and LiveDataBus channels bring in update checks, ads,
 * scan-login results and refresh requests. initViewModel uses the mainViewModel that initView
 * creates, so it must run after initView. The launch flow is chained by events: removing the guide
 * posts "show_ad", which shows either the cached launch ad or requests a dialog ad. Hiding the
 * launch ad, or an empty dialog-ad result, then leads to an update check. mCurPosition and
 * mCurrentFragment are shared state that tab clicks and login results must keep in step.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.TabButton;
import com.belvero.nccndoctor.common.custom.TabButtonGroup;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.DownloadUtil;
import com.belvero.nccndoctor.common.utils.NotificationSetUtil;
import com.belvero.nccndoctor.common.utils.PushUtils;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.common.utils.VersionUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.common.zxing.android.CaptureActivity;
import com.belvero.nccndoctor.section.av.MultipleVideoActivity;
import com.belvero.nccndoctor.section.av.VideoCallActivity;
import com.belvero.nccndoctor.section.base.BaseFragment;
import com.belvero.nccndoctor.section.dialog.DialogADFragment;
import com.belvero.nccndoctor.section.dialog.UpDateDialogFragment;
import com.belvero.nccndoctor.section.doctor_chat.ChatPresenter;
import com.belvero.nccndoctor.section.doctor_home.fragment.LearningGardenFragment;
import com.belvero.nccndoctor.section.doctor_home.fragment.MainHomeFragment;
import com.belvero.nccndoctor.section.doctor_home.fragment.MainMeFragment;
import com.belvero.nccndoctor.section.doctor_home.fragment.NCCNFragment;
import com.belvero.nccndoctor.section.doctor_home.viewmodels.MainViewModel;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorBaseActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.views.LauncherAdViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.io.File;
import java.util.List;

public class NewMainActivity extends DoctorBaseActivity implements TabButtonGroup.ActionListener {
    /**
     * Set in initView; setCur and the login_success observer check it for null before moving the
     * checked tab.
     */
    private TabButtonGroup mTabButtonGroup;
    private int mCurPosition;//当前显示的是哪一个Tab
    private BaseFragment mCurrentFragment;//当前显示的Fragment
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mLastClickBackTime;

    /**
     * Kept only as highlight targets for the three guide pages in initGuide.
     */
    TabButton tab_outpatient, tab_nccn, tab_me;

    /**
     * Parent view for the launch ad overlay; the tab fragments go into fl_main_fragment instead.
     */
    private FrameLayout container;
    /**
     * The four tab fragments are created on first use and then reused, so switching tabs hides and
     * shows the same instances and keeps their state.
     */
    private LearningGardenFragment learningGardenFragment;
    private NCCNFragment nccnFragment;
    private MainHomeFragment mainHomeFragment;
    private MainMeFragment mainMeFragment;
    MainViewModel mainViewModel;

    /**
     * Request code for the QR scanner; onActivityResult matches it to read the scanned text.
     */
    private static final int REQUEST_LOGIN_CODE = 10010;

    private LauncherAdViewHolder launcherAdViewHolder;
    /**
     * Overwritten from the "adIsOpen" preference each time isShowAD runs.
     */
    boolean isShow = true;
    /**
     * The launch-ad path never requests a dialog ad, so dismissing the launch ad is where the
     * update check starts.
     */
    LauncherAdViewHolder.ActionHideListener actionHideListener = new LauncherAdViewHolder.ActionHideListener() {
        @Override
        public void onHideClick() {
            mainViewModel.getUpdateInfo();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
    @Override
    protected void initView() {
        setStatusBarTextColor(true);
        // Scoped to this activity, so every observer below and the fragments' own lookups with
        // this owner share one instance.
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        container = findViewById(R.id.container);
        mTabButtonGroup = (TabButtonGroup) findViewById(R.id.tab_group);
        mTabButtonGroup.setActionListener(this);
        tab_outpatient = findViewById(R.id.tab_outpatient);
        tab_nccn = findViewById(R.id.tab_nccn);
        tab_me = findViewById(R.id.tab_me);
        // The home tab is shown first, which matches mCurPosition's default of 0.
        switchToHome();
    }

    /**
     * 显示启动广告
     */
    private void isShowAD() {
        isShow = SpUtil.getInstance().getBooleanValue("adIsOpen");
        String adCache = SpUtil.getInstance().getStringValue("ad_cache");
        // The launch ad is shown only when the switch is on and a downloaded image path was cached
        // by the open-ad download in initViewModel.
        if (isShow && !TextUtils.isEmpty(adCache)) {
            launcherAdViewHolder = new LauncherAdViewHolder(mContext, container, adCache);
            launcherAdViewHolder.addToParent();
            launcherAdViewHolder.subscribeActivityLifeCycle();
            launcherAdViewHolder.loadData();
            launcherAdViewHolder.setActionHideListener(actionHideListener);
            launcherAdViewHolder.show();
        } else {
            //请求弹窗广告
            mainViewModel.getDialogAd();
        }
    }

    private void switchToHome() {
        if (mainHomeFragment == null) {
            mainHomeFragment = new MainHomeFragment();
        }
        replace(mainHomeFragment, "mainHome");
    }

    private void switchToGarden() {
        if (learningGardenFragment == null) {
            learningGardenFragment = new LearningGardenFragment();
        }
        replace(learningGardenFragment, "learningGarden");
    }

    private void switchToNCCN() {
        if (nccnFragment == null) {
            nccnFragment = new NCCNFragment();
        }
        replace(nccnFragment, "nccn");
    }

    private void switchToMe() {
        if (mainMeFragment == null) {
            mainMeFragment = new MainMeFragment();
        }
        replace(mainMeFragment, "me");
    }

    /**
     * Hides the current fragment and shows the target in one transaction, adding it under its tag
     * only on first use. Nothing is ever removed. Example: going from home to NCCN the first time
     * hides home and adds nccn; going back hides nccn and shows home, which is already added.
     * Calling it for the fragment already shown does nothing.
     */
    private void replace(BaseFragment baseFragment, String name) {
        if (mCurrentFragment != baseFragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment);
            }
            // Updated before commit so a quick second switch hides this fragment rather than the
            // old one.
            mCurrentFragment = baseFragment;
            if (!baseFragment.isAdded()) {
                ft.add(R.id.fl_main_fragment, baseFragment, name).show(baseFragment).commit();
            } else {
                ft.show(baseFragment).commit();
            }
        }
    }

    @Override
    protected void initViewModel() {
        // An app update takes priority, and the knowledge-base version is then left unstored.
        // Example: stored 3, server nccnVersion 5, no app update: 5 is stored and the NCCN dialog
        // shows. Next time 5 < 5 is false, so it won't show again.
        mainViewModel.getUpdateEntityObservable().observe(this, updateEntity -> {
            if (updateEntity != null) {
                int version = SpUtil.getInstance().getIntValue("androidVersion");
                if (VersionUtil.isUpdate(updateEntity.getAndroidVersion())) {//更新版本
                    UpDateDialogFragment.showDialog(mContext, updateEntity.getAndroidExplain());
                } else {
                    if (version < updateEntity.getNccnVersion()) {//更新知识库
                        SpUtil.getInstance().setIntValue("androidVersion", updateEntity.getNccnVersion());
                        VersionUtil.showNccnDialog(mContext,updateEntity.getAndroidExplain());
                    }
                }
            }
        });

        //扫描登录结果
        mainViewModel.getScanCodeLoginObservable().observe(this, message -> {
            // Empty or null results are ignored, so only real messages reach the toast.
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        });
        //下载广告
        mainViewModel.getOpenADObservable().observe(this, model -> {
            if (model != null) {
                DownloadUtil downloadUtil = new DownloadUtil();
                // The file name is the text after the last '/': ".../img/a.png" gives "a.png".
                // With no slash, lastIndexOf is -1 and the whole path is used.
                String file_name = model.getImg_path().substring(model.getImg_path().lastIndexOf("/") + 1);
                downloadUtil.download("open_ad", getDiskCacheDir(mContext), file_name, model.getImg_path(), new DownloadUtil.Callback() {
                    @Override
                    public void onSuccess(File file) {
                        // The cached path and jump target are read when isShowAD next runs, so a
                        // newly downloaded ad appears only on a later display.
                        SpUtil.getInstance().setStringValue("ad_cache", file.getPath());
                        SpUtil.getInstance().setStringValue("Jump_url", model.getJump_path());
                    }

                    // Failures and progress are ignored; any earlier cached ad stays in place.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        });
        //弹窗广告
        mainViewModel.getDialogADObservable().observe(this, model -> {
            // A non-null ad is shown only to logged-in users; if the user is not logged in,
            // nothing happens, not even the update check.
            if (model != null) {
                //判断是否登录
                if (CommonAppConfig.getInstance().isLogin()) {
                    DialogADFragment.showDialog(mContext, model);
                }
            } else {
                //检查更新
                LiveDataBus.get().with("update").postValue("update");
            }
        });

        LiveDataBus.get().with("update").observe(this, o -> mainViewModel.getUpdateInfo());

        LiveDataBus.get().with("openCapture").observe(this, o -> {
            // Opens the scanner at once if the camera permission is already granted; otherwise it
            // asks first.
            if (XXPermissions.isGranted(NewMainActivity.this, android.Manifest.permission.CAMERA)) {
                openCapture();
            } else {
                XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                openCapture();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // With never set the permission was permanently refused, so the
                                // user is sent to the system settings page instead of being asked
                                // again.
                                if (never) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予相机权限");
                                    //跳转权限设置页
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                } else {
                                    ToastUtils.show("获取相机权限失败");
                                }
                            }
                        });
            }
        });

        LiveDataBus.get().with("user_info").observe(this, o -> mainViewModel.getUserBaseInfo());

        LiveDataBus.get().with("message_change").observe(this, o -> {
            // Reads the unread count from preferences rather than from the event payload; the
            // fragment is updated only once it exists.
            if(mainHomeFragment != null)
                mainHomeFragment.setUnreadMessage(SpUtil.getInstance().getIntValue("unread_message"));
        });

        LiveDataBus.get().with("change_bar").observe(this, o -> {
            // A null payload is ignored; "1" passes false to the status bar text color, and any
            // other string passes true.
            if (o == null)
                return;
            String chageBar = (String) o;
            if (chageBar.equals("1"))
                setStatusBarTextColor(false);
            else
                setStatusBarTextColor(true);
        });

        // Posted from elsewhere; the guide's removal then posts "show_ad", which drives isShowAD.
        LiveDataBus.get().with("guide").observe(this, o -> initGuide());

        LiveDataBus.get().with("show_ad").observe(this, o -> {
            isShowAD();//显示启动广告或弹窗广告
        });
        //登录成功
        LiveDataBus.get().with("login_success").observe(this, o -> {
            // The payload is the tab index to open after login. The old tab is unchecked before
            // the new one is checked, then the page loads. User info is refreshed even when the
            // payload is null.
            if (o != null) {
                int position = (int) o;
                if (mTabButtonGroup != null) {
                    mTabButtonGroup.setCheck(mCurPosition, false);
                    mTabButtonGroup.setCheck(position, true);
                    mCurPosition = position;
                }
                loadPageData(position);//刷新页面
            }
            mainViewModel.getUserBaseInfo();
        });
    }

    @Override
    protected void initData() {
        // The open-ad result feeds the download observer, which caches the image for isShowAD.
        mainViewModel.getOpenAd();
        mainViewModel.getConfigInfo();
        //初始化聊天
        ChatPresenter.getInstance().init();
        //音视频电话处理
        if (PushUtils.isRtcCall) {
            Intent intent;

            if (EaseCallType.getfrom(PushUtils.type) == EaseCallType.CONFERENCE_CALL) {
                intent = new Intent(getApplication().getApplicationContext(), MultipleVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } else {
                //单人
                intent = new Intent(getApplicationContext(), VideoCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }

            PushUtils.isRtcCall = false;
        }

        //是否开启通知栏
        if (!NotificationSetUtil.isNotificationEnabled(mContext)) {
            DialogUtil.showSimpleDialog(mContext, "为了能够更好的收到患者消息，我们建议您打开APP通知，是否现在去设置？", new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    NotificationSetUtil.gotoSet(mContext);
                }
            });
        }
    }

    public String getDiskCacheDir(Context context) {
        String cachePath;
        // Uses the app's external files directory when storage is mounted or not removable,
        // otherwise internal files storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    public void initGuide() {
        // With alwaysShow(false) under the label "main", the library can skip the guide once it
        // has been shown. Each page circles one tab with padding 20, and img_next moves on.
        NewbieGuide.with(this)
                .setLabel("main")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Log.e(TAG, "NewbieGuide onShowed: ");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Log.e(TAG, "NewbieGuide  onRemoved: ");
                        // Ads are deferred until the guide is dismissed, so they don't cover the
                        // highlighted tabs.
                        LiveDataBus.get().with("show_ad").postValue("show_ad");
                    }
                })
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(tab_outpatient, HighLight.Shape.CIRCLE, 20)
                        .setLayoutRes(R.layout.view_out_patient_guide, R.id.img_next)
                        .setEverywhereCancelable(true))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(tab_nccn, HighLight.Shape.CIRCLE, 20)
                        .setLayoutRes(R.layout.view_nccn_guide, R.id.img_next)
                        .setEverywhereCancelable(true))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(tab_me, HighLight.Shape.CIRCLE, 20)
                        .setLayoutRes(R.layout.view_me_guide, R.id.img_next)
                        .setEverywhereCancelable(true))
                .show(); //完成引导页的配置，开始显示引导页
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request for this path before the activity is torn down.
        CommonHttpUtil.cancel("/api/common/getChargesConfig");
        super.onDestroy();
    }

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, NewMainActivity.class));
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // Exit needs two presses within 2000 ms. Example: a press at t shows the toast; a press at
        // t+1500 exits; a press at t+2500 shows the toast again and resets the timer.
        if (curTime - mLastClickBackTime > 2000) {
            mLastClickBackTime = curTime;
            CustomToastUtils.showToast(R.string.main_click_next_exit);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 切换Tab页对应的Fragment数据加载
     *
     * @param position 当前选择的tab页面
     */
    private void loadPageData(int position) {
        // Positions outside 0–3 match no case and change nothing. The garden and NCCN tabs also
        // send a collection call with codes "7" and "8", and the reply is ignored.
        switch (position) {
            case 0:
                switchToHome();
                break;
            case 1:
                //学习的花园
                switchToGarden();
                MainHttpUtil.collectionData("7", "", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                    }
                });
                break;
            case 2:
                //NCCN
                switchToNCCN();
                MainHttpUtil.collectionData("8", "", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                    }
                });
                break;
            case 3:
                switchToMe();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // A guest tapping tab 3 gets a login prompt, and the checked tab does not move.
        // LoginActivity receives the position, in the same form the login_success observer later
        // uses. Guests can open all other tabs directly.
        if (!CommonAppConfig.getInstance().isLogin()) {
            if (position == 3) {
                DialogUtil.showSimpleDialog(mContext, WordUtil.getString(R.string.login_message), new DialogUtil.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        LoginActivity.forward(mContext, position);
                    }
                });
            } else {
                setCur(position);
            }
        } else {
            setCur(position);
        }
    }

    /**
     * Public so other code can switch tabs; mCurPosition is updated after loading so the next call
     * unchecks this tab.
     */
    public void setCur(int position) {
        if (mTabButtonGroup != null) {
            mTabButtonGroup.setCheck(mCurPosition, false);
            mTabButtonGroup.setCheck(position, true);
        }
        loadPageData(position);
        mCurPosition = position;
    }

    final void openCapture() {
        // REQUEST_LOGIN_CODE routes the scanner's reply to the login branch of onActivityResult.
        startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_LOGIN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1025:
                // After returning with request code 1025 the permission is checked again, and the
                // scanner opens only if it is now granted.
                if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                    openCapture();
                } else {
                    ToastUtils.show("获取权限失败");
                }
                break;
            case REQUEST_LOGIN_CODE: {
                // A cancelled scan returns no Intent, so nothing is sent. Otherwise the
                // "codedContent" text goes to the view model, whose reply arrives through the
                // scan-login observer as a toast.
                if (data == null) {
                    return;
                }
                String result = data.getStringExtra("codedContent");
                mainViewModel.setScanCodeLogin(result);
            }
            break;
        }
    }
}
