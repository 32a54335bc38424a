/*
 * Checks scan-to-login for a computer. scan taps "扫一扫" on the home page, checks that the scanner
 * was started for a result, and feeds back a decoded string, as the scanner would after reading a
 * code. The one test sends an accepted login code and then an unrelated address, and waits for the
 * matching toast each time.
 */
package com.belvero.nccndoctor.section.doctor_login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.zxing.android.CaptureActivity;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Logging in on a computer by scanning its code with the home page's 扫一扫. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    private NewMainActivity main;

    @Before
    public void open() throws Exception {
        // The camera permission is granted in advance, so tapping "扫一扫" goes straight to the
        // scanner instead of asking for it.
        Session.loginDoctor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Screens.waitFor(() -> Screens.shown(main).contains("王建国"));
    }

    @After
    public void stop() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    /** Taps 扫一扫 and lets the scanner read the code. */
    private void scan(String code) {
        Screens.withText(main.getWindow().getDecorView(), "扫一扫").performClick();
        Screens.idle();
        // The scanner must have been started for a result; the intent is popped here, so each scan
        // call sees only its own launch.
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The code is returned as the CODED_CONTENT extra with RESULT_OK, as the scanner does
        // after a successful read.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.CODED_CONTENT, code));
    }

    @Test
    public void aComputerWaitingForTheScanIsLoggedInAndOtherCodesAreRefused() {
        // The first code is accepted and logs the computer in; the second, not a login code, is
        // refused with the expired-code toast.
        scan("nccn-pc-login:7f3a9c2e41d04b6a");
        Screens.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        scan("https://www.example.com/");
        Screens.waitFor(() -> "二维码已失效，请刷新后重新扫码".equals(ShadowToast.getTextOfLatestToast()));
    }
}
