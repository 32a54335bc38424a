/*
 * Checks a patient's records screen, reached from the first row of the patient list. The tests
 * cover the seeded records, the AI analysis link and how it depends on records existing, adding a
 * hospitalisation record under its field rules, and adding a check record, uploading an image to
 * it and previewing it. Each addition follows the same chain. addRecord picks a type in the add
 * dialog, the form is filled with pick, chooseHospital and typed text, and saving finishes the
 * form and starts an upload screen while the records list refreshes behind it. Every new screen is
 * built from the intent its parent started, through PatientArchivesTest.next.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.section.doctor_team.TeamTest;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;


/** A patient's medical records, opened from the patient list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PatientRecordsTest {

    /**
     * The patient list stays open under the records screen, so a test can open another patient's
     * records from it.
     */
    private Activity list;
    /**
     * Reassigned when a test switches to another patient.
     */
    private Activity records;

    @Before
    public void setUp() throws Exception {
        Session.loginDoctor();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.forwardPatientRecord(home);
        list = PatientArchivesTest.next(home);
        Screens.waitFor(() -> Screens.shown(list).contains("李明"));
        Screens.withText(((ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0), "病历").performClick();
        records = PatientArchivesTest.next(list);
        // The seeded hospital name shows once the records have loaded.
        Screens.waitFor(() -> Screens.shown(records).contains("北京协和医院"));
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    /** "添加病历", then the record type. */
    private Activity addRecord(String type) throws Exception {
        records.findViewById(R.id.tv_add_patient_record).performClick();
        // The record types are offered in a dialog.
        Screens.idle();
        tap(ShadowDialog.getLatestDialog(), type);
        return PatientArchivesTest.next(records);
    }

    /** Opens a picker (area, date) from the view and confirms what it shows. */
    static void pick(Activity activity, int id) {
        activity.findViewById(id).performClick();
        confirmPicker();
    }

    /** Confirms the picker dialog that opens, as it stands. */
    static void confirmPicker() {
        // The picker may open only after its data is ready, so the wait needs the dialog both
        // showing and holding an OK button before tapping it.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        tap(ShadowDialog.getLatestDialog(), "确定");
    }

    private static void tap(Dialog dialog, String text) {
        // Idles after the tap so the dialog's result reaches the screen before the next step.
        Screens.withText(dialog.getWindow().getDecorView(), text).performClick();
        Screens.idle();
    }

    private static void tapItem(Activity activity, String text) {
        Steps.tap(Screens.withText(activity.getWindow().getDecorView(), text)); // the row that has the tap
    }

    @Test
    public void seededRecordsShow() {
        assertTrue(Screens.shown(records).containsAll(Arrays.asList("李明", "住院记录", "检查记录")));
    }

    @Test
    public void aiAnalysisOpensThePatientsPlan() throws Exception {
        Screens.waitFor(() -> Screens.shown(records).contains("AI分析"));
        records.findViewById(R.id.tv_ai).performClick();
        Activity ai = PatientArchivesTest.next(records);
        // The web view is taken as the last child of the root view.
        WebView page = (WebView) ((ViewGroup) ai.findViewById(R.id.rootView)).getChildAt(
                ((ViewGroup) ai.findViewById(R.id.rootView)).getChildCount() - 1);
        // Any run of digits is accepted as the plan id.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .matches("https://records\\.example/analysis/treatment_plan_page\\?source=1&plan_id=\\d+"));
    }

    @Test
    public void aiAnalysisFollowsTheRecords() throws Exception {
        Steps.tap(Screens.withText(TeamTest.row(list, "王强"), "病历")); // a patient without records
        // Opens the records of a patient who has none, instead of the patient setUp opened.
        records = PatientArchivesTest.next(list);
        Thread.sleep(500); // the records and the AI analysis answer
        Screens.idle();
        // Absence is checked only after the answers have arrived; checking earlier would prove
        // nothing.
        assertFalse(Screens.shown(records).contains("AI分析"));
        saveCheckRecord(addRecord("添加检查记录"));
        // Saving the first record makes the analysis link appear.
        Screens.waitFor(() -> Screens.shown(records).containsAll(Arrays.asList("东城社区医院", "AI分析")));
    }

    @Test
    public void addHospitalisationRecord() throws Exception {
        Activity add = addRecord("添加住院记录");
        pick(add, R.id.tv_area);
        // The area picker's default choice, accepted as it opened, shows as three parts joined by
        // hyphens.
        assertTrue(Screens.shown(add).contains("北京市-北京市-东城区"));
        add.findViewById(R.id.tv_hospitalName).performClick();
        Activity hospitals = PatientArchivesTest.next(add);
        Screens.waitFor(() -> Screens.shown(hospitals).contains("北京协和医院"));
        // Choosing a hospital from the list fills the form and returns to it.
        tapItem(hospitals, "北京协和医院");
        Screens.idle();
        ((EditText) add.findViewById(R.id.edt_hospitalNumber)).setText("A1001");
        pick(add, R.id.tv_startDate);
        add.findViewById(R.id.tv_next).performClick();
        // Saving finishes the form and starts an upload screen for the new record.
        Screens.waitFor(add::isFinishing);
        assertEquals("住院记录添加成功", ShadowToast.getTextOfLatestToast());
        Activity upload = PatientArchivesTest.next(add);
        Screens.waitFor(() -> Screens.shown(upload).contains("病案首页"));
        // The hospital name already appears for a seeded record, so the wait needs an occurrence
        // past index 1. For example, entries at 1 and 4 give lastIndexOf 4, which ends the wait.
        Screens.waitFor(() -> Screens.shown(records).lastIndexOf("北京协和医院") > 1);
        tapItem(upload, "病案首页");
        Activity images = PatientArchivesTest.next(upload);
        images.findViewById(R.id.titleMenu).performClick(); // 编辑
        images.findViewById(R.id.tv_upload).performClick();
        // Uploading in edit mode with nothing picked only shows a prompt.
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        // The seeded hospitalisation record plus the new one.
        assertEquals(2, Screens.shown(records).stream().filter("住院记录"::equals).count());
    }

    @Test
    public void hospitalisationRecordRules() throws Exception {
        Activity add = addRecord("添加住院记录");
        // The form checks its fields one at a time, in this order: hospital, hospital number,
        // admission date, then discharge not before admission. Each failure only shows a toast.
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择入住医院", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_hospitalName).performClick();
        // The hospital list cannot open before an area is picked.
        assertEquals("请先选择医院所在地区", ShadowToast.getTextOfLatestToast());
        chooseHospital(add);
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入住院号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_hospitalNumber)).setText("A1002");
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择入院时间", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.tv_startDate);
        add.findViewById(R.id.tv_endDate).performClick(); // discharged a year before admission
        Screens.idle();
        // Takes the first picker found in the dialog's views, which the test treats as the year.
        NumberPicker year = findYear(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        year.setValue(year.getValue() - 1);
        // setValue does not notify the listener, so the test calls it directly: for a shown value
        // v set to v-1, the listener gets old v and new v-1.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() + 1, year.getValue());
        tap(ShadowDialog.getLatestDialog(), "确定");
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("出院时间必须大于或等于入院时间", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /**
     * Searches a view tree depth-first for the first NumberPicker in child order, returning null
     * when there is none. The loop condition also ends at once for a view that is not a group.
     */
    private static NumberPicker findYear(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = findYear(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks the area, then enters 东城社区医院 in the hospital list. */
    private static void chooseHospital(Activity add) throws Exception {
        pick(add, R.id.tv_area);
        add.findViewById(R.id.tv_hospitalName).performClick();
        Activity hospitals = PatientArchivesTest.next(add);
        ((EditText) hospitals.findViewById(R.id.edit_input)).setText("东城社区医院");
        // Typing a name and confirming sets a hospital without picking it from the list.
        hospitals.findViewById(R.id.btn_confirm).performClick();
        Screens.idle();
    }

    /** Fills the check record (area, 东城社区医院, date) and saves it. */
    private static void saveCheckRecord(Activity add) throws Exception {
        chooseHospital(add);
        pick(add, R.id.tv_startDate);
        add.findViewById(R.id.tv_next).performClick();
        // Saving finishes the form; callers then open the upload screen it started.
        Screens.waitFor(add::isFinishing);
    }

    @Test
    public void addCheckRecordWithAnImageAndPreviewIt() throws Exception {
        Activity add = addRecord("添加检查记录");
        saveCheckRecord(add);
        Activity upload = PatientArchivesTest.next(add);
        Screens.waitFor(() -> Screens.shown(upload).contains("影像学报告"));
        Screens.waitFor(() -> Screens.shown(records).contains("东城社区医院"));
        View latest = Steps.inRow(records, "东城社区医院", R.id.tv_num); // the new record comes first
        // The newest record's row must show the latest-upload mark.
        assertTrue(latest.isShown() && "最新上传".equals(((android.widget.TextView) latest).getText().toString()));

        tapItem(upload, "影像学报告");
        Activity images = PatientArchivesTest.next(upload);
        images.findViewById(R.id.titleMenu).performClick(); // 编辑
        Screens.idle();
        ViewGroup grid = images.findViewById(R.id.rcy_img);
        grid.getChildAt(grid.getChildCount() - 1).performClick(); // the add tile
        Uri image = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 20 by 20 PNG, unlike a few stray bytes, so the screen can decode the picked
        // image.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(images.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Answers the get-content request that the add tile started, passing back the registered
        // Uri.
        shadowOf(images).receiveResult(ProfileTest.requested(images, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK,
                new Intent().setData(image));
        Screens.idle();
        images.findViewById(R.id.tv_upload).performClick();
        Screens.waitFor(images::isFinishing);
        // Uploading saves the image and closes the screen.
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        tapItem(records, "东城社区医院"); // the record opened again from the list
        Activity reopened = PatientArchivesTest.next(records);
        Screens.waitFor(() -> Screens.shown(reopened).contains("影像学报告"));
        tapItem(reopened, "影像学报告");
        Activity saved = PatientArchivesTest.next(reopened);
        ViewGroup savedGrid = saved.findViewById(R.id.rcy_img);
        // With one image saved and the edit menu not tapped, the grid holds a single tile.
        Screens.waitFor(() -> savedGrid.getChildCount() == 1);
        savedGrid.getChildAt(0).performClick();
        Screens.idle();
        // Tapping the saved image opens a preview dialog.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ViewGroup pager = (ViewGroup) preview.getWindow().getDecorView().findViewById(android.R.id.content);
        // The pager's first page holds an ImageView once the picture is shown.
        Screens.waitFor(() -> ((ViewGroup) pager.getChildAt(0)).getChildAt(0) instanceof ImageView);
    }
}
