/*
 * Drives a paid consultation as a user would. The doctor opens the consultation list from a bare
 * activity, opens 李明's chat and sends a greeting, then presses 结束沟通 twice: first answering the
 * dialog with 再送24小时, then confirming the end. The test then checks that the chat finishes, that a
 * custom end message is the conversation's last, and that the list no longer shows 李明. A second
 * test opens the waiting list from the main screen and checks that opening 赵丽's chat takes her off
 * it. The steps use the click helpers here with PatientChatTest's start and shows.
 */
package com.belvero.nccndoctor.section.doctor_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.belvero.nccndoctor.section.doctor_home.activity.OutpatientActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Paid consultation: 患者咨询 (OutpatientActivity) → the consultation chat: accept, give 24 hours more, end; a waiting
 * patient (待接诊) accepted by opening the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class PaidConsultationTest {

    @After
    public void stop() {
        Session.end();
    }

    /** Clicks the row (or button) that shows this text. */
    static void click(Activity screen, String text) {
        View view = Screens.withText(screen.getWindow().getDecorView(), text);
        // The text is often a plain label inside a clickable row, so the walk climbs parents until
        // one has a click listener, and that view is clicked.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    /**
     * Presses the view with this text in the most recently shown dialog, without climbing to a
     * clickable parent as click does.
     */
    static void clickInDialog(String text) {
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        Screens.idle();
    }

    @Test
    public void acceptGiveMoreTimeThenEnd() throws Exception {
        Session.loginDoctor();
        // A bare activity serves only as the starter, so PatientChatTest.start can build whatever
        // activity startAction launched from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OutpatientActivity.startAction(from);
        Activity list = PatientChatTest.start(from);
        Screens.waitFor(() -> Screens.shown(list).contains("李明"));
        click(list, "李明");
        Activity chat = PatientChatTest.start(list);
        assertTrue(Screens.shown(chat).contains("李明"));
        PatientChatTest.send(chat, "您好，我是王医生");
        PatientChatTest.shows(chat, "您好，我是王医生");

        // The first press shows a choice dialog instead of ending, and its prompt is checked
        // before 再送24小时 is chosen.
        click(chat, "结束沟通");
        assertTrue(Screens.shown(chat).contains("提示：沟通时间已结束，请选择"));
        clickInDialog("再送24小时");
        Screens.waitFor(() -> "赠送成功！".equals(ShadowToast.getTextOfLatestToast()));

        // The second press is confirmed in the dialog, which finishes the chat activity.
        click(chat, "结束沟通");
        clickInDialog("结束沟通");
        Screens.waitFor(chat::isFinishing);
        // The end is also sent as a custom IM message to patient101, and the text shown to the
        // patient is carried in its params.
        EMMessage end = EMClient.getInstance().chatManager().getConversation("patient101").getLastMessage();
        assertEquals("医生已结束沟通", ((EMCustomMessageBody) end.getBody()).getParams().get("text"));
        // the ended consultation leaves the list
        Activity again = Robolectric.buildActivity(OutpatientActivity.class).setup().get();
        // A text containing 有偿咨询互动 is awaited as the sign that the new list screen has loaded
        // before 李明's absence is checked.
        Screens.waitFor(() -> Screens.shown(again).stream().anyMatch(t -> t.contains("有偿咨询互动")));
        assertFalse(Screens.shown(again).contains("李明"));
        // the end message is the chat's last row
        Activity chatAgain = PatientChatTest.openPatientChat();
        // The end message renders as the easeui custom_message string formatted with close.
        PatientChatTest.shows(chatAgain, "您好，我是王医生",
                chatAgain.getString(com.hyphenate.easeui.R.string.custom_message, "close"));
    }

    @Test
    public void anAcceptedWaitingPatientLeavesTheWaitingList() throws Exception {
        Session.loginDoctor();
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The main screen fills in after setup, so 待接诊 is awaited before its view is clicked.
        Screens.waitFor(() -> Screens.shown(main).contains("待接诊"));
        main.findViewById(R.id.tv_to_be_seen).performClick();
        Activity waiting = PatientChatTest.start(main);
        Screens.waitFor(() -> Screens.shown(waiting).contains("赵丽"));
        click(waiting, "赵丽");
        PatientChatTest.start(waiting);
        // Opening the chat accepts the patient, and the waiting list then drops her row.
        Screens.waitFor(() -> !Screens.shown(waiting).contains("赵丽"));
    }
}
