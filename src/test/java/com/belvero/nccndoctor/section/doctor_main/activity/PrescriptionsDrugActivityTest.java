/*
 * Robolectric tests for the prescribing flow: from the 处方开药 entry on the home tab to a patient's
 * drug list, setting dosages in a dialog, submitting, and finding the result in the records under
 * 我的. Each test drives screens through the shared Steps helpers, where next() turns the activity a
 * screen started into a live one. Each step therefore depends on the screen the step before it
 * opened. setDrug is the common way to mark a drug as prescribed before submitting.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.inRow;
import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.next;
import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.see;
import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.constant.HtmlConfig;
import com.belvero.nccndoctor.section.base.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionsDrugActivityTest {

    @After
    public void stop() {
        Steps.end();
    }

    /** Sets a drug's dosage in its dialog and saves it. */
    private static void setDrug(Activity screen, String drug) {
        TextView set = (TextView) inRow(screen, drug, R.id.prescription_set);
        tap(set);
        // Waits for the dosage dialog, whose frequency label is 每日一次, before pressing its buttons.
        see(screen, "每日一次");
        tap(screen, "+");
        tap(screen, "保存");
        // Saving is only finished when the row's button reads 已设处方; waiting here keeps the next
        // tap from running against a row that is still unsaved.
        Screens.waitFor(() -> "已设处方".equals(set.getText().toString()));
    }

    /** Logs in and opens the patient list of 处方开药 on the home tab. */
    private static Activity prescriptionPatients() throws Exception {
        Activity main = Steps.home();
        tap(main, "处方开药");
        return next(main);
    }

    @Test
    public void writesPrescriptionForPatientAndFindsItInRecords() throws Exception {
        Activity main = Steps.home();
        Class.forName(HtmlConfig.class.getName()); // the H5 links were loaded under an earlier login
        // The account is switched after HtmlConfig is loaded, so the token checked in the page URL
        // below must be the one for this session.
        Session.switchTo(Session.DOCTOR_PHONE);
        tap(main, "处方开药");
        Activity patients = next(main);
        tap(patients, "李明");
        Activity drugs = next(patients);
        setDrug(drugs, "吉非替尼片");
        tap(drugs, "化疗药物");
        setDrug(drugs, "卡培他滨片");
        tap(drugs, "开处方");
        Activity page = next(drugs);
        assertEquals("患者处方已开 ， 请发送药剂师审核", ShadowToast.getTextOfLatestToast());
        assertEquals(WebViewActivity.class, page.getClass());
        // The web page must carry the current session token followed by another query parameter.
        assertTrue(page.getIntent().getStringExtra("url").contains("/prescription?token="
                + CommonAppConfig.getInstance().getToken() + "&"));

        tap(main, "我的");
        tap(main.findViewById(R.id.tv_prescription));
        Activity records = next(main);
        // The record total for the two drugs set above must read ¥745.00.
        see(records, "¥745.00");
    }

    @Test
    public void aRefusedChangeToASetDrugLeavesItAsSaved() throws Exception {
        Activity main = Steps.home();
        tap(main, "处方开药");
        Activity patients = next(main);
        tap(patients, "李明");
        Activity drugs = next(patients);
        setDrug(drugs, "吉非替尼片");
        tap(inRow(drugs, "吉非替尼片", R.id.prescription_set));
        // Reads the quantity the dialog shows for the saved dosage, found through the root view of
        // the dialog holding 每日一次.
        String saved = ((TextView) see(drugs, "每日一次").getRootView().findViewById(R.id.tv_num)).getText().toString();
        tap(drugs, "+");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_dosage)).setText("");
        tap(drugs, "保存");
        assertEquals("请输入单次药量", ShadowToast.getTextOfLatestToast());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close));
        // Reopening the dialog after closing it must show the quantity saved before the refused
        // change.
        tap(inRow(drugs, "吉非替尼片", R.id.prescription_set));
        assertEquals(saved, ((TextView) see(drugs, "每日一次").getRootView().findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void theTemplateListClosesWhenTheScreenIsRecreated() throws Exception {
        Activity patients = prescriptionPatients();
        tap(patients, "李明");
        // The drug screen is built by hand rather than through next() because the test needs its
        // controller to recreate it.
        ActivityController<PrescriptionsDrugActivity> controller = Robolectric.buildActivity(PrescriptionsDrugActivity.class,
                shadowOf(patients).getNextStartedActivity()).setup();
        tap(controller.get(), "选择模板");
        see(controller.get(), "模板列表");
        controller.recreate();
        Screens.idle();
        // After recreation no fragment tagged TemplateDialogFragment may remain attached.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("TemplateDialogFragment"));
    }

    @Test
    public void patientFoundBySearchAndSubmittingWithNoDrugAsksForOne() throws Exception {
        Activity patients = prescriptionPatients();
        tap(patients, "搜索患者");
        Activity search = next(patients);
        ((EditText) search.findViewById(R.id.edit)).setText("赵");
        tap(search, "赵丽");
        Activity drugs = next(search);
        see(drugs, "吉非替尼片");
        // No drug has been set on this screen, so submitting is refused with a toast.
        tap(drugs, "开处方");
        assertEquals("请至少选择一个药品", ShadowToast.getTextOfLatestToast());
    }
}
