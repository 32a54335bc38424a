/*
 * Robolectric tests for consultations opened from the home menu, run at a phone's height as a
 * logged-in doctor. The static helpers here are shared with other test classes.
 * openMyConsultations opens a list and accepts the terms, next builds whatever activity was
 * started, and click, clickInDialog and confirmDialog tap by text or button. next, click and
 * confirmDialog end with Screens.idle before returning. Tests open a list of a given type, start a
 * new consultation and check its validation toasts in order. Others open an existing row as its
 * initiator or as an invited doctor and act on it.
 */
package com.belvero.nccndoctor.section.doctor_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.MyConsultationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.VideoConsultationActivity;
import com.belvero.nccndoctor.section.doctor_team.TeamTest;

import java.time.LocalTime;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Consultations from the home menu: creating one, imaging and surgery details, decisions and cancelling. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h700dp") // a phone's height: the patient list shows its three patients under the search bar
public class ConsultationTest {

    @Before
    public void login() throws Exception {
        Session.loginDoctor();
    }

    @After
    public void stop() {
        Session.end();
    }

    /** Opens "my consultations" of a type as the home menu does, agreeing to the consultation terms. */
    static MyConsultationActivity openMyConsultations(int type) {
        // A bare activity serves as the context the route starts from, as the home menu would.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // The first-consultation flag is read before the route, so it reflects the state the list
        // opened with. When it is false no terms dialog is awaited, and the list is returned as
        // is.
        boolean first = CommonAppConfig.getInstance().isFirstConsultation();
        RouteUtil.forwardMyConsultation(app, type);
        MyConsultationActivity list = (MyConsultationActivity) next(app);
        if (!first) {
            return list;
        }
        // The terms dialog is polled for until it holds the agree text, since it may show after
        // the list.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意") != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        return list;
    }

    /** The activity the given one started, created as Android would. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        // Idling first lets pending startActivity calls reach the shadow. getNextStartedActivity
        // removes the intent it returns, so calling next twice on one activity needs two starts.
        Screens.idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            // The intent must be explicit: the class is loaded by the name in its component.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the new activity through create, start and resume, with the real intent
            // and its extras.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Screens.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class becomes an assertion failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Taps the list row showing this text on its free part, away from the patient's own tap area. */
    static void openRow(Activity list, String text) {
        TeamTest.row(list, text).performClick();
    }

    /** Clicks the view showing this text, or the nearest parent that listens to clicks (a list row). */
    static void click(View root, String text) {
        try {
            // The target may appear only after loading, so it is polled for. On timeout, the error
            // lists every text on screen.
            Screens.waitFor(() -> Screens.withText(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + Screens.texts(root));
        }
        View view = Screens.withText(root, text);
        // Text views inside a row usually have no listener, so the climb stops at the first
        // ancestor that has one. When none has one, the topmost view in the tree is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    static void clickInDialog(String text) {
        // A dialog must already have been shown, since the latest one is used without a null
        // check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), text);
    }

    /** The first view of this type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and in child order, with the given view itself checked first. null means no
        // view of the type exists in the tree.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check is repeated on every pass, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View root(Activity activity) {
        // The decor view spans the whole window, so text in the title bar is found as well as
        // content.
        return activity.getWindow().getDecorView();
    }

    @Test
    public void createMultidisciplinaryConsultationInvitingTwoDoctorsAndCancelIt() {
        MyConsultationActivity list = openMyConsultations(3);
        click(root(list), "发起会诊");
        Activity send = next(list);
        send.findViewById(R.id.btn_patient).performClick();
        click(root(next(send)), "王强");
        send.findViewById(R.id.btn_doctor).performClick();
        click(root(next(send)), "李雪梅");
        send.findViewById(R.id.btn_doctor).performClick();
        Activity doctors = next(send);
        click(root(doctors), "搜索医生");
        Activity search = next(doctors);
        ((EditText) search.findViewById(R.id.edit)).setText("陈");
        click(root(search), "陈志强");
        // The search screen's result is handed to the doctor list by hand, with its result code
        // and no data. After that, both screens are finishing, as the next line checks.
        shadowOf(doctors).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), null);
        assertTrue(search.isFinishing() && doctors.isFinishing());
        // Both doctors, one picked from the list and one found by search, must show in the invited
        // container.
        Screens.waitFor(() -> Screens.texts(send.findViewById(R.id.container)).containsAll(Arrays.asList("李雪梅", "陈志强")));
        send.findViewById(R.id.btn_time).performClick();
        clickInDialog("确定");
        click(root(send), "发送会诊");
        Screens.waitFor(() -> "邀请已成功发出，请等待被邀请医生加入".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(() -> Screens.texts(root(list)).contains("患者 王强"));
        assertTrue(send.isFinishing());
        openRow(list, "患者 王强");
        Activity details = next(list);
        Screens.waitFor(() -> Screens.texts(root(details)).containsAll(Arrays.asList("李雪梅", "陈志强")));
        // A doctor who was never invited must not appear among the participants.
        assertFalse(Screens.texts(root(details)).contains("王建国"));
        click(root(details), "取消会诊");
        confirmDialog();
        Screens.waitFor(details::isFinishing);
    }

    static void confirmDialog() {
        // The dialog is awaited and must be showing before its confirm button is pressed.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Screens.idle();
    }

    @Test
    public void sendingWithNoInvitedDoctorGivesItsMessage() {
        MyConsultationActivity list = openMyConsultations(3);
        click(root(list), "发起会诊");
        Activity send = next(list);
        click(root(send), "发送会诊");
        assertEquals("请选择病人", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.btn_patient).performClick();
        click(root(next(send)), "王强");
        send.findViewById(R.id.btn_time).performClick();
        clickInDialog("确定");
        click(root(send), "发送会诊");
        assertEquals("请选择参加会诊的医生", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.btn_doctor).performClick();
        click(root(next(send)), "李雪梅");
        send.findViewById(R.id.btn_doctor).performClick();
        click(root(next(send)), "李雪梅");
        assertEquals("请勿重复选择医生", ShadowToast.getTextOfLatestToast());
        click(root(send), "发送会诊");
        Screens.waitFor(() -> "邀请已成功发出，请等待被邀请医生加入".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void surgeryConsultationAsksForDoctorTimePlaceAndFee() {
        MyConsultationActivity list = openMyConsultations(2);
        click(root(list), "发起会诊");
        Activity send = next(list);
        send.findViewById(R.id.btn_patient).performClick();
        click(root(next(send)), "李明");
        click(root(send), "发送会诊");
        assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.btn_doctor).performClick();
        click(root(next(send)), "陈志强");
        click(root(send), "发送会诊");
        assertEquals("请选择手术时间", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.btn_time).performClick();
        clickInDialog("确定");
        click(root(send), "发送会诊");
        assertEquals("请选择手术地点", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.btn_address)).setText("北京协和医院手术室");
        click(root(send), "发送会诊");
        assertEquals("请输入此次手术费用", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.tv_cost)).setText("3000");
        click(root(send), "发送会诊");
        Screens.waitFor(() -> Screens.texts(root(list)).contains("患者 李明"));
    }

    @Test
    public void imagingConsultationAsksForItsType() {
        MyConsultationActivity list = openMyConsultations(1);
        click(root(list), "发起会诊");
        Activity send = next(list);
        send.findViewById(R.id.btn_patient).performClick();
        click(root(next(send)), "赵丽");
        send.findViewById(R.id.btn_doctor).performClick();
        click(root(next(send)), "李雪梅");
        click(root(send), "发送会诊");
        assertEquals("请选择会诊类型", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.tv_img_type).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickInDialog("确定");
        // The type chosen in the dialog is read back from the field, so the details check matches
        // whatever the dialog preselected.
        String part = ((TextView) send.findViewById(R.id.tv_img_type)).getText().toString();
        click(root(send), "发送会诊");
        RecyclerView rows = find(list.findViewById(R.id.refreshView), RecyclerView.class);
        // The new row may sit past the visible rows. The list is scrolled to its last position on
        // every poll, because RecyclerView only creates views for positions near the screen.
        Screens.waitFor(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return Screens.texts(rows).contains("患者 赵丽");
        });
        openRow(list, "患者 赵丽");
        Activity details = next(list);
        Screens.waitFor(() -> Screens.texts(root(details)).contains("影像部位:" + part));
    }

    @Test
    public void imagingDoctorListFiltersByBodyPart() {
        View found = filterDoctors(1, "陈志强", "影像特长", 0);
        Screens.waitFor(() -> Screens.texts(found).contains("李雪梅") && !Screens.texts(found).contains("陈志强"));
        // The chosen option's label shows outside the list, so the whole window is searched.
        assertTrue(Screens.texts(found.getRootView()).contains("胸部"));
    }

    @Test
    public void doctorListFiltersByDepartment() {
        View found = filterDoctors(2, "李雪梅", "所在科室", 1);
        Screens.waitFor(() -> !Screens.texts(found).contains("李雪梅"));
        assertTrue(Screens.texts(found).contains("陈志强"));
        assertTrue(Screens.texts(found.getRootView()).contains("胸外科"));
    }

    /** The doctor list of a new consultation of this type, shown with the seen doctor, then filtered by an option. */
    private static View filterDoctors(int type, String seen, String filter, int option) {
        MyConsultationActivity list = openMyConsultations(type);
        click(root(list), "发起会诊");
        Activity send = next(list);
        send.findViewById(R.id.btn_doctor).performClick();
        Activity doctors = next(send);
        View found = doctors.findViewById(R.id.refreshView);
        Screens.waitFor(() -> Screens.texts(found).contains(seen));
        click(root(doctors), filter);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The option is set on the dialog's first NumberPicker by index, skipping any scrolling.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(option);
        clickInDialog("确定");
        return found;
    }

    @Test
    public void imagingConsultationIsConfirmedDone() {
        MyConsultationActivity list = openMyConsultations(1);
        openRow(list, "患者 李明");
        Activity details = next(list);
        // The confirm button is awaited, since it shows only after the details load.
        Screens.waitFor(() -> details.findViewById(R.id.tv_confirm).getVisibility() == View.VISIBLE);
        click(root(details), "确认完成");
        confirmDialog();
        Screens.waitFor(() -> Screens.texts(root(list)).contains("已结束"));
    }

    @Test
    public void invitedDoctorAcceptsASurgeryConsultation() {
        MyConsultationActivity list = openMyConsultations(2);
        click(root(list), "我参与");
        openRow(list, "患者 赵丽");
        Activity details = next(list);
        Screens.waitFor(() -> details.findViewById(R.id.ll_agree).getVisibility() == View.VISIBLE);
        // The invited doctor sees the agree bar and a title naming the patient's surgery
        // consultation.
        assertTrue(Screens.shown(details).contains("赵丽的手术会诊"));
        click(root(details), "同意");
        confirmDialog();
        Screens.waitFor(() -> details.findViewById(R.id.ll_agree).getVisibility() == View.GONE);
        Screens.waitFor(() -> Screens.texts(root(details)).contains("被邀请医生已同意"));
    }

    @Test
    public void invitedDoctorAgreesToCancelAnAcceptedSurgery() {
        MyConsultationActivity list = openMyConsultations(2);
        click(root(list), "我参与");
        openRow(list, "患者 李明");
        Activity details = next(list);
        click(root(details), "同意");
        // On an accepted surgery, the same agree button asks whether the surgery is left undone.
        // Confirming marks the row cancelled.
        assertTrue(Screens.shown(details).contains("是否同意手术未完成？"));
        confirmDialog();
        Screens.waitFor(() -> Screens.texts(root(list)).contains("已取消"));
        Screens.waitFor(() -> details.findViewById(R.id.ll_agree).getVisibility() == View.GONE);
    }

    @Test
    public void invitedDoctorRefusesAnImagingConsultation() {
        MyConsultationActivity list = openMyConsultations(1);
        click(root(list), "我参与");
        openRow(list, "患者 赵丽");
        Activity details = next(list);
        click(root(details), "拒绝");
        // The refusal prompt names the doctor who made the request.
        assertTrue(Screens.shown(details).contains("确定要拒绝李雪梅医生的请求？"));
        confirmDialog();
        Screens.waitFor(() -> details.findViewById(R.id.ll_agree).getVisibility() == View.GONE);
        Screens.waitFor(() -> Screens.texts(root(list)).contains("已拒绝"));
    }

    @Test
    public void initiatorCancelsAnImagingConsultation() {
        MyConsultationActivity list = openMyConsultations(1);
        openRow(list, "患者 王强");
        Activity details = next(list);
        click(root(details), "取消会诊");
        confirmDialog();
        Screens.waitFor(() -> Screens.texts(root(list)).contains("已取消"));
        // Once cancelled, the cancel button is hidden, so it cannot be pressed twice.
        assertEquals(View.GONE, details.findViewById(R.id.tv_cancel_consultation).getVisibility());
    }

    @Test
    public void initiatorCancelsASurgeryConsultation() {
        MyConsultationActivity list = openMyConsultations(2);
        openRow(list, "患者 王强");
        Activity details = next(list);
        Screens.waitFor(() -> details.findViewById(R.id.tv_cancel_consultation).getVisibility() == View.VISIBLE);
        click(root(details), "取消会诊");
        confirmDialog();
        Screens.waitFor(() -> Screens.texts(root(list)).contains("已取消"));
        Screens.waitFor(() -> details.findViewById(R.id.tv_cancel_consultation).getVisibility() == View.GONE);
    }

    @Test
    public void multidisciplinaryConsultationShowsItsParticipants() {
        MyConsultationActivity list = openMyConsultations(3);
        openRow(list, "患者 李明");
        Activity details = next(list);
        Screens.waitFor(() -> Screens.texts(root(details)).contains("陈志强"));
        assertTrue(Screens.texts(root(details)).contains("李雪梅"));
    }

    @Test
    public void videoBookingIsAccepted() {
        // The booking list is started directly from a bare activity, not through the consultation
        // route.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        VideoConsultationActivity.actionStart(app);
        Activity bookings = next(app);
        Screens.waitFor(() -> Screens.texts(root(bookings)).contains("待同意"));
        click(root(bookings), "赵丽");
        Activity details = next(bookings);
        assertTrue(Screens.texts(root(details)).contains("待同意"));
        details.findViewById(R.id.tv_dateTime).performClick();
        clickInDialog("确定");
        // The start time chosen in the dialog is read back so the moved booking can be predicted.
        String start = ((TextView) details.findViewById(R.id.tv_dateTime)).getText().toString();
        click(root(details), "同意");
        confirmDialog();
        Screens.waitFor(details::isFinishing);
        Screens.waitFor(() -> !Screens.texts(root(bookings)).contains("待同意"));
        // The expected row is a fixed day, then the start with seconds added, then the start and a
        // time 30 minutes later. For a start of 09:00 it ends with 09:00:00 09:00-09:30. LocalTime
        // prints hours and minutes only.
        String moved = "2021-12-20 " + start + ":00 " + start + "-" + LocalTime.parse(start).plusMinutes(30);
        Screens.waitFor(() -> Screens.texts(root(bookings)).contains(moved));
    }
}
