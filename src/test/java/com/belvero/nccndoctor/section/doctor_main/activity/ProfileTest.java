/*
 * Drives the doctor's profile screens under Robolectric. Each test logs a doctor in through
 * Session, builds the main screen and switches to the "me" tab, then walks the started activities,
 * dialogs and pickers as a user would. Results are checked on screen, in the shared app config, in
 * the IM user info and on the server. The static helpers meTab, next, pick, requested and find are
 * used by SettingsTest as well. next and requested consume Robolectric's queue of started intents,
 * so each call sees only what was started since the previous one. After every test the IM client
 * is logged out and the session ended.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

import server.StandInServer;

/** Job 1: the doctor edits the profile from the "me" tab and sees it there. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The main screen that setUp opened on its "me" tab;
     * newDoctorCompletesTheProfileThenReachesServicesAndHomePage replaces it with the screen of
     * another account.
     */
    private NewMainActivity main;

    /**
     * Runs before each test, so every test starts logged in as the seeded doctor with the "me" tab
     * showing.
     */
    @Before
    public void setUp() throws Exception {
        main = meTab();
    }

    @After
    public void tearDown() {
        // Logs the IM client out, then ends the session started in setUp, so each test begins from
        // its own login.
        com.hyphenate.chat.EMClient.getInstance().logout(true);
        Session.end();
    }

    /** Logs the seeded doctor in and opens the "me" tab of the main screen. */
    static NewMainActivity meTab() throws Exception {
        return meTab(Session.DOCTOR_PHONE);
    }

    /** Logs the doctor of this phone in (a new account for a new phone) and opens the "me" tab. */
    static NewMainActivity meTab(String phone) throws Exception {
        Session.loginDoctor(phone);
        // Screens.idle runs after the build and again after the tab click, so later lookups work
        // on a settled screen.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Screens.idle();
        main.findViewById(R.id.tab_me).performClick();
        Screens.idle();
        return main;
    }

    /** Opens the next screen the given one started. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Polls because the start may follow an asynchronous server reply; peek leaves the intent
        // queued, so the get below takes it.
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only the oldest queued intent is checked, so an earlier start that nobody consumed would
        // fail this assertion.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started intents itself, so the target is built here from
        // that same intent, extras included.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.idle();
        return activity;
    }

    /** Turns the wheel of the picker dialog on top to index and confirms. */
    static void pick(int index) {
        // Takes the most recently shown dialog and the first NumberPicker in its view tree,
        // searched depth first. The index goes straight to setValue, so it counts in the picker's
        // own values.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(index);
        // Confirms with the dialog's 确定 button, then idles so the chosen value reaches the form
        // before the caller checks it.
        Screens.withText(dialog.getWindow().getDecorView(), "确定").performClick();
        Screens.idle();
    }

    /** The last request for a result the screen made with this action. */
    static Intent requested(Activity from, String action) {
        // Drains every queued start-for-result and keeps the last one whose action matches. The
        // other entries are consumed and lost, so later calls will not see them. Fails with the
        // action as its message when nothing matches.
        Screens.idle();
        Intent found = null;
        while (shadowOf(from).peekNextStartedActivityForResult() != null) {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
            if (action.equals(r.intent.getAction())) {
                found = r.intent;
            }
        }
        assertTrue(action, found != null);
        return found;
    }

    /**
     * Depth-first pre-order search. Returns root itself when it is an instance of cls, otherwise
     * the first match among its children in child order, or null when the tree has none.
     */
    static <V> V find(android.view.View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void editNamePositionAndAvatarShowsOnMePage() throws Exception {
        // Before editing, the me tab shows the seeded doctor's name.
        assertTrue(Screens.shown(main).contains("王建国"));
        main.findViewById(R.id.ll_user).performClick();
        PerfectInformationActivity profile = next(main, PerfectInformationActivity.class);
        TextView save = profile.findViewById(R.id.tv_save);
        // The save button starts out labelled 编辑修改, so its first click only switches the form into
        // edit mode. The name and picker changes below depend on that.
        assertEquals("编辑修改", save.getText().toString());
        save.performClick();
        Screens.idle();
        ((EditText) profile.findViewById(R.id.name)).setText("王建业");
        // tap is given the position text currently shown, which opens the position picker dialog.
        // The wait covers the dialog showing after the tap.
        tap(profile, "主任医师");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Index 1 on the wheel must read 副主任医师, as the form check after it asserts.
        pick(1);
        assertEquals("副主任医师", ((TextView) profile.findViewById(R.id.tv_position)).getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
        // Registers a 20x20 PNG as the content behind this document URI, so the screen can read a
        // real image once the chooser's result points at it.
        Uri image = Uri.parse("content://com.android.providers.downloads.documents/document/1");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        Steps.tap(profile.findViewById(R.id.avatar));
        // The avatar tap issues an ACTION_GET_CONTENT request for a result. Answering that same
        // intent with RESULT_OK and the image URI plays the user choosing the file.
        Intent request = requested(profile, Intent.ACTION_GET_CONTENT);
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
        long uploaded = System.currentTimeMillis() + 1500; // the upload runs while the user looks at the new avatar
        // Waits a fixed 1.5 s of wall-clock time rather than for a condition, so the upload
        // started by the result has time to finish before the save.
        Screens.waitFor(() -> System.currentTimeMillis() > uploaded);

        // This second click on the save button saves the edits and finishes the form. The shared
        // user bean must then hold the new name, the new position and a header URL from the
        // server's files path.
        save.performClick();
        Screens.waitFor(profile::isFinishing);
        Screens.waitFor(() -> "王建业".equals(CommonAppConfig.getInstance().getUserBean().getRealName()));
        assertEquals("副主任医师", CommonAppConfig.getInstance().getUserBean().getPosition());
        assertTrue(CommonAppConfig.getInstance().getUserBean().getHeader().startsWith("http://localhost:6001/files/"));
        // main screens of earlier tests (still alive in this JVM) may have fetched the new profile first
        Screens.waitFor(() -> Screens.shown(main).contains("王建业"));
        assertTrue(Screens.shown(main).contains("副主任医师"));
        // The home page opened from the me tab must show the edited name and position too.
        main.findViewById(R.id.tv_home_page).performClick();
        GeneralDoctorHomeActivity home = next(main, GeneralDoctorHomeActivity.class);
        assertTrue(Screens.shown(home).containsAll(java.util.Arrays.asList("王建业", "副主任医师")));
        // A single-element array lets the anonymous callback pass the nickname out to the wait.
        // onError leaves it null, so a failed fetch ends with waitFor failing.
        String[] nick = new String[1];
        com.hyphenate.chat.EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{"doctor1"},
                new com.hyphenate.EMValueCallBack<java.util.Map<String, com.hyphenate.chat.EMUserInfo>>() {
                    @Override
                    public void onSuccess(java.util.Map<String, com.hyphenate.chat.EMUserInfo> infos) {
                        nick[0] = infos.get("doctor1").getNickName();
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                    }
                });
        Screens.waitFor(() -> nick[0] != null);
        assertEquals("王建业", nick[0]); // the IM knows the new name too
    }

    @Test
    public void hospitalChosenFromTheListShowsOnMePage() {
        main.findViewById(R.id.ll_user).performClick();
        PerfectInformationActivity profile = next(main, PerfectInformationActivity.class);
        profile.findViewById(R.id.tv_save).performClick();
        // Taps the hospital currently shown on the form, which opens HospitalListActivity.
        tap(profile, "北京协和医院");
        HospitalListActivity hospitals = next(profile, HospitalListActivity.class);
        Screens.waitFor(() -> Screens.shown(hospitals).contains("北京医院"));
        assertTrue(!Screens.shown(hospitals).contains("复旦大学附属肿瘤医院")); // other regions are left out
        tap(hospitals, "北京医院");
        // Picking a row finishes the list straight away, and the profile then shows the picked
        // hospital.
        assertTrue(hospitals.isFinishing());
        Screens.waitFor(() -> Screens.shown(profile).contains("北京医院"));
        // The first click on tv_save entered edit mode; this second one saves. The me tab then
        // shows the new hospital, and the untouched position keeps its old value.
        profile.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(() -> Screens.shown(main).contains("北京医院"));
        assertTrue(Screens.shown(main).contains("主任医师")); // fields left alone stay as they were
    }

    @Test
    public void newDoctorCompletesTheProfileThenReachesServicesAndHomePage() throws Exception {
        // A phone with no account logs in as a new doctor with an empty profile. This replaces the
        // screen that setUp opened.
        main = meTab("13900000021");
        // While the profile is incomplete, the home-page link shows a prompt dialog instead of
        // opening. Its 确定 button leads to the profile form.
        main.findViewById(R.id.tv_home_page).performClick();
        Screens.idle();
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).contains("你还没有完善资料，请先去完善个人资料"));
        Screens.withText(dialog, "确定").performClick();
        PerfectInformationActivity profile = next(main, PerfectInformationActivity.class);
        ((EditText) profile.findViewById(R.id.name)).setText("周敏");
        // Each tap opens a picker dialog. pick(2) and pick(0) choose by wheel index, and the
        // region picker is confirmed at its first entry.
        tap(profile, "医生职务");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        pick(2);
        tap(profile, "所属科室");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        pick(0);
        tap(profile, "地区");
        PatientRecordsTest.confirmPicker(); // the first region: 北京市 北京市 东城区
        tap(profile, "所属医院");
        HospitalListActivity hospitals = next(profile, HospitalListActivity.class);
        tap(hospitals, "北京医院");
        // A new doctor's form needs only one click to save. Saving finishes the form with a 保存成功
        // toast and starts the services screen.
        profile.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(profile::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ConsultativeManagementActivity services = next(profile, ConsultativeManagementActivity.class);
        // The services screen stays open, and the me tab then shows the new name.
        assertTrue(!services.isFinishing());
        Screens.waitFor(() -> Screens.shown(main).contains("周敏"));
        main.findViewById(R.id.tv_home_page).performClick();
        GeneralDoctorHomeActivity home = next(main, GeneralDoctorHomeActivity.class);
        Screens.waitFor(() -> Screens.shown(home).containsAll(java.util.Arrays.asList("周敏", "北京医院")));
    }

    @Test
    public void emptyNameIsRefused() {
        main.findViewById(R.id.ll_user).performClick();
        PerfectInformationActivity profile = next(main, PerfectInformationActivity.class);
        // Enters edit mode, so the second click below is a save attempt.
        profile.findViewById(R.id.tv_save).performClick();
        ((EditText) profile.findViewById(R.id.name)).setText("");
        // An empty name is refused with a toast, and the form stays open.
        profile.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(!profile.isFinishing());
    }

    @Test
    public void phoneChangedWithSmsCode() {
        main.findViewById(R.id.ll_user).performClick();
        PerfectInformationActivity profile = next(main, PerfectInformationActivity.class);
        profile.findViewById(R.id.tv_save).performClick();
        // Tapping the phone number shown on the form opens ModifyPhoneActivity, which shows it
        // masked as 138****0001.
        tap(profile, "13800000001");
        ModifyPhoneActivity phone = next(profile, ModifyPhoneActivity.class);
        assertTrue(Screens.shown(phone).contains("138****0001"));
        // A submit with nothing entered is refused for the missing phone. After the phone is set,
        // it is refused for the missing code.
        phone.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String mobile = "13900000009";
        ((EditText) phone.findViewById(R.id.edit_phone)).setText(mobile);
        phone.findViewById(R.id.btn_get_code).performClick();
        // Waits until the server has recorded a code for the new number after the get-code button
        // is tapped.
        Screens.waitFor(() -> StandInServer.lastCode(mobile) != null);
        phone.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.edit_code)).setText("000000".equals(StandInServer.lastCode(mobile)) ? "111111" : "000000");
        phone.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) phone.findViewById(R.id.edit_code)).setText(StandInServer.lastCode(mobile));
        phone.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor(phone::isFinishing);
        Screens.waitFor(() -> Screens.shown(profile).contains(mobile));
        profile.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(() -> mobile.equals(CommonAppConfig.getInstance().getUserBean().getPhone()));
    }
}
