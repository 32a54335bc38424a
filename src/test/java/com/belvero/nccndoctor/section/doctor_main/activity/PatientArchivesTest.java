/*
 * Checks the patient list that RouteUtil.forwardPatientRecord opens: the seeded patients, search
 * by name, filters by label and by sex, editing a patient's labels, and deleting a patient. setUp
 * starts the list from a bare activity and waits until all three seeded patients are counted. next
 * turns each started intent into a built activity; PatientRecordsTest reuses it. Row texts are
 * compared as whole entries of Screens.shown.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.utils.RouteUtil;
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

import java.time.Duration;
import java.util.Arrays;
import java.util.List;


/** The patient list as the home tab's "patient records" entry opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PatientArchivesTest {

    private Activity list;

    @Before
    public void setUp() throws Exception {
        Session.loginDoctor();
        // A plain activity is enough to start the route from; only the intent it starts is used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.forwardPatientRecord(home);
        list = next(home);
        Screens.waitFor(() -> Screens.shown(list).contains("共有患者3名"));
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    /**
     * Builds the activity that from last asked to start, using its intent so any extras reach it,
     * and runs it to the resumed state. If nothing was started, the intent is null and the call
     * throws.
     */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Screens.idle();
        return next;
    }

    @Test
    public void seededPatientsShow() {
        assertTrue(Screens.shown(list).containsAll(Arrays.asList("李明", "赵丽", "王强", "术后", "化疗中")));
    }

    @Test
    public void searchByName() {
        ((EditText) list.findViewById(R.id.edit)).setText("赵");
        // Advances the main looper's clock so work posted with a delay after the text change gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Screens.waitFor(() -> Screens.shown(list).contains("共有患者1名"));
        List<String> shown = Screens.shown(list);
        assertTrue(shown.contains("赵丽"));
        assertFalse(shown.contains("李明"));
        ((EditText) list.findViewById(R.id.edit)).setText("无此人");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A name with no match shows the empty view instead of rows.
        Screens.waitFor(() -> list.findViewById(R.id.no_data_container).getVisibility() == View.VISIBLE);
        View row = ((ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0); // 赵丽's, still in the list
        // Draws the area around the list and samples the old row's centre; opaque white there
        // means the empty view covers the stale row.
        Bitmap frame = Screens.drawn((View) row.getParent().getParent());
        assertEquals(0xFFFFFFFF, frame.getPixel(row.getWidth() / 2, row.getTop() + row.getHeight() / 2)); // covered
        ((EditText) list.findViewById(R.id.edit)).setText("");
        // Clearing the search text brings back all three patients.
        Screens.waitFor(() -> Screens.shown(list).containsAll(Arrays.asList("共有患者3名", "李明", "赵丽", "王强")));
    }

    @Test
    public void filterByLabel() {
        // Opens the label choices; each label's text sits in a clickable parent, which is what
        // gets tapped.
        list.findViewById(R.id.ll_screening).performClick();
        Screens.idle();
        ((View) Screens.withText(list.findViewById(R.id.container), "术后").getParent()).performClick();
        Screens.waitFor(() -> Screens.shown(list).contains("共有患者1名"));
        List<String> shown = Screens.shown(list);
        assertTrue(shown.contains("李明"));
        assertFalse(shown.contains("赵丽"));
    }

    @Test
    public void filterBySexInTheScreeningPanel() {
        Steps.openFilter(list);
        // Ticking a choice only changes the panel; the list refreshes when the panel is confirmed.
        Steps.tap(Screens.withText(list.findViewById(R.id.rcy_sex), "女"));
        assertEquals(0xFF2D8CF0, Screens.corner(Screens.withText(list.findViewById(R.id.rcy_sex), "女"))); // ticked
        Steps.tap(list, "确定");
        Screens.waitFor(() -> Screens.shown(list).contains("共有患者1名"));
        assertTrue(Screens.shown(list).contains("赵丽"));
        assertFalse(Screens.shown(list).contains("李明"));
    }

    @Test
    public void confirmingTheScreeningPanelWithNothingChosenKeepsAllPatients() {
        Steps.openFilter(list);
        Steps.tap(list, "确定");
        Screens.waitFor(() -> Screens.shown(list).containsAll(Arrays.asList("共有患者3名", "李明", "赵丽", "王强")));
    }

    /** The label dialog of the first patient (李明), from its label row. */
    private Dialog labels() {
        // The row's label button is tapped through its clickable parent, and the dialog it opens
        // is the latest one shown.
        View row = ((ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0);
        ((View) Screens.withText(row, "修改标签").getParent()).performClick();
        Screens.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void labelAddedToAPatientAndTakenOff() {
        Dialog dialog = labels();
        ((EditText) dialog.findViewById(R.id.inputLabel)).setText("靶向治疗");
        dialog.findViewById(R.id.btn_add_label).performClick();
        // Adding a label closes the dialog and shows the new label in the row.
        Screens.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(() -> Screens.shown(list).contains("靶向治疗"));
        assertFalse(dialog.isShowing());

        ((View) Screens.withText(labels().getWindow().getDecorView(), "术后").getParent()).performClick();
        // A fresh dialog is opened, and tapping an existing label in it removes that label from
        // the patient.
        Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(() -> !Screens.shown(list).contains("术后"));
        // Removing one label leaves the newly added one in place.
        assertTrue(Screens.shown(list).contains("靶向治疗"));
    }

    @Test
    public void labelMustBeGivenAndShort() {
        Dialog dialog = labels();
        dialog.findViewById(R.id.btn_add_label).performClick();
        // Empty input is refused with a toast.
        assertEquals("请先输入要新增的标签", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.inputLabel)).setText("一二三四五六七八九十十一");
        // Twelve characters, two over the limit of ten.
        dialog.findViewById(R.id.btn_add_label).performClick();
        assertEquals("标签建议不超过10个字符", ShadowToast.getTextOfLatestToast());
        // Both refusals keep the dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deletePatient() {
        ((View) Screens.withText(list.findViewById(R.id.recyclerView), "删除").getParent()).performClick();
        Screens.idle();
        // Deleting asks for confirmation in a dialog, and only its OK button removes the patient.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Three patients less the deleted one leaves two.
        Screens.waitFor(() -> Screens.shown(list).contains("共有患者2名"));
        assertFalse(Screens.shown(list).contains("李明"));
    }
}
