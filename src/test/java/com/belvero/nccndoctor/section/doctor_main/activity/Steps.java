package com.belvero.nccndoctor.section.doctor_main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** A user's steps on the screens of prescriptions, drugs, to-dos and records. */
final class Steps {

    private Steps() {
    }

    /** Logs the seeded doctor in and opens the main screen on its home tab. */
    static Activity home() throws Exception {
        Session.loginDoctor();
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Waiting for 处方开药 makes sure the home tab has loaded before any step taps it.
        see(main, "处方开药");
        return main;
    }

    /** Logs the IM account out (it outlives the test) and stops the server stand-in. */
    static void end() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    /** Waits until the screen (or its dialog) shows the text, and returns that view. */
    static View see(Activity activity, String text) {
        View[] found = new View[1];
        try {
            // The lambda stores each lookup, so the view that ended the wait is the one returned.
            Screens.waitFor(() -> (found[0] = find(activity, text)) != null);
        } catch (AssertionError e) {
            // On timeout, the texts on screen are reported so a failure shows what was there
            // instead.
            throw new AssertionError("no \"" + text + "\" on " + Screens.shown(activity));
        }
        return found[0];
    }

    private static View find(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so its text wins over the same text behind it. A
        // dismissed dialog is ignored.
        View view = dialog != null && dialog.isShowing() ? Screens.withText(dialog.getWindow().getDecorView(), text) : null;
        return view != null ? view : Screens.withText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text (its clickable row when the text itself is not). */
    static void tap(Activity activity, String text) {
        tap(see(activity, text));
    }

    static void tap(View view) {
        // Climbs to the nearest ancestor with a click listener. With none, the click falls on the
        // topmost view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    /** Taps 筛选 and draws the window until its filter panel has slid open. */
    static void openFilter(Activity activity) {
        tap(activity, "筛选");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_menu);
        Screens.waitFor(() -> {
            // Drawing a frame moves the drawer animation on; without it the panel would not open.
            Screens.corner(activity.getWindow().getDecorView()); // each frame drawn slides the panel in
            return drawer.isDrawerOpen(Gravity.END);
        });
    }

    /** The view with this id in the list row that shows the text. */
    static View inRow(Activity activity, String text, int id) {
        View row = see(activity, text);
        // Requires some ancestor of the text to hold the id; the first such ancestor is taken as
        // the row.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** Opens the screen that the last one started, as Android would. */
    static Activity next(Activity from) throws Exception {
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is read from the intent, so any screen the last one started can be opened.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.idle();
        return activity;
    }
}
