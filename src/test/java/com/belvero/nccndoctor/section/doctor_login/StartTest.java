/*
 * Tests app start from the splash screen. These cover the privacy dialog on a first start,
 * accepting or refusing it, the guide pages, the main screen's tabs, and a later start that skips
 * straight to the main screen. For a logged-in doctor they also cover the home and me tabs filled
 * from the server, and the first-start guides followed by the update dialog. The server starts
 * before each test, but only the tests that call Session.loginDoctor have a logged-in doctor.
 */
package com.belvero.nccndoctor.section.doctor_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.belvero.nccndoctor.section.doctor_login.activity.LoginActivity;
import com.belvero.nccndoctor.section.doctor_login.activity.SplashActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Opening the app: splash, privacy dialog and guide on a first start, then the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void stop() {
        Session.end();
    }

    /**
     * Same as open in InstantMessengerActivityTest, except a missing class is rethrown as an
     * AssertionError, so the tests need not declare exceptions.
     */
    private static Activity next(Activity from) {
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The visible tab is the first fragment that is not hidden and has a view; null is returned
     * when none is.
     */
    private static Fragment shownTab(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null) { // not Glide's headless fragment
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void firstStartAgreesWalksTheGuideAndOpensEveryTab() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.idle();
        assertTrue(Screens.shown(splash).contains("隐私政策"));
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        Screens.idle();
        // Agreeing still counts as a first start, so the guide is shown and its enter button stays
        // hidden until the last page.
        assertTrue(CommonAppConfig.getInstance().isFirstStartup());
        assertEquals(View.GONE, splash.findViewById(R.id.btn_enter).getVisibility());
        RecyclerView pages = (RecyclerView) ((ViewGroup) splash.findViewById(R.id.cb_banner)).getChildAt(0);
        // Scrolls to position 2, the third page. Idling the main looper for three seconds lets the
        // smooth scroll settle before enter is clicked.
        pages.smoothScrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        splash.findViewById(R.id.btn_enter).performClick();

        NewMainActivity main = (NewMainActivity) next(splash);
        Screens.idle();
        // Each bottom tab is checked by the simple class name of the fragment it shows.
        assertEquals("MainHomeFragment", shownTab(main).getClass().getSimpleName());
        main.findViewById(R.id.tab_outpatient).performClick();
        Screens.idle();
        assertEquals("LearningGardenFragment", shownTab(main).getClass().getSimpleName());
        main.findViewById(R.id.tab_nccn).performClick();
        Screens.idle();
        assertEquals("NCCNFragment", shownTab(main).getClass().getSimpleName());
        main.findViewById(R.id.tab_me).performClick();
        Screens.idle();
        // With no login, the me tab shows a "请先登录" dialog, and its confirm button opens the login
        // screen.
        assertTrue(Screens.shown(main).contains("请先登录"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInTheHomeAndMeTabsShowTheDoctorFromTheServer() throws Exception {
        Session.loginDoctor();
        // Marks the app as already started, so the splash skips the privacy dialog and goes on to
        // the main screen, as laterStartGoesStraightToTheMainScreen also checks.
        CommonAppConfig.getInstance().setIsFirst(true);
        NewMainActivity main = (NewMainActivity) next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Screens.waitFor(() -> Screens.shown(main).contains("王建国"));
        main.findViewById(R.id.tab_me).performClick();
        Screens.idle();
        assertEquals("MainMeFragment", shownTab(main).getClass().getSimpleName());
        // The hospital name is read from the me tab's own view, so it has to come from the
        // server's doctor data.
        Screens.waitFor(() -> Screens.texts(shownTab(main).getView()).contains("北京协和医院"));
    }

    @Test
    public void doctorsFirstStartWalksTheGuidesThenShowsTheAdAndTheNewVersion() throws Exception {
        Session.loginDoctor();
        Application app = RuntimeEnvironment.getApplication(); // an app older than the server's version 1.0.0
        // Lowering the installed versionName makes the server's version newer, so an update dialog
        // is due.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        Screens.waitFor(() -> !SpUtil.getInstance().getStringValue("ad_cache").isEmpty()); // the open-screen ad is in
        // Eight guide pages in all: "跳过" shows on the first five and not on the last three, and
        // "下一步" moves each one on.
        for (int page = 0; page < 8; page++) { // five pages on the home menu, then three on the tabs
            Screens.waitFor(() -> Screens.withText(screen, "下一步") != null);
            assertEquals(page < 5, Screens.withText(screen, "跳过") != null);
            Screens.withText(screen, "下一步").performClick();
        }
        // After the guides another "跳过" appears, and clicking it leads to the update dialog with
        // the server's notes.
        Screens.waitFor(() -> Screens.withText(screen, "跳过") != null);
        Screens.withText(screen, "跳过").performClick();
        Screens.waitFor(() -> Screens.shown(main).contains("发现新版本"));
        assertTrue(Screens.shown(main).containsAll(Arrays.asList("新增扫码登录电脑端，更新NCCN指南知识库", "立即更新")));
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新").performClick();
        // "立即更新" starts a view intent whose data is the download page address.
        assertEquals("https://www.pgyer.com/j5KY", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        CommonAppConfig.getInstance().setIsFirst(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.idle();
        // No dialog at all is shown on a later start, and the splash goes straight on to the main
        // screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(next(splash) instanceof NewMainActivity);
    }

    @Test
    public void refusingThePrivacyPolicyClosesTheApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.idle();
        // Refusing finishes the splash and leaves the first-start flag unset, so the next launch
        // asks again.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意").performClick();
        Screens.idle();
        assertTrue(splash.isFinishing());
        assertTrue(!CommonAppConfig.getInstance().isFirstStartup());
    }
}
