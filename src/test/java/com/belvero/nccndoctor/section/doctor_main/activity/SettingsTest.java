/*
 * Tests the settings screen reached from the me tab. setUp reuses ProfileTest.meTab and
 * ProfileTest.next to log the seeded doctor in and open SettingActivity; tearDown logs the IM
 * client out and ends the session. Tests cover logging out, cancelling the account, the long-press
 * server-address dialog, clearing the cache and checking for updates, and the WiFi QR code form.
 * After logout or cancellation, the login screen is looked for in the application's started
 * intents, not the settings activity's.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Settings, opened from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Activity setting;

    @Before
    public void setUp() throws Exception {
        NewMainActivity main = ProfileTest.meTab();
        main.findViewById(R.id.tv_setting).performClick();
        // next asserts that the started screen is SettingActivity and builds it from its intent.
        setting = ProfileTest.next(main, SettingActivity.class);
    }

    @After
    public void tearDown() {
        com.hyphenate.chat.EMClient.getInstance().logout(true);
        Session.end();
    }

    @Test
    public void logOutReturnsToLogin() {
        tap(setting, "退出登录");
        // The first tap only opens a confirm dialog; the dialog's own 退出登录 button completes the
        // logout.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录").performClick();
        Screens.idle();
        // The login start is read from the application's started-activity queue. Logging out must
        // also clear the app's login flag and the IM client's current user.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertNull(com.hyphenate.chat.EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void cancelledAccountIsGoneAndLoggedOut() throws Exception {
        tap(setting, "注销账号");
        // Confirms the cancellation dialog. The settings screen then finishes and the login screen
        // is started.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Screens.waitFor(setting::isFinishing);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(CommonAppConfig.getInstance().isLogin());
        // Looks the cancelled account up on the server. A success callback fails the test; the
        // test passes once the 记录不存在 toast appears.
        MainHttpUtil.selectUserInfo("doctor1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                throw new AssertionError("the account is still there: " + info);
            }
        });
        Screens.waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressOnLogOutSetsTheServerAddress() {
        // A long press on the logout button opens an address dialog. The entered host is stored
        // under test_hose with a scheme prefix and port 6001 added, and a toast says it takes
        // effect after restart.
        setting.findViewById(R.id.btn_exit).performLongClick();
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ProfileTest.find(dialog, EditText.class).setText("192.168.1.5");
        Screens.withText(dialog, "确定").performClick();
        assertEquals("重新启动APP后生效", ShadowToast.getTextOfLatestToast());
        assertEquals("http:192.168.1.5:6001", com.belvero.nccndoctor.common.utils.SpUtil.getInstance().getStringValue("test_hose"));
    }

    @Test
    public void versionCheckAndClearCache() {
        tap(setting, "清除缓存");
        Screens.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        ((RecyclerView) setting.findViewById(R.id.recyclerView)).scrollToPosition(4);
        tap(setting, "检查更新");
        Screens.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wifiCodeNeedsNameAndPassword() throws Exception {
        // Generating the code checks the WiFi name first, then the password, and draws the code
        // only when both are filled.
        tap(setting, "生成WiFi二维码");
        Activity wifi = open(setting);
        tap(wifi, "生成二维码");
        assertEquals("wifi账号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) wifi.findViewById(R.id.edit_wifi)).setText("clinic");
        tap(wifi, "生成二维码");
        assertEquals("wifi密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) wifi.findViewById(R.id.edit_password)).setText("12345678");
        tap(wifi, "生成二维码");
        assertNotNull(((ImageView) wifi.findViewById(R.id.imgCode)).getDrawable());
    }
}
