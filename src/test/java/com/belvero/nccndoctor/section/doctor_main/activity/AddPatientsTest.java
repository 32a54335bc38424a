/*
 * Tests adding a patient through the patient list's add button. Before each test the doctor logs
 * in and routes from a bare activity to the patient list. The test waits for its count of three
 * patients and opens the add screen. addPatient fills that screen in, choosing the sex in a dialog
 * and the tumour field on a screen started for result. One test checks that the count becomes four
 * both in the list and in the me tab of a main screen opened beforehand, and that a search
 * rebinding the new row shows no expiry line. The other checks that an empty name is refused with
 * a toast.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Adding a patient from the patient list's "add patient" button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddPatientsTest {

    /**
     * The patient list, kept so its count and rows can be checked after adding.
     */
    private Activity list;
    /**
     * The add screen started from the list.
     */
    private Activity add;

    @Before
    public void setUp() throws Exception {
        Session.loginDoctor();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.forwardPatientRecord(home);
        list = PatientArchivesTest.next(home);
        Screens.waitFor(() -> Screens.shown(list).contains("共有患者3名"));
        list.findViewById(R.id.tv_add_patient).performClick();
        add = PatientArchivesTest.next(list);
    }

    @After
    public void tearDown() {
        // Logs out of the IM client as well before ending the session.
        EMClient.getInstance().logout(true);
        Session.end();
    }

    @Test
    public void addedPatientShowsInTheList() throws Exception {
        // The main screen is opened and switched to me before adding, so the later wait checks
        // that an already shown screen updates its count.
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        Screens.waitFor(() -> Screens.shown(main).contains("我的患者\n3名"));
        addPatient(add, "孙燕", "45");
        assertEquals("添加患者成功", ShadowToast.getTextOfLatestToast());
        Screens.waitFor(() -> Screens.shown(main).contains("我的患者\n4名"));
        Screens.waitFor(() -> Screens.shown(list).contains("共有患者4名"));
        assertTrue(Screens.shown(list).contains("孙燕"));
        // no package bought yet: no "高级 有效期至..." line, also when a search binds the row again
        ((EditText) list.findViewById(R.id.edit)).setText("孙");
        Screens.waitFor(() -> Screens.shown(list).contains("共有患者1名"));
        // The shown texts serve as the failure message, so a failure lists what was on screen.
        assertFalse(Screens.shown(list).toString(), Screens.shown(list).toString().contains("有效期至"));
    }

    /** On the "add patient" screen: a woman of this name and age with 乳腺癌, saved. */
    public static void addPatient(Activity add, String name, String age) throws Exception {
        ((EditText) add.findViewById(R.id.patient_name)).setText(name);
        ((EditText) add.findViewById(R.id.patient_age)).setText(age);
        // The sex picker opens a dialog, and its 确定 accepts the choice that appears as 女 in the
        // check below.
        add.findViewById(R.id.tv_sex).performClick();
        Screens.idle();
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        add.findViewById(R.id.tv_tumorId).performClick();
        // The tumour field opens a chooser screen. Clicking 乳腺癌's row sets its result, which is
        // handed back to the add screen with the intent it started for result.
        Activity field = PatientArchivesTest.next(add);
        Screens.waitFor(() -> Screens.shown(field).contains("乳腺癌"));
        ((View) Screens.withText(field.getWindow().getDecorView(), "乳腺癌").getParent()).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        assertTrue(Screens.shown(add).containsAll(java.util.Arrays.asList("女", "乳腺癌")));
        add.findViewById(R.id.tv_next).performClick();
        // Saving finishes the add screen once the addition has gone through.
        Screens.waitFor(add::isFinishing);
    }

    @Test
    public void emptyNameIsRefused() {
        ((EditText) add.findViewById(R.id.patient_age)).setText("45");
        // With no name, saving is refused with a toast and the screen stays open.
        add.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }
}
