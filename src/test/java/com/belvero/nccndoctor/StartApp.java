package com.belvero.nccndoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.section.doctor_login.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StandInServer;

/**
 * Starts the app as a user does (run with: mvn -B test -Dtest=StartApp): the server stand-in on localhost,
 * the application from the manifest, the splash with its privacy dialog and guide, then the main screen.
 * Prints what each screen shows and writes target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stopped in the finally block, so a failing step does not leave it running.
        StandInServer.start(6001);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Screens.idle();
            show("splash", splash);
            // The privacy dialog must be agreed to before the guide shows; with no dialog showing,
            // this throws.
            Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
            Screens.idle();
            show("guide", splash);
            // swipe the guide to its last page, where the enter button shows
            RecyclerView pages = (RecyclerView) ((ViewGroup) splash.findViewById(R.id.cb_banner)).getChildAt(0);
            // Position 2 is the guide's last page.
            pages.smoothScrollToPosition(2);
            // Three seconds lets the scroll finish and the enter button appear before it is
            // tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            splash.findViewById(R.id.btn_enter).performClick();
            Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Builds whatever screen the splash starts, read from the intent's class name, and
            // keeps its extras.
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Screens.idle();
            show("main", main);
        } finally {
            StandInServer.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        System.out.println(String.join(" | ", Screens.shown(activity)));
        // The target directory must exist, or FileOutputStream throws.
        Screens.screenshot(activity.getWindow().getDecorView(), "target/start-" + name + ".png");
    }
}
