/*
 * Logs in as the imaging doctor with this phone number, opens the main screen and checks the
 * consultation tabs in its page container. The first tab lists 王强's invited consultation with its
 * 待同意 state and inviter, and 热门 switches to 李明's consultation, each tab hiding the other's
 * patient. Clicking 王强 under 推荐 opens a details screen that offers 同意, and the me tab then counts
 * one item in each group.
 */
package com.belvero.nccndoctor.section.doctor_main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The imaging doctor's home: the imaging consultations it is invited to, not yet ended and ended. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ImageDoctorHomeTest {

    @After
    public void stop() {
        // Runs after each test, pass or fail, to end the session that the test logged into.
        Session.end();
    }

    @Test
    public void listsTheInvitedConsultationsAndOpensOne() throws Exception {
        Session.loginDoctor("13800000004");
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        View tabs = main.findViewById(R.id.page_container);
        // The tabs fill in after setup, so the first tab's rows are awaited before checking that
        // the other tab's patient is absent.
        Screens.waitFor(() -> Screens.texts(tabs).containsAll(Arrays.asList("王强", "待同意", "邀请人：王建国")));
        assertFalse(Screens.texts(tabs).contains("李明"));
        ConsultationTest.click(tabs, "热门");
        Screens.waitFor(() -> Screens.texts(tabs).contains("李明"));
        assertFalse(Screens.texts(tabs).contains("王强"));

        ConsultationTest.click(tabs, "推荐");
        ConsultationTest.click(tabs, "王强");
        // The click started the details activity from the main one, and next builds it from that
        // started intent.
        Activity details = ConsultationTest.next(main);
        Screens.waitFor(() -> Screens.texts(ConsultationTest.root(details))
                .containsAll(Arrays.asList("王强的远程会诊", "患者姓名:王强", "邀请医生：王建国")));
        assertTrue(Screens.texts(ConsultationTest.root(details)).contains("同意"));
        main.findViewById(R.id.tab_me).performClick(); // 我的 counts the same two tabs
        // Each count is matched as a single string, label and number on two lines: one handled and
        // one unhandled, matching the two consultations seen above.
        Screens.waitFor(() -> Screens.shown(main).containsAll(Arrays.asList("已处理影像\n1名", "未处理影像\n1")));
    }
}
