/*
 * Walks from the outpatient list to a consulting patient's record images. 李明's row opens a screen
 * whose second page lists records, 住院记录 opens that record's folders, and 病案首页 opens its image
 * grid. Tapping the grid's only image then shows a preview dialog. Each screen is built from the
 * intent its predecessor started, through PatientArchivesTest.next, and each wait lets the data
 * load before the next tap.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** A consulting patient's records, view only: a record's image folders and their images. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CaseImagesTest {

    @After
    public void tearDown() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    /**
     * Finds the text anywhere in the window and hands that view to Steps.tap.
     */
    private static void tapItem(Activity activity, String text) {
        Steps.tap(Screens.withText(activity.getWindow().getDecorView(), text)); // the row that has the tap
    }

    @Test
    public void recordImagesShownAndPreviewed() throws Exception {
        Session.loginDoctor();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.forwardOutpatientActivity(home);
        Activity patients = PatientArchivesTest.next(home);
        Screens.waitFor(() -> Screens.shown(patients).contains("李明"));
        tapItem(patients, "李明");
        Activity chat = PatientArchivesTest.next(patients);
        ((ViewPager) chat.findViewById(R.id.viewPager)).setCurrentItem(1, false); // 患者病历
        Screens.waitFor(() -> Screens.shown(chat).contains("住院记录"));
        tapItem(chat, "住院记录");
        Activity folders = PatientArchivesTest.next(chat);
        Screens.waitFor(() -> Screens.shown(folders).contains("病案首页"));
        tapItem(folders, "病案首页");
        Activity images = PatientArchivesTest.next(folders);
        ViewGroup grid = images.findViewById(R.id.rcy_img);
        // Exactly one image is expected in this folder before it is tapped.
        Screens.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Screens.idle();
        // The preview is the latest dialog shown, and it must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
