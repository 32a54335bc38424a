/*
 * With the seeded doctor logged in, opens the complaint screen from a bare activity. Submitting
 * with no text is refused with a toast, while a filled text is sent and the screen closes with a
 * success toast.
 */
package com.belvero.nccndoctor.section.doctor_chat.activity;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** A complaint from the chat's message menu (ReportActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @After
    public void tearDown() {
        // The IM session is logged out before the server stops, so the next test's login starts
        // with no IM session.
        com.hyphenate.chat.EMClient.getInstance().logout(true);
        Session.end();
    }

    @Test
    public void complaintNeedsTextAndIsSent() throws Exception {
        Session.loginDoctor();
        // A plain Activity acts as the launching screen; only the intent it starts matters.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ReportActivity.startAction(chat);
        Activity report = open(chat);
        tap(report, "提交");
        assertEquals("请填写具体投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edt_input)).setText("患者发送不当言论");
        tap(report, "提交");
        // Sending is asynchronous, so the test waits for the screen to finish before reading the
        // toast.
        Screens.waitFor(report::isFinishing);
        assertEquals("投诉成功，我们将尽快处理", ShadowToast.getTextOfLatestToast());
    }
}
