package com.belvero.nccndoctor.section.doctor_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.MyConsultationActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.VideoConsultationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Consultations from the home menu: creating one, imaging and surgery details, decisions and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    @Before
    public void login() throws Exception {
        Session.loginDoctor();
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    /** Opens "my consultations" of a type as the home menu does, agreeing to the consultation terms. */
    static MyConsultationActivity openMyConsultations(int type) {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        boolean first = CommonAppConfig.getInstance().isFirstConsultation();
        RouteUtil.forwardMyConsultation(app, type);
        MyConsultationActivity list = (MyConsultationActivity) next(app);
        if (!first) {
            return list;
        }
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意") != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        return list;
    }

    /** The activity the given one started, created as Android would. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        Screens.idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Screens.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view showing this text, or the nearest parent that listens to clicks (a list row). */
    static void click(View root, String text) {
        try {
            Screens.waitFor(() -> Screens.withText(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + Screens.texts(root));
        }
        View view = Screens.withText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), text);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void createMultidisciplinaryConsultationInvitingTwoDoctors() {
        MyConsultationActivity list = openMyConsultations(3);
        list.findViewById(R.id.tv_send_consultation).performClick();
        Activity send = next(list);
        send.findViewById(R.id.btn_patient).performClick();
        click(root(next(send)), "王强");
        send.findViewById(R.id.btn_doctor).performClick();
        click(root(next(send)), "李雪梅");
        send.findViewById(R.id.btn_doctor).performClick();
        click(root(next(send)), "陈志强");
        send.findViewById(R.id.btn_time).performClick();
        clickInDialog("确定");
        send.findViewById(R.id.tv_send_consultation).performClick();
        Screens.waitFor(() -> "邀请已成功发出，请等待被邀请医生加入".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(() -> Screens.texts(root(list)).contains("患者 王强"));
        assertTrue(send.isFinishing());
    }

    static void confirmDialog() {
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Screens.idle();
    }

    @Test
    public void sendingWithNoInvitedDoctorGivesItsMessage() {
        MyConsultationActivity list = openMyConsultations(3);
        list.findViewById(R.id.tv_send_consultation).performClick();
        Activity send = next(list);
        send.findViewById(R.id.tv_send_consultation).performClick();
        assertEquals("请选择病人", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.btn_patient).performClick();
        click(root(next(send)), "王强");
        send.findViewById(R.id.btn_time).performClick();
        clickInDialog("确定");
        send.findViewById(R.id.tv_send_consultation).performClick();
        assertEquals("请选择参加会诊的医生", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.btn_doctor).performClick();
        click(root(next(send)), "李雪梅");
        send.findViewById(R.id.btn_doctor).performClick();
        click(root(next(send)), "李雪梅");
        assertEquals("请勿重复选择医生", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.tv_send_consultation).performClick();
        Screens.waitFor(() -> "邀请已成功发出，请等待被邀请医生加入".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imagingConsultationIsConfirmedDone() {
        MyConsultationActivity list = openMyConsultations(1);
        click(root(list), "患者 李明");
        Activity details = next(list);
        Screens.waitFor(() -> details.findViewById(R.id.tv_confirm).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_confirm).performClick();
        confirmDialog();
        Screens.waitFor(() -> Screens.texts(root(list)).contains("已结束"));
    }

    @Test
    public void invitedDoctorAcceptsASurgeryConsultation() {
        MyConsultationActivity list = openMyConsultations(2);
        click(root(list), "我参与");
        click(root(list), "患者 赵丽");
        Activity details = next(list);
        Screens.waitFor(() -> details.findViewById(R.id.ll_agree).getVisibility() == View.VISIBLE);
        assertTrue(Screens.shown(details).contains("赵丽的手术会诊"));
        details.findViewById(R.id.tv_agree).performClick();
        confirmDialog();
        Screens.waitFor(() -> details.findViewById(R.id.ll_agree).getVisibility() == View.GONE);
        Screens.waitFor(() -> Screens.texts(root(details)).contains("被邀请医生已同意"));
    }

    @Test
    public void initiatorCancelsASurgeryConsultation() {
        MyConsultationActivity list = openMyConsultations(2);
        click(root(list), "患者 王强");
        Activity details = next(list);
        Screens.waitFor(() -> details.findViewById(R.id.tv_cancel_consultation).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_cancel_consultation).performClick();
        confirmDialog();
        Screens.waitFor(() -> Screens.texts(root(list)).contains("已取消"));
        Screens.waitFor(() -> details.findViewById(R.id.tv_cancel_consultation).getVisibility() == View.GONE);
    }

    @Test
    public void multidisciplinaryConsultationShowsItsParticipants() {
        MyConsultationActivity list = openMyConsultations(3);
        click(root(list), "患者 李明");
        Activity details = next(list);
        Screens.waitFor(() -> Screens.texts(root(details)).contains("陈志强"));
        assertTrue(Screens.texts(root(details)).contains("李雪梅"));
    }

    @Test
    public void videoBookingIsAccepted() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        VideoConsultationActivity.actionStart(app);
        Activity bookings = next(app);
        Screens.waitFor(() -> Screens.texts(root(bookings)).contains("待同意"));
        click(root(bookings), "赵丽");
        Activity details = next(bookings);
        assertTrue(Screens.texts(root(details)).contains("待同意"));
        details.findViewById(R.id.tv_confirm).performClick();
        confirmDialog();
        Screens.waitFor(details::isFinishing);
        Screens.waitFor(() -> !Screens.texts(root(bookings)).contains("待同意"));
    }
}
