/*
 * Tests phone-and-code login on a LoginActivity built for each test against the test server
 * started in open. One test fetches a real code from the server and logs in to the main screen and
 * the chat account. One walks through each input check in turn. One shows that a token the server
 * rejects sends the app back to login and clears both logins. Only Session.end runs after each
 * test.
 */
package com.belvero.nccndoctor.section.doctor_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Logging in with the phone number and an SMS code, its input checks, and a token the server no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void open() throws Exception {
        // The server starts before the activity is built, since fetching a code and logging in
        // both call it.
        StandInServer.start(StandInServer.DEFAULT_PORT);
        // Built with an explicit intent carrying "position" 3 instead of a bare launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("position", 3);
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Screens.idle();
    }

    @After
    public void stop() {
        Session.end();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Clicks login and drains the looper, so checks made before any network call have already
     * shown their toast when it is read.
     */
    private String toastAfterLogin() {
        login.findViewById(R.id.btn_login).performClick();
        Screens.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void codeFromTheServerLogsInAndReturnsToTheMainScreen() {
        // The agreement checkbox is ticked first, because login refuses to go on without it.
        login.findViewById(R.id.cb_select).performClick();
        type(R.id.edit_phone, Session.DOCTOR_PHONE);
        login.findViewById(R.id.btn_get_code).performClick();
        // The server records the code it sent for the phone number; the button disabling itself
        // shows that the countdown started before the code is typed.
        Screens.waitFor(() -> StandInServer.lastCode(Session.DOCTOR_PHONE) != null);
        Screens.waitFor(() -> !login.findViewById(R.id.btn_get_code).isEnabled());
        type(R.id.edit_code, StandInServer.lastCode(Session.DOCTOR_PHONE));
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A successful login starts the main screen, marks the config as logged in, and signs the
        // chat client in as "doctor1".
        assertEquals(NewMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CommonAppConfig.getInstance().isLogin());
        assertEquals("doctor1", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void eachWrongInputGetsItsMessage() {
        // Checks run in a fixed order, each input fixed before the next: the unticked agreement is
        // caught before the phone, an empty phone before a malformed one such as the seven-digit
        // "1380000", and a missing code last.
        type(R.id.edit_phone, Session.DOCTOR_PHONE);
        assertEquals("请阅读并同意用户协议和隐私政策", toastAfterLogin());
        login.findViewById(R.id.cb_select).performClick();
        type(R.id.edit_phone, "");
        assertEquals("请输入手机号", toastAfterLogin());
        type(R.id.edit_phone, "1380000");
        assertEquals("请输入正确的手机号", toastAfterLogin());
        type(R.id.edit_phone, Session.DOCTOR_PHONE);
        assertEquals("请输入验证码", toastAfterLogin());
        type(R.id.edit_code, "000000");
        // A wrong code needs the server to answer, so the test waits for the toast rather than
        // reading it right after the click.
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CommonAppConfig.getInstance().isLogin());
    }

    @Test
    public void anExpiredTokenSendsTheDoctorBackToLogIn() throws Exception {
        Session.loginDoctor();
        // Overwrites the stored token after logging in, so the next request carries a token the
        // server does not know.
        SpUtil.getInstance().setStringValue("token", "expired");
        boolean[] answered = new boolean[1];
        MainHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                answered[0] = true;
            }
        });
        // The login screen is started from the application context rather than from an activity,
        // so it is read from the application's shadow.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The callback never ran, so the rejected request is not passed on as a success, and both
        // the app login and the chat login are cleared.
        assertFalse(answered[0]);
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }
}
